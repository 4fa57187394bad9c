/*
 * Shows ads from shared-preference flags: either an in-house demo banner built from a stored JSON
 * config, or AdMob banners and a single interstitial. The AdMob paths need both
 * "IS_FROM_PLAY_STORE" and "ADS_CONSENT_SET_KEY" set, and "SHOW_NON_PERSONALIZE_ADS_KEY" decides
 * whether each request carries the non-personalized extras bundle. The interstitial flows through
 * one file-level slot: loadInterstitialAd fills it and attaches the full-screen callback,
 * showInterstitialAd displays it, and the callback empties the slot and starts the next load as
 * soon as the ad appears.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.common.module.model.AdDataResponse
import com.common.module.model.ChangeStatus
import com.common.module.storage.AppPref
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.gson.Gson
import com.evmerel.notificationedge.R
import app.logging.Logger

/**
 * The one interstitial shared by every function here; loadInterstitialAd does nothing while it is
 * non-null, so only the full-screen callback or a failed load frees it for a fresh ad.
 */
private var interstitialAd: InterstitialAd? = null

fun setInterstitialAd(ad: InterstitialAd?) {
    interstitialAd = ad
}

/**
 * With "isStatusChanged" set, the demo view replaces whatever the container held. A null viewGroup
 * still inflates and binds the demo view but attaches it nowhere.
 */
fun showBannerAd(context: Context, viewGroup: ViewGroup?) {
    // When the status flag is set, the in-house demo banner replaces the AdMob banner
    val shouldShowDemoBanner =
        AppPref.getInstance().sharedPreferences.getBoolean("isStatusChanged", false)
    if (shouldShowDemoBanner) {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_demo_banner, viewGroup, false)
        viewGroup?.removeAllViews()
        viewGroup?.addView(view)
        bindDemoBanner(context = context, view = view)
        viewGroup?.visibility = View.VISIBLE
    } else {
        if (AppPref.getInstance().sharedPreferences.getBoolean("IS_FROM_PLAY_STORE",false)) {
            val isAdsEnable = AppPref.getInstance().sharedPreferences
                .getBoolean("ADS_CONSENT_SET_KEY", false)
            // A container that already has a child is left as is, so repeated calls (for example
            // on each resume) never stack a second AdView or reload it.
            if (isAdsEnable && viewGroup != null && viewGroup.childCount == 0) {
                val adView = AdView(context)
                val extra = Bundle()
                extra.putString("npa", "1")
                // Width comes from the screen, so the banner is sized for the current orientation
                // at the time of this call.
                adView.setAdSize(getAdaptiveBannerSize(context))
                adView.adUnitId = "YOUR_BANNER_AD_UNIT_ID"
                viewGroup.removeAllViews()
                viewGroup.addView(adView)
                // Made visible before the ad loads, so the space is shown even if the request
                // later fails.
                viewGroup.visibility = View.VISIBLE
                val adRequest = if(AppPref.getInstance().sharedPreferences.getBoolean(
                        "SHOW_NON_PERSONALIZE_ADS_KEY",
                        false
                    )) {
                    Logger.log("Non personalize","Non personalize")
                    AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter::class.java, extra).build()
                } else{
                    AdRequest.Builder().build()
                }

                adView.loadAd(adRequest)
                // The listener re-reads the consent flag when the ad arrives, so a consent
                // withdrawn during loading skips the visibility change and the super call.
                adView.setAdListener(object : AdListener() {
                    override fun onAdLoaded() {
                        if (AppPref.getInstance().sharedPreferences
                                .getBoolean("ADS_CONSENT_SET_KEY", false)
                        ) {
                            viewGroup.visibility = View.VISIBLE
                            super.onAdLoaded()
                        }
                    }
                })
            }
        }
    }
}

/**
 * Does nothing when no ad is loaded. The slot is not cleared here; that happens in
 * onAdShowedFullScreenContent.
 */
fun showInterstitialAd(activity: Activity) {
    if (AppPref.getInstance().sharedPreferences
            .getBoolean("IS_FROM_PLAY_STORE",false)) {
        val isAdsEnable = AppPref.getInstance().sharedPreferences
            .getBoolean("ADS_CONSENT_SET_KEY", false)
        if (isAdsEnable) {
            interstitialAd?.show(activity)
        }
    }
}

/**
 * Same flow as showBannerAd, but with a fixed medium-rectangle size. Inflation and the AdView use
 * context, while the demo binding uses context1. In the AdMob path the container is made visible
 * only in onAdLoaded, not before the request.
 */
fun showBannerAdInContext(context1: Context, basContainer: ViewGroup?, context: Context) {
    val shouldShowDemoBanner =
        AppPref.getInstance().sharedPreferences.getBoolean("isStatusChanged", false)
    if (shouldShowDemoBanner) {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_demo_banner, basContainer, false)
        basContainer?.removeAllViews()
        basContainer?.addView(view)
        bindDemoBanner(context = context1, view = view)
        basContainer?.visibility = View.VISIBLE
    } else {
        if (AppPref.getInstance().sharedPreferences.getBoolean("IS_FROM_PLAY_STORE",false)) {
            val isAdsEnable = AppPref.getInstance().sharedPreferences
                .getBoolean("ADS_CONSENT_SET_KEY", false)
            if (isAdsEnable && basContainer != null && basContainer.childCount == 0) {
                val adView = AdView(context)
                val extra = Bundle()
                extra.putString("npa", "1")
                adView.setAdSize(AdSize.MEDIUM_RECTANGLE)
                adView.adUnitId = "YOUR_BANNER_AD_UNIT_ID"
                basContainer.removeAllViews()
                basContainer.addView(adView)

                val adRequest = if(AppPref.getInstance().sharedPreferences.getBoolean(
                        "SHOW_NON_PERSONALIZE_ADS_KEY",
                        false
                    )) {
                    Logger.log("Non personalize","Non personalize")
                    AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter::class.java, extra).build()
                } else{
                    AdRequest.Builder().build()
                }

                adView.loadAd(adRequest)
                adView.setAdListener(object : AdListener() {
                    override fun onAdLoaded() {
                        if (AppPref.getInstance().sharedPreferences
                                .getBoolean("ADS_CONSENT_SET_KEY", false)
                        ) {
                            basContainer.visibility = View.VISIBLE
                            super.onAdLoaded()
                        }
                    }
                })
            }
        }
    }
}

/**
 * Converts the screen width from pixels to dp: 1080 px at density 2.75 gives 392.7, truncated by
 * toInt to 392.
 */
private fun getAdaptiveBannerSize(context: Context): AdSize {
    val displayMetrics: DisplayMetrics = context.getResources().getDisplayMetrics()
    val adWidthPixels: Int = displayMetrics.widthPixels
    val density: Float = displayMetrics.density
    val adWidth: Int = (adWidthPixels / density).toInt()
    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
}

fun loadInterstitialAd(context: Context) {
    if (AppPref.getInstance().sharedPreferences.getBoolean(
            "IS_FROM_PLAY_STORE",
            false
        )) {
        if (AppPref.getInstance().sharedPreferences
                .getBoolean("ADS_CONSENT_SET_KEY", false)
        ) {
            // An ad that is loaded but not yet shown is kept rather than replaced by a second
            // request.
            if (interstitialAd != null) return;

            val extra = Bundle()
            extra.putString("npa", "1")

            val request = if (AppPref.getInstance().sharedPreferences.getBoolean(
                    "SHOW_NON_PERSONALIZE_ADS_KEY",
                    false
                )
            ) {
                Logger.log("Non personalize", "Non personalize")
                AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter::class.java, extra)
                    .build()
            } else {
                AdRequest.Builder().build()
            }

            InterstitialAd.load(
                context,
                "YOUR_INTERSTITIAL_AD_UNIT_ID",
                request,
                object : InterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        setInterstitialAd(null)
                    }

                    // The ad must be stored before attachFullScreenCallback runs, because that
                    // function sets the callback on whatever the slot holds.
                    override fun onAdLoaded(ad: InterstitialAd) {
                        setInterstitialAd(ad)
                        attachFullScreenCallback(context)
                    }
                }
            )

        }

    }
}

/**
 * TextUtils.isEmpty is true for null as well as "", so uri is non-null past the first line. Any
 * exception from parsing or starting the activity is swallowed, so a bad link just does nothing.
 */
private fun openUrl(context: Context, uri: String?) {
    if (TextUtils.isEmpty(uri)) return
    try {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(uri!!)
        context.startActivity(intent)
    } catch (_: Exception) {
    }
}

fun attachFullScreenCallback(context: Context) {
    interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
        // The slot is emptied and the next load starts while this ad is still on screen, so an ad
        // can be ready for the next showInterstitialAd call.
        override fun onAdShowedFullScreenContent() {
            // PrefKeys.setEnabled is true while full-screen content is up and is reset to false on
            // dismissal or on a failure to show.
            PrefKeys.setEnabled(true)
            setInterstitialAd(null)
            loadInterstitialAd(context = context)
        }
        override fun onAdDismissedFullScreenContent() {
            PrefKeys.setEnabled(false)
        }
        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            PrefKeys.setEnabled(false)
        }
    }
}
/**
 * Fills the demo layout from the config text that ConfigFileStore.readDataFile returns, parsed
 * with Gson into AdDataResponse. A null changeStatus leaves the logo load empty and sets the
 * description and navigate text to null.
 */
private fun bindDemoBanner(context: Context, view: View) {
    val rlMain = view.findViewById<RelativeLayout>(R.id.rlMain)
    val ivLogo = view.findViewById<ImageView>(R.id.ivLogo)
    val tvDescription = view.findViewById<AppCompatTextView>(R.id.tvDescription)
    val tvName = view.findViewById<AppCompatTextView>(R.id.tvName)
    val tvNavigate = view.findViewById<AppCompatTextView>(R.id.tvNavigate)

    val dataString = ConfigFileStore.readDataFile(context)
    val dataResponse = Gson().fromJson(dataString, AdDataResponse::class.java)
    val statusResponse: ChangeStatus? = dataResponse.changeStatus
    try {
        // A Glide failure is printed and ignored so the text fields and click handler are still
        // bound.
        Glide.with(context).load(statusResponse?.appLogo).into(ivLogo)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    tvDescription.text = statusResponse?.description
    // Button text is "name##action"; two parts fill both labels
    val buttonText = statusResponse?.buttonText?.split("##".toRegex())
        ?.dropLastWhile { it.isEmpty() }
        ?.toTypedArray()
    // "Get##Install" splits into two parts, filling tvName and tvNavigate. "Get##" loses its
    // trailing empty part, giving one element, so the whole raw string goes to tvNavigate and
    // tvName keeps its layout text. A null buttonText gives size null, which is not 2, so
    // tvNavigate gets null.
    if (buttonText?.size != 2) {
        tvNavigate.text = statusResponse?.buttonText
    } else {
        tvName.text = buttonText[0]
        tvNavigate.text = buttonText[1]
    }
    // The whole root layout is the click target, not just the navigate label.
    rlMain.setOnClickListener { v: View -> openPlayStore(dataResponse, context, v) }
}

private fun openPlayStore(dataResponse: AdDataResponse, context: Context, view: View?) {
    // Nothing happens when changeStatus or playStoreUrl is null. An empty URL is dropped by
    // openUrl.
    dataResponse.changeStatus?.playStoreUrl?.let { openUrl(context, it) }

}

package app.ads

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.common.module.storage.AppPref
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * Loads and shows the AdMob app-open ad when the app comes back to the foreground.
 *
 * An ad is shown only for a Play Store install whose ads were not removed and whose ad consent
 * is stored, and never while another full-screen ad is on screen. The activity to show on is
 * tracked through the activity lifecycle callbacks registered when the instance is made.
 */
class AppOpenAdManager private constructor(
    private val application: Application
) : Application.ActivityLifecycleCallbacks {

    /**
     * The ad loaded and not yet shown. show() clears it, so one ad is never shown twice, and
     * loadAd starts a request only while it is null.
     */
    private var appOpenAd: AppOpenAd? = null
    /**
     * True for the whole of one load request, so another showAd call during it does not start a
     * second one.
     */
    private var isLoading = false
    /**
     * True from show until the ad is dismissed or fails to show. It blocks new shows and stops the
     * lifecycle callbacks from moving currentActivity onto the ad's own activity.
     */
    private var isShowingAd = false

    /** Set when the ad being loaded is to be shown as soon as it arrives. */
    private var showWhenLoaded = false

    /** The activity in the foreground, the one an ad is shown on. */
    private var currentActivity: Activity? = null

    /**
     * Shows the app-open ad if one is ready; otherwise loads one and, when [showOnLoad] is true,
     * shows it as soon as it arrives (if the app is still in the foreground). Nothing happens
     * unless [isFromPlayStore] and [consentSet] are true and ads were not removed;
     * [nonPersonalized] asks AdMob for non-personalized ads ("npa" = "1").
     */
    fun showAd(
        isFromPlayStore: Boolean,
        showOnLoad: Boolean,
        consentSet: Boolean,
        nonPersonalized: Boolean
    ) {
        if (!isFromPlayStore || !consentSet || isAdsRemoved()) return
        // PrefKeys.isEnabled is true while any full-screen ad is on screen, not only this one.
        if (isShowingAd || PrefKeys.isEnabled()) return

        val ad = appOpenAd
        val activity = currentActivity
        // A finishing activity cannot host the ad. With an ad held but no usable activity, loadAd
        // returns at once and the held ad waits for a later call.
        if (ad != null && activity != null && !activity.isFinishing) {
            show(ad, activity, nonPersonalized)
        } else {
            showWhenLoaded = showOnLoad
            loadAd(nonPersonalized)
        }
    }

    private fun isAdsRemoved(): Boolean =
        AppPref.getInstance().sharedPreferences.getBoolean(AppPref.REMOVE_ADS_KEY, false)

    private fun loadAd(nonPersonalized: Boolean) {
        // At most one request is in flight and at most one ad is held.
        if (isLoading || appOpenAd != null) return
        isLoading = true
        AppOpenAd.load(
            application,
            AD_UNIT_ID,
            buildRequest(nonPersonalized),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    isLoading = false
                    appOpenAd = ad
                    // The conditions are checked again here because while the ad loaded, the app
                    // may have left the foreground or another ad may have started.
                    if (showWhenLoaded) {
                        showWhenLoaded = false
                        val activity = currentActivity
                        if (activity != null && !activity.isFinishing && !isShowingAd && !PrefKeys.isEnabled()) {
                            show(ad, activity, nonPersonalized)
                        }
                    }
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    isLoading = false
                    // appOpenAd stays null, so the next showAd starts a fresh request.
                    showWhenLoaded = false
                }
            }
        )
    }

    private fun buildRequest(nonPersonalized: Boolean): AdRequest =
        if (nonPersonalized) {
            val extras = Bundle()
            extras.putString("npa", "1")
            AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter::class.java, extras).build()
        } else {
            AdRequest.Builder().build()
        }

    private fun show(ad: AppOpenAd, activity: Activity, nonPersonalized: Boolean) {
        // An app-open ad can be shown only once.
        appOpenAd = null
        // This is set before ad.show so the lifecycle callbacks of the ad's own activity leave
        // currentActivity alone.
        isShowingAd = true
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                // Leaving the app for the ad must not count as going to the background.
                PrefKeys.setEnabled(true)
            }

            override fun onAdDismissedFullScreenContent() {
                isShowingAd = false
                PrefKeys.setEnabled(false)
                // Have the next one ready for the next return to the app.
                loadAd(nonPersonalized)
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                // No reload happens here; the next showAd call starts one.
                isShowingAd = false
                PrefKeys.setEnabled(false)
            }
        })
        ad.show(activity)
    }

    // ─── Tracking the foreground activity ────────────────────────────────────

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        // While an ad is on screen its own activity is the foreground one; keep the app's.
        if (!isShowingAd) currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        if (!isShowingAd) currentActivity = activity
    }

    override fun onActivityPostResumed(activity: Activity) {
        // Reached on API 29+ also for the activity resumed when the callbacks were registered.
        if (!isShowingAd) currentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    /**
     * Only the tracked activity is dropped, so a destroyed activity is never shown on or kept
     * referenced.
     */
    override fun onActivityDestroyed(activity: Activity) {
        if (currentActivity === activity) currentActivity = null
    }

    companion object {
        /** Placeholder ad unit id. */
        private const val AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000"

        @Volatile
        private var instance: AppOpenAdManager? = null

        /**
         * The one manager, made on the first call with an application (which also starts tracking
         * activities); null while no application was given yet.
         */
        @JvmStatic
        fun getInstance(application: Application?): AppOpenAdManager? {
            // This fast path takes no lock; @Volatile makes an instance set on one thread visible
            // here on any other.
            instance?.let { return it }
            if (application == null) return null
            // The null check is repeated under the lock, so a caller that waited gets the instance
            // the first caller made, and the callbacks are registered only once.
            return synchronized(this) {
                instance ?: AppOpenAdManager(application).also {
                    application.registerActivityLifecycleCallbacks(it)
                    instance = it
                }
            }
        }
    }
}

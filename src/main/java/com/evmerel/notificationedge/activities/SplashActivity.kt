/*
 * Runs the launch screen: it waits for ad consent when needed, then shows a version label, starts
 * a timer and, with consent, loads an interstitial ad. The timer ending, the ad loading or a
 * failed load followed by a delay each trigger the permission check, which either requests
 * permissions or moves on to the next screen. The navigated and permissionRequested flags make
 * these repeated triggers act only once. The proceeded flag marks that leaving is expected; while
 * it is false, stopping or going back kills the process.
 */
package com.evmerel.notificationedge.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Process
import app.ads.isInstalledFromStore
import app.ads.isNetworkAvailable
import app.ads.openAppSettings
import app.ads.PermissionDialogHelper
import app.billing.BaseBillingActivity
import c3.PrivacyCallback
import com.common.module.storage.AppPref
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.evmerel.notificationedge.R
import ui.binding.SplashActivityBinding as ActivitySplashBinding
import kotlin.system.exitProcess

@SuppressLint("CustomSplashScreen")
class SplashActivity : BaseBillingActivity<ActivitySplashBinding>(BindingInflater),
    PrivacyCallback {
    /**
     * Cancelled by either ad callback, so its onFinish does not run the permission check a second
     * time.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Set only when the load succeeds, and shown after navigation for store installs.
     */
    private var interstitialAd: InterstitialAd? = null
    private var splashDurationMillis: Int = 0
    /**
     * Guards goToNextScreen, so the timer, the ad callbacks and the permission result navigate at
     * most once.
     */
    private var navigated = false
    /**
     * Set when leaving is expected, on navigation or when opening app settings; onStop and
     * onBackPressed kill the process while it is false.
     */
    private var proceeded = false
    /**
     * Set before the system request, so later triggers of checkPermissionsAndContinue do nothing
     * while the result is pending.
     */
    private var permissionRequested = false

    private fun showVersionText() {
        binding.tvAppVersion.text = getString(R.string.version) + "1.0.2"
    }

    override fun onBackPressed() {
        if (!proceeded) {
            exitApp()
        }
        super.onBackPressed()
    }

    /**
     * Hands this activity to the base class as the PrivacyCallback, so its onComplete runs init().
     */
    override fun getCompletionCallback(): PrivacyCallback = this

    override fun onComplete() = init()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The billing client is set up when ads are removed, or, if they are not, when a purchase
        // is still pending.
        when {
            !AppPref.getInstance().getValue("REMOVE_ADS_KEY", false) -> {
                if (AppPref.getInstance().getValue("IS_PURCHASE_PENDING", false))
                    initBillingClient()

            }

            else -> initBillingClient()
        }
        // Stored here because configureSplashDuration and goToNextScreen read it later.
        AppPref.getInstance().setValue("IS_FROM_PLAY_STORE", isInstalledFromStore())
        // Without consent or ad removal, the splash waits until onComplete() is called
        val canContinue = !isNetworkAvailable()
                || AppPref.getInstance().getValue("ADS_CONSENT_SET_KEY", false)
                || AppPref.getInstance().getValue("REMOVE_ADS_KEY", false)
        if (canContinue)
            init()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == permissionRequestCode) {
            val grantedPermissions = ArrayList<String>()
            for (index in grantResults.indices) {
                if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                    grantedPermissions.add(permissions[index])
                }
            }
            // Every result must be granted: with three results and two granted, 2 differs from 3
            // and the rationale is shown. An empty result matches size 0 but leads nowhere.
            if (grantedPermissions.size == grantResults.size) {
                if (grantResults.isNotEmpty()) {
                    goToNextScreen()
                }
            } else {
                showPermissionRationale(requestCode, getString(R.string.permission_msg), "")
            }
        }
    }

    override fun onStop() {
        // Leaving the splash before navigation, such as by pressing home, ends the whole process.
        if (!proceeded) {
            exitApp()
        }
        super.onStop()
    }

    private fun init() {
        binding.apply {
            showVersionText()
            loadInterstitialAd()
            configureSplashDuration()
            // Without consent no ad is requested, so this timer is the only trigger; otherwise an
            // ad callback cancels it if it arrives first.
            countDownTimer = this@SplashActivity.countDownTimer(splashDurationMillis.toLong()) {
                runPermissionCheckFor(this@SplashActivity)
            }.start()
        }
    }

    private fun countDownTimer(totalTime: Long, finished: () -> Unit) =
        object : CountDownTimer(totalTime, 1000) {
            override fun onTick(millisUntilFinished: Long) = Unit
            override fun onFinish() = finished()
        }

    private fun cancelCountDown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * Sends the task back, finishes, then kills the process and exits, so no part of the app keeps
     * running.
     */
    private fun exitApp() {
        moveTaskToBack(true)
        finish()
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }

    private fun loadInterstitialAd() {
        val isConsentSet = AppPref.getInstance().getValue("ADS_CONSENT_SET_KEY", false)
        if (isConsentSet) {
            val extras = Bundle()
            // npa=1 is attached only when the non-personalized ads preference is set.
            extras.putString("npa", "1")
            val adRequestBuilder =
                if (AppPref.getInstance().getValue("SHOW_NON_PERSONALIZE_ADS_KEY", false)) {
                    AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                } else {
                    AdRequest.Builder()
                }
            val interstitialAdRequest = adRequestBuilder.build()
            InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", interstitialAdRequest,
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(ad: InterstitialAd) {
                        this@SplashActivity.interstitialAd = ad
                        // Stops the timer so the permission check runs now instead of at the end
                        // of the splash duration.
                        cancelCountDownFor(this@SplashActivity)
                        runPermissionCheckFor(this@SplashActivity)
                    }

                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        this@SplashActivity.interstitialAd = null
                        cancelCountDownFor(this@SplashActivity)
                        // The timer is already cancelled at this point, so this delayed post is
                        // what moves on, 3000 ms later.
                        Handler(Looper.getMainLooper()).postDelayed({
                            cancelCountDownFor(this@SplashActivity)
                            runPermissionCheckFor(this@SplashActivity)
                        }, 3000)
                    }
                })
        }
    }

    private fun checkPermissionsAndContinue() {
        if (!permissionRequested) {
            // With an empty list, or with all permissions held, navigation happens at once;
            // otherwise the system request is made and onRequestPermissionsResult continues.
            if (permissions.isNotEmpty() && !PermissionDialogHelper.hasAllPermissions(
                    this,
                    permissions
                )
            ) {
                permissionRequested = true
                PermissionDialogHelper.dismissDialog()
                requestAppPermissions()
            } else {
                goToNextScreen()
            }
        }
    }

    private fun showPermissionRationale(requestCode: Int, message: String, module: String) {
        PermissionDialogHelper.dismissDialog()
        PermissionDialogHelper.showPermissionDialog(this, message, module, {
            // If the system will not show a rationale, asking again brings no dialog, so settings
            // are opened instead; proceeded stops onStop from killing the process meanwhile.
            if (!PermissionDialogHelper.shouldShowRationale(this, permissions)) {
                openAppSettings(requestCode)
                proceeded = true
            } else {
                PermissionDialogHelper.requestPermissions(this, permissions, requestCode)
            }
        }, {
            goToNextScreen()
        })
    }

    private fun goToNextScreen() {
        if (!navigated) {
            navigated = true

            // Offline with isStatusChanged set leads to DemoActivity; every other case goes to
            // MainActivity.
            if (isNetworkAvailable().not()
                && AppPref.getInstance().getValue("isStatusChanged", false)
            ) {
                startActivity(Intent(this, DemoActivity::class.java))
                finish()
            } else {
                navigateToDifferentScreen(Intent(this, MainActivity::class.java))
            }

            // Shown only for store installs and only if an ad loaded, after the next screen has
            // been started.
            if (AppPref.getInstance().getValue("IS_FROM_PLAY_STORE",false)) {
                interstitialAd?.show(this)
            }
            // Set before finish, so onStop sees an expected exit.
            proceeded = true
            finish()
        }
    }

    private fun configureSplashDuration() {
        // Starts at 15000 ms, and drops to 3000 ms if ads are removed, the device is offline or
        // the app was not installed from the store; an online store install that shows ads waits
        // up to 15 s.
        splashDurationMillis = if (AppPref.getInstance().getValue("REMOVE_ADS_KEY", false)) 3_000 else 15_000
        if (!isNetworkAvailable())
            splashDurationMillis = 3_000
        if (!AppPref.getInstance().getValue("IS_FROM_PLAY_STORE", false))
            splashDurationMillis = 3_000
    }

    /**
     * Helpers that forward to the activity's private methods, used from the timer and ad
     * callbacks.
     */
    companion object {

        private fun cancelCountDownFor(activity: SplashActivity) {
            activity.cancelCountDown()
        }

        private fun runPermissionCheckFor(activity: SplashActivity) {
            activity.checkPermissionsAndContinue()
        }
    }
}

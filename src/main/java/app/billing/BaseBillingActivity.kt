package app.billing

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.viewbinding.ViewBinding
import c3.ConsentClickListener
import c3.ConsentLoadedListener
import c3.PrivacyCallback
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.common.module.model.Consent
import com.common.module.model.ConsentResponse
import com.common.module.model.AdDataResponse
import com.common.module.storage.AppPref
import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.gson.GsonBuilder
import com.evmerel.notificationedge.application.BaseApplication
import com.evmerel.notificationedge.datalayers.retrofit.ApiInterface
import com.evmerel.notificationedge.datalayers.retrofit.RetrofitProvider
import com.evmerel.notificationedge.datalayers.serverad.OnAdLoaded
import com.module.R
import app.ads.clearTokenIfAdsRemoved
import app.ads.isNetworkAvailable
import app.ads.showInterstitialAd
import app.ads.AppOpenAdManager
import app.ads.ConfigFileStore
import app.ads.showConsentDialog
import app.ads.PrefKeys
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * BaseBillingActivity.kt
 *
 * Abstract base class for activities that inflate a view binding.
 * Handles:
 *   – Google Play Billing Client setup and the "ad_free" purchase lifecycle
 *   – Ad consent checking and the consent dialog
 *   – Runtime permission requests
 *   – Network change monitoring to reconnect billing
 *   – Reporting the chosen consent button to the backend
 *   – Server-side ad config loading
 *   – Status bar / toolbar layout
 *   – Activity navigation with shared-element transitions
 *
 * Subclasses provide:
 *   bindingFactory            — ViewBinding inflate lambda
 *   getCompletionCallback()   — called when the consent or purchase flow completes
 */
abstract class BaseBillingActivity<B : ViewBinding>(
    private val bindingFactory: (LayoutInflater) -> B
) : AppCompatActivity(), PurchasesUpdatedListener, PurchasesResponseListener, ConsentClickListener {

    lateinit var binding: B

    private lateinit var billingClient: BillingClient

    /** True while a privacy consent fetch is in flight (fetchPrivacyConsent) */
    var isPrivacyPending: Boolean = false

    /** True while a consent fetch is in flight (fetchConsent) — prevents re-entrant fetches */
    var isConsentInProgress: Boolean = false

    /** Subclasses override this to receive the completion callback */
    protected abstract fun getCompletionCallback(): PrivacyCallback?

    // ─── Permissions ─────────────────────────────────────────────────────────

    /** Permissions asked for by [requestAppPermissions]; a subclass sets its own */
    var permissions: Array<String> = arrayOf()
        protected set

    val permissionRequestCode: Int = 1210

    fun requestAppPermissions() {
        ActivityCompat.requestPermissions(this, permissions, permissionRequestCode)
    }

    // ─── Edge-to-Edge UI Flag Management ─────────────────────────────────────

    /**
     * Toggle a specific WindowManager.LayoutParams flag on/off.
     * Pass [on]=true to add the flag; [on]=false to remove it.
     */
    open fun setWindowFlag(activity: Activity, bits: Int, on: Boolean) {
        val win = activity.window
        val lp  = win.attributes
        if (on) lp.flags = lp.flags or bits
        else    lp.flags = lp.flags and bits.inv()
        win.attributes = lp
    }

    /**
     * Lays the content out behind a transparent status bar and pads the
     * toolbar so it does not overlap the status-bar area.
     */
    open fun setupEdgeToEdge(tbMain: Toolbar) {
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // Clearing translucency is needed for the transparent statusBarColor to take effect.
        setWindowFlag(this, bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, on = false)
        window.statusBarColor = Color.TRANSPARENT
        tbMain.setPadding(0, getStatusBarHeight(this), 0, 0)
    }

    open fun getStatusBarHeight(context: Context): Int {
        val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // Falls back to 0 if the platform dimen is missing, so the toolbar gets no top padding.
        return if (resId > 0) context.resources.getDimensionPixelSize(resId) else 0
    }

    // ─── Network Connectivity Monitor ────────────────────────────────────────

    /**
     * BroadcastReceiver registered at runtime.
     * When the network changes and neither the ad-free purchase nor the ad consent
     * is stored, connects the BillingClient so owned purchases can be checked.
     */
    private val connectivityReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val isPremium = AppPref.getInstance().sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)
            val isConsentSet = AppPref.getInstance().sharedPreferences.getBoolean("ADS_CONSENT_SET_KEY", false)
            // Once ads are removed or consent is stored, network changes no longer touch billing.
            if (!isPremium && !isConsentSet) {
                // The client may not exist yet if neither initBillingClient nor
                // queryProductDetails has run on this activity.
                if (!this@BaseBillingActivity::billingClient.isInitialized) {
                    billingClient = BillingClient.newBuilder(this@BaseBillingActivity)
                        .setListener(this@BaseBillingActivity)
                        .enablePendingPurchases()
                        .build()
                }
                // Skipping startConnection while ready avoids reconnecting on every repeated
                // broadcast, such as the Wi-Fi and connectivity actions arriving together.
                if (!billingClient.isReady) {
                    billingClient.startConnection(BillingSetupListener(this@BaseBillingActivity))
                }
            }
        }
    }

    private fun registerConnectivityReceiver() {
        val filter = IntentFilter().apply {
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        }
        registerReceiver(connectivityReceiver, filter)
    }

    /** Tiny BillingClientStateListener that runs runQueryPurchases once connected */
    class BillingSetupListener(
        private val activity: BaseBillingActivity<*>
    ) : BillingClientStateListener {
        override fun onBillingServiceDisconnected() {}
        override fun onBillingSetupFinished(billingResult: BillingResult) {
            // Only an OK result continues; on failure nothing more happens until the next network
            // broadcast.
            if (billingResult.responseCode == 0) activity.runQueryPurchases()
        }
    }

    // ─── Billing Client Setup ─────────────────────────────────────────────────

    fun initBillingClient() {
        billingClient = BillingClient.newBuilder(this)
            .setListener(this)
            .enablePendingPurchases()
            .build()
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {}
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // responseCode 0 = OK
                if (billingResult.responseCode == 0) {
                    queryPurchases()
                }
            }
        })
    }

    /**
     * Queries INAPP purchases; the result arrives in [onQueryPurchasesResponse].
     */
    open fun queryPurchases() {
        val params = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.INAPP)
            .build()
        billingClient.queryPurchasesAsync(params, this)
    }

    /**
     * If the client is ready, applies the ad-free state when "ad_free" is owned,
     * otherwise runs the consent check. If not ready, finishes right away.
     */
    private fun runQueryPurchases() {
        // Reached from BillingSetupListener after a successful connection, so the ready check
        // guards against the client dropping in between.
        if (billingClient.isReady) {
            val params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
            billingClient.queryPurchasesAsync(params, object : PurchasesResponseListener {
                override fun onQueryPurchasesResponse(result: BillingResult, purchases: List<Purchase>) {
                    for (purchase in purchases) {
                        // The first owned ad_free purchase wins; acknowledgement is not checked on
                        // this path, unlike processPurchases.
                        if (purchase.products.contains("ad_free")
                                && purchase.purchaseState == Purchase.PurchaseState.PURCHASED
                        ) {
                            // Has valid purchase — apply ad-free prefs
                            AppPref.getInstance().setValue("ADS_CONSENT_SET_KEY", false)
                            AppPref.getInstance().setValue("REMOVE_ADS_KEY", true)
                            clearTokenIfAdsRemoved()
                            onConsentDone()
                            return
                        }
                    }
                    // Only when no purchased ad_free item is found does the user go on to the
                    // consent check.
                    checkConsent()
                }
            })
        } else {
            // Without a ready client the flow completes without touching any prefs.
            onConsentDone()
        }
    }

    /** Applies purchase acknowledgement results */
    private val acknowledgeListener = AcknowledgePurchaseResponseListener { result ->
        onPurchaseAcknowledged(this, result)
    }

    class ConsentResponseCallback : Callback<ConsentResponse> {
        override fun onResponse(call: Call<ConsentResponse>, response: Response<ConsentResponse>) {}
        override fun onFailure(call: Call<ConsentResponse>, t: Throwable) {}
    }

    /**
     * Notifies the backend which consent button the user chose. Result is ignored.
     */
    private fun postButtonSelection(buttonTag: String) {
        val params = HashMap<String, Any>()
        params["button"]      = buttonTag
        params["packageName"] = packageName
        params["accountName"] = "SampleStudio"
        RetrofitProvider.createConsentService(ApiInterface::class.java)
            ?.postSelection(params)
            ?.enqueue(ConsentResponseCallback())
    }

    override fun onRemoveAdsClick() {
        queryProductDetails()
    }

    fun queryProductDetails() {
        // This path can run before initBillingClient, so the client is built on demand.
        if (!::billingClient.isInitialized) {
            billingClient = BillingClient.newBuilder(this)
                .setListener(this).enablePendingPurchases().build()
        }
        if (billingClient.isReady) {
            val params2 = QueryProductDetailsParams.newBuilder()
            val products = ArrayList<QueryProductDetailsParams.Product>()
            products.add(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId("ad_free")
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build()
            )
            params2.setProductList(products)
            billingClient.queryProductDetailsAsync(params2.build()) {
                billingResult, productDetailsList ->
                    onProductDetailsResult(this, billingResult, productDetailsList)
            }
        } else {
            // Billing not yet ready — open the connection and retry
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingServiceDisconnected() {}
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode == 0) {
                        // Retries itself once connected. If setup fails, the remove-ads click is
                        // silently dropped.
                        queryProductDetails()
                    }
                }
            })
        }
    }

    private fun launchBilling(productDetails: ProductDetails) {
        val productDetailsParamsList: MutableList<BillingFlowParams.ProductDetailsParams> = ArrayList()
        productDetailsParamsList.add(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails).build()
        )
        billingClient.launchBillingFlow(
            this,
            BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build()
        )
    }

    // ─── Navigation ──────────────────────────────────────────────────────────

    fun navigateToDifferentScreen(
        nextScreenIntent: Intent,
        view: View? = null,
        sharedElementName: String = "",
        addTransition: Boolean = true,
        isFinishAffinity: Boolean = false,
        shouldAnimate: Boolean = false,
        enterAnim: Int = R.anim.enter_from_right,
        exitAnim: Int = com.evmerel.notificationedge.R.anim.exit_to_left
    ) {
        try {
            var transitionStarted = false

            if (view != null) {
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    this, view, sharedElementName
                )
                // With a shared element view, addTransition and shouldAnimate are ignored and only
                // finish applies.
                startActivity(nextScreenIntent, options.toBundle())
                if (isFinishAffinity) finish()
                transitionStarted = true
            }

            if (!transitionStarted) {
                startActivity(nextScreenIntent)
                if (addTransition) overridePendingTransition(enterAnim, exitAnim)
                if (shouldAnimate) showInterstitialAd(this)
                if (isFinishAffinity) finish()
            }
        } catch (e: Exception) {
            // Failures such as an unresolvable intent are only logged, so navigation silently does
            // nothing.
            e.printStackTrace()
        }
    }

    // ─── Server Ad Loading ───────────────────────────────────────────────────

    /**
     * Fetches the ad configuration from the server using the app key.
     * Forwards the success/fail result to [loaded].
     */
    fun loadServerAds(loaded: OnAdLoaded?) {
        // Offline, no request is made and loaded is never called.
        if (isNetworkAvailable()) {
            RetrofitProvider.createAdService(ApiInterface::class.java)
                ?.getServerAdsUsingAppKey("YOUR_APP_KEY")
                ?.enqueue(AdLoadCallback(loaded, this))
        }
    }

    /** Handles the server ad config fetch result */
    class AdLoadCallback(
        private val loaded: OnAdLoaded?,
        private val activity: BaseBillingActivity<*>
    ) : Callback<AdDataResponse> {

        override fun onFailure(call: Call<AdDataResponse>, t: Throwable) {
            loaded?.adLoad(false)
        }

        override fun onResponse(call: Call<AdDataResponse>, response: Response<AdDataResponse>) {
            val adResponse = response.body()
            try {
                val adList = adResponse?.data
                if (adResponse != null && adList != null && !adResponse.isError) {
                    // Only the first category is read; an empty data list throws here and is
                    // reported as a failed load.
                    val adsOfThisCategory = adList[0].adsOfThisCategory
                    if (adsOfThisCategory != null) {
                        AppPref.getInstance().setValue("isStatusChanged", adResponse.changeStatus != null)
                        // Replace the stored ad config with this response
                        ConfigFileStore.clearConfig(activity)
                        val json = GsonBuilder().create().toJson(adResponse)
                        ConfigFileStore.saveConfig(activity, json)
                        loaded?.adLoad(true)
                    } else {
                        loaded?.adLoad(false)
                    }
                } else {
                    loaded?.adLoad(false)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                loaded?.adLoad(false)
            }
        }
    }

    // ─── Consent ─────────────────────────────────────────────────────────────

    /**
     * For Play Store installs, asks the consent SDK whether the user is in the EEA
     * and continues with [handleConsentStatus]; everyone else is treated as non-EEA.
     */
    private fun checkConsent() {
        val isPlayStore = AppPref.getInstance().sharedPreferences.getBoolean("IS_FROM_PLAY_STORE", false)
        if (isPlayStore) {
            ConsentInformation.getInstance(this).requestConsentInfoUpdate(
                arrayOf("pub-0000000000000000"),
                object : ConsentInfoUpdateListener {
                    override fun onConsentInfoUpdated(consentStatus: ConsentStatus) {
                        // Only users inside the EEA, or whose location is unknown, go through the
                        // status handling; everyone else gets the non-EEA defaults.
                        if (ConsentInformation.getInstance(baseContext).isRequestLocationInEeaOrUnknown) {
                            handleConsentStatus(consentStatus)
                        } else {
                            applyNonEeaConsent()
                        }
                    }
                    // On a lookup failure no prefs are written, so the check runs again next time.
                    override fun onFailedToUpdateConsentInfo(errorDescription: String) { onConsentDone() }
                }
            )
        } else {
            applyNonEeaConsent()
        }
    }

    /**
     * Handles [ConsentStatus] returned by the SDK.
     * PERSONALIZED → stores the status and consent.
     * NON_PERSONALIZED → ads on, but only non-personalized ones.
     * UNKNOWN → fetch the consent config and show the consent dialog.
     */
    private fun handleConsentStatus(status: ConsentStatus) {
        AppPref.getInstance().setValue("EEA_USER", true)
        when (status) {
            ConsentStatus.PERSONALIZED -> {
                ConsentInformation.getInstance(baseContext).setConsentStatus(ConsentStatus.PERSONALIZED)
                AppPref.getInstance().setValue("ADS_CONSENT_SET_KEY", true)
                onConsentDone()
            }
            ConsentStatus.NON_PERSONALIZED -> {
                ConsentInformation.getInstance(baseContext).setConsentStatus(ConsentStatus.NON_PERSONALIZED)
                AppPref.getInstance().setValue("ADS_CONSENT_SET_KEY", true)
                AppPref.getInstance().setValue("SHOW_NON_PERSONALIZE_ADS_KEY", true)
                onConsentDone()
            }
            ConsentStatus.UNKNOWN -> {
                // The guard stops a second dialog while a fetch or dialog is open. The flag is
                // cleared on fetch failure or when the dialog is dismissed.
                if (!isConsentInProgress) fetchConsent(getCompletionCallback())
            }
            else -> {}
        }
    }

    /** Non-EEA user — no consent UI needed, consent is marked as set */
    private fun applyNonEeaConsent() {
        AppPref.getInstance().setValue("EEA_USER", false)
        AppPref.getInstance().setValue("ADS_CONSENT_SET_KEY", true)
        onConsentDone()
    }

    /**
     * Fetches the full consent config from the backend and shows the consent dialog
     * in Consent mode (not Privacy mode).
     */
    fun fetchConsent(listener: PrivacyCallback?) {
        // Set before the request so a repeated UNKNOWN status cannot start a parallel fetch.
        isConsentInProgress = true
        val params = HashMap<String, Any?>()
        params["appName"]      = getString(R.string.app_name)
        params["accountName"]  = "SampleStudio"
        RetrofitProvider.createConsentService(ApiInterface::class.java)
            ?.getConsent(params)
            ?.enqueue(object : Callback<Consent> {
                override fun onResponse(call: Call<Consent>, response: Response<Consent>) {
                    // A null body (an error status) keeps the stored consent, shows no dialog and
                    // ends the fetch as a failure does.
                    val consent = response.body()
                    if (consent != null) {
                        PrefKeys.setConsent(consent)
                        showConsentDialog(false, listener, consent)
                    } else {
                        isConsentInProgress = false
                        listener?.onComplete()
                    }
                }
                override fun onFailure(call: Call<Consent>, t: Throwable) {
                    // Without the consent texts the flow goes on without asking, as when the
                    // consent status lookup fails.
                    isConsentInProgress = false
                    listener?.onComplete()
                }
            })
    }

    /**
     * Fetches and stores the consent config, then notifies [privacy].
     */
    fun fetchPrivacyConsent(privacy: ConsentLoadedListener) {
        val params = HashMap<String, Any?>()
        params["appName"]      = getString(R.string.app_name)
        params["accountName"]  = "SampleStudio"
        val call = RetrofitProvider.createConsentService(ApiInterface::class.java)
            ?.getConsent(params)
        // Set before enqueue and cleared by ConsentFetchCallback on both outcomes. If the service
        // is null the flag stays true.
        isPrivacyPending = true
        call?.enqueue(ConsentFetchCallback(privacy, this))
    }

    /** Handles the [fetchPrivacyConsent] response; stores the consent and notifies the listener */
    class ConsentFetchCallback(
        private val privacy: ConsentLoadedListener,
        private val activity: BaseBillingActivity<*>
    ) : Callback<Consent> {
        override fun onResponse(call: Call<Consent>, response: Response<Consent>) {
            // A null body (an error status) keeps the stored consent.
            response.body()?.let { PrefKeys.setConsent(it) }
            // The listener is notified even when the response body is null.
            privacy.onPrivacyPolicyClick()
            activity.isPrivacyPending = false
        }
        override fun onFailure(call: Call<Consent>, t: Throwable) {
            activity.isPrivacyPending = false
        }
    }

    /**
     * Builds and shows the consent dialog via the helper in DialogsKt,
     * passing this as the [ConsentClickListener] so button callbacks come back here.
     */
    fun showConsentDialog(isPrivacy: Boolean, completion: PrivacyCallback?, consent: Consent) {
        this.showConsentDialog(isPrivacy, completion, consent, this)
    }

    override fun onConsentDialogDismissed() { isConsentInProgress = false }

    override fun onPersonalizedAdsClick(complete: PrivacyCallback) {
        ConsentInformation.getInstance(baseContext).setConsentStatus(ConsentStatus.PERSONALIZED)
        AppPref.getInstance().setValue("SHOW_NON_PERSONALIZE_ADS_KEY", false)
        // postButtonSelection is fire-and-forget, so the prefs and callback below do not wait on
        // the network.
        postButtonSelection("button1")
        AppPref.getInstance().setValue("ADS_CONSENT_SET_KEY", true)
        complete.onComplete()
    }

    override fun onNonPersonalizedAdsClick(complete: PrivacyCallback) {
        postButtonSelection("button2")
        ConsentInformation.getInstance(baseContext).setConsentStatus(ConsentStatus.NON_PERSONALIZED)
        AppPref.getInstance().setValue("ADS_CONSENT_SET_KEY", true)
        AppPref.getInstance().setValue("SHOW_NON_PERSONALIZE_ADS_KEY", true)
        complete.onComplete()
    }

    /** Opens the privacy policy URL in a browser (called from consent dialog) */
    override fun onPrivacyPolicyClick(consent: Consent) {
        // Without a policy URL there is nothing to open.
        val policyUrl = consent.data?.account?.urlPp ?: return
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(policyUrl)))
    }

    // ─── Activity Lifecycle ───────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = bindingFactory(layoutInflater)
        setContentView(binding.root)
    }

    override fun onStart() {
        super.onStart()
        registerConnectivityReceiver()
    }

    override fun onStop() {
        super.onStop()
        // Paired with the registration in onStart, so the receiver is live only while visible;
        // unregistering without a matching register would throw.
        unregisterReceiver(connectivityReceiver)
    }

    override fun onResume() {
        super.onResume()
        // The flag lives in the companion, so it is shared by all activities; the first one
        // resumed after it is set consumes it.
        if (resumeFlag) {
            resumeFlag = false
            val adManager = AppOpenAdManager.getInstance(BaseApplication.instance)
            if (adManager != null) {
                val isPlayStore = AppPref.getInstance().sharedPreferences.getBoolean("IS_FROM_PLAY_STORE", false)
                val isConsentSet = AppPref.getInstance().sharedPreferences.getBoolean("ADS_CONSENT_SET_KEY", false)
                val nonPersonal = AppPref.getInstance().sharedPreferences.getBoolean("SHOW_NON_PERSONALIZE_ADS_KEY", false)
                adManager.showAd(isPlayStore, true, isConsentSet, nonPersonal)
            }
        }
    }

    // ─── Billing Callbacks ────────────────────────────────────────────────────

    /**
     * Called when product details arrive.
     * If "ad_free" is listed, launch the billing flow for it.
     */
    private fun onProductDetailsResult(
        activity: BaseBillingActivity<*>,
        result: BillingResult,
        productList: List<ProductDetails>
    ) {
        if (result.responseCode == 0) {
            for (details in productList) {
                // Every entry matching ad_free launches a flow, but the query only asks for that
                // one product.
                if ("ad_free" == details.productId) {
                    activity.launchBilling(details)
                }
            }
        }
    }

    /**
     * Main purchase-result entry point called by the BillingClient.
     * Branches on response code and routes accordingly.
     */
    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        // Response code 0 is OK and 7 is ITEM_ALREADY_OWNED. Any other code, including a user
        // cancel, still completes the flow so the caller is not left waiting.
        when (result.responseCode) {
            // On OK with a null list nothing happens and the completion callback is not called.
            0    -> if (purchases != null) processPurchases(purchases)
            7    -> queryPurchases()  // ITEM_ALREADY_OWNED → re-query to apply ad-free state
            else -> onConsentDone()
        }
    }

    /** Called by queryPurchasesAsync when this activity is passed as the listener */
    override fun onQueryPurchasesResponse(result: BillingResult, purchases: MutableList<Purchase>) {
        // Only reached through queryPurchases, where this activity is the listener;
        // runQueryPurchases uses its own listener instead.
        processPurchases(purchases)
    }

    /**
     * Iterates purchases and applies the correct in-app state:
     * – PURCHASED + not acknowledged → acknowledge first
     * – PURCHASED + already acknowledged → disable ads (REMOVE_ADS_KEY)
     * – UNSPECIFIED → clear the ad-free and pending state
     * – PENDING → mark the purchase as pending
     */
    private fun processPurchases(purchases: List<Purchase>) {
        for (purchase in purchases) {
            // purchaseState 1 is PURCHASED, 0 is UNSPECIFIED_STATE and 2 is PENDING in the billing
            // library. An unacknowledged purchase is only turned into the ad-free state after
            // acknowledgement succeeds, in onPurchaseAcknowledged.
            if (purchase.products.contains("ad_free")
                    && purchase.purchaseState == 1
            ) {
                // Ad-free prefs are not written here; they wait for the acknowledge result, so a
                // failed acknowledgement leaves ads on and the consent callback is not called.
                if (!purchase.isAcknowledged) {
                    val ack = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                    billingClient.acknowledgePurchase(ack, acknowledgeListener)
                } else {
                    // EEA_USER and ADS_CONSENT_SET_KEY are cleared so the consent flow no longer
                    // applies once ads are removed.
                    AppPref.getInstance().setValue("EEA_USER", false)
                    AppPref.getInstance().setValue("ADS_CONSENT_SET_KEY", false)
                    AppPref.getInstance().setValue("REMOVE_ADS_KEY", true)
                    clearTokenIfAdsRemoved()
                    onConsentDone()
                }
            } else if ("ad_free" in purchase.products
                    && purchase.purchaseState == 0
            ) {
                // An ad_free purchase in the unspecified state drops the ad-free and pending flags
                // but marks consent as set, so the connectivity receiver stops reconnecting
                // billing.
                AppPref.getInstance().setValue("ADS_CONSENT_SET_KEY", true)
                AppPref.getInstance().setValue("REMOVE_ADS_KEY", false)
                AppPref.getInstance().setValue("IS_PURCHASE_PENDING", false)
            } else if ("ad_free" in purchase.products
                    && purchase.purchaseState == 2
            ) {
                AppPref.getInstance().setValue("IS_PURCHASE_PENDING", true)
            }
        }
    }

    private fun onPurchaseAcknowledged(activity: BaseBillingActivity<*>, result: BillingResult) {
        if (result.responseCode == 0) {
            AppPref.getInstance().setValue("EEA_USER", false)
            AppPref.getInstance().setValue("ADS_CONSENT_SET_KEY", false)
            AppPref.getInstance().setValue("REMOVE_ADS_KEY", true)
            clearTokenIfAdsRemoved()
            AppPref.getInstance().setValue("IS_PURCHASE_PENDING", false)
            activity.onConsentDone()
        }
    }

    /** Runs the completion callback on the UI thread */
    open fun onConsentDone() {
        // Billing and Retrofit callbacks may arrive off the main thread, so the callback is moved
        // onto the UI thread.
        runOnUiThread {
            getCompletionCallback()?.onComplete()
        }
    }

    companion object {
        /** When set, the next onResume shows the app-open ad once */
        private var resumeFlag: Boolean = false

        fun setResumeFlag(value: Boolean) { resumeFlag = value }
    }
}

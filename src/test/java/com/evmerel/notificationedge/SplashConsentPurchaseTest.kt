/*
 * Tests the start of the app against the local consent and ads-config servers and the billing test
 * hooks. It covers the splash screen's delay and route, and the consent dialog shown for store
 * installs with what each button stores and posts. It also covers ad-free purchases from the icon,
 * from the drawer and by restore on start, and the app-open ad on a return from background.
 * ServersHost, below, makes each test look like a new process: start drops cached clients, prefs,
 * flags and androidx singletons and starts both servers. AppRunner.boot then initialises the app,
 * and stop undoes it all, so tests run start, boot, then build activities.
 */
package com.evmerel.notificationedge

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import androidx.work.impl.WorkManagerImpl
import app.ads.AppOpenAdManager
import app.ads.PrefKeys
import app.billing.BaseBillingActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.common.module.storage.AppPref
import com.evmerel.notificationedge.activities.DemoActivity
import com.evmerel.notificationedge.activities.MainActivity
import com.evmerel.notificationedge.activities.SplashActivity
import com.evmerel.notificationedge.datalayers.retrofit.RetrofitProvider
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import server.AdsConfigServer
import server.ConsentServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SplashConsentPurchaseTest {
    @Before fun setUp() = ServersHost.start()
    @After fun tearDown() = ServersHost.stop()

    @Test
    fun splashOnlineGoesToMainAfterThreeSecondsAsNonEea() {
        AppRunner.boot()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, AppRunner.launcherIntent()).setup().get()
        assertEquals("Version 1.0.2", splash.findViewById<TextView>(R.id.tvAppVersion).text.toString())
        // No install source was set, so this is not a store install. Consent is then taken as set
        // and the user as outside the EEA, without a dialog.
        assertFalse(pref("IS_FROM_PLAY_STORE"))
        assertTrue(pref("ADS_CONSENT_SET_KEY") && !pref("EEA_USER"))
        AppRunner.settle(2)
        // Nothing is started after the first settle(2); the main screen is started during the
        // second.
        assertNull(shadowOf(splash).nextStartedActivity)
        AppRunner.settle(2)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun splashOfflineWithStoredPromoOpensDemo() {
        AppRunner.boot()
        AppRunner.run(AppRunner.launcherIntent(), maxScreens = 2) // online: MainActivity stores the server's config
        assertTrue(pref("isStatusChanged"))
        AppRunner.setOnline(false)
        // Offline, the splash falls back to the config stored by the first run and opens the demo
        // instead of the main screen.
        val screens = AppRunner.run(AppRunner.launcherIntent(), maxScreens = 2)
        assertEquals(listOf(SplashActivity::class.java, DemoActivity::class.java), screens.map { it.javaClass })
    }

    @Test
    fun playInstallWaitsForConsentAndPersonalisedGoesOn() {
        val splash = splashOnPlayInstall()
        // Installed from the store, the app asks for consent; the stored flags mark the store
        // install and an EEA user.
        assertTrue(pref("IS_FROM_PLAY_STORE") && pref("EEA_USER"))
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("We care about your privacy", dialog.text(R.id.tvTitle))
        assertEquals("Pay for the ad-free version", dialog.text(R.id.tvInApp))
        // The splash waits on the dialog: even after settle(5) it has started nothing.
        AppRunner.settle(5)
        assertNull(shadowOf(splash).nextStartedActivity)
        // Continue chooses personalised ads.
        dialog.findViewById<View>(R.id.tvContinue).performClick()
        AppRunner.settle(4)
        ServersHost.await { ServersHost.consent.postedChoices().isNotEmpty() }
        assertTrue(pref("ADS_CONSENT_SET_KEY") && !pref("SHOW_NON_PERSONALIZE_ADS_KEY"))
        assertEquals(ConsentStatus.PERSONALIZED, ConsentInformation.getInstance(splash).consentStatus)
        // The choice is posted to the consent server exactly once, with button1, the package name
        // and the account name.
        assertEquals(listOf(mapOf("button" to "button1", "packageName" to splash.packageName, "accountName" to "SampleStudio")), ServersHost.consent.postedChoices())
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun consentUnknownAppLearnMoreAndNonPersonalised() {
        // A consent server that holds nothing for the app (404): no dialog, nothing stored, the splash goes on.
        ServersHost.stop()
        ServersHost.start(consentJson = "{}")
        val unasked = splashOnPlayInstall()
        AppRunner.settle(5)
        // No dialog at all gives null, which is read as not showing.
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing ?: false)
        assertFalse(pref("ADS_CONSENT_SET_KEY"))
        assertEquals(MainActivity::class.java.name, shadowOf(unasked).nextStartedActivity.component!!.className)

        ServersHost.stop()
        ServersHost.start()
        val splash = splashOnPlayInstall()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.tvLearnMore).performClick()
        val view = shadowOf(splash).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://www.example.com/notification-edge/privacy-policy", view.action to view.dataString)
        // Non-personalised stores SHOW_NON_PERSONALIZE_ADS_KEY and posts button2.
        dialog.findViewById<View>(R.id.tvNonPersonalize).performClick()
        AppRunner.settle(4)
        ServersHost.await { ServersHost.consent.postedChoices().isNotEmpty() }
        assertTrue(pref("ADS_CONSENT_SET_KEY") && pref("SHOW_NON_PERSONALIZE_ADS_KEY"))
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(splash).consentStatus)
        assertEquals("button2", ServersHost.consent.postedChoices().single()["button"])
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun consentWithoutLinkSeparatorOrPolicyUrlStillAsks() {
        ServersHost.stop()
        // The stub's consent data, with its link separator text removed and its policy URL
        // replaced by JSON null.
        ServersHost.start(consentJson = File("stubs/server/consent.json").readText()
            .replace("#Learn more", "").replace("\"https://www.example.com/notification-edge/privacy-policy\"", "null"))
        val splash = splashOnPlayInstall()
        val dialog = ShadowDialog.getLatestDialog()
        // The privacy title is still shown, while the learn-more text is empty.
        assertEquals("How we use your data" to "", dialog.text(R.id.tvPrivacyTitle) to dialog.text(R.id.tvLearnMore))
        dialog.findViewById<View>(R.id.tvLearnMore).performClick()
        // Tapping the empty link opens nothing and leaves the dialog showing.
        assertNull(shadowOf(splash).nextStartedActivity)
        assertTrue(dialog.isShowing)
    }

    @Test
    fun drawerUserConsentShowsDialogAgainAndInAppStartsPurchase() {
        // These keys, stored true, make this a store install of an EEA user who has already
        // answered consent.
        val main = ServersHost.main("IS_FROM_PLAY_STORE", "EEA_USER", "ADS_CONSENT_SET_KEY").get()
        // The billing client reports one acknowledged, purchased ad_free item as owned.
        BillingClient.setOwnedPurchasesForTest(listOf(Purchase("ad_free", Purchase.PurchaseState.PURCHASED, true, "t1")))
        assertTrue(main.binding.navView.menu.findItem(R.id.menu_user_consent).isVisible)
        main.binding.navView.menu.performIdentifierAction(R.id.menu_user_consent, 0)
        ServersHost.await { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("We care about your privacy", dialog.text(R.id.tvTitle))
        // The in-app button starts the purchase; the owned item is found, so ads are removed and
        // the toolbar icon is hidden.
        dialog.findViewById<View>(R.id.tvInApp).performClick()
        AppRunner.settle(1)
        assertTrue(pref("REMOVE_ADS_KEY"))
        assertEquals(View.GONE, main.binding.toolbar.inAppIcon.visibility)
    }

    @Test
    fun adFreePurchaseFromIconEndsUnpaidAndDrawerItemFindsOwnedOne() {
        val main = ServersHost.main("IS_FROM_PLAY_STORE", "EEA_USER", "ADS_CONSENT_SET_KEY").get()
        assertEquals(View.VISIBLE, main.binding.toolbar.inAppIcon.visibility)
        // With nothing owned, the purchase ends unpaid: REMOVE_ADS_KEY stays false and the consent
        // key is kept.
        main.binding.toolbar.inAppIcon.performClick()
        buy()
        assertFalse(pref("REMOVE_ADS_KEY"))
        assertTrue(pref("ADS_CONSENT_SET_KEY"))

        BillingClient.setOwnedPurchasesForTest(listOf(Purchase("ad_free", Purchase.PurchaseState.PURCHASED, true, "t1")))
        // Now that the item is owned, the drawer item's purchase removes ads and clears the EEA
        // and consent flags.
        main.binding.navView.menu.performIdentifierAction(R.id.menu_add_free, 0)
        buy()
        assertTrue(pref("REMOVE_ADS_KEY"))
        assertFalse(pref("EEA_USER") || pref("ADS_CONSENT_SET_KEY"))
        assertEquals(View.GONE, main.binding.toolbar.inAppIcon.visibility)
    }

    @Test
    fun restoreOnStartAppliesEachPurchaseState() {
        AppRunner.boot()
        // Starts the app as if freshly installed, with only IS_PURCHASE_PENDING stored and the
        // billing client owning one ad_free item in the given state. Returns the screens that ran,
        // at most two.
        fun restore(state: Int, acknowledged: Boolean, wasPending: Boolean = true): List<Activity> {
            AppPref.getInstance().sharedPreferences.edit().clear().putBoolean("IS_PURCHASE_PENDING", wasPending).commit()
            BillingClient.setOwnedPurchasesForTest(listOf(Purchase("ad_free", state, acknowledged, "t-$state")))
            return AppRunner.run(AppRunner.launcherIntent(), maxScreens = 2)
        }
        // A fresh install whose account owns the ad-free version.
        assertTrue(restore(Purchase.PurchaseState.PURCHASED, true, wasPending = false)[1] is MainActivity)
        assertTrue(pref("REMOVE_ADS_KEY") && !pref("ADS_CONSENT_SET_KEY"))

        val pending = restore(Purchase.PurchaseState.PENDING, false)
        assertTrue(pref("IS_PURCHASE_PENDING") && !pref("REMOVE_ADS_KEY"))
        // Pending: the flag stays, ads stay, and the main screen shows a dialog with a buy button.
        assertTrue(pending[1] is MainActivity && ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvBuy) != null)

        // Only the acknowledgement's result clears the pending flag: the app acknowledged it first.
        restore(Purchase.PurchaseState.PURCHASED, false)
        assertTrue(pref("REMOVE_ADS_KEY") && !pref("IS_PURCHASE_PENDING"))

        // An unspecified state removes nothing, clears the pending flag and leaves consent counted
        // as set.
        restore(Purchase.PurchaseState.UNSPECIFIED_STATE, false)
        assertTrue(!pref("REMOVE_ADS_KEY") && !pref("IS_PURCHASE_PENDING") && pref("ADS_CONSENT_SET_KEY"))
    }

    @Test
    fun appOpenAdIsAskedForWhenTheAppReturnsFromBackground() {
        // A store install with consent given. No app-open ad manager exists yet, as
        // getInstance(null) returning null shows.
        val controller = ServersHost.main("IS_FROM_PLAY_STORE", "ADS_CONSENT_SET_KEY")
        assertNull(AppOpenAdManager.getInstance(null))
        // Pause and stop send the process to the background; restart and resume bring it back.
        controller.pause().stop()
        AppRunner.settle(2)
        controller.restart().resume()
        assertNotNull(AppOpenAdManager.getInstance(null))
        AppRunner.settle(2)
        // After the return no activity is started and PrefKeys.isEnabled stays false.
        assertNull(shadowOf(controller.get()).nextStartedActivity)
        assertFalse(PrefKeys.isEnabled())
    }

    private fun splashOnPlayInstall(): SplashActivity {
        AppRunner.boot()
        val app = RuntimeEnvironment.getApplication()
        // Naming the store's package as both installing and initiating package makes the app see a
        // store install.
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, "com.android.vending", "com.android.vending")
        return Robolectric.buildActivity(SplashActivity::class.java, AppRunner.launcherIntent()).setup().get()
            .also { ServersHost.await { ShadowDialog.getLatestDialog()?.isShowing == true } }
    }

    private fun buy() {
        // Settles on both sides of pressing the latest AlertDialog's positive button, so the
        // dialog appears and its result is handled.
        AppRunner.settle(1)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppRunner.settle(1)
    }

    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun pref(key: String) = AppPref.getInstance().sharedPreferences.getBoolean(key, false)
}

/**
 * The host of these tests: the consent and ads-config stand-in servers on this machine, and a
 * fresh process. Robolectric keeps static fields from test to test, so what a new process would not
 * have is dropped here: the app's cached Retrofits, prefs and flags, and androidx.startup's and
 * WorkManager's instances, so that AppRunner.boot() initialises them (and ProcessLifecycleOwner)
 * for this test's Application.
 */
object ServersHost {
    /**
     * Replaced by each start; stop dereferences both, so start must have run before it.
     */
    lateinit var consent: ConsentServer
    lateinit var ads: AdsConfigServer

    /** Starts both servers on fresh state; call AppRunner.boot() after it. */
    fun start(adsJson: String? = null, consentJson: String? = null) {
        val owner = ProcessLifecycleOwner.get()
        (owner.lifecycle as LifecycleRegistry).currentState = Lifecycle.State.CREATED
        freshProcess()
        // Nulled so that AppInitializer, and WorkManager through it, initialise again for the next
        // Application.
        setStatic(AppInitializer::class.java, "sInstance", null)
        for (name in listOf("sDefaultInstance", "sDelegatedInstance")) setStatic(WorkManagerImpl::class.java, name, null)
        // These are the counters of a process with nothing started, with pause and stop already
        // sent. The next activity start then moves the process to the foreground again.
        for ((name, value) in listOf("mStartedCounter" to 0, "mResumedCounter" to 0, "mPauseSent" to true, "mStopSent" to true))
            ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(owner, value)
        // A JSON argument is written to a temporary file; otherwise the stub file under
        // stubs/server is served.
        consent = ConsentServer(consentJson?.let { data(it) } ?: File("stubs/server/consent.json"))
        ads = AdsConfigServer(adsJson?.let { data(it) } ?: File("stubs/server/ads.json"))
        // The base URLs are published as system properties, which stop clears.
        System.setProperty("consent.baseUrl", consent.baseUrl())
        System.setProperty("ads.baseUrl", ads.baseUrl())
    }

    fun stop() {
        consent.stop()
        ads.stop()
        System.clearProperty("consent.baseUrl")
        System.clearProperty("ads.baseUrl")
        // Cleared again, so nothing from this test reaches the next one.
        freshProcess()
    }

    /** MainActivity started on a fresh process with [keys] stored true and no promotion on the ads server. */
    fun main(vararg keys: String): ActivityController<MainActivity> {
        // Restarted with an empty ads config, so MainActivity finds no promotion and stays open.
        stop()
        start(adsJson = "{}")
        AppRunner.boot()
        // Keys are stored after boot, because start cleared every pref.
        for (key in keys) AppPref.getInstance().setValue(key, true)
        return Robolectric.buildActivity(MainActivity::class.java).setup().also { AppRunner.settle(1) }
    }

    /** Lets the app run (its network calls and Glide take real time) until [done], for up to 20 s of clock time. */
    fun await(done: () -> Boolean) {
        // Stops early once done holds but never fails on its own; callers assert afterwards.
        repeat(20) { if (!done()) AppRunner.settle(1) }
    }

    /**
     * The file is deleted when the JVM exits.
     */
    private fun data(json: String): File = File.createTempFile("data", ".json").also { it.deleteOnExit(); it.writeText(json) }

    private fun freshProcess() {
        // The cached Retrofit clients are dropped, so they are built again instead of being kept
        // from the last servers.
        for (name in listOf("adRetrofit", "retrofit", "retrofitConsent")) setStatic(RetrofitProvider::class.java, name, null)
        setStatic(AppOpenAdManager::class.java, "instance", null)
        AppPref.getInstance().sharedPreferences.edit().clear().commit()
        // Consent, the enabled flag, the billing resume flag and the owned purchases start empty,
        // as in a new process.
        PrefKeys.setConsent(null)
        PrefKeys.setEnabled(false)
        BaseBillingActivity.setResumeFlag(false)
        BillingClient.setOwnedPurchasesForTest(null)
    }

    /**
     * Sets a possibly private static field found by name; a missing field throws
     * NoSuchFieldException.
     */
    private fun setStatic(cls: Class<*>, name: String, value: Any?) =
        cls.getDeclaredField(name).apply { isAccessible = true }.set(null, value)
}

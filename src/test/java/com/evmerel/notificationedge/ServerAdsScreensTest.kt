/*
 * Runs the main screen against the local ads-config server and follows what it does with the
 * answer. A usable promotion is saved to server_ad_config.json, sets isStatusChanged and sends the
 * user to DemoActivity. The demo's buttons open the store page or return to a main screen that
 * shows the promotion in its banner. Malformed answers or a stopped server leave nothing behind.
 * Other tests cover the drawer's privacy policy and licence pages and the exit screen reached by
 * back. Each test starts both servers in setUp and stops them in tearDown, which also clears prefs
 * and cached clients.
 */
package com.evmerel.notificationedge

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import app.ads.ConfigFileStore
import app.ads.PrefKeys
import com.common.module.activity.PrivacyPolicyActivity
import com.common.module.storage.AppPref
import com.evmerel.notificationedge.activities.DemoActivity
import com.evmerel.notificationedge.activities.LicenseDetailActivity
import com.evmerel.notificationedge.activities.MainActivity
import com.module.activities.ExitActivity
import java.io.File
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ServerAdsScreensTest {
    @Before fun setUp() = ServersHost.start()
    @After fun tearDown() = ServersHost.stop()

    @Test
    fun serverConfigOpensDemoWhoseButtonsAndBannerShowIt() {
        AppRunner.boot()
        // Stored after boot, because ServersHost.start had cleared every pref.
        AppPref.getInstance().setValue("ADS_CONSENT_SET_KEY", true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // MainActivity finishes once it has the config and has started the demo screen; this waits
        // for that.
        ServersHost.await { main.isFinishing }
        assertTrue(pref("isStatusChanged"))
        assertTrue(ConfigFileStore.readDataFile(main).contains("Our new app is out"))
        val toDemo = shadowOf(main).nextStartedActivity
        // Main must both start DemoActivity and finish itself.
        assertTrue(toDemo.component!!.className == DemoActivity::class.java.name && main.isFinishing)

        val demo = Robolectric.buildActivity(DemoActivity::class.java, toDemo).setup().get()
        AppRunner.settle(2)
        assertEquals(listOf("Our new app is out: try it for free.", "New App", "Install now"),
            listOf(R.id.tvDescription, R.id.tvName, R.id.tvNavigate).map { demo.findViewById<TextView>(it).text.toString() })
        val logo = demo.findViewById<ImageView>(R.id.ivLogo)
        // The logo loads asynchronously, so its drawable appears only after some settling.
        ServersHost.await { logo.drawable != null }
        assertNotNull(logo.drawable)
        demo.findViewById<View>(R.id.tvNavigate).performClick()
        val store = shadowOf(demo).nextStartedActivity
        // The navigate button opens the promoted package's store page as an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW to "https://play.google.com/store/apps/details?id=com.example.newapp", store.action to store.dataString)
        demo.findViewById<View>(R.id.tvSkip).performClick()
        val back = shadowOf(demo).nextStartedActivity
        // Skip returns to MainActivity carrying comeFromDemo and closes the demo.
        assertTrue(back.component!!.className == MainActivity::class.java.name && back.hasExtra("comeFromDemo") && demo.isFinishing)

        val main2 = Robolectric.buildActivity(MainActivity::class.java, back).setup().get()
        AppRunner.settle(2)
        // Given comeFromDemo, the new main screen does not open the demo again and instead shows
        // the promotion's name in its banner container.
        assertNull(shadowOf(main2).nextStartedActivity)
        assertEquals("New App", main2.binding.rlAds.container.findViewById<TextView>(R.id.tvName).text.toString())
    }

    @Test
    fun badConfigAnswersAndServerDownSaveNothing() {
        // Four malformed answers and one outage. The answers are an error flag, an empty data
        // list, a data entry without adsOfThisCategory, and only another app's key. The null entry
        // starts the ads server with an empty object and then stops it.
        val answers = listOf(
            """{"YOUR_APP_KEY": {"isError": true, "data": [{"adsOfThisCategory": []}], "changeStatus": {"description": "x"}}}""",
            """{"YOUR_APP_KEY": {"isError": false, "data": [], "changeStatus": {"description": "x"}}}""",
            """{"YOUR_APP_KEY": {"isError": false, "data": [{}], "changeStatus": {"description": "x"}}}""",
            """{"OTHER_APP_KEY": {"isError": false, "data": [{"adsOfThisCategory": []}]}}""",
            null)
        for (answer in answers) {
            // The servers restart for each answer, so every MainActivity sees only its own reply
            // on fresh state.
            ServersHost.stop()
            ServersHost.start(adsJson = answer ?: "{}")
            if (answer == null) ServersHost.ads.stop()
            AppRunner.boot()
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            AppRunner.settle(3)
            // None of the answers may set isStatusChanged, write the config file or navigate away.
            assertFalse(pref("isStatusChanged"))
            assertFalse(File(main.filesDir, "server_ad_config.json").exists())
            assertNull(shadowOf(main).nextStartedActivity)
        }
    }

    @Test
    fun drawerPrivacyPolicyFetchesOrUsesCachedConsentAndNeedsInternet() {
        // ServersHost.main gives a main screen whose ads config has no promotion, so the screen
        // stays open.
        val main = ServersHost.main().get()
        main.binding.navView.menu.performIdentifierAction(R.id.menu_privacy_policy, 0)
        // The first tap fetches the consent data from the server, and its policy URL goes into the
        // started activity's url extra.
        ServersHost.await { PrefKeys.getConsent() != null }
        val url = "https://www.example.com/notification-edge/privacy-policy"
        val open = shadowOf(main).nextStartedActivity
        assertTrue(open.component!!.className == PrivacyPolicyActivity::class.java.name && open.getStringExtra("url") == url)
        // With the consent server stopped, the second tap still opens the same URL, taken from the
        // consent cached by the first tap.
        ServersHost.consent.stop()
        main.binding.navView.menu.performIdentifierAction(R.id.menu_privacy_policy, 0)
        AppRunner.settle(1)
        assertEquals(url, shadowOf(main).nextStartedActivity.getStringExtra("url"))
        // Offline, no activity starts; a dialog with a secondary text is shown instead.
        AppRunner.setOnline(false)
        main.binding.navView.menu.performIdentifierAction(R.id.menu_privacy_policy, 0)
        AppRunner.settle(1)
        assertNull(shadowOf(main).nextStartedActivity)
        assertNotNull(ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvSecondaryText))

        // The policy screen built from the first intent loads the URL in its WebView, and its
        // settings icon closes it.
        val policy = Robolectric.buildActivity(PrivacyPolicyActivity::class.java, open).setup().get()
        assertEquals(url, shadowOf(policy.findViewById<WebView>(R.id.wvAll)).lastLoadedUrl)
        assertEquals("Privacy Policy", policy.findViewById<TextView>(R.id.tvToolbarTitle).text.toString())
        policy.findViewById<View>(R.id.ivSettings).performClick()
        assertTrue(policy.isFinishing)
    }

    @Test
    fun drawerLicenceShowsLicencePage() {
        val main = ServersHost.main().get()
        main.binding.navView.menu.performIdentifierAction(R.id.menu_licence, 0)
        val licence = Robolectric.buildActivity(LicenseDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The licence page is a bundled asset rather than a server page.
        assertEquals("file:///android_asset/license/licenses.html", shadowOf(licence.binding.wvAll).lastLoadedUrl)
        assertEquals("Licenses & Credits", licence.binding.tvToolbarTitle.text.toString())
        licence.binding.ivSettings.performClick()
        assertTrue(licence.isFinishing)
    }

    @Test
    fun backOnMainOpensExitScreenThatLeavesOrGoesBack() {
        val main = ServersHost.main().get()
        main.onBackPressed()
        val toExit = shadowOf(main).nextStartedActivity
        assertEquals(ExitActivity::class.java.name, toExit.component!!.className)
        // Two exit screens are built from the same intent, one to test cancel and one to test
        // exit.
        val stay = Robolectric.buildActivity(ExitActivity::class.java, toExit).setup().get()
        assertEquals("Do you want to exit?", stay.findViewById<TextView>(R.id.tvExitMessage).text.toString())
        stay.findViewById<View>(R.id.btnCancel).performClick()
        // Cancel closes only the exit screen; the main screen stays.
        assertTrue(stay.isFinishing && !main.isFinishing)
        val leave = Robolectric.buildActivity(ExitActivity::class.java, toExit).setup().get()
        leave.findViewById<View>(R.id.btnExit).performClick()
        assertTrue(leave.isFinishing)
    }

    /**
     * Unset keys read as false.
     */
    private fun pref(key: String) = AppPref.getInstance().sharedPreferences.getBoolean(key, false)
}

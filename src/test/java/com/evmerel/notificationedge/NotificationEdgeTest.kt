/*
 * Drives the notification listener service and the lock-screen overlay through Robolectric as the
 * system would. The tests post status-bar notifications, change battery, screen, do-not-disturb
 * and phone state, then check which overlay the app started and what the overlay's frame draws.
 * setUp clears the stored preferences and the database singleton, stores the settings, inserts
 * four app rows on a worker thread and creates a fresh service last. Native graphics and a fixed
 * 360dp by 720dp xhdpi screen keep the pixel positions the tests read the same on every run.
 */
package com.evmerel.notificationedge

import android.Manifest
import android.app.Activity
import android.app.KeyguardManager
import android.app.Notification
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.BatteryManager
import android.os.Looper
import android.os.PowerManager
import android.os.Process
import android.os.SystemClock
import android.provider.Settings
import android.service.notification.StatusBarNotification
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.ads.PrefKeys
import com.common.module.storage.AppPref
import com.common.module.utils.SCREEN_WIDTH
import com.evmerel.notificationedge.activities.LockScreenOverlayActivity
import com.evmerel.notificationedge.activities.NotifyBuddySettingActivity
import com.evmerel.notificationedge.blinknotifydatabase.BlinkNotifyDatabase
import com.evmerel.notificationedge.blinknotifydatabase.BlinkNotifyModel
import com.evmerel.notificationedge.service.ObserveIncomingNotificationService
import org.junit.Assert.assertEquals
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBatteryManager
import org.robolectric.shadows.ShadowPowerManager
import ui.widget.PoleArcView
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/** The notification listener and the lock-screen overlay, driven as the system drives them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class NotificationEdgeTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * These colours are fully opaque, and they must be, because colourIn counts only pixels whose
     * alpha is 255.
     */
    private val green = 0xFF00C000.toInt()
    private val blue = 0xFF0000FF.toInt()
    private val magenta = 0xFFFF00FF.toInt()
    /**
     * Created last in setUp, once the preferences and rows are in place.
     */
    private lateinit var service: ObserveIncomingNotificationService

    @Before
    fun setUp() {
        AppRunner.boot()
        // The app's singletons outlive a test in the host's JVM: start each test afresh.
        AppPref.getInstance().sharedPreferences.edit().clear().commit()
        // Closes any database an earlier test left open and drops the held instance before new
        // rows are inserted.
        BlinkNotifyDatabase.getInstance()?.close()
        BlinkNotifyDatabase.setInstance(null)
        ObserveIncomingNotificationService.setServiceActive(false)
        // The system's part: DND off, battery at 50 %, screen off.
        Settings.Global.putInt(app.contentResolver, "zen_mode", 0)
        battery(50)
        screenOn(false)
        // As the settings screen stores them: service on, limit 20 %, 1 s between blinks (with
        // no pause the blink never rests, so the host's looper would never go idle).
        pref(PrefKeys.currentServiceStateKey, true)
        pref(PrefKeys.setBatteryLimitKey, 4)
        pref(PrefKeys.intervalBetweenBlinkKey, 1)
        // The inserts run on a separate thread that is joined before the service is built, so they
        // stay off the main thread and all four rows exist before any test starts.
        thread {
            val dao = BlinkNotifyDatabase.getDatabase(app).blinkNotifyDao()
            // The rows differ in their flags, counts and second colour. The tests expect
            // com.a.chat to be forwarded, com.b.game not to be, and com.d.news to show magenta.
            dao.insert(BlinkNotifyModel(null, "com.a.chat", green, blue, true, 3, false))
            dao.insert(BlinkNotifyModel(null, "com.b.game", green, blue, false, 3, false))
            dao.insert(BlinkNotifyModel(null, "com.c.mail", green, blue, true, 5, true))
            dao.insert(BlinkNotifyModel(null, "com.d.news", green, magenta, true, 3, false))
        }.join()
        service = Robolectric.buildService(ObserveIncomingNotificationService::class.java).create().get()
    }

    private fun pref(key: String, value: Any) = AppPref.getInstance().setValue(key, value)
    /**
     * Sets the capacity percentage that the shadowed BatteryManager reports.
     */
    private fun battery(level: Int) = Shadow.extract<ShadowBatteryManager>(app.getSystemService(BatteryManager::class.java))
        .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, level)
    private fun screenOn(on: Boolean) = Shadow.extract<ShadowPowerManager>(app.getSystemService(PowerManager::class.java)).setIsInteractive(on)

    /**
     * Builds a status-bar notification for pkg, with id 1 and an empty Notification, and hands it
     * straight to the listener.
     */
    private fun post(pkg: String) = service.onNotificationPosted(StatusBarNotification(pkg, pkg, 1, null,
        Process.myUid(), 0, Notification(), Process.myUserHandle(), null, System.currentTimeMillis()))

    /**
     * Sends each phone state as a broadcast in turn and settles for one second after each one, so
     * the receivers see the states in order.
     */
    private fun phone(vararg states: String) = states.forEach {
        app.sendBroadcast(Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, it))
        AppRunner.settle(1)
    }

    /** The package of the overlay the app started since the last call, or null. */
    private fun overlayStarted(): String? = shadowOf(app).nextStartedActivity?.let {
        // Each call takes the next started intent from the queue, so a second call gives the
        // following one or null. A started activity other than the overlay fails the test.
        assertEquals(LockScreenOverlayActivity::class.java.name, it.component?.className)
        it.getStringExtra(PrefKeys.sharePackageActivityKey)
    }

    private fun openOverlay(pkg: String): ActivityController<LockScreenOverlayActivity> {
        post(pkg)
        AppRunner.settle(1)
        // The overlay is built from the intent the app itself started after the post, so it
        // receives the same extras the system would pass.
        return Robolectric.buildActivity(LockScreenOverlayActivity::class.java, shadowOf(app).nextStartedActivity).setup()
    }

    /**
     * Pixel checks read this ImageView's bitmap directly instead of rendering the window.
     */
    private fun frame(a: Activity): Bitmap = (a.findViewById<ImageView>(R.id.ivNotifying).drawable as BitmapDrawable).bitmap

    /** The commonest opaque colour in [r] of the overlay's frame (0 when none). */
    private fun colourIn(a: Activity, r: Rect): Int {
        val b = frame(a)
        // Tallies every fully opaque pixel in the rectangle and returns the most frequent colour.
        // Translucent pixels are ignored, and an empty tally gives 0.
        return (r.left until r.right).flatMap { x -> (r.top until r.bottom).map { y -> b.getPixel(x, y) } }
            .filter { Color.alpha(it) == 255 }.groupingBy { it }.eachCount().maxByOrNull { it.value }?.key ?: 0
    }

    /**
     * Cell i of the LED grid is an eighth of the screen width on each side and is inset by a
     * twelfth of the width. If SCREEN_WIDTH is 720, cell(1) is Rect(150, 60, 240, 150).
     */
    private fun cell(i: Int) = SCREEN_WIDTH.let { w -> Rect(w / 12 + w * i / 8, w / 12, w / 12 + w * (i + 1) / 8, w / 12 + w / 8) }
    /**
     * Samples a pixel near the frame's left edge at mid-height, where the edge glow is drawn; a
     * value of 0 there means no glow.
     */
    private fun glow(a: Activity) = frame(a).let { it.getPixel(5, it.height / 2) }

    @Test
    fun selectedAppIsForwardedToLockScreenAfterDelay() {
        // With a 2 s delay nothing has started after 1 s, but after 3 s exactly one overlay, for
        // com.a.chat, has started; the earlier com.b.game post is never forwarded.
        pref(PrefKeys.setDelayTimeKey, 2)
        post("com.b.game")
        post("com.a.chat")
        AppRunner.settle(1)
        assertNull(overlayStarted())
        AppRunner.settle(2)
        assertEquals("com.a.chat", overlayStarted())
        assertNull(overlayStarted())
    }

    @Test
    fun settingsAndSystemStateStopForwarding() {
        // Each check posts one chat notification and reports what, if anything, was forwarded
        // within a second.
        fun forwarded(): String? { post("com.a.chat"); AppRunner.settle(1); return overlayStarted() }
        pref(PrefKeys.currentServiceStateKey, false)
        assertNull(forwarded())
        pref(PrefKeys.currentServiceStateKey, true)
        // Nothing is forwarded at 20 %, while 21 % does get through later once DND is allowed, so
        // the stored limit blocks levels up to 20.
        battery(20)
        assertNull(forwarded())
        battery(21)
        Settings.Global.putInt(app.contentResolver, "zen_mode", 1)
        assertNull(forwarded())
        pref(PrefKeys.enableForDndKey, true)
        assertEquals("com.a.chat", forwarded())
        Settings.Global.putInt(app.contentResolver, "zen_mode", 0)
        // While the screen is on, forwarding stops unless the keyguard reports restricted input.
        screenOn(true)
        assertNull(forwarded())
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setInRestrictedInputMode(true)
        assertEquals("com.a.chat", forwarded())
    }

    @Test
    fun missedCallIsForwardedWhileSwitchedOn() {
        // The permission is granted before the switch row is tapped. The first tap turns
        // missed-call watching on and the second turns it off.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val settings = Robolectric.buildActivity(NotifyBuddySettingActivity::class.java).setup().get()
        val missedCallSwitch = settings.findViewById<View>(R.id.llMissedCall)
        missedCallSwitch.performClick()
        AppRunner.settle(1)
        // Ringing then idle counts as a missed call, and the overlay gets the missed-call key as
        // its package. Ringing, off-hook, idle is an answered call and starts nothing.
        phone(TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_IDLE)
        assertEquals(PrefKeys.missedCallBroadcastKey, overlayStarted())
        phone(TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_IDLE)
        assertNull(overlayStarted())
        missedCallSwitch.performClick()
        AppRunner.settle(1)
        phone(TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_IDLE)
        assertNull(overlayStarted())
    }

    @Test
    fun overlayShowsEachPendingAppAsLed() {
        pref(PrefKeys.individualLedShowKey, true)
        val mailIcon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(20, 60, 230)) }
        // Installs com.c.mail with a solid-colour icon; the grid check below expects that colour
        // in the mail cell.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.c.mail" })
        shadowOf(app.packageManager).setApplicationIcon("com.c.mail", BitmapDrawable(app.resources, mailIcon))
        val overlay = openOverlay("com.a.chat").get()
        // While it shows, the service sends it the next notifications: a missed call, then mail.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        // Sent before the phone states, so that the missed call is picked up while the overlay is
        // already showing.
        app.sendBroadcast(Intent(PrefKeys.telephonyReceiveRegisterKey))
        AppRunner.settle(1)
        phone(TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_IDLE)
        post("com.c.mail")
        post("com.a.chat")
        AppRunner.settle(1)
        assertNull(overlayStarted())
        // Cells fill in arrival order: the first chat, the missed call, then mail. The repeated
        // chat post adds no fourth cell.
        assertEquals(green, colourIn(overlay, cell(0)))
        assertEquals(Color.RED, colourIn(overlay, cell(1)))
        assertEquals(Color.rgb(20, 60, 230), colourIn(overlay, cell(2)))
        assertEquals(0, colourIn(overlay, cell(3)))
        val edge = glow(overlay)
        // The glow must be clearly blue, with a blue channel more than four times its red, and not
        // transparent; the failure message gives it in hex.
        assertTrue(Integer.toHexString(edge), Color.blue(edge) > 4 * Color.red(edge) && Color.alpha(edge) > 0)
        // Stops the view animation and forces the view visible, so the saved PNG shows the
        // finished frame.
        overlay.findViewById<ImageView>(R.id.ivNotifying).apply { clearAnimation(); visibility = View.VISIBLE }
        AppRunner.savePng(overlay, File("target/screens/LockScreenOverlay-grid.png"))
    }

    @Test
    fun overlayOneLedAtSavedPlaceIsReplaced() {
        pref(PrefKeys.extractColorFromLedKey, false)
        pref(PrefKeys.edgeGlowKey, false)
        // The centre (300, 500) and radius 120 are in pixels, so the single LED spans the
        // rectangle led, 240 to 360 across and 440 to 560 down.
        pref(PrefKeys.xPositionCircleKey, 300)
        pref(PrefKeys.yPositionCircleKey, 500)
        pref(PrefKeys.circleRadiusKey, 120)
        val led = Rect(240, 440, 360, 560)
        val overlay = openOverlay("com.a.chat").get()
        assertEquals(blue, colourIn(overlay, led))
        // With edge glow off, the sampled edge pixel is fully transparent.
        assertEquals(0, glow(overlay))
        // A notification that arrives while the overlay shows replaces the colour of its single
        // LED with com.d.news's magenta.
        post("com.d.news")
        AppRunner.settle(1)
        assertEquals(magenta, colourIn(overlay, led))
    }

    @Test
    fun edgePolesCentreOnTheViewLaidOutBelowItsParentsTop() {
        val view = PoleArcView(app)
        // The view is laid out with a top of 100 and a height of 400. Its right pole is expected
        // at 150 to 250, centred on half the height in the view's own coordinates rather than
        // offset by the top, with zero width at x 360.
        view.layout(0, 100, 360, 500)
        assertEquals(Rect(360, 150, 360, 250), view.poleRight)
    }

    @Test
    fun overlayBlinksAsSavedAndCloses() {
        pref(PrefKeys.selectLedTimeKey, 0)
        pref(PrefKeys.intervalBetweenBlinkKey, 2)
        pref(PrefKeys.stopTimerKey, 1)
        val timed = openOverlay("com.a.chat")
        // The host runs a view animation's frames within one step of the clock, so a blink shows
        // as a jump of the clock: its start and length.
        val blinks = ArrayList<Pair<Long, Long>>()
        val opened = SystemClock.uptimeMillis()
        while (SystemClock.uptimeMillis() < opened + 8000) {
            val before = SystemClock.uptimeMillis()
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS)
            // Any clock time beyond the 20 ms step was taken by the animation. More than 5 ms
            // counts as a blink and is stored as its start and length.
            val took = SystemClock.uptimeMillis() - before - 20
            if (took > 5) blinks.add(before to took)
        }
        // "01 sec" fades in over half a second; "03 sec" pass between blinks; 10 s after showing, it closes.
        assertTrue("$blinks", blinks.size == 2 && blinks.all { it.second >= 450 })
        // The gap runs from the end of the first blink to the start of the second, within 100 ms
        // either way.
        assertEquals(3000.0, (blinks[1].first - blinks[0].first - blinks[0].second).toDouble(), 100.0)
        assertTrue(!timed.get().isFinishing)
        // The overlay is still open after the 8 s loop, and four more seconds take it past its
        // closing time.
        AppRunner.settle(4)
        assertTrue(timed.get().isFinishing)
        // Each overlay is paused, stopped and destroyed before the next one is opened, so only one
        // is live at a time.
        timed.pause().stop().destroy()
        val tapped = openOverlay("com.a.chat")
        // Tapping the content root closes the overlay at once.
        tapped.get().findViewById<ViewGroup>(android.R.id.content).getChildAt(0).performClick()
        assertTrue(tapped.get().isFinishing)
        tapped.pause().stop().destroy()
        val screenOff = openOverlay("com.a.chat")
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        AppRunner.settle(1)
        assertTrue(screenOff.get().isFinishing)
        screenOff.pause().stop().destroy()
        // Also with the service gone, screen off closes the overlay.
        val alone = openOverlay("com.a.chat")
        // The service is destroyed directly, so the screen-off check that follows relies on the
        // overlay alone.
        service.onDestroy()
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        AppRunner.settle(1)
        assertTrue(alone.get().isFinishing)
    }
}

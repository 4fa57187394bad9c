/*
 * Drives the settings screen the way a user does, reaching it through the main screen's settings
 * icon, and checks what it stores. It covers picker indexes and switch states in AppPref, a
 * default colour written to every BlinkNotifyModel row, the phone-state permission flow with the
 * service's receiver, and the LED position screen. swipe dispatches real MotionEvents, and the
 * main looper is idled after dialogs and touches so their posted work runs. Database calls go
 * through io on a worker thread, and defaultColors polls because the screen writes rows in the
 * background. setUp clears prefs and every table first.
 */
package com.evmerel.notificationedge

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.pm.PackageManager
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import app.ads.PrefKeys
import com.common.module.storage.AppPref
import com.common.module.utils.SCREEN_WIDTH
import com.evmerel.notificationedge.activities.LedPositionActivity
import com.evmerel.notificationedge.activities.MainActivity
import com.evmerel.notificationedge.activities.NotifyBuddySettingActivity
import com.evmerel.notificationedge.blinknotifydatabase.BlinkNotifyDatabase
import com.evmerel.notificationedge.blinknotifydatabase.BlinkNotifyModel
import com.evmerel.notificationedge.service.ObserveIncomingNotificationService
import com.shawnlin.numberpicker.NumberPicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import utils.Constant
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs get() = AppPref.getInstance().sharedPreferences

    @Before
    fun setUp() {
        AppRunner.boot()
        // AppPref and the database are process singletons that outlive one test's application.
        prefs.edit().clear().commit()
        // Run through io, like every database call here, so it happens off the main thread.
        io { BlinkNotifyDatabase.getInstance(app).clearAllTables() }
    }

    /** Opens the settings screen the way a user does: the settings icon of the main screen. */
    private fun openSettings(): NotifyBuddySettingActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The click only records the start intent; the settings activity is built from that intent
        // next.
        main.findViewById<View>(R.id.ivAllSetting).performClick()
        val intent = shadowOf(main).nextStartedActivity
        return Robolectric.buildActivity(NotifyBuddySettingActivity::class.java, intent).setup().get()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * The latest shown dialog, with the looper idled so the work it posted has run before the test
     * reads it.
     */
    private fun dialog(): Dialog = (ShadowDialog.getLatestDialog() as Dialog).also { idle() }
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.checked(id: Int) = findViewById<SwitchCompat>(id).isChecked

    /** A finger pressed at ([x], [y]) of [view], moved by [dy] and lifted. */
    private fun swipe(view: View, x: Float, y: Float, dy: Float = 0f) {
        // A view with no height has not been laid out, so touches on it would not reach the
        // intended spot.
        assertTrue(view.height > 0)
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // Ten moves 20 ms apart, each a tenth of dy further. With dy -100 the finger rises 10 px
        // per step and ends 100 px above its start, and the up event follows at 300 ms.
        for (i in 1..10) view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + dy, 0))
        idle()
    }

    private fun dao() = BlinkNotifyDatabase.getInstance(app).blinkNotifyDao()
    /**
     * Starts a thread, waits for it with join and returns what the block produced.
     */
    private fun <T> io(block: () -> T): T { var r: T? = null; thread { r = block() }.join(); return r as T }
    /**
     * Both rows start with defaultColor 1, so any other value found afterwards was written by the
     * screen.
     */
    private fun insertRows() = io { listOf("a.one", "a.two").forEach { dao().insert(BlinkNotifyModel(packageName = it, defaultColor = 1)) } }

    /** The rows' defaultColor values once the screen's background update has run. */
    private fun defaultColors(expected: Int): List<Int> {
        // Up to 50 reads 100 ms apart, about 5 s in total, returning as soon as every row holds
        // expected. On an empty table all() is true at once, which is why the tests insert rows
        // first.
        repeat(50) {
            val colors = io { dao().getAll().map { it.defaultColor } }
            if (colors.all { it == expected }) return colors
            Thread.sleep(100)
        }
        // On time-out, the last read is returned so the assertion shows the actual values.
        return io { dao().getAll().map { it.defaultColor } }
    }

    @Test
    fun pickersSaveTheChosenIndexUnderTheKeysTheServiceAndOverlayRead() {
        val s = openSettings()
        // row, dialog title, key as its reader names it, index shown when nothing is saved, label
        val rows = listOf(
            listOf(R.id.llSpinnerLedTime, R.string.lED_portrayal_time, PrefKeys.selectLedTimeKey, 2, R.id.tvLedPotray),
            listOf(R.id.llSpinnerBlink, R.string.blink_cadence, PrefKeys.intervalBetweenBlinkKey, 0, R.id.tvBlinkInterval),
            listOf(R.id.llSpinnerDelay, R.string.delay_interval, Constant.notifyDelayKey(), 0, R.id.tvTimeDelay),
            listOf(R.id.llSpinnerBatteryLimit, R.string.select_battery_percent, Constant.batteryLevelKey(), 4, R.id.tvSpinnerBatteryLimit),
            listOf(R.id.llStopTime, R.string.terminate_timer, PrefKeys.stopTimerKey, 1, R.id.tvStopTime)
        )
        // Each row is a List of Any, destructured through List's component1 to component5, hence
        // the casts below.
        for ((row, title, key, start, label) in rows) {
            s.findViewById<View>(row as Int).performClick()
            val d = dialog()
            val picker = d.findViewById<NumberPicker>(R.id.numberPickerThreshold)
            assertEquals(s.getString(title as Int), d.findViewById<TextView>(R.id.tvDialogTitle).text.toString())
            // With nothing saved, the picker shows the screen's default index for the row: for
            // example 2 for the LED time and 4 for the battery limit.
            assertEquals(start, picker.value)
            assertEquals(picker.displayedValues[start as Int], s.text(label as Int))
            // An upward drag of 100 px from the picker's centre, which the test expects to move it
            // to a higher index.
            swipe(picker, picker.width / 2f, picker.height / 2f, -100f)
            val chosen = picker.value
            assertTrue(chosen > start)
            d.findViewById<View>(R.id.cvOkColor).performClick()
            assertFalse(d.isShowing)
            // The default of -1 makes a missing key fail instead of matching an index.
            assertEquals(chosen, prefs.getInt(key as String, -1))
            assertEquals(picker.displayedValues[chosen], s.text(label))

            // Cancel keeps the saved index and its label.
            s.findViewById<View>(row).performClick()
            val again = dialog()
            val picker2 = again.findViewById<NumberPicker>(R.id.numberPickerThreshold)
            // Reopened, the dialog starts at the saved index rather than the default.
            assertEquals(chosen, picker2.value)
            // Moved again before cancelling, so a save on cancel would show up in the checks
            // below.
            swipe(picker2, picker2.width / 2f, picker2.height / 2f, -100f)
            again.findViewById<View>(R.id.cvCancelColor).performClick()
            assertEquals(chosen, prefs.getInt(key, -1))
            assertEquals(picker.displayedValues[chosen], s.text(label))
        }
    }

    @Test
    fun switchesSaveTheirKeysAndShowTheirStateOnReturn() {
        insertRows()
        val s = openSettings()
        // Hidden at first, because extraction of the LED colour is on while nothing is stored.
        assertEquals(View.GONE, s.findViewById<View>(R.id.clDefaultColor).visibility)
        for (v in listOf(R.id.viewSwitchStopDnd, R.id.viewSwitchExtractLedColor, R.id.viewSwitchEdgeLight, R.id.viewSwitchShowIndividual)) {
            // Clicks the viewSwitch view laid out for each switch rather than the switch itself.
            s.findViewById<View>(v).performClick()
        }
        // Each default is the opposite of the expected value, so a key that was never saved fails.
        assertTrue(prefs.getBoolean(Constant.notifyInDndKey(), false))
        assertFalse(prefs.getBoolean(PrefKeys.extractColorFromLedKey, true))
        assertFalse(prefs.getBoolean(PrefKeys.edgeGlowKey, true))
        assertTrue(prefs.getBoolean(Constant.circularStyleKey(), false))
        // Extraction off: the default colour (sky blue while none is chosen) goes to every row.
        val skyBlue = s.getColor(R.color.sky_blue)
        assertEquals(View.VISIBLE, s.findViewById<View>(R.id.clDefaultColor).visibility)
        assertEquals(listOf(skyBlue, skyBlue), defaultColors(skyBlue))

        // A second main screen and settings screen, built from what was stored.
        val back = openSettings()
        assertTrue(back.checked(R.id.switchStopDnd))
        assertFalse(back.checked(R.id.switchExtractLedColor))
        assertFalse(back.checked(R.id.switchEdgeLight))
        assertTrue(back.checked(R.id.switchShowIndividual))
        assertEquals(View.VISIBLE, back.findViewById<View>(R.id.clDefaultColor).visibility)
        // Rows toggle back the same way.
        back.findViewById<View>(R.id.llDND).performClick()
        back.findViewById<View>(R.id.viewSwitchExtractLedColor).performClick()
        assertFalse(prefs.getBoolean(Constant.notifyInDndKey(), true))
        assertTrue(back.checked(R.id.switchExtractLedColor))
        assertEquals(View.GONE, back.findViewById<View>(R.id.clDefaultColor).visibility)
    }

    @Test
    fun missedCallAsksForThePhonePermissionAndTellsTheService() {
        val phone = Manifest.permission.READ_PHONE_STATE
        // Created first; its phone-state receiver is what phoneReceiverRegistered looks for.
        Robolectric.buildService(ObserveIncomingNotificationService::class.java).create()
        fun phoneReceiverRegistered() = shadowOf(app).registeredReceivers.any { it.intentFilter.hasAction("android.intent.action.PHONE_STATE") }
        val s = openSettings()
        val switch = s.findViewById<View>(R.id.viewSwitchNotifyMissed)

        fun isOn() = s.checked(R.id.switchNotifyMissed) && prefs.getBoolean(Constant.phoneStateKey(), false)
        // Answers request code 112 with the phone permission denied.
        fun refuse() = s.onRequestPermissionsResult(112, arrayOf(phone), intArrayOf(PackageManager.PERMISSION_DENIED))

        // Refused while the system may still ask: the rationale's Allow asks again; granted, it turns on.
        switch.performClick()
        val asked = shadowOf(s).lastRequestedPermission
        assertEquals(phone, asked.requestedPermissions.single())
        // A rationale is available, so the system may still ask again.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(phone, true)
        refuse()
        assertFalse(isOn() || s.checked(R.id.switchNotifyMissed))
        assertEquals("Read Phone State", dialog().findViewById<TextView>(R.id.tvTitle).text.toString())
        dialog().findViewById<View>(R.id.tvPositive).performClick()
        // Allow made a new permission request, so the last one recorded is a different object.
        assertNotSame(asked, shadowOf(s).lastRequestedPermission)
        shadowOf(app).grantPermissions(phone)
        // Granted in the shadow and in the result: after idling, the switch, the key and the
        // receiver are all on.
        s.onRequestPermissionsResult(112, arrayOf(phone), intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle()
        assertTrue(isOn() && phoneReceiverRegistered())

        // Off: saved, and the service drops its phone state receiver.
        s.findViewById<View>(R.id.llMissedCall).performClick()
        idle()
        assertFalse(prefs.getBoolean(Constant.phoneStateKey(), true) || phoneReceiverRegistered())

        // Taken back and refused for good: Allow opens the app's settings page; granted there, on.
        shadowOf(app).denyPermissions(phone)
        // No rationale after a refusal means the system will not ask again.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(phone, false)
        switch.performClick()
        refuse()
        dialog().findViewById<View>(R.id.tvPositive).performClick()
        // Allow now opens the app's details page for a result instead of requesting the
        // permission.
        val settings = shadowOf(s).nextStartedActivityForResult
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.action)
        assertEquals("package:" + app.packageName, settings.intent.dataString)
        shadowOf(app).grantPermissions(phone)
        // The settings page answers RESULT_CANCELED; with the permission granted meanwhile, the
        // switch still ends on.
        shadowOf(s).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        idle()
        assertTrue(isOn() && phoneReceiverRegistered())
        // A fresh settings screen shows the switch on from the stored key.
        assertTrue(openSettings().checked(R.id.switchNotifyMissed))
    }

    @Test
    fun defaultColourIsSavedShownAndWrittenToEveryRow() {
        insertRows()
        val s = openSettings()
        // Extraction is turned off first, so the default colour row is shown and can be clicked.
        s.findViewById<View>(R.id.viewSwitchExtractLedColor).performClick()
        s.findViewById<View>(R.id.clDefaultColor).performClick()
        val d = dialog()
        // Hue strip touched halfway: hue 180 at full saturation and value.
        val hue = d.findViewById<View>(R.id.hueImageView)
        // With no dy this is a tap at the middle of the strip.
        swipe(hue, hue.width / 2f, hue.height / 2f)
        d.findViewById<View>(R.id.cvOkColor).performClick()
        // Color.CYAN is 0xFF00FFFF, hue 180 at full saturation and value. The same colour must be
        // saved, shown on the card and written to both rows.
        assertEquals(android.graphics.Color.CYAN, prefs.getInt(PrefKeys.defaultColorKey, 0))
        assertEquals(android.graphics.Color.CYAN, s.findViewById<CardView>(R.id.cvInsideColor).cardBackgroundColor.defaultColor)
        assertEquals(listOf(android.graphics.Color.CYAN, android.graphics.Color.CYAN), defaultColors(android.graphics.Color.CYAN))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun ledPositionIsPlacedSizedSavedAndShownAgain() {
        val s = openSettings()
        s.findViewById<View>(R.id.llLEDLayout).performClick()
        val intent = shadowOf(s).nextStartedActivity
        val led = Robolectric.buildActivity(LedPositionActivity::class.java, intent).setup().get()
        idle()
        val preview = led.findViewById<ImageView>(R.id.ivShowView)
        val seek = led.findViewById<SeekBar>(R.id.sbSelectSize)
        // The size bar goes up to half the screen width.
        assertEquals(SCREEN_WIDTH / 2, seek.max)
        // A tap at (100, 200) of the preview places the LED.
        swipe(preview, 100f, 200f)
        seek.progress = 10
        led.findViewById<View>(R.id.btnSave).performClick()
        assertTrue(led.isFinishing)
        // Below the smallest size the LED keeps 30.
        assertEquals(30, prefs.getInt(PrefKeys.circleRadiusKey, 0))
        // The tap's coordinates are saved as the LED position.
        assertEquals(100, prefs.getInt(PrefKeys.xPositionCircleKey, 0))
        assertEquals(200, prefs.getInt(PrefKeys.yPositionCircleKey, 0))

        // A new LED screen built from the same intent shows the stored size and position.
        val again = Robolectric.buildActivity(LedPositionActivity::class.java, intent).setup().get()
        idle()
        assertEquals(30, again.findViewById<SeekBar>(R.id.sbSelectSize).progress)
        val bitmap = (again.findViewById<ImageView>(R.id.ivShowView).drawable as BitmapDrawable).bitmap
        // The stored spot is painted in the accent colour, while the pixel 20 px below it is 0,
        // fully transparent.
        assertEquals(again.getColor(R.color.colorAccent), bitmap.getPixel(100, 200))
        assertEquals(0, bitmap.getPixel(100, 200 + 20))
    }

    @Test
    fun backClosesTheSettingsScreen() {
        val s = openSettings()
        s.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(s.isFinishing)
    }
}

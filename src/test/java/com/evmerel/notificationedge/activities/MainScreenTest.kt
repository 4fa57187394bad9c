/*
 * Robolectric tests that drive MainActivity through its views the way a user does, covering the
 * service switch, the strip of chosen apps, the drawer and its menu, the dialogs and the reminder
 * that start schedules. Before each test, boot() calls AppRunner.boot and then resets the shared
 * singletons. Each test then arranges its inputs before start(): permissions through grant,
 * preferences through set, database rows through addApps, and network state through
 * AppRunner.setOnline. After that, tap, next, opened, settings, back and dialog act on the screen
 * and read what it did. The screen field is set by start() and is later used to drive the
 * activity's lifecycle.
 */
package com.evmerel.notificationedge.activities

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.Dialog
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.ads.PermissionDialogHelper
import app.ads.PrefKeys
import app.ads.TimeWindowCalculator
import com.common.module.model.Consent
import com.common.module.model.ConsentAccount
import com.common.module.model.ConsentData
import com.common.module.storage.AppPref
import com.evmerel.notificationedge.AppRunner
import com.evmerel.notificationedge.R
import com.evmerel.notificationedge.blinknotifydatabase.BlinkNotifyDatabase
import com.evmerel.notificationedge.blinknotifydatabase.BlinkNotifyModel
import com.evmerel.notificationedge.notification.workmanager.NotificationWorkManager
import com.evmerel.notificationedge.service.ObserveIncomingNotificationService
import com.module.activities.ExitActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowSettings
import ui.applist.AppListAdapter2
import utils.Constant
import java.util.concurrent.TimeUnit

/** MainActivity as the user reaches it after the splash: its switch, app strip, drawer and dialogs. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * This is a getter, so each use calls AppPref.getInstance() again instead of keeping the
     * object from when the test class was built.
     */
    private val prefs get() = AppPref.getInstance().sharedPreferences
    /**
     * Only start() assigns this, so using it in a test before start() throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var screen: ActivityController<MainActivity>

    @Before
    fun boot() {
        AppRunner.boot()
        // One JVM runs every test, so the app's singletons are reset as a fresh process has them.
        prefs.edit().clear().commit()
        // The safe call does nothing when no instance exists yet; clearing the instance afterwards
        // makes the next getDatabase build a new one on the cleared state.
        BlinkNotifyDatabase.getInstance()?.close()
        BlinkNotifyDatabase.setInstance(null)
        PrefKeys.setConsent(null)
        // This closes any permission dialog the helper still holds from an earlier test.
        PermissionDialogHelper.dismissDialog()
    }

    private fun start(): MainActivity {
        // setup() takes the activity through create, start, post-create and resume, and settle
        // lets the work it posted run before any view is read.
        screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        AppRunner.settle(1)
        return screen.get()
    }

    /**
     * Values written before start() are the ones the activity sees when it is created.
     */
    private fun set(key: String, value: Any) = AppPref.getInstance().setValue(key, value)

    /**
     * A test may call this again part-way through, before returning from Settings, to act as the
     * user granting access there.
     */
    private fun grant(overlay: Boolean, policy: Boolean) {
        ShadowSettings.setCanDrawOverlays(overlay)
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationPolicyAccessGranted(policy)
    }

    /** Draws frames as the display does, so the drawer's slide runs. */
    private fun frames(a: Activity) = repeat(10) {
        val d = a.window.decorView
        // The bitmap is sized to the decor view, so this needs the activity laid out, because
        // createBitmap rejects a zero width or height.
        d.draw(Canvas(Bitmap.createBitmap(d.width, d.height, Bitmap.Config.ARGB_8888)))
        AppRunner.settle(1)
    }

    /**
     * The test fails right here if no click listener handled the view, instead of at some later,
     * less clear assertion.
     */
    private fun tap(v: View) { assertTrue(v.performClick()); AppRunner.settle(1) }
    /**
     * Robolectric removes the intent it returns, so each started activity is read only once, and
     * this returns null when nothing started since the last read.
     */
    private fun next(a: Activity): Intent? = shadowOf(a).nextStartedActivity
    private fun opened(a: Activity) = next(a)!!.component!!.className
    /**
     * The request read here is what back() is given, so the result goes to the same request the
     * activity made.
     */
    private fun settings(a: Activity) = shadowOf(a).nextStartedActivityForResult.intent
    /**
     * A cancelled result with no data is what returning from Settings gives; the activity then
     * checks the permissions again by itself.
     */
    private fun back(a: Activity, request: Intent) { shadowOf(a).receiveResult(request, Activity.RESULT_CANCELED, null); AppRunner.settle(1) }
    /**
     * A dismissed dialog stays the latest one, which is why the tests check isShowing.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()
    private fun alert() = dialog() as AlertDialog
    private fun title(d: AlertDialog) = d.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()
    private fun text(id: Int) = dialog().findViewById<TextView>(id).text.toString()
    /**
     * last() throws NoSuchElementException if nothing has been broadcast yet.
     */
    private fun lastBroadcast() = shadowOf(app).broadcastIntents.last().action
    /**
     * This is true while any registered receiver listens for the phone-state action, meaning the
     * missed-call watch is on.
     */
    private fun phoneWatched() = shadowOf(app).registeredReceivers.any { it.intentFilter.hasAction("android.intent.action.PHONE_STATE") }
    private fun serviceOn() = prefs.getBoolean(Constant.notifyEnabledKey(), false)

    @Test
    fun serviceSwitchWithPermissions() {
        grant(overlay = true, policy = true)
        // Every precondition for the register action is met here: overlay and policy access,
        // READ_PHONE_STATE, and missed call chosen.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        set(Constant.phoneStateKey(), true)
        val a = start()
        val sw = a.binding.viewManageServiceSwitch
        tap(sw)
        val started = shadowOf(app).nextStartedService
        assertEquals(ObserveIncomingNotificationService::class.java.name, started.component!!.className)
        assertTrue(serviceOn())
        assertTrue(a.binding.switchService.isChecked)
        assertEquals(Constant.registerPhoneAction(), lastBroadcast())
        // The system runs the service; the switch's actions then turn its missed-call watch off and on.
        Robolectric.buildService(ObserveIncomingNotificationService::class.java, started).create()
        assertTrue(phoneWatched())
        tap(sw)
        assertFalse(serviceOn())
        assertFalse(a.binding.switchService.isChecked)
        assertEquals(Constant.unregisterPhoneAction(), lastBroadcast())
        assertFalse(phoneWatched())
        tap(sw)
        assertTrue(phoneWatched())
        // Turning on sends no register action without missed call chosen, or without READ_PHONE_STATE.
        set(Constant.phoneStateKey(), false)
        // The switch was on, so this turns it off (sending unregister) and then on again; because
        // turning on sends nothing here, unregister stays the last broadcast.
        tap(sw); tap(sw)
        assertEquals(Constant.unregisterPhoneAction(), lastBroadcast())
        set(Constant.phoneStateKey(), true)
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE)
        // The same off-then-on pair: the switch ends checked, but without the permission no
        // receiver is registered again.
        tap(sw); tap(sw)
        assertEquals(Constant.unregisterPhoneAction(), lastBroadcast())
        assertTrue(a.binding.switchService.isChecked)
        assertFalse(phoneWatched())
    }

    @Test
    fun serviceSwitchAsksForPermissions() {
        grant(overlay = false, policy = false)
        val a = start()
        val sw = a.binding.viewManageServiceSwitch
        tap(sw)
        tap(dialog().findViewById(R.id.tvNegative))
        // Tapping the negative button asks for no settings screen.
        assertNull(shadowOf(a).nextStartedActivityForResult)
        tap(sw)
        tap(dialog().findViewById(R.id.tvPositive))
        val overlay = settings(a)
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.action)
        // Back from the settings without granting: the dialog comes again.
        back(a, overlay)
        assertTrue(dialog().isShowing)
        assertFalse(serviceOn())
        tap(dialog().findViewById(R.id.tvPositive))
        val overlay2 = settings(a)
        grant(overlay = true, policy = false)
        // With only the overlay granted, returning from Settings leads straight to the
        // notification listener settings.
        back(a, overlay2)
        val listener = settings(a)
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, listener.action)
        grant(overlay = true, policy = true)
        // With both granted, the service turns on with no further tap.
        back(a, listener)
        assertTrue(serviceOn())
        assertTrue(a.binding.switchService.isChecked)
        assertEquals(ObserveIncomingNotificationService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    /**
     * runBlocking on Dispatchers.IO runs the inserts off the test's main thread. The package names
     * restart at app1 on each call, so a second call reuses names.
     */
    private fun addApps(n: Int, enabled: Boolean = true) = runBlocking(Dispatchers.IO) {
        val dao = BlinkNotifyDatabase.getDatabase(app).blinkNotifyDao()
        for (i in 1..n) dao.insert(BlinkNotifyModel(packageName = "com.example.app$i", isSelected = enabled))
    }

    /**
     * If the row is not laid out, the lookup gives null and the cast throws NullPointerException.
     */
    private fun tile(rv: RecyclerView, i: Int) = (rv.findViewHolderForAdapterPosition(i) as AppListAdapter2.AppViewHolder).binding

    @Test
    fun appStripSevenApps() {
        val icon = ColorDrawable(0xff00ff00.toInt())
        // Only app1 is installed, with a known icon, so tile 0 and tile 1 show the two icon cases.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.app1" })
        shadowOf(app.packageManager).setApplicationIcon("com.example.app1", icon)
        addApps(7)
        addApps(1, enabled = false)
        val a = start()
        val rv = a.binding.rvSelectedApp
        assertEquals(6, rv.adapter!!.itemCount)
        // Seven chosen apps give five app tiles and a sixth More tile showing 7 − 5 = 2; the
        // disabled row adds nothing to that count.
        assertEquals("More\n2+", tile(rv, 5).appText.text.toString())
        tap(tile(rv, 5).container)
        assertEquals(BlinkNotifyAppListActivity::class.java.name, opened(a))
        // An installed app shows its icon; one no longer installed shows this app's icon.
        assertEquals(icon, tile(rv, 0).selectedAppIcon.drawable)
        assertEquals(R.drawable.ic_app_icon, shadowOf(tile(rv, 1).selectedAppIcon.drawable).createdFromResId)
        tap(tile(rv, 0).container)
        val open = next(a)!!
        assertEquals(CustomiseAnimationIconActivity::class.java.name, open.component!!.className)
        assertEquals("com.example.app1", open.getStringExtra(PrefKeys.getTransferPackageNameKey()))
    }

    @Test
    fun appStripNoneThenSixApps() {
        // Without write-ahead logging a transaction holds the one connection, readers too.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setIsLowRamDevice(true)
        // A lone disabled row counts as no chosen apps, so the empty state shows.
        addApps(1, enabled = false)
        val a = start()
        val b = a.binding
        assertEquals(View.VISIBLE, b.clEmptyState.visibility)
        assertEquals(View.GONE, b.rvSelectedApp.visibility)
        assertEquals(View.GONE, b.ivMoreApps.visibility)
        addApps(6)
        // Taking the activity through stop and restart makes it pick up the six rows added after
        // it started.
        screen.pause().stop().restart().start().resume()
        AppRunner.settle(1)
        assertEquals(View.GONE, b.clEmptyState.visibility)
        assertEquals(View.VISIBLE, b.ivMoreApps.visibility)
        assertEquals(6, b.rvSelectedApp.adapter!!.itemCount)
        // With exactly six the sixth tile is an app, not "More".
        assertEquals(View.VISIBLE, tile(b.rvSelectedApp, 5).selectedAppIcon.visibility)
        tap(tile(b.rvSelectedApp, 5).container)
        assertEquals("com.example.app6", next(a)!!.getStringExtra(PrefKeys.getTransferPackageNameKey()))

        // Two quick resumes while the database is busy: the strip keeps its tiles until a load
        // replaces them, and the two loads add nothing twice.
        val db = BlinkNotifyDatabase.getDatabase(app).openHelper.writableDatabase
        db.beginTransaction()
        repeat(2) { screen.pause().resume() }
        assertEquals(6, b.rvSelectedApp.adapter!!.itemCount)
        // Nothing was written inside the transaction, so ending it without marking it successful
        // only releases the connection.
        db.endTransaction()
        AppRunner.settle(1)
        // Each tile's tap must open exactly one activity; a repeated or shifted app would break
        // the in-order list from app1 to app6.
        val shown = (0 until 6).map { tap(tile(b.rvSelectedApp, it).container); next(a)?.getStringExtra(PrefKeys.getTransferPackageNameKey()) }
        assertEquals((1..6).map { "com.example.app$it" }, shown)
    }

    @Test
    fun navigation() {
        val a = start()
        val b = a.binding
        tap(b.rlAllApps)
        assertEquals(ApplicationListActivity::class.java.name, opened(a))
        tap(b.llAddApps)
        assertEquals(ApplicationListActivity::class.java.name, opened(a))
        tap(b.ivMoreApps)
        assertEquals(BlinkNotifyAppListActivity::class.java.name, opened(a))
        tap(b.ivAllSetting)
        assertEquals(NotifyBuddySettingActivity::class.java.name, opened(a))
        // The drawer slides open over drawn frames, so the frames must be drawn before its state
        // is checked.
        tap(b.toolbar.drawerButton); frames(a)
        assertTrue(b.drawerLayout.isDrawerOpen(GravityCompat.START))
        a.onBackPressed(); frames(a)
        assertFalse(b.drawerLayout.isDrawerOpen(GravityCompat.START))
        // The first back only closes the drawer and starts nothing.
        assertNull(next(a))
        a.onBackPressed(); AppRunner.settle(1)
        assertEquals(ExitActivity::class.java.name, opened(a))
    }

    /** Opens the drawer, picks [item] as a tap on its row does, and checks that the drawer closed. */
    private fun pick(a: MainActivity, item: Int) {
        tap(a.binding.toolbar.drawerButton); frames(a)
        assertTrue(a.binding.drawerLayout.isDrawerOpen(GravityCompat.START))
        // This returns true only when the menu handled the item, just as a tap on its row would.
        assertTrue(a.binding.navView.menu.performIdentifierAction(item, 0))
        frames(a)
        assertFalse(a.binding.drawerLayout.isDrawerOpen(GravityCompat.START))
    }

    private fun store(a: Activity) = assertEquals("market://details?id=${app.packageName}", next(a)!!.data.toString())
    /**
     * The check is short-circuited, so the text is looked up only while the latest dialog is
     * showing.
     */
    private fun noInternetShown() = dialog().isShowing && text(R.id.tvSecondaryText).startsWith("No internet")
    private fun consent() = Consent(ConsentData(ConsentAccount(title = "Your data", button1 = "Yes",
        learnMore = "Policy#Learn more", urlPp = "https://example.com/pp")))

    @Test
    fun drawerMenu() {
        val a = start()
        val menu = a.binding.navView.menu
        // With preferences cleared, both the ad-free item and the consent item start hidden.
        assertFalse(menu.findItem(R.id.menu_add_free).isVisible)
        assertFalse(menu.findItem(R.id.menu_user_consent).isVisible)
        pick(a, R.id.menu_rate_app)
        tap(alert().getButton(DialogInterface.BUTTON_POSITIVE))
        store(a)
        pick(a, R.id.menu_check_update)
        tap(dialog().findViewById(R.id.tvUpdateNow))
        store(a)
        pick(a, R.id.menu_licence)
        assertEquals(LicenseDetailActivity::class.java.name, opened(a))
        pick(a, R.id.menu_share_app)
        // Sharing starts a chooser, and the send intent is carried inside it as EXTRA_INTENT.
        val share = next(a)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith(a.getString(R.string.share_app_message)))
        // Privacy policy: offline it says so; online it opens the policy of the cached consent.
        AppRunner.setOnline(false)
        pick(a, R.id.menu_privacy_policy)
        assertTrue(noInternetShown())
        dialog().dismiss()
        AppRunner.setOnline(true)
        // Consent is cached only after the offline check, so that check cannot depend on it.
        PrefKeys.setConsent(consent())
        pick(a, R.id.menu_privacy_policy)
        val policy = next(a)!!
        assertEquals(com.common.module.activity.PrivacyPolicyActivity::class.java.name, policy.component!!.className)
        assertEquals("https://example.com/pp", policy.getStringExtra("url"))
    }

    @Test
    fun drawerAdFreeAndConsent() {
        set("IS_FROM_PLAY_STORE", true)
        set("EEA_USER", true)
        PrefKeys.setConsent(consent())
        val a = start()
        val menu = a.binding.navView.menu
        pick(a, R.id.menu_user_consent)
        assertEquals("Your data", text(R.id.tvTitle))
        dialog().dismiss()
        AppRunner.setOnline(false)
        pick(a, R.id.menu_add_free)
        assertTrue(noInternetShown())
        AppRunner.setOnline(true)
        pick(a, R.id.menu_add_free)
        assertEquals("Go ad-free", title(alert()))
        alert().dismiss()
        assertTrue(menu.findItem(R.id.menu_add_free).isVisible)
        // Once ads are removed the item is gone at the next opening, and consent shows the simple dialog.
        set("REMOVE_ADS_KEY", true)
        pick(a, R.id.menu_user_consent)
        // The menu is rebuilt when the drawer opens, so the item disappears only at that point.
        assertFalse(menu.findItem(R.id.menu_add_free).isVisible)
        assertTrue(noInternetShown())
    }

    @Test
    fun dialogs() {
        set("IS_FROM_PLAY_STORE", true)
        set("IS_PURCHASE_PENDING", true)
        val a = start()
        val bar = a.binding.toolbar
        // Purchase pending: shown at start; back does not close it, its button does.
        val pending = dialog()
        assertTrue(text(R.id.tvDesc).contains("pending"))
        pending.onBackPressed()
        assertTrue(pending.isShowing)
        tap(pending.findViewById(R.id.tvBuy))
        assertFalse(pending.isShowing)
        // Rate: Later only closes it; Rate now opens the store listing.
        tap(bar.rateHomeIcon)
        assertEquals("Rate Notification Edge", title(alert()))
        tap(alert().getButton(DialogInterface.BUTTON_NEGATIVE))
        assertFalse(alert().isShowing)
        assertNull(next(a))
        tap(bar.rateHomeIcon)
        tap(alert().getButton(DialogInterface.BUTTON_POSITIVE))
        store(a)
        // Check update: the close icon only closes it.
        a.binding.navView.menu.performIdentifierAction(R.id.menu_check_update, 0)
        assertEquals("Check for update", text(R.id.tvAppName))
        tap(dialog().findViewById(R.id.ivClose))
        assertFalse(dialog().isShowing)
        assertNull(next(a))
        // No internet: the close icon closes it.
        AppRunner.setOnline(false)
        tap(bar.inAppIcon)
        assertTrue(noInternetShown())
        tap(dialog().findViewById(R.id.ivClose))
        assertFalse(dialog().isShowing)
        // Buy ad-free: Buy closes it and runs the purchase flow, which ends unpaid here.
        AppRunner.setOnline(true)
        tap(bar.inAppIcon)
        val buy = alert()
        assertEquals("Go ad-free", title(buy))
        tap(buy.getButton(DialogInterface.BUTTON_POSITIVE))
        AppRunner.settle(2)
        assertFalse(buy.isShowing)
        // The purchase ends unpaid, so ads are not marked as removed.
        assertFalse(prefs.getBoolean("REMOVE_ADS_KEY", false))
    }

    @Test
    fun reminderIsScheduled() {
        val wm = WorkManager.getInstance(app)
        val tag = NotificationWorkManager::class.java.name
        // WorkManager keeps its work for the whole JVM, so only work added after this snapshot
        // counts as scheduled by start().
        val before = wm.getWorkInfosByTag(tag).get().map { it.id }
        start()
        val added = wm.getWorkInfosByTag(tag).get().filter { it.id !in before }
        assertEquals(1, added.size)
        val spec = runBlocking(Dispatchers.IO) {
            // The stored WorkSpec is read from WorkManager's own database to get its initial
            // delay.
            WorkManagerImpl.getInstance(app).workDatabase.workSpecDao().getWorkSpec(added[0].id.toString())
        }
        val expected = TimeUnit.MINUTES.toMillis(TimeWindowCalculator.minutesToNextWindow())
        // The app and the test each work out the window at slightly different moments. For
        // example, 90 minutes gives 5,400,000 ms, and any delay from 5,340,000 to 5,460,000 ms
        // passes.
        assertTrue(Math.abs(spec.initialDelay - expected) <= TimeUnit.MINUTES.toMillis(1))
    }
}

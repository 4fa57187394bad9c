/*
 * Drives the app's screens under Robolectric, using a shadow package manager and a real Room
 * database. Each test installs apps with solid red icons, seeds blink_notify rows, then starts
 * screens, taps views, passes results back by hand and checks rows and views. Main-thread and IO
 * work advances through AppRunner.settle, and eventually polls a condition until it holds or the
 * tries run out. setUp clears the database and preference singletons so no rows or settings carry
 * over between tests, and tearDown closes the database. start keeps each activity's controller so
 * a test can later pause and resume it.
 */
package com.evmerel.notificationedge

import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.BlendModeColorFilter
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.text.SpannableString
import android.text.SpannedString
import android.text.style.StyleSpan
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.ads.PrefKeys
import com.common.module.storage.AppPref
import com.evmerel.notificationedge.activities.AllShapeViewActivity
import com.evmerel.notificationedge.activities.ApplicationListActivity
import com.evmerel.notificationedge.activities.BlinkNotifyAppListActivity
import com.evmerel.notificationedge.activities.CustomiseAnimationIconActivity
import com.evmerel.notificationedge.activities.MainActivity
import com.evmerel.notificationedge.blinknotifydatabase.BlinkNotifyDatabase
import com.evmerel.notificationedge.blinknotifydatabase.BlinkNotifyModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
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

/** The installed-apps list, customising an app, all shapes, the selected-apps list, the database. */
@RunWith(RobolectricTestRunner::class)
class AppListTest {
    /**
     * The Robolectric application; every helper below uses it as the context.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter rather than a stored value, so after the schema test reopens the database each call
     * reaches the new instance.
     */
    private val dao get() = BlinkNotifyDatabase.getDatabase(app).blinkNotifyDao()
    /**
     * Opaque ARGB colours: alpha 0xFF, then red, green and blue bytes. toInt keeps the bit
     * pattern, which gives a negative Int.
     */
    private val red = 0xFFFF0000.toInt()
    private val blue = 0xFF0000FF.toInt()
    /** The colour the customise screen takes from a red icon. */
    private val extracted = 0xFFF80000.toInt()

    @Before
    fun setUp() {
        // A new process: no database or prefs singleton left from another test.
        BlinkNotifyDatabase.setInstance(null)
        // AppPref keeps its singleton in a private static field named instance. Clearing it by
        // reflection lets initialize build a fresh one for this test.
        AppPref::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        AppPref.initialize(app)
        AppRunner.boot()
    }

    /**
     * With no open instance, the elvis operator returns Unit, so a test that never touched the
     * database still tears down.
     */
    @After
    fun tearDown() = BlinkNotifyDatabase.getInstance()?.close() ?: Unit

    /** The host installs a launcher app whose icon is one solid colour. */
    private fun install(pkg: String, label: CharSequence, system: Boolean = false, activity: String = "Main") {
        // The shadow package manager accepts installs, icons, activities and intent filters
        // directly.
        val pm = shadowOf(app.packageManager)
        val info = ApplicationInfo().apply {
            // nonLocalizedLabel is what the package manager returns as the label, so a styled
            // CharSequence reaches the app still styled. The FLAG_SYSTEM bit decides whether the
            // app lands on the system page or the user page.
            packageName = pkg; name = label.toString(); nonLocalizedLabel = label
            flags = if (system) ApplicationInfo.FLAG_SYSTEM else 0
        }
        pm.installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = info })
        // A 48 by 48 bitmap filled with red, so any colour taken from the icon comes from red
        // pixels only.
        val icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(red) }
        pm.setApplicationIcon(pkg, BitmapDrawable(app.resources, icon))
        // Calling install again for the same package with another activity name adds a second
        // launcher entry, as the Beta case in the first test does.
        val cn = ComponentName(pkg, "$pkg.$activity")
        pm.addActivityIfNotPresent(cn)
        pm.addIntentFilterForActivity(cn, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    /** A label in bold, as an app's styled label resource gives it. */
    private fun styled(label: String) = SpannedString(SpannableString(label).apply { setSpan(StyleSpan(Typeface.BOLD), 0, label.length, 0) })

    /** Lets the app's main-thread and IO work run until [actual] gives [expected] (at most 40 s of clock). */
    private fun <T> eventually(expected: T, actual: () -> T) {
        // Up to 40 tries, each followed by one settle step when the value does not match. It
        // returns at the first match; otherwise the final assertEquals fails and reports the last
        // value.
        repeat(40) { if (actual() == expected) return else AppRunner.settle(1) }
        assertEquals(expected, actual())
    }

    /**
     * DAO calls block, so they run on the IO dispatcher while runBlocking holds the test thread
     * until they finish.
     */
    private fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }
    /**
     * Keyed by package name; if a package had two rows, only the later one would be kept.
     */
    private fun rows() = io { dao.getAll() }.associateBy { it.packageName }
    /**
     * Seeded rows use a fixed defaultColor of 6. A null id lets the database assign ids 1, 2 and
     * so on in call order, which later assertions rely on.
     */
    private fun row(pkg: String, color: Int, on: Boolean, shape: Int, led: Boolean = false) =
        io { dao.insert(BlinkNotifyModel(null, pkg, color, 6, on, shape, led)) }

    /**
     * Maps each started activity to its controller so a test can drive its lifecycle, as the pause
     * and resume step does.
     */
    private val controllers = HashMap<Activity, ActivityController<out Activity>>()
    /**
     * setup takes the activity through create, start, resume and visible. Three settle steps then
     * let its loading work finish.
     */
    private fun start(cls: Class<out Activity>, intent: Intent = Intent(app, cls)): Activity =
        Robolectric.buildActivity(cls, intent).setup().also { controllers[it.get()] = it }.get().also { AppRunner.settle(3) }

    /** Taps [view] on [from] and starts the screen it asks for. */
    private fun open(from: Activity, view: View): Activity {
        // The click only records a start request on the shadow; no activity exists until start
        // builds one from that request.
        view.performClick()
        AppRunner.settle(1)
        // Consumes the recorded start request. If the tap started nothing, the request is null and
        // the next line throws.
        val next = shadowOf(from).nextStartedActivity
        // The class is loaded by the name in the request, and the same intent is reused so the new
        // screen receives its extras.
        @Suppress("UNCHECKED_CAST")
        return start(Class.forName(next.component!!.className) as Class<Activity>, next)
    }

    /** Taps the toolbar's back button on [child] and hands its result to [parent]. */
    private fun back(parent: Activity, child: Activity) {
        // Uses the layout's ivBack view; after the tap the child must be finishing.
        child.findViewById<View>(R.id.ivBack).performClick()
        AppRunner.settle(1)
        assertTrue(child.isFinishing)
        // Robolectric does not route results between these separately built activities, so the
        // child's result code and data are delivered to the parent's onActivityResult here.
        shadowOf(parent).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
        AppRunner.settle(1)
    }

    /**
     * Only the attached row views, which are the rows laid out on screen, not every adapter item.
     */
    private fun items(rv: RecyclerView) = (0 until rv.childCount).map { rv.getChildAt(it) }
    private fun names(rv: RecyclerView) = items(rv).map { it.findViewById<TextView>(R.id.tvAppName).text.toString() }
    private fun visible(v: View, id: Int) = v.findViewById<View>(id).visibility == View.VISIBLE
    /**
     * Positions among the shown rows whose check mark is visible; for example, a saved shape 3 in
     * a simple strip gives [2].
     */
    private fun marked(rv: RecyclerView) = items(rv).indices.filter { visible(items(rv)[it], R.id.ivSelectedCheck) }
    /**
     * When an id is given, the click goes to that view inside the row; otherwise the row itself is
     * clicked. One settle step follows.
     */
    private fun tap(rv: RecyclerView, pos: Int, id: Int? = null) =
        items(rv)[pos].let { if (id == null) it else it.findViewById<View>(id) }.performClick().also { AppRunner.settle(1) }

    /**
     * A tap is a down event then an up event at the same point, both stamped with time 0.
     */
    private fun touch(v: View, x: Float, y: Float) = listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)
        .forEach { v.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, x, y, 0)) }

    /**
     * Opens the colour picker, touches hue at [hueAt] of the strip and the square's top right, then
     * OK or cancel. Returns the preview card's colour before closing.
     */
    private fun pickColour(screen: CustomiseAnimationIconActivity, hueAt: Float, ok: Boolean): Int {
        screen.binding.ivSelectColor.performClick()
        AppRunner.settle(1)
        val dialog = ShadowDialog.getLatestDialog()
        val hue = dialog.findViewById<View>(R.id.hueImageView)
        val square = dialog.findViewById<View>(R.id.colorPickerView)
        // x is a fraction of the strip width; for example, 1/3 on a strip 300 px wide touches x =
        // 100, halfway down.
        touch(hue, hue.width * hueAt, hue.height / 2f)
        // x at the full width and y at 0 is the square's top right corner.
        touch(square, square.width.toFloat(), 0f)
        // Read while the dialog is still open, because OK or cancel dismisses it.
        val preview = dialog.findViewById<CardView>(R.id.cvCardForPickColor).cardBackgroundColor.defaultColor
        dialog.findViewById<View>(if (ok) R.id.cvOkColor else R.id.cvCancelColor).performClick()
        AppRunner.settle(1)
        // Both buttons must close the dialog.
        assertFalse(dialog.isShowing)
        return preview
    }

    @Test
    fun installedAppsListSearchAndSelectionMark() {
        install("com.user.zeta", "Zeta")
        install("com.user.beta", "Beta")
        // Beta gets a second launcher activity, yet the list below still shows Beta once.
        install("com.user.beta", "Beta", activity = "Second")
        install("com.user.mail", styled("Mail"))
        // Clock and Camera carry FLAG_SYSTEM, so they belong to the second page only.
        install("com.sys.clock", styled("Clock"), system = true)
        install("com.sys.camera", "Camera", system = true)
        // Only Zeta has a row, and it is on, so Zeta is the only app marked with the notification
        // icon.
        row("com.user.zeta", red, true, 3)
        val main = start(MainActivity::class.java)
        // Tapping llAddApps on the main screen opens the installed-apps list.
        val list = open(main, main.findViewById(R.id.llAddApps)) as ApplicationListActivity
        val tabs = list.binding.tbFragments
        assertEquals(listOf("User Apps", "System Apps"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val userRv = list.findViewById<RecyclerView>(R.id.rvApkList)
        // The user page lists its apps sorted by name, with the system apps absent.
        eventually(listOf("Beta", "Mail", "Zeta")) { names(userRv) }
        // Marks follow list order: Beta, Mail, then Zeta, so only the third row shows the icon.
        assertEquals(listOf(false, false, true), items(userRv).map { visible(it, R.id.ivNotification) })

        // Search: an unmatched query shows the empty state, back restores the list and stays here.
        val bar = list.binding.toolbar
        bar.searchButton.performClick()
        assertTrue(bar.searchEdit.visibility == View.VISIBLE)
        // The match ignores case and looks anywhere in the name, so ET matches bEta and zETa but
        // not Mail.
        bar.searchEdit.setText("ET")
        AppRunner.settle(1)
        assertEquals(listOf("Beta", "Zeta"), names(userRv))
        bar.searchEdit.setText("xyz")
        AppRunner.settle(1)
        // With no match, the empty layout shows and the list is hidden.
        assertTrue(visible(list.window.decorView, R.id.llEmpty) && userRv.visibility == View.GONE)
        // Back while the search is open closes the search and clears the filter, and the screen
        // stays open.
        list.onBackPressed()
        AppRunner.settle(1)
        assertFalse(list.isFinishing)
        assertEquals(View.GONE, bar.searchEdit.visibility)
        assertEquals(listOf("Beta", "Mail", "Zeta"), names(userRv))
        // Only the last row hides its divider, also in rows that were last while filtered.
        assertEquals(listOf(true, true, false), items(userRv).map { visible(it, R.id.viewShow) })

        // A tap opens the customise screen; turning the app on there marks it on return.
        val customise = open(list, items(userRv)[1]) as CustomiseAnimationIconActivity
        // Row 1 is Mail, and its package reaches the customise screen as the
        // transferPackageNameKey extra.
        assertEquals("com.user.mail", customise.intent.getStringExtra(PrefKeys.transferPackageNameKey))
        // Mail has no row, so the screen starts from the colour taken from its red icon.
        eventually(extracted) { customise.binding.cvOutsideColor.cardBackgroundColor.defaultColor }
        customise.binding.appTurnedOnSwitch.performClick()
        // The switch writes isSelected straight to the database.
        eventually(true) { rows()["com.user.mail"]!!.isSelected }
        back(list, customise)
        // After back delivers the result, Mail's row gains the notification icon beside Zeta's.
        eventually(listOf(false, true, true)) { items(userRv).map { visible(it, R.id.ivNotification) } }

        // Moves to the system page. FragmentStateAdapter tags its fragments f plus the item id, so
        // f1 is this page.
        list.binding.vpFragments.currentItem = 1
        AppRunner.settle(2)
        val systemRv = list.supportFragmentManager.findFragmentByTag("f1")!!.requireView()
            .findViewById<RecyclerView>(R.id.rvApkList)
        // Only the system apps appear, sorted by name.
        assertEquals(listOf("Camera", "Clock"), names(systemRv))
        bar.searchButton.performClick()
        bar.searchEdit.setText("cl")
        AppRunner.settle(1)
        // The search filters only the page shown; the user page below keeps its full list.
        assertEquals(listOf("Clock"), names(systemRv))
        assertEquals(listOf("Beta", "Mail", "Zeta"), names(userRv))
    }

    /** The colour a shape row is tinted with (the filter the drawable draws with). */
    private fun tint(v: View): Int? = BitmapDrawable::class.java.getDeclaredField("mBlendModeFilter")
        .apply { isAccessible = true }.get(v.findViewById<ImageView>(R.id.ivSelectedShape).drawable)
        .let { (it as BlendModeColorFilter?)?.color }

    @Test
    fun customiseAnAppWithNoRow() {
        install("com.user.mail", "Mail")
        val list = start(ApplicationListActivity::class.java)
        // The only installed app is at row 0.
        val screen = open(list, list.findViewById<RecyclerView>(R.id.rvApkList).getChildAt(0)) as CustomiseAnimationIconActivity
        val b = screen.binding
        assertEquals("Mail", b.appNameText.text.toString())
        // A default row, off, shape 1, with the colour taken from the (red) icon.
        eventually(extracted) { b.cvOutsideColor.cardBackgroundColor.defaultColor }
        // Opening an app with no row inserts one: id 1, the extracted colour as icoColor, sky_blue
        // as defaultColor, off, and shape 1.
        assertEquals(BlinkNotifyModel(1, "com.user.mail", extracted, app.getColor(R.color.sky_blue), false, 1, false), rows()["com.user.mail"])

        // Both switches are saved. Showing the app icon as the LED hides the colour picker, and
        // switching it back shows the picker again.
        b.appTurnedOnSwitch.performClick()
        b.switchShowAppIconAsLed.performClick()
        eventually(true to true) { rows()["com.user.mail"]!!.let { it.isSelected to it.isAppIconShow } }
        assertEquals(View.GONE, b.clSelectColor.visibility)
        b.switchShowAppIconAsLed.performClick()
        eventually(false) { rows()["com.user.mail"]!!.isAppIconShow }
        assertEquals(View.VISIBLE, b.clSelectColor.visibility)

        // Hue at a third of the strip, full saturation and value: green; cancel keeps it. The
        // preview card shows each pick.
        assertEquals(0xFF00FF00.toInt(), pickColour(screen, 1 / 3f, ok = true))
        // Hue two thirds along the strip gives blue in the preview. This pick is cancelled, so
        // green remains the saved colour.
        assertEquals(blue, pickColour(screen, 2 / 3f, ok = false))
        // Only the confirmed pick is written to icoColor, and the inner card shows it.
        eventually(0xFF00FF00.toInt()) { rows()["com.user.mail"]!!.icoColor }
        assertEquals(0xFF00FF00.toInt(), b.cvInsideColor.cardBackgroundColor.defaultColor)

        // Four shapes in each strip, the saved one marked and tinted apart; a tap saves another.
        assertEquals(listOf(4, 4), listOf(b.rvSimpleShape, b.rvPremiumShape).map { it.adapter!!.itemCount })
        // Saved shape 1 is marked at position 0, because shape numbers start at 1 and positions at
        // 0.
        assertEquals(listOf(0), marked(b.rvSimpleShape))
        assertEquals(listOf<Int>(), marked(b.rvPremiumShape))
        val filters = items(b.rvSimpleShape).map { it.findViewById<ImageView>(R.id.ivSelectedAppIcon).colorFilter }
        // Every row has a colour filter, and the marked row's filter differs from the unmarked
        // row's.
        assertTrue(filters.all { it != null } && filters[0] != filters[1])
        // Tapping position 2 saves shape 3, following the same off-by-one.
        tap(b.rvSimpleShape, 2)
        eventually(3) { rows()["com.user.mail"]!!.icon }
        assertEquals(listOf(2), marked(b.rvSimpleShape))

        // The premium "view more" screen: the shape chosen there is saved and marked on return.
        val all = open(screen, b.llViewMorePremiumIcon) as AllShapeViewActivity
        // The premium grid holds 66 shapes.
        eventually(66) { all.binding.shapeList.adapter!!.itemCount }
        tap(all.binding.shapeList, 5)
        back(screen, all)
        // Position 5 in the premium grid saves shape 34, so premium positions map to shape numbers
        // starting at 29.
        eventually(34) { rows()["com.user.mail"]!!.icon }
        // The premium strip now marks position 0 and the simple strip marks nothing.
        eventually(listOf(0)) { marked(b.rvPremiumShape) }
        assertEquals(listOf<Int>(), marked(b.rvSimpleShape))

        // Toolbar back returns appSelected as true, because the app was switched on earlier in
        // this test.
        b.toolbar.backButton.performClick()
        assertEquals(true, shadowOf(screen).resultIntent.extras!!.get(PrefKeys.appSelectedKey))
    }

    @Test
    fun customiseShowsSavedStateAndAMissingApp() {
        // Without write-ahead logging a transaction holds the one connection, readers too.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setIsLowRamDevice(true)
        install("com.user.zeta", "Zeta")
        // Zeta is on, uses premium shape 40 and shows its app icon as the LED.
        row("com.user.zeta", blue, true, 40, led = true)
        // A row for a package that is not installed.
        row("com.gone.app", blue, true, 2)
        val main = start(MainActivity::class.java)
        val strip = main.findViewById<RecyclerView>(R.id.rvSelectedApp)
        // The main screen's strip shows both rows, including the uninstalled app.
        eventually(2) { strip.childCount }
        // The database is held until the screen is built, so its row loads after the strips.
        val db = BlinkNotifyDatabase.getDatabase(app).openHelper.writableDatabase
        db.beginTransaction()
        val screen = open(main, items(strip)[0]) as CustomiseAnimationIconActivity
        db.endTransaction()
        val b = screen.binding
        // The saved on and app-icon states fill the two switches once the row loads.
        eventually(true to true) { b.appTurnedOnSwitch.isChecked to b.switchShowAppIconAsLed.isChecked }
        assertEquals(View.GONE, b.clSelectColor.visibility)
        // Saved shape 40 is marked in the premium strip and not in the simple strip.
        eventually(listOf(0)) { marked(b.rvPremiumShape) }
        assertEquals(listOf<Int>(), marked(b.rvSimpleShape))
        // Nothing was changed, so the row is as it was.
        assertEquals(BlinkNotifyModel(1, "com.user.zeta", blue, 6, true, 40, true), rows()["com.user.zeta"])

        // An app uninstalled since it was picked: the screen still opens, with no name.
        val gone = open(main, items(strip)[1]) as CustomiseAnimationIconActivity
        // No label exists for an uninstalled package, so the name shows (N/A).
        assertEquals("(N/A)", gone.binding.appNameText.text.toString())
        eventually(true) { gone.binding.appTurnedOnSwitch.isChecked }
        // Opening the missing app adds no row: the table still holds the two seeded rows.
        assertEquals(2, io { dao.getAll() }.size)
    }

    @Test
    fun colourExtractionOffUsesTheDefaultColour() {
        // Colour extraction is turned off and blue set as the default LED colour.
        AppPref.getInstance().setValue(PrefKeys.extractColorFromLedKey, false)
        AppPref.getInstance().setValue(PrefKeys.defaultColorKey, blue)
        install("com.user.mail", "Mail")
        val list = start(ApplicationListActivity::class.java)
        val screen = open(list, list.findViewById<RecyclerView>(R.id.rvApkList).getChildAt(0)) as CustomiseAnimationIconActivity
        // The card shows the default blue instead of a colour taken from the red icon.
        eventually(blue) { screen.binding.cvOutsideColor.cardBackgroundColor.defaultColor }
        // Both colours of the new row start as the default blue.
        assertEquals(blue to blue, rows()["com.user.mail"]!!.let { it.icoColor to it.defaultColor })
        screen.binding.appTurnedOnSwitch.performClick()
        // Hue 0 picks red. With extraction off, the pick goes to defaultColor and icoColor stays
        // blue.
        pickColour(screen, 0f, ok = true)
        eventually(Triple(true, blue, red)) { rows()["com.user.mail"]!!.let { Triple(it.isSelected, it.icoColor, it.defaultColor) } }
        val selected = start(BlinkNotifyAppListActivity::class.java) as BlinkNotifyAppListActivity
        // The selected-apps list tints this app's shape with defaultColor, which is red.
        eventually(listOf(red)) { items(selected.binding.appList).map { tint(it) } }
    }

    @Test
    fun allShapesMarksAndReturnsTheChosenShape() {
        install("com.user.zeta", "Zeta")
        row("com.user.zeta", blue, true, 3)
        // Opens the customise screen directly, with the package passed as the extra the list would
        // send.
        val intent = Intent(app, CustomiseAnimationIconActivity::class.java).putExtra(PrefKeys.transferPackageNameKey, "com.user.zeta")
        val screen = start(CustomiseAnimationIconActivity::class.java, intent) as CustomiseAnimationIconActivity
        eventually(true) { screen.binding.appTurnedOnSwitch.isChecked }
        val all = open(screen, screen.binding.llViewMoreSimpleIcon) as AllShapeViewActivity
        val grid = all.binding.shapeList
        assertEquals("Simple Shapes", all.binding.toolbar.titleText.text.toString())
        // The simple grid holds 28 shapes.
        eventually(28) { grid.adapter!!.itemCount }
        // Saved shape 3 is marked at position 2.
        eventually(listOf(2)) { marked(grid) }
        tap(grid, 9)
        assertEquals(listOf(9), marked(grid))
        all.findViewById<View>(R.id.ivBack).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(all).resultCode)
        // Position 9 returns shape number 10. The 0 is only the fallback used if the extra were
        // missing.
        assertEquals(10, shadowOf(all).resultIntent.getIntExtra(PrefKeys.passShapeIndexKey, 0))
    }

    @Test
    fun selectedAppsListShowsTurnsOffAndOpens() {
        shadowOf(app.getSystemService(ActivityManager::class.java)).setIsLowRamDevice(true)
        listOf("com.user.zeta" to "Zeta", "com.user.alpha" to styled("Alpha"), "com.user.gamma" to "Gamma", "com.user.off" to "Off")
            .forEach { install(it.first, it.second) }
        row("com.user.zeta", red, true, 3)
        row("com.user.alpha", blue, true, 3)
        row("com.user.gamma", blue, true, 3, led = true)
        row("com.user.off", blue, false, 3)
        // Three rows are on with the app installed, one is off, and one is on for a package that
        // is not installed.
        row("com.gone.app", blue, true, 3)
        val main = start(MainActivity::class.java)
        val screen = open(main, main.findViewById(R.id.ivMoreApps)) as BlinkNotifyAppListActivity
        val rv = screen.binding.appList
        // Only rows that are on and whose app is installed are listed, in row order rather than by
        // name: Zeta, Alpha, Gamma.
        eventually(listOf("Zeta", "Alpha", "Gamma")) { names(rv) }
        // Two quick resumes while the database is busy: the rows stay until a load replaces them.
        val db = BlinkNotifyDatabase.getDatabase(app).openHelper.writableDatabase
        db.beginTransaction()
        // Each pause and resume asks for a reload, which waits on the held transaction.
        repeat(2) { controllers[screen]!!.pause().resume() }
        // Meanwhile the adapter still holds the three rows.
        assertEquals(3, rv.adapter!!.itemCount)
        db.endTransaction()
        AppRunner.settle(2)
        assertEquals(listOf("Zeta", "Alpha", "Gamma"), names(rv))
        // The same shape in each row's own colour; the LED row shows the app's icon.
        assertEquals(listOf(red, blue), items(rv).take(2).map { tint(it) })
        val gamma = items(rv)[2]
        // For Gamma, which shows its app icon as the LED, the shape image holds the very drawable
        // of its app icon.
        assertSame(gamma.findViewById<ImageView>(R.id.ivAppIcon).drawable, gamma.findViewById<ImageView>(R.id.ivSelectedShape).drawable)

        // The switch area of row 0 turns Zeta off, both in the database and on the switch.
        tap(rv, 0, R.id.viewSwitchClickManage)
        eventually(false to false) {
            rows()["com.user.zeta"]!!.isSelected to items(rv)[0].findViewById<CompoundButton>(R.id.switchSelectApp).isChecked
        }

        // Both the arrow and the row itself open the customise screen for Alpha.
        for (view in listOf(items(rv)[1].findViewById(R.id.ivCustomiseArrow), items(rv)[1])) {
            val customise = open(screen, view) as CustomiseAnimationIconActivity
            assertEquals("Alpha", customise.binding.appNameText.text.toString())
        }
    }

    @Test
    fun databaseInsertUpdateQueriesAndSchema() {
        val first = BlinkNotifyModel(null, "com.a", red, blue, true, 5, false)
        // On an empty table the two inserts get ids 1 and 2 in call order.
        assertEquals(listOf(1L, 2L), io { listOf(dao.insert(first), dao.insert(first.copy(packageName = "com.b"))) })
        // The update finds the row by id 2 and rewrites all its other columns.
        io { dao.update(BlinkNotifyModel(2, "com.b", blue, red, false, 40, true)) }
        val expected = listOf(first.copy(id = 1), BlinkNotifyModel(2, "com.b", blue, red, false, 40, true))
        // All four queries return the same two rows.
        io { listOf(dao.getAll(), dao.getAllEntries(), dao.getAllPackageSettings(), dao.getAllApps()) }
            .forEach { assertEquals(expected, it) }

        // Without Room's identity row the table is checked against the schema on open: the table
        // the _Impl created passes, one lacking a column is refused.
        fun reopen(sql: String?): Result<Int> {
            BlinkNotifyDatabase.getInstance().openHelper.writableDatabase.run {
                execSQL("DROP TABLE room_master_table")
                sql?.let { execSQL(it) }
            }
            // Closing the database and clearing the singleton makes the next DAO call open the
            // file again, and that open runs the check.
            BlinkNotifyDatabase.getInstance().close()
            BlinkNotifyDatabase.setInstance(null)
            return runCatching { io { dao.getAll().size } }
        }
        // The untouched table passes the check, and both rows are read.
        assertEquals(2, reopen(null).getOrThrow())
        // Renaming icon to shape fails the check. runCatching captures the IllegalStateException
        // so it can be asserted.
        val broken = reopen("ALTER TABLE blink_notify RENAME COLUMN icon TO shape")
        assertTrue(broken.exceptionOrNull() is IllegalStateException)
    }
}

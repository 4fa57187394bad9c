/*
 * Shows a full-screen image over the lock screen and blinks it for the packages that just posted
 * notifications. init sets up the window and seeds packageList from the launch intent, registers
 * the receivers, then calls showAnimation. showAnimation reads the database on IO, then on the
 * main thread attaches entities to packageList and draws their icons, plus an optional edge glow,
 * into one bitmap; startAnimation then starts the blink and a stop timer. onAnimationEnd hides the
 * image and posts showRunnable, which repeats the cycle until finishRunnable runs. Broadcasts
 * replace or extend packageList and redraw, and screen-off, a finish broadcast or a tap close it.
 */
package com.evmerel.notificationedge.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.palette.graphics.Palette
import com.common.module.storage.AppPref
import com.common.module.utils.SCREEN_HEIGHT
import com.common.module.utils.SCREEN_WIDTH
import com.evmerel.notificationedge.R
import com.evmerel.notificationedge.blinknotifydatabase.BlinkNotifyDatabase
import ui.binding.LockScreenOverlayBinding as ActivityLockScreenOverlayBinding
import com.evmerel.notificationedge.service.ObserveIncomingNotificationService
import app.billing.BaseBillingActivity
import app.ads.PrefKeys
import com.evmerel.notificationedge.blinknotifydatabase.BlinkNotifyModel as BlinkNotifyEntity
import app.logging.Logger
import c3.PrivacyCallback
import ui.widget.PoleArcView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The activity is its own AnimationListener, so every blink ends in onAnimationEnd, which
 * schedules the next one; onComplete is the PrivacyCallback returned by getCompletionCallback and
 * does nothing.
 */
class LockScreenOverlayActivity :
    BaseBillingActivity<ActivityLockScreenOverlayBinding>(ActivityLockScreenOverlayBinding::inflate),
    PrivacyCallback, Animation.AnimationListener {

    /**
     * Created on the main looper in init and null before that, hence the safe calls; every delayed
     * runnable goes through it so onDestroy and the receivers can remove them.
     */
    private var handler: Handler? = null
    /**
     * Reloaded on each startAnimation call; showRunnable replays whichever instance was loaded
     * last.
     */
    private var animation: Animation? = null
    /**
     * Each pair is a package name and its stored entity, which stays null until showAnimation
     * matches it; the list order sets the grid position in individual LED mode, and the list is
     * only changed on the main thread.
     */
    private var packageList = ArrayList<Pair<String, BlinkNotifyEntity?>>()
    /**
     * Runs the database read; finish and onDestroy cancel it outright, while the notification
     * receiver cancels only its children so the scope can still launch.
     */
    private var scope = CoroutineScope(Dispatchers.IO)
    private var wakeLock: PowerManager.WakeLock? = null

    override fun getCompletionCallback(): PrivacyCallback = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.log("TAG", "msg comming")
        init()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling first stops a render that is still in flight before the list is cleared and
        // the receivers are removed.
        scope.cancel()
        packageList.clear()
        ObserveIncomingNotificationService.setServiceActive(false)
        handler?.removeCallbacks(showRunnable)
        handler?.removeCallbacks(finishRunnable)
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the empty catch absorbs that case.
        if (AppPref.getInstance().sharedPreferences.getBoolean(
                PrefKeys.individualLedShowKey, true
            )
        ) {
            try {
                this.unregisterReceiver(packageReceiver)
            } catch (_: Exception) {

            }
        }
        try {
            this.unregisterReceiver(notificationReceiver)
        } catch (_: Exception) {

        }
    }

    private fun configureWindow() {
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        wakeLock = powerManager.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            localClassName
        )
        // The 50 ms timeout makes the lock release itself, so no explicit release is needed.
        wakeLock?.acquire(50)
        // From API 27 the activity methods replace the window flags; older versions also get
        // FLAG_DISMISS_KEYGUARD.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
        } else {
            window.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
            )
        }
        // From API 30 the bars are hidden through the insets controller; earlier versions fall
        // back to FLAG_FULLSCREEN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.hide(WindowInsets.Type.statusBars())
            window.insetsController?.hide(WindowInsets.Type.navigationBars())
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
    }

    private fun showAnimation() {
        scope.launch {
            var dominantColor = 0
            // Only the read runs on IO; everything after it touches views and packageList, so it
            // runs on Main.
            val entities = BlinkNotifyDatabase.getDatabase(this@LockScreenOverlayActivity).blinkNotifyDao().getAll()
            // packageList is matched on the main thread, where the receivers change it.
            withContext(Dispatchers.Main) {
                // Each entity fills the first pair with the same package name; packages with no
                // entity keep null, and entities for packages not in the list are ignored.
                entities.forEach {
                    val index = packageList.indexOfFirst { pair ->
                        pair.first.equals(it.packageName)
                    }
                    if (index != -1) {
                        packageList[index] = Pair(packageList[index].first, it)
                    }
                }
                // The canvas draws into the mutable copy, and that copy is the bitmap that ends up
                // in notifyingImage.
                val bitmap = Bitmap.createBitmap(SCREEN_WIDTH, SCREEN_HEIGHT, Bitmap.Config.ARGB_8888)
                val mutable = bitmap.copy(bitmap.config, true)
                val canvas = Canvas(mutable)
                // Grid indices used only in individual LED mode; column advances once per package.
                var column = 0
                var row = 0
                packageList.forEach {
                    // The icon is the app icon when the entity asks for it, a red missed-call icon
                    // for the missed-call key, and otherwise a tinted shape; dominantColor is
                    // overwritten per package, so the glow takes the colour of the last package in
                    // the list.
                    val drawable = if (it.second?.isAppIconShow == true) {
                        val appIcon = try {
                            // getApplicationIcon throws for a package that is not installed, which
                            // falls back to the generic notification icon.
                            this@LockScreenOverlayActivity.packageManager.getApplicationIcon(it.first)
                        } catch (e: Exception) {
                            ContextCompat.getDrawable(
                                this@LockScreenOverlayActivity,
                                R.drawable.ic_notificaiton
                            )
                        }
                        val icon = if (appIcon != null) drawableToBitmap(appIcon) else null
                        // getDominantColor only returns null when the icon is null, so this keeps
                        // the previous colour only in that case.
                        getDominantColor(icon)?.let { color -> dominantColor = color }
                        icon
                    } else if (it.first == PrefKeys.missedCallBroadcastKey) {
                        val d = ResourcesCompat.getDrawable(
                            this@LockScreenOverlayActivity.resources,
                            R.drawable.ic_s_missed_call,
                            null
                        )
                        val wrapped = d?.let { DrawableCompat.wrap(it) }
                        wrapped?.run {
                            DrawableCompat.setTint(this, Color.RED)
                        }
                        val icon = if (d != null) drawableToBitmap(d) else null
                        dominantColor = Color.RED
                        icon
                    } else {
                        // getIdentifier returns 0 when no drawable has that name, e.g.
                        // "ic_shape_null" for a missing entity; getDrawable then throws and the
                        // catch uses the generic icon.
                        val drawableRes = this@LockScreenOverlayActivity.resources.getIdentifier(
                            "ic_shape_${it.second?.icon}",
                            "drawable",
                            this@LockScreenOverlayActivity.packageName
                        )
                        // Stays 0, which is fully transparent, when the entity or its chosen
                        // colour is null.
                        var ledColor = 0
                        // When color extraction from the LED is turned off, defaultColor is used;
                        // otherwise icoColor is used. The chosen color tints the shape and also
                        // sets the glow.
                        if (!AppPref.getInstance().sharedPreferences.getBoolean(
                                PrefKeys.extractColorFromLedKey, true
                            )
                        ) {
                            it.second?.defaultColor?.let { color -> ledColor = color }
                        } else {
                            it.second?.icoColor?.let { color -> ledColor = color }
                        }
                        dominantColor = ledColor
                        val d = try {
                            ResourcesCompat.getDrawable(
                                this@LockScreenOverlayActivity.resources,
                                drawableRes,
                                null
                            )
                        } catch (e: Exception) {
                            ResourcesCompat.getDrawable(
                                this@LockScreenOverlayActivity.resources,
                                R.drawable.ic_notificaiton,
                                null
                            )
                        }
                        val wrapped = d?.let { DrawableCompat.wrap(it) }
                        wrapped?.run {
                            DrawableCompat.setTint(this, ledColor)
                        }
                        if (d != null) drawableToBitmap(d) else null
                    }
                    // The destination square for this icon; the bitmap is scaled to fill it.
                    val rect = Rect()
                    // Individual Led
                    val isIndividualLed = AppPref.getInstance().sharedPreferences.getBoolean(
                        PrefKeys.individualLedShowKey, false
                    )
                    if (isIndividualLed) {
                        // wrap to the next row when the next cell would run past the screen edge
                        if (SCREEN_WIDTH / 12 + (column + 1) * SCREEN_WIDTH / 8 > SCREEN_WIDTH) {
                            row++
                            column = 0
                        }
                        rect.set(
                            SCREEN_WIDTH / 12 + SCREEN_WIDTH * column / 8,
                            SCREEN_WIDTH / 12 + SCREEN_WIDTH * row / 8,
                            SCREEN_WIDTH / 12 + (column + 1) * SCREEN_WIDTH / 8,
                            SCREEN_WIDTH / 12 + (row + 1) * SCREEN_WIDTH / 8
                        )
                    } else {
                        // Outside individual mode every icon goes into the same square centred on
                        // x, y, so later icons are drawn over earlier ones; the defaults 40, 150,
                        // 150 give the square 130, 130, 170, 170.
                        val size = AppPref.getInstance().sharedPreferences.getInt(PrefKeys.circleRadiusKey, 40)
                        val x = AppPref.getInstance().sharedPreferences.getInt(PrefKeys.xPositionCircleKey, 150)
                        val y = AppPref.getInstance().sharedPreferences.getInt(PrefKeys.yPositionCircleKey, 150)
                        rect.set(x - size / 2, y - size / 2, x + size - (size / 2), y + size / 2)
                    }
                    // Incremented in both modes, though only the grid layout reads it.
                    column++
                    if (drawable != null) canvas.drawBitmap(drawable, null, rect, null)
                }
                // Edge Lighting Code
                val isEdgeLightingEnable = AppPref.getInstance().sharedPreferences.getBoolean(
                    PrefKeys.edgeGlowKey, true
                )
                if (isEdgeLightingEnable) {
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT
                    )
                    // The view is never attached to a window; laying it out at screen size by hand
                    // lets draw render it straight onto the canvas, on top of the icons.
                    val poleArcView = PoleArcView(this@LockScreenOverlayActivity)
                    poleArcView.setColor(dominantColor)
                    poleArcView.layoutParams = params
                    poleArcView.layout(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT)
                    poleArcView.layoutParams = params
                    poleArcView.requestLayout()
                    poleArcView.draw(canvas)
                }
                binding.notifyingImage.setImageBitmap(mutable)
                // Each redraw calls startAnimation again, so the blink and the stop timer restart.
                startAnimation()
            }
        }
    }

    /**
     * Clears the scope and list before the activity goes away, the same as onDestroy does.
     */
    override fun finish() {
        scope.cancel()
        packageList.clear()
        super.finish()
    }

    override fun onAnimationEnd(p0: Animation?) {
        Logger.log("TAG", "startAnimation end")
        binding.notifyingImage.visibility = View.GONE
        // The default 0 hides the image for 1000 ms before showRunnable shows it again.
        val interval = AppPref.getInstance().sharedPreferences.getInt(
            PrefKeys.intervalBetweenBlinkKey, 0
        )
        // The image stays hidden for the configured interval and is then shown again by
        // showRunnable, which restarts the blink. Index n is n + 1 seconds ("01 sec" at 0).
        handler?.postDelayed(showRunnable, ((interval + 1) * 1000).toLong())
    }

    override fun onAnimationRepeat(p0: Animation?) {
    }

    override fun onAnimationStart(p0: Animation?) {
        Logger.log("TAG", "animatioooon starteeedd")
    }

    override fun onComplete() {}
    /**
     * Both runnables are kept in fields so the same instances can be passed to removeCallbacks.
     */
    private var finishRunnable = Runnable { finish() }
    private var showRunnable = Runnable {
        binding.notifyingImage.visibility = View.VISIBLE
        binding.notifyingImage.startAnimation(animation)
    }

    private fun startAnimation() {
        Logger.log("TAG", "startAnimation")
        // Removing the pending finishRunnable first means a new notification extends the display
        // rather than ending it at the old deadline.
        handler?.removeCallbacks(finishRunnable)
        // After 150 ms the stop timer is posted for 1000 * (5 + 5 * time) ms: the default 1 gives
        // 10000 ms and 0 gives 5000 ms.
        handler?.postDelayed({
            val time = AppPref.getInstance().sharedPreferences.getInt(
                PrefKeys.stopTimerKey, 1
            )
            handler?.postDelayed(finishRunnable, 1000 * (5 + 5 * time).toLong())
        }, 150)
        animation = AnimationUtils.loadAnimation(applicationContext, R.anim.blink)
        // Option n reads "n + 1 sec": the fade in and the fade out take half of it each, so the
        // default 2 gives 1500 ms and 0 gives 500 ms.
        animation?.duration = (AppPref.getInstance().sharedPreferences.getInt(
            PrefKeys.selectLedTimeKey, 2
        ) + 1) * 1000L / 2
        animation?.setAnimationListener(this)
        binding.notifyingImage.startAnimation(animation)
    }

    /**
     * A finish broadcast or screen-off cancels the pending runnables and closes; a new
     * notification replaces the list with that single package and redraws.
     */
    private val notificationReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                PrefKeys.finishActivityKey -> {
                    handler?.removeCallbacks(showRunnable)
                    handler?.removeCallbacks(finishRunnable)
                    finishAffinity()
                }

                Intent.ACTION_SCREEN_OFF -> {
                    handler?.removeCallbacks(showRunnable)
                    handler?.removeCallbacks(finishRunnable)
                    finishAffinity()
                }

                PrefKeys.notificationReceiveActivityKey -> {
                    // The old image is cleared so it is not shown while the new bitmap is
                    // rendered.
                    binding.notifyingImage.setImageBitmap(null)
                    val packageName = intent.getStringExtra(
                        PrefKeys.receivedPackageNameKey
                    )
                    // Cancels only the running render so that the next showAnimation call can
                    // still launch on the scope.
                    scope.coroutineContext.cancelChildren()
                    packageList.clear()
                    packageName?.let { packageList.add(Pair(it, null)) }
                    showAnimation()
                }
            }
        }
    }
    /**
     * Adds the package only if it is not already listed, but always redraws, which restarts the
     * blink and the stop timer.
     */
    private val packageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                PrefKeys.showAnotherLedKey -> {
                    val packageName = intent.getStringExtra(
                        PrefKeys.receivedPackageNameKey
                    )
                    val index = packageList.indexOfFirst { pair ->
                        pair.first.equals(packageName)
                    }
                    if (index == -1) {
                        packageName?.let { packageList.add(Pair(it, null)) }
                    }
                    showAnimation()
                }
            }
        }
    }

    /**
     * handler must exist before showAnimation runs, because startAnimation posts on it, and the
     * receivers are registered before the first render.
     */
    private fun init() {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        configureWindow()
        handler = Handler(Looper.getMainLooper())
        // get notifying package
        var packageName : String? = intent.getStringExtra(PrefKeys.sharePackageActivityKey)
        // packageList is empty here, so at most the package from the intent is added; with no
        // extra the render draws only the glow, if that is enabled.
        if (packageList.isEmpty() && packageName != null) {
            packageList.add(Pair(packageName, null))
        }
        val filter = IntentFilter(PrefKeys.finishActivityKey)
        filter.addAction(PrefKeys.notificationReceiveActivityKey)
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        registerReceiver(
            notificationReceiver, filter,
        )
        // Marks the service as active until onDestroy sets it back to false.
        ObserveIncomingNotificationService.setServiceActive(true)
        registerPackageReceiverIfEnabled()
        showAnimation()
        setupClickListener()
    }

    /**
     * Tries the vibrant, muted and dominant swatches in that order, then colorAccent, so a
     * non-null bitmap always yields a colour.
     */
    private fun getDominantColor(resource: Bitmap?): Int? {
        val palette = resource?.let { Palette.from(it).generate() }
        return palette?.vibrantSwatch?.rgb
            ?: palette?.mutedSwatch?.rgb
            ?: palette?.dominantSwatch?.rgb
            ?: getColor(R.color.colorAccent)
    }

    private fun drawableToBitmap(drawable: Drawable): Bitmap {
        // The drawable is rendered, so a tint set on it is kept, at its intrinsic size, or at 1x1
        // when that size is unknown, for example for a plain color.
        val bitmap: Bitmap = if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) {
            Bitmap.createBitmap(
                1, 1,
                Bitmap.Config.ARGB_8888
            )
        } else {
            Bitmap.createBitmap(
                drawable.intrinsicWidth,
                drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
        }
        val canvas = Canvas(bitmap)
        // The bounds span the whole bitmap so the drawable fills it exactly.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Extra packages are only accepted while individual LED mode is on at creation time.
     */
    private fun registerPackageReceiverIfEnabled() {
        if (AppPref.getInstance().sharedPreferences.getBoolean(
                PrefKeys.individualLedShowKey, false
            )
        ) registerReceiver(
            packageReceiver, IntentFilter(
                PrefKeys.showAnotherLedKey
            )
        )
    }

    private fun setupClickListener() {
        binding.contentLayout.setOnClickListener {
            // finishAffinity closes this activity and any activities directly below it in the task
            // that share its affinity.
            finishAffinity()
        }
    }
}

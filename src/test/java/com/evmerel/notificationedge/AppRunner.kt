package com.evmerel.notificationedge

import android.app.Activity
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Runs the app in its Robolectric host as the system would: resolves the launcher activity from
 * the manifest, announces the network, starts the activity, advances the clock until the app
 * settles and follows each activity the app starts.
 */
object AppRunner {

    /**
     * Does what the system does at process start and on a network change: creates the manifest's
     * content providers (androidx.startup's initializers), makes the device online or offline
     * and sends the sticky connectivity broadcast.
     */
    fun boot(online: Boolean = true) {
        // Runs in the host's process. Each test calls it first, so the app's singletons and online
        // state exist before anything launches.
        val app = RuntimeEnvironment.getApplication()
        val flags = PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA
        // The list is null when the manifest declares no providers. Each provider is created with
        // its manifest info so its authority and metadata match.
        app.packageManager.getPackageInfo(app.packageName, flags).providers?.forEach { info ->
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(info.name) as Class<ContentProvider>).create(info)
        }
        setOnline(online)
    }

    /** Makes the device online (or offline) and sends the sticky connectivity broadcast. */
    fun setOnline(online: Boolean) {
        val app = RuntimeEnvironment.getApplication()
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // Without the INTERNET capability the active network reads as offline, even though it
        // still exists.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        // Sticky, so a receiver registered after this call still gets the last state.
        @Suppress("DEPRECATION")
        app.sendStickyBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    /** The MAIN/LAUNCHER intent the package manager resolves from the manifest. */
    fun launcherIntent(): Intent {
        val app = RuntimeEnvironment.getApplication()
        val query = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // first() throws NoSuchElementException when the manifest has no launcher activity.
        val info = app.packageManager.queryIntentActivities(query, 0).first().activityInfo
        // An explicit component is needed because run() loads the activity class by name.
        return query.setClassName(info.packageName, info.name)
    }

    /** Lets the main looper and background work run for [seconds] of clock time. */
    fun settle(seconds: Int) {
        // Four 250 ms clock steps per second, so settle(3) advances the clock 3000 ms in 12 steps.
        // The real 20 ms sleep gives other threads time to finish before each step.
        repeat(seconds * 4) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(250, TimeUnit.MILLISECONDS)
        }
    }

    /**
     * Starts [intent] and follows each activity started after it, [seconds] of clock time per
     * screen, calling [onScreen] for each one. Returns the activities in the order they came up.
     */
    fun run(intent: Intent, seconds: Int = 20, maxScreens: Int = 4, onScreen: (Activity) -> Unit = {}): List<Activity> {
        val screens = ArrayList<Activity>()
        var next: Intent? = intent
        // maxScreens stops a chain of activities that keep starting one another.
        while (next != null && screens.size < maxScreens) {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(next.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(cls, next).setup().get()
            screens.add(activity)
            next = null
            for (i in 0 until seconds) {
                settle(1)
                // Activities started from the activity are checked before those started through
                // the application.
                next = shadowOf(activity).nextStartedActivity
                    ?: shadowOf(activity.application).nextStartedActivity
                // The next screen is followed as soon as it is seen, so one screen waits at most
                // [seconds].
                if (next != null) break
            }
            // Called after the wait, so the callback sees the screen as it settled.
            onScreen(activity)
            // An implicit intent ends the run, because buildActivity needs a class.
            if (next?.component == null) next = null
        }
        return screens
    }

    /** Draws [activity]'s window into a PNG file. */
    fun savePng(activity: Activity, file: File) {
        val decor = activity.window.decorView
        // A window that was never laid out has zero size, and createBitmap throws on zero, hence
        // the 1×1 minimum.
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        // PNG is lossless, so the quality argument has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

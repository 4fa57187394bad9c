/*
 * Collects extension helpers on Context and Activity for app-level tasks: building a relaunch
 * intent for the splash screen, dropping the Firebase messaging token once ads are removed,
 * showing and hiding the soft keyboard, checking connectivity and running services, opening app
 * settings or the store listing, sharing a store link, posting a notification, and checking
 * whether the installer is a known store. The functions share no state, and none depends on
 * another being called first. Each one reads what it needs from the Context, or from AppPref,
 * every time it runs.
 */
package app.ads

import android.app.Activity
import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.media.RingtoneManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri

import com.common.module.storage.AppPref
import com.google.firebase.messaging.FirebaseMessaging
import com.evmerel.notificationedge.activities.SplashActivity
import com.module.R

import app.logging.Logger

/**
 * Starts SplashActivity as the root of a fresh task, because NEW_TASK together with CLEAR_TASK
 * removes any activities already in that task. The launchedFromNotificationKey extra, set to true,
 * lets the splash screen tell this launch apart from others.
 */
fun Context.createSplashIntent(): Intent {
    val intent = Intent(this, SplashActivity::class.java)
    intent.apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        putExtra(launchedFromNotificationKey, true)
    }
    return intent
}

/**
 * A missing REMOVE_ADS_KEY value counts as false, so the token is deleted only after the flag has
 * been stored as true. deleteToken returns a Task, and this code does not wait for it.
 */
fun clearTokenIfAdsRemoved() {
    val isAdsRemoved =
        AppPref.getInstance().sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)
    if (isAdsRemoved) {
        FirebaseMessaging.getInstance().deleteToken()
    }
}

/**
 * A null view gives a null window token. Any exception from the service lookup or the call is
 * logged under the KeyBoardUtil tag and not thrown.
 */
fun Activity.hideKeyboard(view: View?) {
    try {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view?.windowToken, 0)
    } catch (ex: Exception) {
        Logger.logError("KeyBoardUtil", ex.toString())
    }
}

/**
 * Returns true only when the active network reports the internet capability. If no capabilities
 * come back, or any exception is thrown, result keeps its starting value of false.
 */
fun Context.isNetworkAvailable(): Boolean {
    var result = false
    try {
        val connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)?.also {
            result = it.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }
    } catch (e: java.lang.Exception) {
        try {
            e.printStackTrace()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            return false
        }
    }

    return result
}

/**
 * Only a request code above zero uses startActivityForResult, so both the default of -1 and a
 * value of 0 open the settings screen with no result callback.
 */
inline fun Activity.openAppSettings(requestCode: Int = -1) {
    Intent().apply {
        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        data = Uri.fromParts("package", packageName, null)
        if (requestCode > 0)
            startActivityForResult(this, requestCode)
        else
            startActivity(this)
    }
}

/**
 * Tries the store app through the market scheme first, and falls back to the web listing for the
 * same package when no activity can handle that scheme. NEW_TASK allows a call from a Context that
 * is not an Activity, and NO_HISTORY keeps the store screen out of the back stack.
 */
inline fun Context.openStoreListing() {
    val rateIntent = Intent(Intent.ACTION_VIEW, "market://details?id=$packageName".toUri())
    rateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
    try {
        startActivity(rateIntent)
    } catch (e: ActivityNotFoundException) {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )

    }
}

/**
 * The shared text is shareText, then a blank line, then the store web listing for this package,
 * sent as plain text through a chooser titled Share.
 */
inline fun Context.shareApp(shareText: String) {
    val share = Intent()
    share.action = Intent.ACTION_SEND
    share.putExtra(
        Intent.EXTRA_TEXT,
        "$shareText\n\nhttps://play.google.com/store/apps/details?id=$packageName"
    )
    share.type = "text/plain"
    startActivity(Intent.createChooser(share, "Share"))
}

/**
 * SHOW_IMPLICIT makes a request that is not forced. Unlike hideKeyboard, this function does not
 * catch errors.
 */
fun Activity.showKeyboard(view: View?) {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * Returns true at the first running service whose component class name equals serviceClass.name,
 * and false when none match.
 */
fun Context.isServiceRunning(serviceClass: Class<*>): Boolean {
    val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    for (service in manager.getRunningServices(Int.MAX_VALUE)) {
        if (serviceClass.name == service.service.className) {
            return true
        }
    }
    return false
}

/**
 * Posts a notification that opens intent when tapped and removes itself at that point. Posting
 * again with the same notificationId replaces the notification already shown.
 */
inline fun Context.showNotification(
    channelId: String,
    notificationId: Int,
    title: String,
    message: String,
    intent: Intent,
) {
    val notificationManager =
        this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // Request code 0 and one-shot mean the intent can be sent only once; update-current gives a
    // pending intent not yet sent this notification's extras. An immutable or mutable flag is
    // required from API 31.
    val pendingIntent = PendingIntent.getActivity(
        this,
        0,
        intent,
        PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
    val notificationSound: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
    val color = ContextCompat.getColor(this, R.color.colorPrimary)
    // Channels exist only from API 26 onward. On older versions the builder ignores channelId and
    // uses its own sound and defaults.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val notificationChannel = NotificationChannel(
            channelId,
            this.getString(R.string.scheduled_notification),  // The user-visible name of the channel.
            NotificationManager.IMPORTANCE_DEFAULT
        )
        notificationChannel.description = this.getString(R.string.scheduled_notification)
        notificationChannel.enableLights(true)
        notificationChannel.lightColor = Color.BLUE
        notificationChannel.enableVibration(true)
        notificationChannel.setShowBadge(true)
        // Creating a channel whose id already exists does not change its importance, lights or
        // vibration, so edits to these settings affect only a new channelId.
        notificationManager.createNotificationChannel(notificationChannel)
    }
    val notificationBuilder = NotificationCompat.Builder(this, channelId)
    notificationBuilder.setSmallIcon(com.evmerel.notificationedge.R.mipmap.ic_launcher_round)
    notificationBuilder.setContentTitle(title)
        .setContentText(message)
    notificationBuilder.setStyle(NotificationCompat.BigTextStyle().bigText(message))
    notificationBuilder.setAutoCancel(true)
    notificationBuilder.setSound(notificationSound)
    notificationBuilder.setDefaults(Notification.DEFAULT_ALL)
    notificationBuilder.color = color
    notificationBuilder.setContentIntent(pendingIntent)
    notificationManager.notify(notificationId, notificationBuilder.build())
}

/**
 * From API 30 the installer is taken as the initiating package. Below that it comes from the
 * deprecated installer lookup.
 */
fun Context.isInstalledFromStore(): Boolean {
    val supportedStores = listOf(
        "com.android.vending",
        "com.google.android.feedback",     // Google Play
        "com.sec.android.app.samsungapps", // Samsung Galaxy Store
        "com.realmestore.app",             // Realme App Market
        "com.amazon.venezia",              // Amazon App Store
        "vivo",                          // Vivo Store
        "xiaomi",
        "com.heytap.market"

    )

    return try {
        val installer: String? = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ->
                packageManager?.getInstallSourceInfo(packageName)?.initiatingPackageName

            else ->
                @Suppress("DEPRECATION")
                packageManager?.getInstallerPackageName(packageName)
        }

        // Matching is by substring, not equality, so an installer named com.xiaomi.market matches
        // the xiaomi entry. A null installer gives false.
        val isInstalledFromStore = installer != null && supportedStores.any {
            installer.contains(it)
        }

        isInstalledFromStore
    } catch (e: PackageManager.NameNotFoundException) {
        // If the package name cannot be found, the app counts as not installed from a store.
        false
    }
}

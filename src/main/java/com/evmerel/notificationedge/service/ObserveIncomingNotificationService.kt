/*
 * Listens for posted notifications and phone-state changes, and turns notifications from selected
 * apps, and missed calls, into overlay broadcasts inside this app. Each posted notification must
 * pass checks read from AppPref: the feature is enabled, the battery is above a threshold, and
 * do-not-disturb is either off or allowed. The selected-app list is then loaded from
 * BlinkNotifyDatabase, and a delayed task sends either a show-circular or show-overlay broadcast
 * or, when the device is locked, a NOTIFICATION_RECEIVE broadcast. ScreenOffReceiver, registered
 * in onCreate, turns that broadcast into a launch of LockScreenOverlayActivity. The phone-state
 * receiver applies the same checks to missed calls and is added or removed at runtime through the
 * control receiver.
 */
package com.evmerel.notificationedge.service

import android.Manifest
import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import android.telephony.TelephonyManager
import com.common.module.storage.AppPref
import com.evmerel.notificationedge.activities.LockScreenOverlayActivity
import com.evmerel.notificationedge.blinknotifydatabase.BlinkNotifyDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.logging.Logger as AppLogger
import utils.Constant
import app.ads.PermissionDialogHelper as PermissionUtils

class ObserveIncomingNotificationService : NotificationListenerService(){
    /**
     * Kept so that onDestroy can unregister the same instance registered in onCreate.
     */
    private var screenOffReceiver: ScreenOffReceiver? = null
    companion object {

        /**
         * A process-wide flag that nothing in this class sets; it changes only through
         * setServiceActive. It chooses between the direct overlay broadcasts and the locked-device
         * NOTIFICATION_RECEIVE path.
         */
        private var isServiceActive: Boolean = false

        fun isServiceActive(): Boolean {
            return isServiceActive
        }

        fun setServiceActive(active: Boolean) {
            isServiceActive = active
        }
    }

    override fun onCreate() {
        super.onCreate()
        logInfo("oncreat service")
        // Both receivers are registered when the listener is created, and the phone-state receiver
        // is also registered here if its permission and preference allow it.
        registerScreenOffReceiver()
        registerControlReceiver()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Each unregister has its own try block, so a receiver that was never registered cannot
        // stop the others from being removed.
        try{
            unregisterReceiver(screenOffReceiver)
        }catch (e:Exception){}
        try {
            unregisterControlReceiver()
        } catch (_: Exception) {
        }
        unregisterPhoneStateReceiver()
    }

    override fun onNotificationPosted(sbn: StatusBarNotification?) {
        super.onNotificationPosted(sbn)
        logInfo("oncreat service not")
        // The stored level is multiplied by 5, so the default 4 gives a 20% limit. A notification
        // is handled only when the battery capacity is strictly above it: at 21% it passes, at 20%
        // it is dropped.
        val batteryLimit = AppPref.getInstance().sharedPreferences.getInt(Constant.batteryLevelKey(), 4) * 5
        val bm = applicationContext.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        val batLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)

        val isNotifyInDnd =
            AppPref.getInstance().sharedPreferences.getBoolean(Constant.notifyInDndKey(),false)

        // Any non-zero zen_mode counts as do-not-disturb being on.
        val isDNDActive = Settings.Global.getInt(contentResolver, "zen_mode") != 0

        val isServiceEnabled = AppPref.getInstance().sharedPreferences.getBoolean(Constant.notifyEnabledKey(),false)

        if(isServiceEnabled && batLevel > batteryLimit){

            logInfo("CURRENT_SERVICE_STATE")
            // With DND on, the notification goes through only if the notify-in-DND preference is
            // set; with DND off, it always goes through.
            if (isDNDActive) {
                if (isNotifyInDnd) {
                    notificationArrive(sbn)
                }
            }
            else{
                logInfo("noti arrvied")
                notificationArrive(sbn)
            }
        }
        
    }

    private fun notificationArrive(sbn: StatusBarNotification?) {
        logInfo("Activit : notificationArrive")
        // The database read runs on the IO dispatcher and stays off the main thread, because
        // onNotificationPosted must return quickly.
        CoroutineScope(Dispatchers.IO).launch {
            val db = BlinkNotifyDatabase.getDatabase(this@ObserveIncomingNotificationService)
            val selectedApps = db.blinkNotifyDao().getAllApps()
            // The loop and the Handler posts run back on the main thread after the app list has
            // loaded.
            withContext(Dispatchers.Main) {
                // Notify after the configured delay (in seconds) for each selected app matching the package
                for (app in selectedApps) {
                    // A package that appears in several selected rows schedules one delayed alert
                    // for each matching row.
                    if (app.packageName == sbn?.packageName && app.isSelected) {
                        // A stored value of 3 gives a 3000 ms delay. The default 0 posts the task
                        // with no delay on the main looper.
                        val delayInSeconds = AppPref.getInstance().sharedPreferences.getInt(Constant.notifyDelayKey(), 0)
                        Handler(Looper.getMainLooper()).postDelayed(
                            { notifyIfAllowed(sbn) }, delayInSeconds * 1000L
                        )
                    }
                }
            }
        }
    }

    private fun notifyIfAllowed(sbn: StatusBarNotification?) {

        logInfo("Activit : ${ObserveIncomingNotificationService.isServiceActive()}")
        // The flag is read when the delayed task runs, not when the notification arrived, so a
        // change during the delay affects the result.
        if (ObserveIncomingNotificationService.isServiceActive()) {
            val isCircular=AppPref.getInstance().sharedPreferences.getBoolean(Constant.circularStyleKey(),false)
            val intent=if(isCircular) Intent(Constant.showCircularAction()) else Intent(Constant.showOverlayAction())
            // Setting the package limits delivery to receivers in this app.
            intent.setPackage(packageName)
            sendBroadcast(intent.putExtra(Constant.packageNameExtra(), sbn!!.packageName))
        } else {
            // When the flag is off, the alert is dropped unless the keyguard is up or the screen
            // is off.
            if(!this.isDeviceLocked(this))
                return
            val intent = Intent("NOTIFICATION_RECEIVE")
            intent.setPackage(packageName)
            sendBroadcast(intent.putExtra(Constant.packageNameExtra(), sbn!!.packageName))
        }
    }

    private fun registerControlReceiver() {
        val filter = IntentFilter("TELE_PHONEY_RECEIVE_REGISTER")
        filter.addAction("TELE_PHONEY_RECEIVE_UNREGISTER")
        // The control receiver is always registered. The phone-state receiver is registered only
        // if READ_PHONE_STATE is granted and the user has enabled phone-state alerts.
        registerAppReceiver(controlReceiver, filter)
        val isPhoneStatePermission = PermissionUtils.isPermissionGranted(
            this,
            Manifest.permission.READ_PHONE_STATE
        )

        val isPhoneStateEnabled =
            AppPref.getInstance().sharedPreferences.getBoolean(Constant.phoneStateKey(),false)
        if(isPhoneStatePermission && isPhoneStateEnabled)
        {
            registerPhoneStateReceiver()
        }
    }

    // Broadcast receiver that registers or unregisters the phone state receiver on request
    private val controlReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            // Actions other than the two Constant actions are ignored.
            when (intent.action) {
                Constant.registerPhoneAction() -> {
                    registerPhoneStateReceiver()
                }

                Constant.unregisterPhoneAction() -> {
                    unregisterPhoneStateReceiver()
                }
            }
        }
    }

    // Broadcast receiver for screen turning off and for showing the lock screen overlay
    class ScreenOffReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            AppLogger.log("TAGAA", "action : ${intent.action}")
            when (intent.action) {
                // The screen-off event is re-sent as this app's own screen-off action, limited to
                // this package.
                Intent.ACTION_SCREEN_OFF -> {
                    context?.sendBroadcast(Intent(Constant.screenOffAction()).setPackage(context.packageName))
                }
                "NOTIFICATION_RECEIVE" -> {
                    // Turns the NOTIFICATION_RECEIVE broadcast into a launch of the overlay
                    // activity, copying the source package into the overlay extra.
                    val lockScreenIntent = Intent(Intent.ACTION_MAIN)
                    if (context != null) {
                        lockScreenIntent.setClass(context, LockScreenOverlayActivity::class.java)
                    }
                    lockScreenIntent.putExtra(Constant.overlayPackageExtra() , intent.getStringExtra(Constant.packageNameExtra()))
                    // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
                    // receiver context, not from an activity.
                    lockScreenIntent.flags =Intent.FLAG_ACTIVITY_NEW_TASK
                    context?.startActivity(lockScreenIntent)
                }
            }
        }
    }

    // Register the screen off receiver
    private fun registerScreenOffReceiver() {
        screenOffReceiver = ScreenOffReceiver()
        val screenOffFilter = IntentFilter(Intent.ACTION_SCREEN_OFF)
        screenOffFilter.addAction("NOTIFICATION_RECEIVE")
        registerAppReceiver(screenOffReceiver, screenOffFilter)
    }

    /**
     * On Android 13 and later, RECEIVER_NOT_EXPORTED keeps other apps from sending to these
     * receivers; earlier versions use the two-argument form.
     */
    private fun registerAppReceiver(receiver: BroadcastReceiver?, filter: IntentFilter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(receiver, filter)
        }
    }

    // BroadcastReceiver to listen for incoming calls
    private val phoneStateReceiver = object : BroadcastReceiver() {
        // Together these track a single call: RINGING sets the incoming flag, OFFHOOK sets the
        // answered flag, and IDLE decides whether the call was missed.
        private var isIncomingCall = false
        private var isCallAnswered = false

        override fun onReceive(context: Context?, intent: Intent) {
            val state = intent.getStringExtra(TelephonyManager.EXTRA_STATE)

            if (state == TelephonyManager.EXTRA_STATE_RINGING) {
                isIncomingCall = true
            } else if (state == TelephonyManager.EXTRA_STATE_OFFHOOK) {
                isCallAnswered = true
            } else if (state == TelephonyManager.EXTRA_STATE_IDLE) {
                // A missed call is one that rang and then went idle without going off-hook. For
                // example, RINGING then IDLE triggers an alert, while RINGING, OFFHOOK, IDLE does
                // not.
                if (isIncomingCall && !isCallAnswered) {

                    val batteryLimit = AppPref.getInstance().sharedPreferences.getInt(Constant.batteryLevelKey(), 4) * 5
                    val bm = applicationContext.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
                    val batLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)

                    val isNotifyInDnd =
                        AppPref.getInstance().sharedPreferences.getBoolean(Constant.notifyInDndKey(),false)

                    val isDNDActive = Settings.Global.getInt(contentResolver, "zen_mode") != 0

                    val isServiceEnabled = AppPref.getInstance().sharedPreferences.getBoolean(Constant.notifyEnabledKey(),false)

                    // The same enabled, battery and DND checks as onNotificationPosted, using the
                    // same ×5 battery limit.
                    if(isServiceEnabled){
                        if(batLevel > batteryLimit)
                        {
                        if (isDNDActive) {
                            if (isNotifyInDnd) {
                                // The delay is read again here, so with a stored value of 2 the
                                // broadcast is sent 2000 ms after the call goes idle.
                                val delayInSeconds = AppPref.getInstance().sharedPreferences.getInt(Constant.notifyDelayKey(),0)

                                Handler(Looper.getMainLooper()).postDelayed(
                                    {
                                        sendStateBroadcast(this@ObserveIncomingNotificationService)
                                    },delayInSeconds * 1000L
                                )
                            }
                        }
                        else {
                            val delayInSeconds = AppPref.getInstance().sharedPreferences.getInt(Constant.notifyDelayKey(),0)

                            Handler(Looper.getMainLooper()).postDelayed(
                                {
                                    sendDelayedBroadcast(this@ObserveIncomingNotificationService)
                                },delayInSeconds * 1000L
                            )
                        }
                    }}
                    // The incoming flag is cleared only on the missed-call branch; the answered
                    // flag is cleared on every IDLE.
                    isIncomingCall = false
                }
                isCallAnswered = false
            }
        }

        // Used on the DND path. Its output matches sendDelayedBroadcast; the overlay is chosen by
        // the service-active flag and the circular-style preference.
        private fun sendStateBroadcast(context: Context) {
            val data = if(isServiceActive()){
                val isCircular=AppPref.getInstance().sharedPreferences.getBoolean(Constant.circularStyleKey(),false)
                if(isCircular) Intent(Constant.showCircularAction())
                else Intent(Constant.showOverlayAction())
            }
            else{
                // As for notifications, the overlay opens only while the device is locked or the
                // screen is off.
                if(!isDeviceLocked(context)) return
                Intent("NOTIFICATION_RECEIVE")
            }

            data.setPackage(context.packageName)
            // The extra carries Constant.phonePackageName() instead of a notification's package,
            // so the overlay shows the call source.
            context.sendBroadcast(data.putExtra(Constant.packageNameExtra(), Constant.phonePackageName()))
        }

        // Used when DND is off, and sends the same broadcast as sendStateBroadcast.
        private fun sendDelayedBroadcast(context: Context) {

            val data = if(isServiceActive()){
                val isCircular=AppPref.getInstance().sharedPreferences.getBoolean(Constant.circularStyleKey(),false)
                if(isCircular) Intent(Constant.showCircularAction())
                else Intent(Constant.showOverlayAction())
            }
            else{
                // Like sendStateBroadcast, this path drops the alert when the device is unlocked
                // and the screen is on.
                if(!isDeviceLocked(context)) return
                Intent("NOTIFICATION_RECEIVE")
            }

            data.setPackage(context.packageName)
            context.sendBroadcast(data.putExtra(Constant.packageNameExtra(), Constant.phonePackageName()))
        }
    }

    // Register the receiver that watches the phone state for missed calls
    private fun registerPhoneStateReceiver() {
        val filter = IntentFilter("android.intent.action.PHONE_STATE")
        registerAppReceiver(phoneStateReceiver, filter)
    }

    /**
     * Counts the device as locked when the keyguard restricts input or the screen is not
     * interactive, so an unlocked phone with its screen off also counts.
     */
    fun isDeviceLocked(context: Context): Boolean {
        val km = context.getSystemService(KEYGUARD_SERVICE) as KeyguardManager
        return km.inKeyguardRestrictedInputMode() || !(context.getSystemService(POWER_SERVICE) as PowerManager).isInteractive
    }

    /**
     * Exceptions are swallowed because this runs from onDestroy and from the control receiver even
     * when the phone-state receiver was never registered.
     */
    fun unregisterPhoneStateReceiver() {
        try{
            unregisterReceiver(phoneStateReceiver)
        }catch (e:Exception){}
    }

    /**
     * This one can throw; onDestroy wraps the call in a try block.
     */
    private fun unregisterControlReceiver() {
        unregisterReceiver(controlReceiver)
    }

    private fun logInfo(message:String){
        AppLogger.log("TAG", message)
    }
}

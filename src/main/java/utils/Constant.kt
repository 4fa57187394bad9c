package utils

import app.ads.PrefKeys

/**
 * The keys, actions and extras as the notification service names them. Each returns the very
 * string the screens use through [PrefKeys], so a setting saved there is read here.
 */
object Constant {
    /** Boolean pref: the service is switched on. */
    fun notifyEnabledKey(): String = PrefKeys.currentServiceStateKey

    /** Boolean pref: missed calls are shown. */
    fun phoneStateKey(): String = PrefKeys.selectForMissedCallKey

    /** Int pref: delay before showing, in seconds. */
    fun notifyDelayKey(): String = PrefKeys.setDelayTimeKey

    /** Int pref: battery limit in steps of five percent. */
    fun batteryLevelKey(): String = PrefKeys.setBatteryLimitKey

    /** Boolean pref: show while Do Not Disturb is on. */
    fun notifyInDndKey(): String = PrefKeys.enableForDndKey

    /** Boolean pref: one LED per app (circular style). */
    fun circularStyleKey(): String = PrefKeys.individualLedShowKey

    /** Action: register the phone state receiver. */
    fun registerPhoneAction(): String = PrefKeys.telephonyReceiveRegisterKey

    /** Action: unregister the phone state receiver. */
    fun unregisterPhoneAction(): String = PrefKeys.telephonyReceiveUnregisterKey

    /** Action: the screen went off, close the overlay. */
    fun screenOffAction(): String = PrefKeys.finishActivityKey

    /** Action: show the notifying app on the open overlay. */
    fun showOverlayAction(): String = PrefKeys.notificationReceiveActivityKey

    /** Action: add one more LED on the open overlay. */
    fun showCircularAction(): String = PrefKeys.showAnotherLedKey

    /** Extra of the overlay broadcasts: the notifying package. */
    fun packageNameExtra(): String = PrefKeys.receivedPackageNameKey

    /** Extra of the intent that opens the overlay: the notifying package. */
    fun overlayPackageExtra(): String = PrefKeys.sharePackageActivityKey

    /** The package name sent for a missed call. */
    fun phonePackageName(): String = PrefKeys.missedCallBroadcastKey
}

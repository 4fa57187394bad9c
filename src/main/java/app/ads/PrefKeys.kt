package app.ads

import android.Manifest
import com.common.module.model.Consent

/** Extra put on the splash intent that a scheduled notification opens. */
const val launchedFromNotificationKey = "LAUNCHED_FROM_NOTIFICATION"

/**
 * The preference keys, broadcast actions and intent extras shared by the screens and the
 * notification service, plus two pieces of process-wide state: whether an interstitial is on
 * screen, and the consent configuration fetched last.
 *
 * Every key is reachable as `PrefKeys.x`, and the keys the screens read that way also as
 * `PrefKeys.getX()`. The service reads the same strings through utils.Constant, so the two must
 * stay equal.
 */
object PrefKeys {

    // ─── Preference keys ────────────────────────────────────────────────────

    /** Boolean: the notification edge service is switched on. */
    const val currentServiceStateKey = "CURRENT_SERVICE_STATE"

    /** Boolean: missed calls are shown too. */
    const val selectForMissedCallKey = "SELECT_FOR_MISSED_CALL"

    /** Int: index of the delay option, equal to the delay in seconds. */
    const val setDelayTimeKey = "SET_DELAY_TIME"

    /** Int: index of the battery limit option; the limit in percent is the index times five. */
    const val setBatteryLimitKey = "SET_BATTERY_LIMIT"

    /** Boolean: notifications are shown while Do Not Disturb is on. */
    const val enableForDndKey = "ENABLE_FOR_DND"

    /** Boolean: each notifying app gets its own LED (circular style). */
    const val individualLedShowKey = "INDIVIDUAL_LED_SHOW"

    /** Int: the default LED colour. */
    const val defaultColorKey = "DEFAULT_COLOR"

    /** Int: index of the LED portrayal time option. */
    const val selectLedTimeKey = "SELECT_LED_TIME"

    /** Int: index of the blink cadence option. */
    const val intervalBetweenBlinkKey = "INTERVAL_BETWEEN_BLINK"

    /** Int: index of the terminate timer option. */
    const val stopTimerKey = "STOP_TIMER"

    /** Boolean: the LED colour is taken from the app icon. */
    const val extractColorFromLedKey = "EXTRACT_COLOR_FROM_LED"

    /** Boolean: the edge glow is drawn. */
    const val edgeGlowKey = "EDGE_GLOW"

    /** Int: LED circle size in pixels. */
    const val circleRadiusKey = "CIRCLE_RADIUS"

    /** Int: LED circle centre x in pixels. */
    const val xPositionCircleKey = "X_POSITION_CIRCLE"

    /** Int: LED circle centre y in pixels. */
    const val yPositionCircleKey = "Y_POSITION_CIRCLE"

    // ─── Broadcast actions (all distinct) ───────────────────────────────────

    /** Asks the service to register its phone state receiver. */
    const val telephonyReceiveRegisterKey = "TELE_PHONEY_RECEIVE_REGISTER"

    /** Asks the service to unregister its phone state receiver. */
    const val telephonyReceiveUnregisterKey = "TELE_PHONEY_RECEIVE_UNREGISTER"

    /** The screen went off: the overlay closes. */
    const val finishActivityKey = "FINISH_ACTIVITY_ACTION"

    /** A notification arrived while the overlay is showing: it shows that app alone. */
    const val notificationReceiveActivityKey = "NOTIFICATION_RECEIVE_ACTIVITY_ACTION"

    /** A notification arrived while the overlay is showing in circular style: one more LED. */
    const val showAnotherLedKey = "SHOW_ANOTHER_LED_ACTION"

    // ─── Intent extras ──────────────────────────────────────────────────────

    /** String extra of the overlay broadcasts: the notifying package. */
    const val receivedPackageNameKey = "RECEIVED_PACKAGE_NAME"

    /** String extra of the intent that opens the overlay: the notifying package. */
    const val sharePackageActivityKey = "SHARE_PACKAGE_ACTIVITY"

    /** The package name sent for a missed call; it is no installed package. */
    const val missedCallBroadcastKey = "MISSED_CALL_BROADCAST"

    /** String extra: the package whose LED is customised. */
    const val transferPackageNameKey = "TRANSFER_PACKAGE_NAME"

    /** Boolean extra: the settings screen was opened from the LED screen. */
    const val comeFromLedKey = "COME_FROM_LED"

    /** Boolean result extra: the customised app is selected. */
    const val appSelectedKey = "APP_SELECTED"

    /** Int extra: the chosen shape index. */
    const val passShapeIndexKey = "PASS_SHAPE_INDEX"

    /** Boolean extra: the simple (not premium) shapes are listed. */
    const val simpleShapeKey = "SIMPLE_SHAPE"

    /** The runtime permission needed to see missed calls. */
    @JvmField
    val readPhoneStatePermission: String = Manifest.permission.READ_PHONE_STATE

    // ─── Getter forms ───────────────────────────────────────────────────────

    @JvmStatic fun getCurrentServiceStateKey(): String = currentServiceStateKey
    /**
     * Each getter returns its constant unchanged. Only the string value has to match
     * utils.Constant, not the name.
     */
    @JvmStatic fun getSelectForMissedCallKey(): String = selectForMissedCallKey
    @JvmStatic fun getDefaultColorKey(): String = defaultColorKey
    @JvmStatic fun getExtractColorFromLedKey(): String = extractColorFromLedKey
    @JvmStatic fun getCircleRadiusKey(): String = circleRadiusKey
    @JvmStatic fun getXPositionCircleKey(): String = xPositionCircleKey
    @JvmStatic fun getYPositionCircleKey(): String = yPositionCircleKey
    /**
     * The register and unregister actions are distinct strings, so a receiver filtering on one
     * never gets the other.
     */
    @JvmStatic fun getTelephonyReceiveRegisterKey(): String = telephonyReceiveRegisterKey
    @JvmStatic fun getTelephonyReceiveUnregisterKey(): String = telephonyReceiveUnregisterKey
    @JvmStatic fun getTransferPackageNameKey(): String = transferPackageNameKey
    @JvmStatic fun getAppSelectedKey(): String = appSelectedKey
    @JvmStatic fun getPassShapeIndexKey(): String = passShapeIndexKey
    @JvmStatic fun getSimpleShapeKey(): String = simpleShapeKey
    @JvmStatic fun getReadPhoneStatePermission(): String = readPhoneStatePermission

    // ─── Process-wide state ─────────────────────────────────────────────────

    /** True while a full-screen ad covers the app, so leaving for it is not a trip to background. */
    @Volatile
    private var fullScreenAdShowing: Boolean = false

    /** The consent configuration received last; null until one arrives. */
    @Volatile
    private var lastConsent: Consent? = null

    /** Whether a full-screen ad is on screen now. */
    @JvmStatic
    fun isEnabled(): Boolean = fullScreenAdShowing

    /**
     * AppOpenAdManager sets this to true when its ad appears and to false on dismissal or failure
     * to show. While it is true, AppOpenAdManager shows nothing.
     */
    @JvmStatic
    fun setEnabled(enabled: Boolean) {
        // This is a plain volatile write, seen at once by reads on any thread. It is not made
        // atomic with a read.
        fullScreenAdShowing = enabled
    }

    /** The consent configuration fetched last, or null if none was received yet. */
    @JvmStatic
    fun getConsent(): Consent? = lastConsent

    /**
     * Passing null clears the stored consent, and getConsent then returns null as it did before
     * any consent arrived.
     */
    @JvmStatic
    fun setConsent(consent: Consent?) {
        // The field is volatile, so a consent set on one thread is seen by reads on any other.
        lastConsent = consent
    }
}

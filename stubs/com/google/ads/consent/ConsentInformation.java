// Stand-in for the legacy Consent SDK's ConsentInformation (library not served here; see the README's "Stand-ins" section).
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * The consent the app has set, kept in the app's SharedPreferences (a prefs file of its own).
 * There is no location service here, so the request location is always unknown and
 * isRequestLocationInEeaOrUnknown() is true; an info update answers with the stored status.
 */
public class ConsentInformation {
    static final String PREFS_NAME = "com.google.ads.consent.consent_information";
    static final String KEY_CONSENT_STATUS = "consent_status";

    private static ConsentInformation instance;

    private final Context context;

    private ConsentInformation(Context context) {
        this.context = context;
    }

    /** The instance for this application (a new application, as in each Robolectric test, gets its own). */
    public static synchronized ConsentInformation getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != appContext) {
            instance = new ConsentInformation(appContext);
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Answers on the main thread with the stored status; without publisher ids it fails instead,
     * as there is nothing to look up.
     */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        if (listener == null) {
            throw new NullPointerException("listener");
        }
        final boolean noIds = publisherIds == null || publisherIds.length == 0;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (noIds) {
                listener.onFailedToUpdateConsentInfo("No publisher ids were given.");
            } else {
                listener.onConsentInfoUpdated(getConsentStatus());
            }
        });
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        ConsentStatus status = consentStatus == null ? ConsentStatus.UNKNOWN : consentStatus;
        prefs().edit().putString(KEY_CONSENT_STATUS, status.name()).apply();
    }

    /** The status last set, or UNKNOWN if none was (or the stored value is not a status). */
    public ConsentStatus getConsentStatus() {
        String stored = prefs().getString(KEY_CONSENT_STATUS, null);
        if (stored == null) {
            return ConsentStatus.UNKNOWN;
        }
        try {
            return ConsentStatus.valueOf(stored);
        } catch (IllegalArgumentException e) {
            return ConsentStatus.UNKNOWN;
        }
    }

    /** True: with no location service the request location is unknown. */
    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }
}

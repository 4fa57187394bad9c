// Stand-in for the legacy Consent SDK's ConsentStatus (library not served here; see the README's "Stand-ins" section).
package com.google.ads.consent;

/** The user's ad consent. */
public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}

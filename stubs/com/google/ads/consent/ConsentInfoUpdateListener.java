// Stand-in for the legacy Consent SDK's ConsentInfoUpdateListener (library not served here; see the README's "Stand-ins" section).
package com.google.ads.consent;

/** Told the outcome of ConsentInformation.requestConsentInfoUpdate. */
public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String errorDescription);
}

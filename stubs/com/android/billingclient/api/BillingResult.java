// Stand-in for the Google Play Billing client's BillingResult (Play Billing not available under Robolectric; see the README's "Stand-ins" section).
package com.android.billingclient.api;

/** The outcome of a billing call: a BillingClient.BillingResponseCode and a debug message. */
public final class BillingResult {
    private final int responseCode;
    /**
     * Unlike the library, this stub has no getDebugMessage to read this.
     */
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }
}

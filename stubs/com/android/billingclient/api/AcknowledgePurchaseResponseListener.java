// Stand-in for the Google Play Billing client's AcknowledgePurchaseResponseListener (Play Billing not available under Robolectric; see the README's "Stand-ins" section).
package com.android.billingclient.api;

/** Told the outcome of BillingClient.acknowledgePurchase. */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}

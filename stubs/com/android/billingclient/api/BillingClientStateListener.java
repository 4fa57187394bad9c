// Stand-in for the Google Play Billing client's BillingClientStateListener (Play Billing not available under Robolectric; see the README's "Stand-ins" section).
package com.android.billingclient.api;

/** Told when BillingClient.startConnection has finished, or the connection is lost. */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}

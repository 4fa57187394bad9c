// Stand-in for the Google Play Billing client's PurchasesUpdatedListener (Play Billing not available under Robolectric; see the README's "Stand-ins" section).
package com.android.billingclient.api;

import java.util.List;

/** Told the outcome of a purchase flow; purchases is null when nothing was bought. */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}

// Stand-in for the Google Play Billing client's PurchasesResponseListener (Play Billing not available under Robolectric; see the README's "Stand-ins" section).
package com.android.billingclient.api;

import java.util.List;

/** Told the purchases owned, answering BillingClient.queryPurchasesAsync (never a null list). */
public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}

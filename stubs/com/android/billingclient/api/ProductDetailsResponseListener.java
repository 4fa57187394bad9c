// Stand-in for the Google Play Billing client's ProductDetailsResponseListener (Play Billing not available under Robolectric; see the README's "Stand-ins" section).
package com.android.billingclient.api;

import java.util.List;

/** Told the product details answering BillingClient.queryProductDetailsAsync (never a null list). */
public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}

// Stand-in for the Google Play Billing client's ProductDetails (Play Billing not available under Robolectric; see the README's "Stand-ins" section).
package com.android.billingclient.api;

/** A product offered for sale, as answered by queryProductDetailsAsync. */
public final class ProductDetails {
    private final String productId;
    private final String productType;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    public String getProductId() {
        return productId;
    }
}

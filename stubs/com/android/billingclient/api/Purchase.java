// Stand-in for the Google Play Billing client's Purchase (Play Billing not available under Robolectric; see the README's "Stand-ins" section).
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/**
 * A purchase of one in-app product. The app never makes one: only a test does, with the public
 * constructor, and hands it to BillingClient.setOwnedPurchasesForTest.
 */
public final class Purchase {
    /** States of a purchase. */
    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }

    private final String productId;
    private final int purchaseState;
    private final boolean acknowledged;
    private final String purchaseToken;

    /** For tests: a purchase of productId in the given PurchaseState. */
    public Purchase(String productId, int purchaseState, boolean acknowledged, String purchaseToken) {
        if (productId == null || purchaseToken == null) {
            throw new NullPointerException("productId and purchaseToken must not be null");
        }
        this.productId = productId;
        this.purchaseState = purchaseState;
        this.acknowledged = acknowledged;
        this.purchaseToken = purchaseToken;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    Purchase acknowledgedCopy() {
        return new Purchase(productId, purchaseState, true, purchaseToken);
    }
}

// Stand-in for the Google Play Billing client's BillingClient (Play Billing not available under Robolectric; see the README's "Stand-ins" section).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * A billing client with no Play Store behind it. It connects OK, offers every product it is asked
 * about, owns nothing, and a purchase flow ends unpaid (USER_CANCELED, null list) unless the
 * product is already owned (ITEM_ALREADY_OWNED). Only a test can give it owned or pending
 * purchases, with {@link #setOwnedPurchasesForTest}. Every answer is posted on the main thread.
 */
public class BillingClient {

    /** Response codes of a BillingResult. */
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    /** Product types. */
    public static final class ProductType {
        public static final String INAPP = "inapp";

        private ProductType() {
        }
    }

    /** The purchases every client reports as owned (in-app); set only by tests. Guarded by BillingClient.class. */
    private static final List<Purchase> ownedPurchases = new ArrayList<>();

    /**
     * Test hook: the in-app purchases (in any PurchaseState) every BillingClient reports from now
     * on; null or an empty list means none. Tests should reset it when done. Not for app code.
     */
    public static void setOwnedPurchasesForTest(List<Purchase> purchases) {
        synchronized (BillingClient.class) {
            ownedPurchases.clear();
            if (purchases != null) {
                ownedPurchases.addAll(purchases);
            }
        }
    }

    private static List<Purchase> ownedSnapshot() {
        synchronized (BillingClient.class) {
            return new ArrayList<>(ownedPurchases);
        }
    }

    public static Builder newBuilder(Context context) {
        if (context == null) {
            throw new NullPointerException("context");
        }
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchasesEnabled;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            this.pendingPurchasesEnabled = true;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (!pendingPurchasesEnabled) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled.");
            }
            return new BillingClient(listener);
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Billing client is not connected; call startConnection first.");
    }

    public boolean isReady() {
        return ready;
    }

    /** Connects; the listener hears OK on the main thread, and the client is ready from then on. */
    public void startConnection(BillingClientStateListener listener) {
        if (listener == null) {
            throw new NullPointerException("listener");
        }
        // Unlike the library, setup always answers OK and onBillingServiceDisconnected is never
        // called, though the library's connection to Google Play can fail or drop.
        mainHandler.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    /** Answers with the in-app purchases a test has set (an empty list by default). */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        if (params == null || listener == null) {
            throw new NullPointerException("params and listener must not be null");
        }
        if (!ready) {
            mainHandler.post(() -> listener.onQueryPurchasesResponse(disconnected(), new ArrayList<>()));
            return;
        }
        // A SUBS query always gets an empty list here, while the library reports owned
        // subscriptions.
        List<Purchase> owned = ProductType.INAPP.equals(params.productType)
                ? ownedSnapshot() : new ArrayList<>();
        mainHandler.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), owned));
    }

    /** Offers each product asked about: one ProductDetails per requested id and type. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        if (params == null || listener == null) {
            throw new NullPointerException("params and listener must not be null");
        }
        if (!ready) {
            mainHandler.post(() -> listener.onProductDetailsResponse(disconnected(), new ArrayList<>()));
            return;
        }
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            // Every requested id is answered here, unlike the library, which leaves out ids the
            // store does not know.
            details.add(new ProductDetails(product.productId, product.productType));
        }
        mainHandler.post(() -> listener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), details));
    }

    /**
     * Starts a purchase flow and returns OK; no payment can be made here, so the
     * PurchasesUpdatedListener then hears USER_CANCELED with a null list, or ITEM_ALREADY_OWNED
     * (null list) when a test has set a PURCHASED purchase of one of the products.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (activity == null || params == null) {
            throw new NullPointerException("activity and params must not be null");
        }
        if (!ready) {
            return disconnected();
        }
        boolean alreadyOwned = false;
        for (Purchase owned : ownedSnapshot()) {
            if (owned.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            for (BillingFlowParams.ProductDetailsParams item : params.productDetailsParamsList) {
                if (owned.getProducts().contains(item.productDetails.getProductId())) {
                    alreadyOwned = true;
                }
            }
        }
        BillingResult outcome = alreadyOwned
                ? result(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned.")
                : result(BillingResponseCode.USER_CANCELED, "No Play Store here: the purchase flow ended unpaid.");
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(outcome, null));
        return result(BillingResponseCode.OK, "");
    }

    /**
     * Acknowledges the owned purchase with the given token (it is reported acknowledged from now
     * on) and answers OK; ITEM_NOT_OWNED for an unknown token, DEVELOPER_ERROR if it is not PURCHASED.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        if (params == null || listener == null) {
            throw new NullPointerException("params and listener must not be null");
        }
        if (!ready) {
            mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(disconnected()));
            return;
        }
        BillingResult outcome = result(BillingResponseCode.ITEM_NOT_OWNED, "No owned purchase has this token.");
        synchronized (BillingClient.class) {
            for (int i = 0; i < ownedPurchases.size(); i++) {
                Purchase owned = ownedPurchases.get(i);
                if (!owned.getPurchaseToken().equals(params.purchaseToken)) {
                    continue;
                }
                if (owned.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    ownedPurchases.set(i, owned.acknowledgedCopy());
                    outcome = result(BillingResponseCode.OK, "");
                } else {
                    outcome = result(BillingResponseCode.DEVELOPER_ERROR, "Only a PURCHASED purchase can be acknowledged.");
                }
                break;
            }
        }
        BillingResult answer = outcome;
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(answer));
    }
}

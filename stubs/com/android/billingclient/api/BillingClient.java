/* Stand-in for Google Play Billing (not served here; it needs the Play Store app). It answers unpaid: see BillingClient. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The connection always succeeds; no purchase exists and a purchase flow buys nothing, unless a
 * test's own call to {@link #recordPurchase} has recorded one. Callbacks come on the main looper.
 */
public class BillingClient {
    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static final List<Purchase> recorded = new ArrayList<>();
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: records that sku of skuType is bought. */
    public static void recordPurchase(String skuType, String sku) {
        recorded.add(new Purchase(skuType, sku));
    }

    /** For tests only: forgets every recorded purchase. */
    public static void clearPurchases() {
        recorded.clear();
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : recorded) {
            if (purchase.type.equals(skuType)) found.add(purchase);
        }
        return new Purchase.PurchasesResult(found);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> details = new ArrayList<>();
        // Every requested sku gets details here whatever its id, whereas the Play Billing library
        // returns details only for products the store offers.
        for (String sku : params.skus) details.add(new SkuDetails(params.type, sku));
        main.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final List<Purchase> bought = new ArrayList<>();
        for (Purchase purchase : queryPurchases(params.skuDetails.type).getPurchasesList()) {
            if (purchase.getSku().equals(params.skuDetails.getSku())) bought.add(purchase);
        }
        final BillingResult result = new BillingResult(bought.isEmpty() ? BillingResponseCode.USER_CANCELED : BillingResponseCode.OK);
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(result, bought.isEmpty() ? null : bought);
            }
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The Play Billing library's build throws when no listener is set or
         * enablePendingPurchases was not called. This build accepts either case, and newBuilder
         * ignores its context.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}

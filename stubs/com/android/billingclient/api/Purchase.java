/* Stand-in for Google Play Billing (not served here; it needs the Play Store app). It answers unpaid: see BillingClient. */
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    final String type;
    private final String sku;

    Purchase(String type, String sku) {
        this.type = type;
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public static class PurchasesResult {
        private final List<Purchase> purchases;

        PurchasesResult(List<Purchase> purchases) {
            this.purchases = purchases;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}

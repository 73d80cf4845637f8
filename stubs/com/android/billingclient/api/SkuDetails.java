/* Stand-in for Google Play Billing (not served here; it needs the Play Store app). It answers unpaid: see BillingClient. */
package com.android.billingclient.api;

public class SkuDetails {
    final String type;
    private final String sku;

    SkuDetails(String type, String sku) {
        this.type = type;
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}

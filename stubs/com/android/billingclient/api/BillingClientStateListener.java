/* Stand-in for Google Play Billing (not served here; it needs the Play Store app). It answers unpaid: see BillingClient. */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}

/*
 * Checks where SplashActivity sends the user: to SubActivity with no recorded purchase, and to
 * MainActivity with a recorded premium_account subscription.
 */
package com.belvarel.minecraftbigedition;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.belvarel.minecraftbigedition.Activities.MainActivity;
import com.belvarel.minecraftbigedition.Activities.SplashActivity;
import com.belvarel.minecraftbigedition.Activities.SubActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @After
    public void forgetPurchases() {
        // BillingClient keeps recorded purchases in a static list, so clearing it stops one test's
        // subscription from reaching the next.
        BillingClient.clearPurchases();
    }

    private String launch() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling runs the billing callbacks posted to the main looper and any navigation they
        // trigger, before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void unpaidGoesToOnboarding() {
        assertEquals(SubActivity.class.getName(), launch());
    }

    @Test
    public void subscriptionGoesToMainScreen() {
        BillingClient.recordPurchase(BillingClient.SkuType.SUBS, "premium_account");
        assertEquals(MainActivity.class.getName(), launch());
    }
}

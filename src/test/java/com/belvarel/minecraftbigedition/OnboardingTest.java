/*
 * Walks the subscription onboarding in SubActivity, whose pages replace one another in
 * frame_layout. The order is FirstFragment, then ThirdFragment, then FourthFragment, each reached
 * by its continue button. The last button tries to buy, and it must open MainActivity and finish
 * only when BillingClient holds a recorded premium_account subscription. Tests also check that the
 * pictures on each page toggle a color filter that survives rebinding. A final test checks that
 * the second page's button animation stops once the user leaves it.
 */
package com.belvarel.minecraftbigedition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.belvarel.minecraftbigedition.Activities.MainActivity;
import com.belvarel.minecraftbigedition.Activities.SubActivity;
import com.belvarel.minecraftbigedition.SubFragments.FirstFragment;
import com.belvarel.minecraftbigedition.SubFragments.FourthFragment;
import com.belvarel.minecraftbigedition.SubFragments.ThirdFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    @After
    public void forgetPurchases() {
        // Clears the static purchase list so that a subscription recorded in one test cannot let
        // another test's walk reach MainActivity.
        BillingClient.clearPurchases();
    }

    private Fragment page(SubActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    /** Walks First, Third, Fourth and taps the buy button. */
    private SubActivity walkAndBuy() {
        SubActivity activity = Robolectric.buildActivity(SubActivity.class).setup().get();
        Ui.settle();
        assertTrue(page(activity) instanceof FirstFragment);
        activity.findViewById(R.id.btn_con1).performClick();
        Ui.settle();
        assertTrue(page(activity) instanceof ThirdFragment);
        activity.findViewById(R.id.btn_con3).performClick();
        Ui.settle();
        assertTrue(page(activity) instanceof FourthFragment);
        activity.findViewById(R.id.btn_con4).performClick();
        Ui.settle();
        return activity;
    }

    @Test
    public void unpaidWalkStaysOnTheLastPage() {
        SubActivity activity = walkAndBuy();
        // With nothing recorded, the purchase flow reports USER_CANCELED. The activity must then
        // start nothing and stay open.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void recordedSubscriptionOpensMainScreen() {
        BillingClient.recordPurchase(BillingClient.SkuType.SUBS, "premium_account");
        SubActivity activity = walkAndBuy();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTapTogglesAPicture() {
        SubActivity activity = Robolectric.buildActivity(SubActivity.class).setup().get();
        Ui.settle();
        RecyclerView pictures = activity.findViewById(R.id.rv1);
        // The first page lists nine pictures. An unpicked picture carries a color filter; one tap
        // clears it and a second tap restores it.
        assertEquals(9, pictures.getAdapter().getItemCount());
        ImageView picture = pictures.getChildAt(0).findViewById(R.id.image1);
        assertNotNull(picture.getColorFilter());
        picture.performClick();
        assertNull(picture.getColorFilter());
        picture.performClick();
        assertNotNull(picture.getColorFilter());
    }

    private void pickAndRebind(SubActivity activity, int listId) {
        RecyclerView pictures = activity.findViewById(listId);
        // Rows are found by adapter position, not by child index, so that the same item is reached
        // after notifyDataSetChanged rebinds them. The picked state must therefore come from the
        // adapter, not from the recycled view.
        pictures.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image1).performClick();
        pictures.getAdapter().notifyDataSetChanged();
        Ui.settle();
        ImageView picture = pictures.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image1);
        assertNull(picture.getColorFilter());
        picture.performClick();
        assertNotNull(picture.getColorFilter());
    }

    @Test
    public void aPickedPictureStaysPickedWhenRebound() {
        SubActivity activity = Robolectric.buildActivity(SubActivity.class).setup().get();
        Ui.settle();
        // rv1, rv2 and rv4 are the picture lists of the first, second and third pages shown.
        pickAndRebind(activity, R.id.rv1);
        activity.findViewById(R.id.btn_con1).performClick();
        Ui.settle();
        pickAndRebind(activity, R.id.rv2);
        activity.findViewById(R.id.btn_con3).performClick();
        Ui.settle();
        pickAndRebind(activity, R.id.rv4);
    }

    @Test
    public void leavingTheSecondPageStopsItsButtonAnimation() throws InterruptedException {
        SubActivity activity = Robolectric.buildActivity(SubActivity.class).setup().get();
        // The second page is left through btn_con3, and the sleeps let real time pass around a
        // settle. An animation still running would keep posting work to the main looper, and the
        // final idle check would fail.
        activity.findViewById(R.id.btn_con1).performClick();
        Ui.settle();
        activity.findViewById(R.id.btn_con3).performClick();
        Thread.sleep(1500);
        Ui.settle();
        Thread.sleep(1500);
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }
}

/*
 * Checks how MainActivity handles a VIEW intent that carries a web link. Each test builds the
 * activity with such an intent, then looks at what it started or at which fragment fills
 * fragment_container. A three-segment path such as /skins/boys/s1 is expected to start the
 * matching detail screen with key and id extras. An unknown first segment is expected to open
 * nothing, and a shorter path to fall back to the mods tab.
 */
package com.belvarel.minecraftbigedition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.belvarel.minecraftbigedition.Activities.MainActivity;
import com.belvarel.minecraftbigedition.Activities.ShowSkinsActivity;
import com.belvarel.minecraftbigedition.Fragments.ModsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    /**
     * setup() runs create, start and resume. Any link handling done in those callbacks has
     * therefore already happened when the activity is returned.
     */
    private MainActivity open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void aSharedLinkOpensItsDetailScreen() {
        MainActivity activity = open("http://www.example.com/skins/boys/s1");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ShowSkinsActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("boys", started.intent.getStringExtra("key"));
        assertEquals("s1", started.intent.getStringExtra("id"));
        assertEquals(555, started.requestCode);
    }

    @Test
    public void aLinkOfAnUnknownTypeOpensNothing() {
        MainActivity activity = open("http://www.example.com/worlds/boys/s1");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
    }

    @Test
    public void aLinkWithFewerThanThreeSegmentsOpensTheMainScreen() {
        MainActivity activity = open("http://www.example.com/mods");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ModsFragment);
    }
}

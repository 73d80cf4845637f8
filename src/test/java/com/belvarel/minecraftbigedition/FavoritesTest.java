/*
 * Seeds the Maps and Mods likes files, then opens the favorite tab of MainActivity and checks the
 * mixed list. The list must have three rows for one map and two mods. A tap on the map's picture
 * must open its detail screen for result, and a tap on a mod's like must drop that row.
 */
package com.belvarel.minecraftbigedition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvarel.minecraftbigedition.Activities.MainActivity;
import com.belvarel.minecraftbigedition.Activities.ShowMapsActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    /**
     * Overwrites the app's private likes file with the given text, so each test controls exactly
     * which ids count as liked.
     */
    private void like(String file, String ids) throws IOException {
        try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput(file, Context.MODE_PRIVATE)) {
            out.write(ids.getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    public void theMixedListShowsLikedMapsAndModsOpensAndUnlikesThem() throws IOException {
        like("Maps", "p1");
        like("Mods", "m1\nm3");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_favorite);
        Ui.settle();
        RecyclerView favorites = activity.findViewById(R.id.recycler_favorites);
        assertEquals(3, favorites.getAdapter().getItemCount());
        assertTrue(Ui.texts(activity).containsAll(List.of("Big City", "A city to explore.", "Zoo Animals", "Sports Cars")));

        favorites.getChildAt(0).findViewById(R.id.im_mode_maps).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ShowMapsActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("p1", started.intent.getStringExtra("id"));
        assertEquals("city", started.intent.getStringExtra("key"));
        // 1337 is the code that, as MainScreenTest checks, brings MainActivity back to the
        // favorite tab when the detail screen returns.
        assertEquals(1337, started.requestCode);

        // Rows are expected with the map first and then mods in file order. Child 1 is Zoo
        // Animals, and once it is unliked, Sports Cars moves up into its place.
        assertEquals("Zoo Animals", ((TextView) favorites.getChildAt(1).findViewById(R.id.tv_name_mods_maps)).getText().toString());
        favorites.getChildAt(1).findViewById(R.id.like).performClick();
        Ui.settle();
        // The list is looked up again after settling, because unliking may replace the favorite
        // screen's views.
        favorites = activity.findViewById(R.id.recycler_favorites);
        assertEquals(2, favorites.getChildCount());
        assertEquals("Sports Cars", ((TextView) favorites.getChildAt(1).findViewById(R.id.tv_name_mods_maps)).getText().toString());
    }
}

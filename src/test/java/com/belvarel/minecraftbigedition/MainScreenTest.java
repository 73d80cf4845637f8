/*
 * Exercises MainActivity's bottom navigation, where each tab swaps the fragment in
 * fragment_container. Tests read visible texts through Ui.texts to check the mods, maps, skins and
 * info content. Other tests cover the all-categories link and a liked skin appearing on the
 * favorite tab's third page. The last test checks which tab MainActivity shows when a screen it
 * started for result comes back.
 */
package com.belvarel.minecraftbigedition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvarel.minecraftbigedition.Activities.CategoriesActivity;
import com.belvarel.minecraftbigedition.Activities.MainActivity;
import com.belvarel.minecraftbigedition.Fragments.FavoriteFragment;
import com.belvarel.minecraftbigedition.Fragments.MapsFragment;
import com.belvarel.minecraftbigedition.Fragments.ModsFragment;
import com.belvarel.minecraftbigedition.Fragments.SkinsFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private MainActivity open() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.settle();
        return activity;
    }

    /**
     * setSelectedItemId fires the navigation listener as a user tap would. Settling then lets the
     * fragment transaction commit before shown or Ui.texts looks at it.
     */
    private void tab(MainActivity activity, int id) {
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(id);
        Ui.settle();
    }

    private Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void modsTabListsEveryCategoryThenTheTappedOne() {
        MainActivity activity = open();
        List<String> texts = Ui.texts(activity);
        assertTrue(texts.containsAll(List.of("Animals", "Cars", "Zoo Animals", "Dragons", "Sports Cars", "Adds zoo animals.")));
        RecyclerView strip = activity.findViewById(R.id.rv_categories);
        // Tapping the second entry of the category strip is expected to narrow the list: Sports
        // Cars stays while Zoo Animals and Dragons disappear.
        strip.getChildAt(1).findViewById(R.id.image).performClick();
        Ui.settle();
        texts = Ui.texts(activity);
        assertTrue(texts.contains("Sports Cars"));
        assertTrue(!texts.contains("Zoo Animals") && !texts.contains("Dragons"));
    }

    @Test
    public void mapsTabListsTheMaps() {
        MainActivity activity = open();
        tab(activity, R.id.nav_maps);
        assertTrue(shown(activity) instanceof MapsFragment);
        assertTrue(Ui.texts(activity).containsAll(List.of("City", "Parkour", "Big City", "Sky Parkour")));
    }

    @Test
    public void skinsTabShowsTheSkinsInTwoColumns() {
        MainActivity activity = open();
        tab(activity, R.id.nav_skins);
        RecyclerView skins = activity.findViewById(R.id.rv_items);
        assertEquals(2, skins.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) skins.getLayoutManager()).getSpanCount());
        assertTrue(Ui.texts(activity).containsAll(List.of("Boys", "Girls")));
    }

    @Test
    public void infoTabShowsTheInformation() {
        MainActivity activity = open();
        tab(activity, R.id.nav_info);
        assertTrue(Ui.texts(activity).contains(activity.getString(R.string.info_text)));
    }

    @Test
    public void allCategoriesOpensTheGridForResult() {
        MainActivity activity = open();
        activity.findViewById(R.id.tv_all_categories).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CategoriesActivity.class.getName(), started.intent.getComponent().getClassName());
        // The category extra tells the grid which content to list. 555 is also the code that a
        // returning screen maps back to the mods tab.
        assertEquals("mods", started.intent.getStringExtra("category"));
        assertEquals(555, started.requestCode);
    }

    @Test
    public void aLikedSkinShowsUnderFavoriteAndUnlikingDropsIt() {
        MainActivity activity = open();
        tab(activity, R.id.nav_skins);
        ((RecyclerView) activity.findViewById(R.id.rv_items)).getChildAt(0).findViewById(R.id.like_skin).performClick();
        tab(activity, R.id.nav_favorite);
        ((TabLayout) activity.findViewById(R.id.sliding_tabs)).getTabAt(2).select();
        // The third tab of sliding_tabs must list the skin liked on the skins tab, so the like
        // survives the switch between tabs.
        Ui.settle();
        RecyclerView favorites = activity.findViewById(R.id.rv_favorite_skins);
        assertEquals(1, favorites.getAdapter().getItemCount());
        ImageView like = favorites.getChildAt(0).findViewById(R.id.like_skin);
        like.performClick();
        Ui.settle();
        // The list is read again right after unliking, so the skin must leave the favorite page at
        // once, not only on the next visit.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_favorite_skins)).getAdapter().getItemCount());
    }

    @Test
    public void aReturningScreenShowsTheTabOfItsRequestCode() {
        MainActivity activity = open();
        // Request codes pair by index with the fragment expected after the child returns, even
        // with RESULT_CANCELED. 777 and 21 give maps, 555 gives mods, 888 gives skins, and 7773
        // and 1337 give favorites. 7773 also selects the third favorite tab.
        int[] codes = {777, 21, 555, 888, 7773, 1337};
        Class<?>[] tabs = {MapsFragment.class, MapsFragment.class, ModsFragment.class, SkinsFragment.class, FavoriteFragment.class, FavoriteFragment.class};
        for (int i = 0; i < codes.length; i++) {
            Intent child = new Intent(activity, CategoriesActivity.class).putExtra("category", "mods");
            // receiveResult delivers the result to onActivityResult under the code used to start
            // the child, without running CategoriesActivity.
            activity.startActivityForResult(child, codes[i]);
            shadowOf(activity).receiveResult(child, Activity.RESULT_CANCELED, null);
            Ui.settle();
            assertEquals(tabs[i], shown(activity).getClass());
            if (codes[i] == 7773) assertEquals(2, ((TabLayout) activity.findViewById(R.id.sliding_tabs)).getSelectedTabPosition());
        }
    }
}

/*
 * Checks the category screens under Robolectric: CategoriesActivity's grid and the intent a tap
 * sends, and ShowMapsCategoryActivity's filtering, item taps and skin layout. Each test builds an
 * activity with setup() and calls Ui.settle before reading views. The names, ids and positions
 * asserted are those the database returns during the tests.
 */
package com.belvarel.minecraftbigedition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvarel.minecraftbigedition.Activities.CategoriesActivity;
import com.belvarel.minecraftbigedition.Activities.ShowMapsCategoryActivity;
import com.belvarel.minecraftbigedition.Activities.ShowModActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {
    /**
     * Builds a category screen the way a tap does: "category" carries the category id, "name" its
     * display name and "type" the node, for example ("mods", "animals", "Animals").
     */
    private ShowMapsCategoryActivity category(String type, String id, String name) {
        Intent intent = new Intent().putExtra("category", id).putExtra("name", name).putExtra("type", type);
        ShowMapsCategoryActivity activity = Robolectric.buildActivity(ShowMapsCategoryActivity.class, intent).setup().get();
        Ui.settle();
        return activity;
    }

    @Test
    public void theGridOpensATappedCategory() {
        Intent intent = new Intent().putExtra("category", "maps");
        CategoriesActivity activity = Robolectric.buildActivity(CategoriesActivity.class, intent).setup().get();
        Ui.settle();
        RecyclerView grid = activity.findViewById(R.id.recycler_categories);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertTrue(Ui.texts(activity).containsAll(List.of("City", "Parkour")));
        // Child 1 is the second laid-out cell, so this taps Parkour only if City comes first in
        // the data.
        grid.getChildAt(1).findViewById(R.id.image_category).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ShowMapsCategoryActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("parkour", started.intent.getStringExtra("category"));
        assertEquals("Parkour", started.intent.getStringExtra("name"));
        assertEquals("maps", started.intent.getStringExtra("type"));
        // 21 is the request code CategoriesActivity uses when it starts a category screen.
        assertEquals(21, started.requestCode);
    }

    @Test
    public void oneCategoryListsOnlyItsItemsAndOpensThem() {
        ShowMapsCategoryActivity activity = category("mods", "animals", "Animals");
        List<String> texts = Ui.texts(activity);
        assertTrue(texts.containsAll(List.of("Animals", "Zoo Animals", "Dragons")));
        // The absence of "Sports Cars" checks that items outside "animals" are left out.
        assertTrue(!texts.contains("Sports Cars"));
        ((RecyclerView) activity.findViewById(R.id.recycler_show_maps)).getChildAt(1).findViewById(R.id.im_mode_maps).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowModActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("m2", started.getStringExtra("id"));
        assertEquals("animals", started.getStringExtra("key"));
    }

    @Test
    public void skinsOfACategoryComeInAGrid() {
        RecyclerView skins = category("skins", "girls", "Girls").findViewById(R.id.recycler_show_maps);
        // Exactly one skin is expected under "girls", laid out in a two-column grid.
        assertEquals(1, skins.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) skins.getLayoutManager()).getSpanCount());
    }
}

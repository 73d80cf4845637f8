/*
 * Binds the shared category-and-items tab to mods: the base class reads the "mods" node and passes
 * the item snapshots here, where each becomes a Mods for ModsAdapter in a single-column list.
 */
package com.belvarel.minecraftbigedition.Fragments;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.belvarel.minecraftbigedition.Adapters.ModsAdapter;
import com.belvarel.minecraftbigedition.Models.Mods;

import java.util.ArrayList;
import java.util.List;

/**
 * The Mods tab: the categories of "modsCategories" and their mods (ModsAdapter).
 */
public class ModsFragment extends ItemsFragment {

    public ModsFragment() {
        // 555 is the request code the base class uses when it opens CategoriesActivity from this
        // tab.
        super("mods", 555);
    }

    @Override
    RecyclerView.LayoutManager layoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    RecyclerView.Adapter<?> adapter(List<DataSnapshot> items) {
        List<Mods> list = new ArrayList<>();
        for (DataSnapshot ds : items) {
            // Snapshots arrive in the order they were collected: category by category, then by
            // child order within each.
            list.add(ds.getValue(Mods.class));
        }
        return new ModsAdapter(getActivity(), list);
    }
}

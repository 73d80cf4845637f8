/*
 * Binds the shared category-and-items tab to maps: the base class reads the "maps" node and passes
 * the item snapshots here, where each becomes a Maps for MapsAdapter in a single-column list.
 */
package com.belvarel.minecraftbigedition.Fragments;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.belvarel.minecraftbigedition.Adapters.MapsAdapter;
import com.belvarel.minecraftbigedition.Models.Maps;

import java.util.ArrayList;
import java.util.List;

/**
 * The Maps tab: the categories of "mapsCategories" and their maps (MapsAdapter).
 */
public class MapsFragment extends ItemsFragment {

    public MapsFragment() {
        // 777 is the request code the base class uses when it opens CategoriesActivity from this
        // tab.
        super("maps", 777);
    }

    @Override
    RecyclerView.LayoutManager layoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    RecyclerView.Adapter<?> adapter(List<DataSnapshot> items) {
        List<Maps> list = new ArrayList<>();
        for (DataSnapshot ds : items) {
            // Snapshots arrive in the order they were collected: category by category, then by
            // child order within each.
            list.add(ds.getValue(Maps.class));
        }
        return new MapsAdapter(getActivity(), list);
    }
}

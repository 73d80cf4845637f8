/*
 * Binds the shared category-and-items tab to skins: the base class reads the "skins" node and
 * passes the item snapshots here, where each becomes a Skins for SkinAdapter.
 */
package com.belvarel.minecraftbigedition.Fragments;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.belvarel.minecraftbigedition.Adapters.SkinAdapter;
import com.belvarel.minecraftbigedition.Models.Skins;

import java.util.ArrayList;
import java.util.List;

/**
 * The Skins tab: the categories of "skinsCategories" and their skins (SkinAdapter, in two columns).
 */
public class SkinsFragment extends ItemsFragment {

    public SkinsFragment() {
        // 888 is the request code the base class uses when it opens CategoriesActivity from this
        // tab.
        super("skins", 888);
    }

    @Override
    RecyclerView.LayoutManager layoutManager() {
        // Two columns, so items fill the grid left to right, two per row, in collected order.
        return new GridLayoutManager(getContext(), 2);
    }

    @Override
    RecyclerView.Adapter<?> adapter(List<DataSnapshot> items) {
        List<Skins> list = new ArrayList<>();
        for (DataSnapshot ds : items) {
            list.add(ds.getValue(Skins.class));
        }
        return new SkinAdapter(getActivity(), list);
    }
}

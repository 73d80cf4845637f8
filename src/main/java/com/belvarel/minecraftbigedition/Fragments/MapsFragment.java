package com.belvarel.minecraftbigedition.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.belvarel.minecraftbigedition.Activities.CategoriesActivity;
import com.belvarel.minecraftbigedition.Adapters.CategorieAdapter;
import com.belvarel.minecraftbigedition.Adapters.MapsAdapter;
import com.belvarel.minecraftbigedition.Interfaces.Category;
import com.belvarel.minecraftbigedition.Models.Maps;
import com.belvarel.minecraftbigedition.Models.TestMod;
import com.belvarel.minecraftbigedition.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The Maps tab: a strip of the categories of "mapsCategories" and the maps of all of them, or of
 * the category that was tapped in the strip.
 */
public class MapsFragment extends Fragment implements Category {

    RecyclerView recyclerCategories, recyclerView;
    TextView allCategories;
    List<TestMod> categories = new ArrayList<>();
    List<Maps> list = new ArrayList<>();

    public MapsFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_items, container, false);
        recyclerCategories = view.findViewById(R.id.rv_categories);
        recyclerCategories.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView = view.findViewById(R.id.rv_items);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        allCategories = view.findViewById(R.id.tv_all_categories);
        allCategories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CategoriesActivity.class);
                intent.putExtra("category", "maps");
                getActivity().startActivityForResult(intent, 777);
            }
        });
        FirebaseDatabase.getInstance().getReference("mapsCategories").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    categories.add(ds.getValue(TestMod.class));
                }
                recyclerCategories.setAdapter(new CategorieAdapter(getActivity(), categories, "maps", MapsFragment.this));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) { }
        });
        refresh(null);
        return view;
    }

    /**
     * Lists the maps of the category id, or of every category when id is null.
     */
    @Override
    public void refresh(final String id) {
        FirebaseDatabase.getInstance().getReference("maps").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                list.clear();
                for (DataSnapshot category : dataSnapshot.getChildren()) {
                    if (id != null && !id.equals(category.getKey())) continue;
                    for (DataSnapshot ds : category.getChildren()) {
                        list.add(ds.getValue(Maps.class));
                    }
                }
                recyclerView.setAdapter(new MapsAdapter(getActivity(), list));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) { }
        });
    }
}

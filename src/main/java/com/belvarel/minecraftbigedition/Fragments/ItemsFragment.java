/*
 * Each subclass fixes a Firebase node and a request code and supplies the item layout and adapter,
 * while this base class does all of the reading. onCreateView fills the category strip once from
 * "<type>Categories" and calls refresh(null) to show everything. A tap in the strip comes back
 * through the Category interface as refresh(id), which re-reads the whole type node and swaps in a
 * fresh adapter. Both reads are single-value reads, so later database changes show only after
 * another refresh.
 */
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
import com.belvarel.minecraftbigedition.Interfaces.Category;
import com.belvarel.minecraftbigedition.Models.TestMod;
import com.belvarel.minecraftbigedition.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A main-screen tab over one type ("mods", "maps" or "skins"): a strip of the categories of
 * "<type>Categories" and the items of all of them, or of the category that was tapped in the
 * strip. The view of all categories opens CategoriesActivity for result requestCode.
 */
public abstract class ItemsFragment extends Fragment implements Category {

    /**
     * One string serves four roles: the node read for items, the prefix of the categories node,
     * the "category" extra sent to CategoriesActivity, and the type handed to CategorieAdapter.
     */
    private final String type;
    private final int requestCode;
    RecyclerView recyclerCategories, recyclerView;
    TextView allCategories;
    List<TestMod> categories = new ArrayList<>();

    /**
     * Package-private, so only the subclasses in this package set type and requestCode.
     */
    ItemsFragment(String type, int requestCode) {
        this.type = type;
        this.requestCode = requestCode;
    }

    /** The layout of the item list. */
    abstract RecyclerView.LayoutManager layoutManager();

    /** The adapter over the items read. */
    abstract RecyclerView.Adapter<?> adapter(List<DataSnapshot> items);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_items, container, false);
        recyclerCategories = view.findViewById(R.id.rv_categories);
        recyclerCategories.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView = view.findViewById(R.id.rv_items);
        recyclerView.setLayoutManager(layoutManager());
        allCategories = view.findViewById(R.id.tv_all_categories);
        allCategories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CategoriesActivity.class);
                intent.putExtra("category", type);
                // The activity starts CategoriesActivity, not the fragment, so the result carrying
                // requestCode reaches the host activity's onActivityResult.
                getActivity().startActivityForResult(intent, requestCode);
            }
        });
        FirebaseDatabase.getInstance().getReference(type + "Categories").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    categories.add(ds.getValue(TestMod.class));
                }
                // Passing this as the Category lets the adapter call refresh with the id of the
                // tapped category.
                recyclerCategories.setAdapter(new CategorieAdapter(getActivity(), categories, type, ItemsFragment.this));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) { }
        });
        // The first listing covers every category and runs alongside the category read, so either
        // response may arrive first.
        refresh(null);
        return view;
    }

    /**
     * Lists the items of the category id, or of every category when id is null.
     */
    @Override
    public void refresh(final String id) {
        FirebaseDatabase.getInstance().getReference(type).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                List<DataSnapshot> items = new ArrayList<>();
                for (DataSnapshot category : dataSnapshot.getChildren()) {
                    // With id "animals", a category keyed "cars" is skipped and only the children
                    // of "animals" are added; with null, the children of every category are added,
                    // one category after another.
                    if (id != null && !id.equals(category.getKey())) continue;
                    for (DataSnapshot ds : category.getChildren()) {
                        items.add(ds);
                    }
                }
                // A new adapter replaces the previous one, so a category with no items leaves an
                // empty list rather than the old items.
                recyclerView.setAdapter(adapter(items));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) { }
        });
    }
}

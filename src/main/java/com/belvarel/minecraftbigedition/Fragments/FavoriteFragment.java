/*
 * Builds the favorites screen: a tabbed ViewPager fed by SimpleFragmentPagerAdapter, plus a
 * RecyclerView that lists liked maps and mods together. The constructor's select value picks the
 * tab to open, where 0, 1 and 2 are handled and other values leave the default tab. read loads ids
 * from the files "Maps" and "Mods", attaches a fresh FavoritesAdapter over the shared list, and
 * starts two one-shot Firebase queries that append rows and notify the adapter. The
 * DeleteFavorites callback given to the adapter calls read again, so a removal reloads everything.
 */
package com.belvarel.minecraftbigedition.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.belvarel.minecraftbigedition.Adapters.FavoritesAdapter;
import com.belvarel.minecraftbigedition.Adapters.SimpleFragmentPagerAdapter;
import com.belvarel.minecraftbigedition.Interfaces.DeleteFavorites;
import com.belvarel.minecraftbigedition.Models.MM;
import com.belvarel.minecraftbigedition.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class FavoriteFragment extends Fragment {

    TabLayout tabLayout;
    ViewPager viewPager;
    List<MM> list;
    RecyclerView recyclerView;
    DeleteFavorites deleteFavorites;
    FavoritesAdapter favoritesAdapter;

    private final String FILENAME = "Maps";
    private List<String> idMapsList = new ArrayList<>();

    private final String FILENAMEMODS = "Mods";
    private List<String> idModsList = new ArrayList<>();

    /**
     * 100 matches none of the handled values 0 to 2, so by default no tab is selected.
     */
    int select = 100;

    /**
     * A fragment recreated by the system goes through the empty constructor, so select then falls
     * back to 100.
     */
    public FavoriteFragment(int select) {
        this.select = select;
    }

    public FavoriteFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_favorite, container, false);

        viewPager = view.findViewById(R.id.viewpager);
        SimpleFragmentPagerAdapter adapter = new SimpleFragmentPagerAdapter(getContext(), getChildFragmentManager());

        viewPager.setAdapter(adapter);

        tabLayout = view.findViewById(R.id.sliding_tabs);
        tabLayout.setupWithViewPager(viewPager);

        list = new ArrayList<>();

        // This must come after setupWithViewPager, because the tabs exist only once the pager is
        // attached.
        if (select == 0) selectMap();
        if (select == 1) selectMod();
        if (select == 2) selectSkin();

        recyclerView = view.findViewById(R.id.recycler_favorites);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter calls reload after a favorite is removed, and that rebuilds the list from
        // the files.
        deleteFavorites = new DeleteFavorites() {
            @Override
            public void reload() {
                read();
            }
        };
        read();

        return view;
    }

    /**
     * Rebuilds the mixed list from the liked ids of the files "Maps" and "Mods", each resolved
     * under every category of "maps" and "mods".
     */
    void read() {
        readIds(FILENAME, idMapsList);
        readIds(FILENAMEMODS, idModsList);
        list.clear();
        // The list is cleared and a new adapter attached before the queries start, so rows added
        // by their callbacks go to the adapter already on screen.
        favoritesAdapter = new FavoritesAdapter(getActivity(), list, deleteFavorites, idMapsList, idModsList);
        recyclerView.setAdapter(favoritesAdapter);
        // The two queries finish independently, so map rows and mod rows can arrive in either
        // order.
        resolve("maps", idMapsList);
        resolve("mods", idModsList);
    }

    /**
     * Replaces ids with the lines of the file; a missing file leaves it empty.
     */
    void readIds(String file, List<String> ids) {
        ids.clear();
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(getActivity().openFileInput(file)));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                ids.add(line);
            }
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one row for each id found under a category of type, with the description in the device
     * language, else "en", and the "image1" image.
     */
    void resolve(final String type, final List<String> ids) {
        FirebaseDatabase.getInstance().getReference(type).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // For a device language such as "fr", a description map without "fr" falls back to
                // its "en" entry.
                String language = Locale.getDefault().getLanguage();
                // Every category is checked for every id, so an id that exists under two
                // categories yields two rows.
                for (DataSnapshot category : snapshot.getChildren()) {
                    for (String id : ids) {
                        DataSnapshot item = category.child(id);
                        if (!item.exists()) continue;
                        // The cast expects "descriptions" to be an object node, which the database
                        // returns as a map of strings.
                        HashMap<String, String> descriptions = (HashMap<String, String>) item.child("descriptions").getValue();
                        list.add(new MM(type, id, (String) item.child("name").getValue(),
                                descriptions.containsKey(language) ? descriptions.get(language) : descriptions.get("en"),
                                (String) item.child("images").child("image1").getValue(), category.getKey()));
                    }
                }
                // Notified once per query, after all of its matches have been appended.
                favoritesAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) { }
        });
    }

    /**
     * Tab positions 0, 1 and 2 follow the pager's page order, and these calls need tabLayout,
     * which is assigned in onCreateView.
     */
    public void selectMap() {
        tabLayout.getTabAt(0).select();
    }

    public void selectMod() {
        tabLayout.getTabAt(1).select();
    }

    public void selectSkin() {
        tabLayout.getTabAt(2).select();
    }
}

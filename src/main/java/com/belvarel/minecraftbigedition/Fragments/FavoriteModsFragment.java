/*
 * Lists liked mods in a RecyclerView. readMods loads ids from the private file "Mods", creating it
 * empty if it is missing, and then calls read. For each id, read fetches the "mods" root once,
 * queries every category for that id, and adds a Mods object for each hit. Every nested reply
 * installs a new FavoriteModsAdapter over the same list, so rows appear as replies come in. The
 * DeleteFavorites callback given to the adapter reruns readMods, so removals are reloaded from the
 * file.
 */
package com.belvarel.minecraftbigedition.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.belvarel.minecraftbigedition.Adapters.FavoriteModsAdapter;
import com.belvarel.minecraftbigedition.Interfaces.DeleteFavorites;
import com.belvarel.minecraftbigedition.Models.Mods;
import com.belvarel.minecraftbigedition.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FavoriteModsFragment extends Fragment {

    RecyclerView recyclerView;
    List<Mods> list;
    /**
     * Shared with the adapter by reference, so both work on the same loaded ids.
     */
    List<String> idModsList = new ArrayList<>();
    DeleteFavorites deleteFavorites;
    FavoriteModsAdapter favoriteModsAdapter;

    private final String FILENAME = "Mods";
    public FavoriteModsFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite_mods, container, false);

        recyclerView = view.findViewById(R.id.rv_favorite_mods);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        list = new ArrayList<>();
        // Reloads from the file, so a removal the adapter has already written is reflected.
        deleteFavorites = new DeleteFavorites() {
            @Override
            public void reload() {
                readMods();
            }
        };
        readMods();

        return view;
    }

    /**
     * Replaces idModsList with the file's lines; if the file is missing, it is created at zero
     * length and the list stays empty.
     */
    void readMods() {
        idModsList.clear();
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(getActivity().openFileInput(FILENAME)));
            String line;
            while ((line = bufferedReader.readLine()) != null){
                idModsList.add(line);
            }
            bufferedReader.close();
        } catch (FileNotFoundException e) {
            try {
                // MODE_PRIVATE creates the file, so later reads find it.
                BufferedWriter outputStreamWriter = new BufferedWriter(new OutputStreamWriter(getActivity().openFileOutput(FILENAME, Context.MODE_PRIVATE)));
                outputStreamWriter.write("");
                outputStreamWriter.close();
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Runs after the try in every case (read, created or failed), so the list view is always
        // refreshed.
        read();
    }

    // Each saved id is looked up under every category of "mods"
    void read() {
        // Emptied before any query is issued, so each reload starts with no rows.
        list.clear();
        if (idModsList.size() != 0) {
            for (int i = 0; i < idModsList.size(); i++) {
                // The listener below may only capture an effectively final copy of the loop index.
                int finalI = i;
                // One root fetch per id, and one child query per category inside each fetch. For
                // example, 3 ids and 2 categories make 3 root reads and 6 child reads.
                FirebaseDatabase.getInstance().getReference("mods").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                        for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                            // Each category key is used as the path segment for the id lookup.
                            String key = dataSnapshot.getKey();
                            FirebaseDatabase.getInstance().getReference("mods")
                                    .child(key).child(idModsList.get(finalI))
                                    .addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot snapshot) {

                                            // Only categories holding the id add a row. The id,
                                            // name, fileLink, fileName and category children are
                                            // required, since toString is applied straight to
                                            // getValue.
                                            if (snapshot.exists()){
                                                Mods mods = new Mods();
                                                mods.setId(snapshot.child("id").getValue().toString());
                                                mods.setName(snapshot.child("name").getValue().toString());
                                                mods.setDescriptions((HashMap<String, String>) snapshot.child("descriptions").getValue());
                                                mods.setImages((HashMap<String, String>) snapshot.child("images").getValue());
                                                mods.setFileLink(snapshot.child("fileLink").getValue().toString());
                                                mods.setFileName(snapshot.child("fileName").getValue().toString());
                                                mods.setCategory(snapshot.child("category").getValue().toString());

                                                list.add(mods);
                                            }
                                            // A new adapter is set after every child reply, hit or
                                            // miss, so the adapter left after the final reply
                                            // shows the whole list.
                                            favoriteModsAdapter = new FavoriteModsAdapter(getActivity(), list, deleteFavorites, idModsList);
                                            recyclerView.setAdapter(favoriteModsAdapter);
                                        }

                                        @Override
                                        public void onCancelled(@NonNull DatabaseError error) { }
                                    });

                        }


                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) { }
                });
            }
        } else {
            // With no ids no query is started, so an empty adapter is attached here; this also
            // empties the view once the last like is removed.
            list.clear();
            favoriteModsAdapter = new FavoriteModsAdapter(getActivity(), list, deleteFavorites, idModsList);
            recyclerView.setAdapter(favoriteModsAdapter);
        }
    }
}

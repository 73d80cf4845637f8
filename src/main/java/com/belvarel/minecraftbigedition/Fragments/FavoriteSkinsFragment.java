/*
 * Shows the user's favourite skins in a two-column grid. readSkins loads one id per line from a
 * private app file, creating the file empty when it is missing, and then read looks each id up in
 * the database, rebuilding the adapter as matches arrive. The DeleteFavorites callback given to
 * the adapter calls readSkins again, so removing a favourite rereads the file and redraws the
 * grid. The id list and the skin list are fields shared with each new adapter.
 */
package com.belvarel.minecraftbigedition.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.belvarel.minecraftbigedition.Adapters.FavoriteSkinsAdapter;
import com.belvarel.minecraftbigedition.Interfaces.DeleteFavorites;
import com.belvarel.minecraftbigedition.Models.Skins;
import com.belvarel.minecraftbigedition.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists favorited skins. Ids are read from the private file "Skins", and each id is resolved against
 * the Firebase "skins" node.
 */
public class FavoriteSkinsFragment extends Fragment {

    RecyclerView recyclerView;
    List<Skins> list;
    List<String> idSkinsList = new ArrayList<>();
    DeleteFavorites deleteFavorites;
    FavoriteSkinsAdapter favoriteSkinsAdapter;

    private final String FILENAME = "Skins";

    public FavoriteSkinsFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite_skins, container, false);

        recyclerView = view.findViewById(R.id.rv_favorite_skins);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));

        list = new ArrayList<>();
        // The adapter calls this after it removes a favourite, so that the file is read again and
        // the grid is rebuilt.
        deleteFavorites = new DeleteFavorites() {
            @Override
            public void reload() {
                readSkins();
            }
        };
        readSkins();

        return view;
    }

    void readSkins() {
        // Cleared first so that a reload replaces the ids instead of appending duplicates to the
        // ones from the last read.
        idSkinsList.clear();
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(getActivity().openFileInput(FILENAME)));
            String line;
            while ((line = bufferedReader.readLine()) != null){
                idSkinsList.add(line);
            }
            bufferedReader.close();
        } catch (FileNotFoundException e) {
            // A missing file is created empty. idSkinsList then stays empty, so read takes its
            // else branch and shows an empty grid.
            try {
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
        // Runs after any outcome of the file read, including an error, using whatever ids were
        // collected.
        read();
    }

    // Each saved id is looked up under every category of "skins"
    void read() {
        list.clear();
        if (idSkinsList.size() != 0) {
            for (int i = 0; i < idSkinsList.size(); i++) {
                // The anonymous listener can only capture an effectively final copy of i, and it
                // uses that copy later as the index into idSkinsList.
                int finalI = i;
                // Each id costs one read of all of "skins" and then one read per category child.
                // For example, 2 ids and 3 categories make 2 outer reads and 6 inner reads.
                FirebaseDatabase.getInstance().getReference("skins").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                        for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                            String key = dataSnapshot.getKey();
                            FirebaseDatabase.getInstance().getReference("skins")
                                    .child(key).child(idSkinsList.get(finalI))
                                    .addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot snapshot) {

                                            // Only a category that holds the id adds a skin. A
                                            // category without it still resets the adapter, so the
                                            // grid shows whatever has been collected so far.
                                            if (snapshot.exists()){
                                                list.add(snapshot.getValue(Skins.class));
                                            }
                                            // Each callback makes a new adapter over the same list
                                            // instance, so the last callback to finish leaves the
                                            // complete list on screen.
                                            favoriteSkinsAdapter = new FavoriteSkinsAdapter(getActivity(), list, deleteFavorites, idSkinsList);
                                            recyclerView.setAdapter(favoriteSkinsAdapter);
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
            // With no ids nothing is looked up. An empty adapter is still set, so the grid is
            // cleared after the last favourite is removed.
            list.clear();
            favoriteSkinsAdapter = new FavoriteSkinsAdapter(getActivity(), list, deleteFavorites, idSkinsList);
            recyclerView.setAdapter(favoriteSkinsAdapter);
        }
    }
}

/*
 * Lists liked maps in a RecyclerView. readMaps loads ids from the private file "Maps", creating it
 * empty if it is missing, and then calls read. For each id, read fetches the "maps" root once,
 * queries every category for that id, and adds a Maps object for each hit. Every nested reply
 * installs a new FavoriteMapsAdapter over the same list, so the view grows as replies arrive. The
 * DeleteFavorites callback given to the adapter reruns readMaps, so removals are reloaded from the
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
import com.belvarel.minecraftbigedition.Adapters.FavoriteMapsAdapter;
import com.belvarel.minecraftbigedition.Interfaces.DeleteFavorites;
import com.belvarel.minecraftbigedition.Models.Maps;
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

public class FavoriteMapsFragment extends Fragment {

    RecyclerView recyclerView;
    List<Maps> list;
    /**
     * Passed to the adapter by reference, so the adapter sees the same ids this fragment loaded.
     */
    List<String> idMapsList = new ArrayList<>();
    DeleteFavorites deleteFavorites;
    FavoriteMapsAdapter favoriteMapsAdapter;

    private final String FILENAME = "Maps";

    public FavoriteMapsFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite_maps, container, false);

        recyclerView = view.findViewById(R.id.rv_favorite_maps);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        list = new ArrayList<>();
        // Rereads the file rather than only the list, so a removal the adapter has saved is picked
        // up.
        deleteFavorites = new DeleteFavorites() {
            @Override
            public void reload() {
                readMaps();
            }
        };
        readMaps();

        return view;
    }

    /**
     * Replaces idMapsList with the file's lines; a missing file is created at zero length and
     * leaves the list empty.
     */
    void readMaps() {
        idMapsList.clear();
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(getActivity().openFileInput(FILENAME)));
            String line;
            while ((line = bufferedReader.readLine()) != null){
                idMapsList.add(line);
            }
            bufferedReader.close();
        } catch (FileNotFoundException e) {
            try {
                // MODE_PRIVATE creates the file, so the next call finds it.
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
        // Placed after the try, so read runs whether the file was read, created or failed, and the
        // view always refreshes.
        read();
    }

    // Each saved id is looked up under every category of "maps"
    void read() {
        // Cleared before the queries start, so a reload begins from zero rows.
        list.clear();
        if (idMapsList.size() != 0) {
            for (int i = 0; i < idMapsList.size(); i++) {
                // The anonymous listener can only capture an effectively final copy of the loop
                // index.
                int finalI = i;
                // For n ids the "maps" root is fetched n times, and each fetch issues one query
                // per category. For example, 2 ids and 3 categories give 2 root reads and 6 child
                // reads.
                FirebaseDatabase.getInstance().getReference("maps").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                        for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                            // The category key becomes the path segment under which the id is
                            // looked up.
                            String key = dataSnapshot.getKey();
                            FirebaseDatabase.getInstance().getReference("maps")
                                    .child(key).child(idMapsList.get(finalI))
                                    .addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot snapshot) {

                                            // Only categories that contain the id produce a row.
                                            // The id, name, fileLink, fileName and category
                                            // children must all be present, because toString is
                                            // called directly on each getValue.
                                            if (snapshot.exists()){
                                                Maps maps = new Maps();
                                                maps.setId(snapshot.child("id").getValue().toString());
                                                maps.setName(snapshot.child("name").getValue().toString());
                                                maps.setDescriptions((HashMap<String, String>) snapshot.child("descriptions").getValue());
                                                maps.setImages((HashMap<String, String>) snapshot.child("images").getValue());
                                                maps.setFileLink(snapshot.child("fileLink").getValue().toString());
                                                maps.setFileName(snapshot.child("fileName").getValue().toString());
                                                maps.setCategory(snapshot.child("category").getValue().toString());

                                                list.add(maps);
                                            }
                                            // Rebuilt on every child reply, misses included, so
                                            // the adapter shown after the last reply covers the
                                            // full list.
                                            favoriteMapsAdapter = new FavoriteMapsAdapter(getActivity(), list, deleteFavorites, idMapsList);
                                            recyclerView.setAdapter(favoriteMapsAdapter);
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
            // With no ids no query runs, so the empty adapter is set directly; this also clears
            // the rows after the last like is removed.
            list.clear();
            favoriteMapsAdapter = new FavoriteMapsAdapter(getActivity(), list, deleteFavorites, idMapsList);
            recyclerView.setAdapter(favoriteMapsAdapter);
        }
    }
}

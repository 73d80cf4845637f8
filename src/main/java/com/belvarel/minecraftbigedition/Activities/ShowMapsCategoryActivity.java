/*
 * Shows the items of one category in a list, for one of three kinds chosen by the "type" extra:
 * maps, mods or skins. onCreate reads the category id, display name and type from the launching
 * intent, wires the back arrow and a vertical list, then calls readItems. readItems runs a
 * one-shot database query under the node for that type and hands the results to the matching
 * adapter. Whenever a started activity returns, onActivityResult calls readItems again, so the
 * list is rebuilt from the database.
 */
package com.belvarel.minecraftbigedition.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.belvarel.minecraftbigedition.Adapters.MapsAdapter;
import com.belvarel.minecraftbigedition.Adapters.ModsAdapter;
import com.belvarel.minecraftbigedition.Adapters.SkinAdapter;
import com.belvarel.minecraftbigedition.Models.Maps;
import com.belvarel.minecraftbigedition.Models.Mods;
import com.belvarel.minecraftbigedition.Models.Skins;
import com.belvarel.minecraftbigedition.R;

import java.util.ArrayList;
import java.util.List;

public class ShowMapsCategoryActivity extends AppCompatActivity {

    ImageView back;
    TextView categoryName;
    /**
     * One list per kind; only the list matching type is ever filled, and the other two stay empty.
     */
    List<Maps> listMaps ;
    List<Mods> listMods;
    List<Skins> listSkins;
    RecyclerView recyclerView;
    MapsAdapter mapsAdapter;
    ModsAdapter modsAdapter;
    SkinAdapter skinAdapter;
    /**
     * Used both as the child path under the type node and as the value the query filters on.
     */
    String categoryId;
    String type,name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_maps_mod);


        // The launching intent must carry all three extras, since each is read with toString().
        // Type must equal "maps", "mods" or "skins" for readItems to load anything.
        Bundle bundle = getIntent().getExtras();
        categoryId = bundle.get("category").toString();
        name = bundle.get("name").toString();
        type = bundle.get("type").toString();
        listMaps = new ArrayList<>();
        listMods = new ArrayList<>();
        listSkins = new ArrayList<>();
        back = findViewById(R.id.arrow_back_maps);
        categoryName = findViewById(R.id.tv_category_maps);
        categoryName.setText(name);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.recycler_show_maps);
        recyclerView.setHasFixedSize(true);
        // A single-column list suits maps and mods; the skins branch replaces it with a two-column
        // grid once its data arrives.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        readItems();

    }



    /**
     * Picks the branch whose name equals type; since type equals at most one string, only one
     * query runs, and an unknown type leaves the list with no adapter. Each branch empties its
     * list first so a reload from onActivityResult does not append onto the previous results.
     */
    private void readItems(){
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference();
        if(type.equals("maps")){
            listMaps.clear();
            // Reads the node type/categoryId and keeps only children whose "category" field equals
            // categoryId, e.g. type "maps" and categoryId "c1" read maps/c1 filtered to category
            // == "c1". The listener fires once, not on later changes.
            reference.child(type).child(categoryId).orderByChild("category").equalTo(categoryId).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    for (DataSnapshot snapshot: dataSnapshot.getChildren()) {
                        Maps maps = snapshot.getValue(Maps.class);
                        listMaps.add(maps);
                    }
                    // A new adapter is built on each load rather than notifying the old one, so
                    // the view shows exactly the list just filled.
                    mapsAdapter = new MapsAdapter(ShowMapsCategoryActivity.this,listMaps);
                    recyclerView.setAdapter(mapsAdapter);
                }
                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                }
            });
        }
        if(type.equals("mods")){
            listMods.clear();
            reference.child(type).child(categoryId).orderByChild("category").equalTo(categoryId).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    for (DataSnapshot snapshot: dataSnapshot.getChildren()) {
                        Mods mods = snapshot.getValue(Mods.class);
                        listMods.add(mods);
                    }
                    modsAdapter = new ModsAdapter(ShowMapsCategoryActivity.this,listMods);
                    recyclerView.setAdapter(modsAdapter);
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });
        }
        if(type.equals("skins")){
            listSkins.clear();
            reference.child(type).child(categoryId).orderByChild("category").equalTo(categoryId).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    for (DataSnapshot snapshot: dataSnapshot.getChildren()) {
                        Skins skins = snapshot.getValue(Skins.class);
                        listSkins.add(skins);
                    }
                    skinAdapter = new SkinAdapter(ShowMapsCategoryActivity.this,listSkins);
                    // The grid is set here because onCreate installed a single-column layout
                    // manager for every type.
                    recyclerView.setLayoutManager(new GridLayoutManager(ShowMapsCategoryActivity.this,2));
                    recyclerView.setAdapter(skinAdapter);
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on any return, whatever the request or result code, so the list reflects the
        // database after any screen started from here closes.
        readItems();
    }
}

/*
 * Shows a two-column grid of TestMod entries read once from the Realtime Database node whose name
 * is the launching intent's category followed by "Categories". onCreate wires the back arrow and
 * calls read(). The adapter is built only inside the read callback, so the grid stays empty until
 * the data arrives. The arrow and the back key both finish with RESULT_OK.
 */
package com.belvarel.minecraftbigedition.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.belvarel.minecraftbigedition.Adapters.CategoriesAdapter;
import com.belvarel.minecraftbigedition.Models.TestMod;
import com.belvarel.minecraftbigedition.R;

import java.util.ArrayList;
import java.util.List;

public class CategoriesActivity extends AppCompatActivity {
    ImageView arrow;
    String category;
    RecyclerView recyclerView;
    CategoriesAdapter categoriesAdapter;
    List<TestMod> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);
        // The launching intent must carry a "category" extra; without any extras, getExtras()
        // returns null and this line throws.
        category=getIntent().getExtras().get("category").toString();
        arrow=findViewById(R.id.arrow_back_category);
        list=new ArrayList<>();
        recyclerView=findViewById(R.id.recycler_categories);
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));
        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result intent holds no extras, and MainActivity's onActivityResult acts on
                // the request code only.
                setResult(RESULT_OK,new Intent(CategoriesActivity.this, MainActivity.class));
                finish();
            }
        });
        read();

    }

    private void read() {
        // Example: category "mods" reads the node "modsCategories". The single-value listener
        // fires once and does not follow later changes.
        DatabaseReference databaseReference= FirebaseDatabase.getInstance().getReference(category+"Categories");
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                for (DataSnapshot ds: dataSnapshot.getChildren()) {
                    TestMod testMod=ds.getValue(TestMod.class);
                    list.add(testMod);
                }
                // The adapter is created once, after every child has been appended, and it also
                // receives the category.
                categoriesAdapter=new CategoriesAdapter(CategoriesActivity.this,list,category);
                recyclerView.setAdapter(categoriesAdapter);
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });

    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK,new Intent(CategoriesActivity.this, MainActivity.class));
        finish();
        super.onBackPressed();
    }
}

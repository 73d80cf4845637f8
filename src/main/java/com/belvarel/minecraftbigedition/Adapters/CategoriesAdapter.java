/*
 * Displays TestMod entries as category tiles of image and name, and opens ShowMapsCategoryActivity
 * for the tapped tile. The launch carries the entry's id as "category", its name, and the
 * adapter-wide type, and uses request code 21 so the hosting Activity can tell this result apart
 * in onActivityResult.
 */
package com.belvarel.minecraftbigedition.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belvarel.minecraftbigedition.Activities.ShowMapsCategoryActivity;
import com.belvarel.minecraftbigedition.Models.TestMod;
import com.belvarel.minecraftbigedition.R;

import java.util.List;

public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.ViewHolder> {
    private List<TestMod> mUsers;
    /**
     * Must be an Activity, since the click handler casts it to start an activity for a result; any
     * other Context makes the tap throw ClassCastException.
     */
    private Context mContext;
    /**
     * Same value for every row; forwarded unchanged as the "type" extra.
     */
    private String type;


    public CategoriesAdapter(Context mContext, List<TestMod> mUsers, String type) {
        this.mUsers = mUsers;
        this.mContext = mContext;
        this.type = type;
    }

    @Override
    public CategoriesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_category, parent, false);
        return new CategoriesAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CategoriesAdapter.ViewHolder holder, int position) {
        final TestMod user = mUsers.get(position);


        Glide.with(mContext).load(user.getImageLink()).into(holder.image);
        holder.name.setText(user.getName());


        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Each bind replaces the listener, so a recycled tile always opens the entry it
                // currently shows.
                Intent intent = new Intent(mContext, ShowMapsCategoryActivity.class);
                intent.putExtra("category", user.getId());
                intent.putExtra("name", user.getName());
                intent.putExtra("type", type);
                ((Activity) mContext).startActivityForResult(intent, 21);


            }
        });


    }

    @Override
    public int getItemCount() {
        return mUsers.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView name;


        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image_category);
            name = itemView.findViewById(R.id.texts_category);


        }
    }

}

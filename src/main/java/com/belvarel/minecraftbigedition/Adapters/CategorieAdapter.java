/*
 * Shows a list of TestMod entries as name-and-image cells and, when an image is tapped, passes
 * that entry's id to the Category callback given at construction. The type string, fixed for the
 * whole adapter, decides whether the callback runs: for "skins", "maps" and "mods" each branch
 * makes the same refresh call.
 */
package com.belvarel.minecraftbigedition.Adapters;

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
import com.belvarel.minecraftbigedition.Interfaces.Category;
import com.belvarel.minecraftbigedition.Models.TestMod;
import com.belvarel.minecraftbigedition.R;

import java.util.List;

public class CategorieAdapter extends RecyclerView.Adapter<CategorieAdapter.ViewHolder> {
    private List<TestMod> mUsers;
    private Context mContext;
    private String type;
    /**
     * Receives the tapped entry's id; the adapter never reads anything back from it.
     */
    private Category category;

    public CategorieAdapter(Context mContext, List<TestMod> mUsers, String type, Category category) {
        this.mUsers = mUsers;
        this.mContext = mContext;
        this.type = type;
        this.category = category;
    }

    @Override
    public CategorieAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the layout params of c_item while leaving
        // RecyclerView to attach the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.c_item, parent, false);
        return new CategorieAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CategorieAdapter.ViewHolder holder, int position) {
        // Final so the click listener below captures the entry bound at this position; each rebind
        // installs a new listener for the new entry.
        final TestMod user = mUsers.get(position);
        holder.name.setText(user.getName());
        Glide.with(mContext).load(user.getImageLink()).into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent intent = new Intent(mContext, ShowMapsCategoryActivity.class);
                intent.putExtra("category", user.getId());
                intent.putExtra("name", user.getName());
                intent.putExtra("type", type);
                // Only these three type values reach category.refresh; with any other type the tap
                // has no visible effect.
                if(type.equals("skins"))
                {
                    category.refresh(user.getId());
                }
                if(type.equals("maps"))
                {
                    category.refresh(user.getId());
                }
                if(type.equals("mods"))
                {
                    category.refresh(user.getId());
                }


            }
        });


    }

    @Override
    public int getItemCount() {
        return mUsers.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView imageView;


        /**
         * Views are looked up once per holder, so rebinding a recycled row only sets text and
         * image.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.texts);
            imageView = itemView.findViewById(R.id.image);


        }
    }

}

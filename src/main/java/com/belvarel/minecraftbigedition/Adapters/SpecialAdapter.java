/*
 * Displays TestMod items as rows from layout c_item, each showing the item's name and an image
 * that Glide loads from its image link. The list is kept by reference and read on every bind and
 * count, so changes appear once the caller notifies the adapter. No click handling is attached to
 * the rows.
 */
package com.belvarel.minecraftbigedition.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belvarel.minecraftbigedition.Models.TestMod;
import com.belvarel.minecraftbigedition.R;

import java.util.List;

public class SpecialAdapter extends RecyclerView.Adapter<SpecialAdapter.ViewHolder> {

    private List<TestMod> mUsers;
    private Context mContext;

    public SpecialAdapter(Context context, List<TestMod> users) {
        mUsers = users;
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.c_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final TestMod user = mUsers.get(position);
        holder.name.setText(user.getName());
        Glide.with(mContext).load(user.getImageLink()).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return mUsers.size();
    }

    /**
     * Finds the text and image views once per inflated row, so recycled rows only need new data
     * set on them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView name;
        public ImageView imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.texts);
            imageView = itemView.findViewById(R.id.image);
        }
    }
}

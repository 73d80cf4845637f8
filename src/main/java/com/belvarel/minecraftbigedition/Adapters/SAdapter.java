/*
 * Shows mod category images from MyModel items and lets the user toggle each one as selected.
 * getI() picks which picture an item shows, and isSelect() picks whether it is drawn plain with a
 * selector background or dimmed. A tap changes the view at once and stores the new flag on the
 * MyModel object. The list is the caller's own reference, so the caller can read back which
 * categories were picked.
 */
package com.belvarel.minecraftbigedition.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvarel.minecraftbigedition.Models.MyModel;
import com.belvarel.minecraftbigedition.R;

import java.util.List;

public class SAdapter extends RecyclerView.Adapter<SAdapter.ViewHolder> {
    /**
     * Stored without copying, so setSelect changes made here appear in the caller's list.
     */
    private List<MyModel> mUsers;
    private Context mContext;

    public SAdapter(Context mContext, List<MyModel> mUsers) {
        this.mUsers = mUsers;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item, parent, false);
        return new SAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MyModel user = mUsers.get(position);

        // Values 1 to 9 map to the nine mod images. Any other value sets no image here, so a
        // recycled holder keeps its earlier picture.
        if (user.getI() == 1) {
            holder.imageView.setImageResource(R.drawable.animalmod);
        }
        if (user.getI() == 2) {
            holder.imageView.setImageResource(R.drawable.carmod);
        }
        if (user.getI() == 3) {
            holder.imageView.setImageResource(R.drawable.dinosaurmod);
        }
        if (user.getI() == 4) {
            holder.imageView.setImageResource(R.drawable.dragonmod);
        }
        if (user.getI() == 5) {
            holder.imageView.setImageResource(R.drawable.fnafmod);
        }
        if (user.getI() == 6) {
            holder.imageView.setImageResource(R.drawable.furnituremod);
        }
        if (user.getI() == 7) {
            holder.imageView.setImageResource(R.drawable.luckyblockmod);
        }
        if (user.getI() == 8) {
            holder.imageView.setImageResource(R.drawable.quarrymod);
        }
        if (user.getI() == 9) {
            holder.imageView.setImageResource(R.drawable.xraymod);
        }
        // Each bind follows the model's flag: unselected is dimmed, with black at alpha 125 of 255
        // laid over the image (roughly half darkness) on a transparent background.
        if (user.isSelect()) {
            holder.imageView.clearColorFilter();
            holder.imageView.setBackgroundResource(R.drawable.background_selector);
        } else {
            holder.imageView.setColorFilter(Color.argb(125, 0, 0, 0));
            holder.imageView.setBackgroundResource(android.R.color.transparent);
        }
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is read again at tap time, so repeated taps alternate. Storing it on
                // the model makes later binds redraw the same state.
                if (mUsers.get(position).isSelect()) {
                    holder.imageView.setBackgroundResource(android.R.color.transparent);
                    holder.imageView.setColorFilter(Color.argb(125, 0, 0, 0));
                    user.setSelect(false);
                } else {
                    holder.imageView.clearColorFilter();
                    holder.imageView.setBackgroundResource(R.drawable.background_selector);
                    user.setSelect(true);
                }


            }
        });

    }

    @Override
    public int getItemCount() {
        // One image per category model.
        return mUsers.size();
    }

    public class
    ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Every item uses the single image1 view of the item layout.
            imageView = itemView.findViewById(R.id.image1);
        }
    }
}

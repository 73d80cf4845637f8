/*
 * Lists favourite Mods entries with their first image, a description in the device language and a
 * like toggle, and saves the remaining ids to the private "Mods" file when one is unliked. The
 * idList passed in is the caller's list object, so a removal here is seen by the caller too;
 * write() rewrites the file from it and then calls DeleteFavorites.reload. Tapping an image opens
 * ShowModActivity with request code 7772.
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
import com.belvarel.minecraftbigedition.Activities.ShowModActivity;
import com.belvarel.minecraftbigedition.Interfaces.DeleteFavorites;
import com.belvarel.minecraftbigedition.Models.Mods;
import com.belvarel.minecraftbigedition.R;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Locale;

public class FavoriteModsAdapter extends RecyclerView.Adapter<FavoriteModsAdapter.ViewHolder> {
    private List<Mods> mUsers;
    private Context mContext;
    /**
     * One id per line in the "Mods" file; an unlike shortens this list but leaves mUsers and the
     * displayed rows as they are.
     */
    private List<String> idList;
    DeleteFavorites deleteFavorites;
    private final String FILENAME = "Mods";


    public FavoriteModsAdapter(Context mContext, List<Mods> mUsers, DeleteFavorites deleteFavorites, List<String> idList) {
        this.mUsers = mUsers;
        this.mContext = mContext;
        this.deleteFavorites = deleteFavorites;
        this.idList = idList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_mods, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Mods user = mUsers.get(position);
        // The thumbnail is the "image1" entry of the images map.
        Glide.with(mContext).load(user.getImages().get("image1")).into(holder.image);
        // E.g. "de" on a German device; when descriptions lacks that key, the "en" entry is
        // displayed.
        final String language = Locale.getDefault().getLanguage();
        if (user.getDescriptions().containsKey(language)) {
            holder.des.setText(user.getDescriptions().get(language).toString());
        } else {
            holder.des.setText(user.getDescriptions().get("en").toString());
        }
        holder.name.setText(user.getName());
        // Set on each bind since a recycled holder could still carry the unlike icon set by a
        // previous tap.
        holder.like.setImageResource(R.drawable.like);
        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.like.setImageResource(R.drawable.unlike);
                // Only the first equal id is removed, and break ends the loop before later indices
                // shift; if no id matches, nothing is removed but write() still runs.
                for (int i = 0; i < idList.size(); i++) {
                    if (idList.get(i).equals(user.getId())) {
                        idList.remove(i);
                        break;
                    }
                }
                write();
            }
        });
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ShowModActivity.class);
                intent.putExtra("id", user.getId());
                intent.putExtra("key", user.getCategory());
                ((Activity) mContext).startActivityForResult(intent, 7772);
            }
        });
    }

    /**
     * MODE_PRIVATE overwrites the file, so it ends up as idList joined by newlines without a
     * trailing one: ["m1","m2"] gives "m1\nm2", and an empty list leaves an empty file.
     */
    void write() {
        BufferedWriter outputStreamWriter = null;
        try {
            outputStreamWriter = new BufferedWriter(new OutputStreamWriter(mContext.openFileOutput(FILENAME, Context.MODE_PRIVATE)));
            for (int i = 0; i < idList.size(); i++) {
                String content;
                if (i == idList.size() - 1) {
                    content = idList.get(i);

                } else {
                    content = idList.get(i) + "\n";
                }

                outputStreamWriter.write(content);
            }
            outputStreamWriter.close();
            // Runs only when every write and the close succeed; an IOException prints its trace
            // and skips the reload.
            deleteFavorites.reload();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return mUsers.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView like;
        ImageView image;
        TextView name;
        TextView des;

        public ViewHolder(View itemView) {
            super(itemView);
            like = itemView.findViewById(R.id.like);
            image = itemView.findViewById(R.id.im_mode_maps);
            name = itemView.findViewById(R.id.tv_name_mods_maps);
            des = itemView.findViewById(R.id.tv_des_mods_maps);
        }
    }
}

/*
 * Shows a combined favourites list of MM entries, each marked by getType() as "maps" or "mods",
 * and routes every action by that type. An unlike removes the id from idMapsList or idModsList,
 * both caller-owned lists, and rewrites only the matching private file, "Maps" or "Mods", before
 * the DeleteFavorites callback reloads. Tapping an image opens ShowMapsActivity or
 * ShowModActivity. Entries of any other type are displayed, but their like and image taps do
 * nothing.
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
import com.belvarel.minecraftbigedition.Activities.ShowMapsActivity;
import com.belvarel.minecraftbigedition.Activities.ShowModActivity;
import com.belvarel.minecraftbigedition.Interfaces.DeleteFavorites;
import com.belvarel.minecraftbigedition.Models.MM;
import com.belvarel.minecraftbigedition.R;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

public class FavoritesAdapter extends RecyclerView.Adapter<FavoritesAdapter.ViewHolder> {
    private List<MM> mUsers;
    private Context mContext;
    private List<String> idMapsList;
    private List<String> idModsList;
    private DeleteFavorites deleteFavorites;
    /**
     * The same file names that FavoriteModsAdapter and FavoriteMapsAdapter write, so changes from
     * either place go to the same two files.
     */
    private final String FILENAMEMODS = "Mods";
    private final String FILENAMEMAPS = "Maps";


    public FavoritesAdapter(Context mContext, List<MM> mUsers, DeleteFavorites deleteFavorites, List<String> idMapsList, List<String> idModsList) {
        this.mUsers = mUsers;
        this.mContext = mContext;
        this.deleteFavorites = deleteFavorites;
        this.idMapsList = idMapsList;
        this.idModsList = idModsList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_mods, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final MM user = mUsers.get(position);
        // Every row shows the like icon; the tap below changes the stored lists but never switches
        // this icon.
        holder.like.setImageResource(R.drawable.like);

        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Two independent checks; a type equals at most one of them, so one list and one
                // file are touched for "maps" or "mods" and none otherwise.
                if (user.getType().equals("maps")) {
                    // First match only; break avoids continuing after the removal shifts later
                    // indices.
                    for (int i = 0; i < idMapsList.size(); i++) {
                        if (idMapsList.get(i).equals(user.getId())) {
                            idMapsList.remove(i);
                            break;
                        }
                    }
                    writeMaps();
                }
                if (user.getType().equals("mods")) {
                    for (int i = 0; i < idModsList.size(); i++) {
                        if (idModsList.get(i).equals(user.getId())) {
                            idModsList.remove(i);
                            break;
                        }
                    }
                    writeMods();
                }
            }
        });
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both kinds return under the same request code 1337. "key" is the category under
                // which the item is stored.
                if (user.getType().equals("maps")) {
                    Intent intent = new Intent(mContext, ShowMapsActivity.class);
                    intent.putExtra("id", user.getId());
                    intent.putExtra("key", user.getCategory());
                    ((Activity) mContext).startActivityForResult(intent, 1337);
                }
                if (user.getType().equals("mods")) {
                    Intent intent = new Intent(mContext, ShowModActivity.class);
                    intent.putExtra("id", user.getId());
                    intent.putExtra("key", user.getCategory());
                    ((Activity) mContext).startActivityForResult(intent, 1337);
                }

            }
        });

        // MM already carries one image link and one description string, so no image-map or
        // language lookup happens here, unlike the per-type adapters.
        Glide.with(mContext).load(user.getImageLink()).into(holder.image);
        holder.des.setText(user.getDescription());
        holder.name.setText(user.getName());
    }

    /**
     * Rewrites the "Mods" file from idModsList, newline-separated with no trailing newline, e.g.
     * ["x","y"] becomes "x\ny"; MODE_PRIVATE replaces the earlier contents, and reload runs only
     * when writing and closing succeed.
     */
    void writeMods() {
        BufferedWriter outputStreamWriter = null;
        try {
            outputStreamWriter = new BufferedWriter(new OutputStreamWriter(mContext.openFileOutput(FILENAMEMODS, Context.MODE_PRIVATE)));
            for (int i = 0; i < idModsList.size(); i++) {
                String content;
                if (i == idModsList.size() - 1) {
                    content = idModsList.get(i);

                } else {
                    content = idModsList.get(i) + "\n";
                }

                outputStreamWriter.write(content);
            }
            outputStreamWriter.close();
            deleteFavorites.reload();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same format for the "Maps" file from idMapsList; a failed open or write prints the stack
     * trace and skips reload, while the in-memory list stays shortened.
     */
    void writeMaps() {
        BufferedWriter outputStreamWriter = null;
        try {
            outputStreamWriter = new BufferedWriter(new OutputStreamWriter(mContext.openFileOutput(FILENAMEMAPS, Context.MODE_PRIVATE)));
            for (int i = 0; i < idMapsList.size(); i++) {
                String content;
                if (i == idMapsList.size() - 1) {
                    content = idMapsList.get(i);

                } else {
                    content = idMapsList.get(i) + "\n";
                }

                outputStreamWriter.write(content);
            }
            outputStreamWriter.close();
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
        /**
         * All four views come from the item_mods layout, the same one the per-type map and mod
         * adapters inflate, so the ids must match that layout.
         */
        public TextView des;
        public TextView name;
        ImageView like;
        ImageView image;


        public ViewHolder(View itemView) {
            super(itemView);
            like = itemView.findViewById(R.id.like);
            image = itemView.findViewById(R.id.im_mode_maps);
            des = itemView.findViewById(R.id.tv_des_mods_maps);
            name = itemView.findViewById(R.id.tv_name_mods_maps);

        }
    }
}

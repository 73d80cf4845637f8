/*
 * Lists favourite Skins entries as an image with a like toggle and, on an unlike, saves the
 * remaining ids to the private "Skins" file. idList is the same list object the caller passed, so
 * removals here change it for the caller as well; write() rewrites the file from it and then calls
 * DeleteFavorites.reload. Tapping an image opens ShowSkinsActivity with request code 7773.
 */
package com.belvarel.minecraftbigedition.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belvarel.minecraftbigedition.Activities.ShowSkinsActivity;
import com.belvarel.minecraftbigedition.Interfaces.DeleteFavorites;
import com.belvarel.minecraftbigedition.Models.Skins;
import com.belvarel.minecraftbigedition.R;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

public class FavoriteSkinsAdapter extends RecyclerView.Adapter<FavoriteSkinsAdapter.ViewHolder> {
    private List<Skins> mUsers;
    private Context mContext;
    /**
     * Ids stored one per line; an unlike removes from here only, not from mUsers.
     */
    private List<String> idList;
    DeleteFavorites deleteFavorites;
    private final String FILENAME = "Skins";


    public FavoriteSkinsAdapter(Context mContext, List<Skins> mUsers, DeleteFavorites deleteFavorites, List<String> idList) {
        this.mUsers = mUsers;
        this.mContext = mContext;
        this.deleteFavorites = deleteFavorites;
        this.idList = idList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_skins, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Skins user = mUsers.get(position);
        // Skins carry a single image link rather than an images map, and no name or description is
        // shown.
        Glide.with(mContext).load(user.getImageLink()).into(holder.image);
        // Reset on every bind so a recycled holder does not keep the unlike icon from an earlier
        // tap.
        holder.like.setImageResource(R.drawable.like);
        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.like.setImageResource(R.drawable.unlike);
                // First match only; break stops before the removal shifts later indices, and an
                // absent id leaves the list as it was while the file is still rewritten.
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
                Intent intent = new Intent(mContext, ShowSkinsActivity.class);
                intent.putExtra("id", user.getId());
                intent.putExtra("key", user.getCategory());
                ((Activity) mContext).startActivityForResult(intent, 7773);
            }
        });
    }

    /**
     * MODE_PRIVATE truncates the file, so it holds exactly idList joined by newlines with no
     * trailing newline, e.g. ["s1","s2","s3"] becomes "s1\ns2\ns3"; an empty list gives an empty
     * file.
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
           // Called only after a successful close; on an exception the trace is printed and reload
           // is skipped.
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

        public ViewHolder(View itemView) {
            super(itemView);
            like = itemView.findViewById(R.id.like_skin);
            image = itemView.findViewById(R.id.image_skin);
        }
    }
}

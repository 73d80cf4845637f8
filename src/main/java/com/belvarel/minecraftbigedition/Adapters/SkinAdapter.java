/*
 * Shows skins as image cards, each with a like icon whose state is stored in the private app file
 * "Skins", one id per line. The constructor loads that file into idList, and onBindViewHolder
 * picks the icon from idList membership. Tapping the icon edits idList and calls write, which
 * rewrites the whole file and then reloads it with read. Tapping the image opens ShowSkinsActivity
 * for a result with request code 888, so the context must be an Activity.
 */
package com.belvarel.minecraftbigedition.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belvarel.minecraftbigedition.Activities.ShowSkinsActivity;
import com.belvarel.minecraftbigedition.Models.Skins;
import com.belvarel.minecraftbigedition.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class SkinAdapter extends RecyclerView.Adapter<SkinAdapter.ViewHolder> {

    /**
     * Kept by reference, so getItemCount and binding follow later changes to the caller's list.
     */
    private List<Skins> mUsers;
    private Context mContext;
    private final String FILENAME = "Skins";
    /**
     * Liked skin ids in file order, with new likes appended at the end.
     */
    private List<String> idList = new ArrayList<>();

    public SkinAdapter(Context context, List<Skins> users) {
        mUsers = users;
        mContext = context;
        // Loaded before any bind, so the first rows already show the right icon.
        read();
    }

    /**
     * Replaces idList with the file's lines. If the file does not exist yet, it is created empty
     * so later reads find it, and idList stays empty.
     */
    void read() {
        idList.clear();
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(mContext.openFileInput(FILENAME)));
            String line;
            while ((line = bufferedReader.readLine()) != null){
                idList.add(line);
            }
            bufferedReader.close();
        } catch (FileNotFoundException e) {
            try {
                // MODE_PRIVATE creates the file, and writing "" leaves it at zero length.
                BufferedWriter outputStreamWriter = new BufferedWriter(new OutputStreamWriter(mContext.openFileOutput(FILENAME, Context.MODE_PRIVATE)));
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
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_skins, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Skins user = mUsers.get(position);
        Glide.with(mContext).load(user.getImageLink()).into(holder.skin);
        // The icon is set on every bind because recycled holders would otherwise keep the previous
        // row's icon.
        if (idList.contains(user.getId())) {
            holder.like.setImageResource(R.drawable.like);
        } else {
            holder.like.setImageResource(R.drawable.unlike);
        }
        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Membership is checked again at click time, since idList may have changed after
                // this row was bound.
                if (idList.contains(user.getId())) {
                    holder.like.setImageResource(R.drawable.unlike);
                    // Removes only the first matching entry, so an id stored twice still counts as
                    // liked after one tap.
                    for (int i = 0; i < idList.size(); i++) {
                        if (idList.get(i).equals(user.getId())) {
                            idList.remove(i);
                            break;
                        }
                    }
                    write();
                } else {
                    holder.like.setImageResource(R.drawable.like);
                    idList.add(user.getId());
                    write();
                }
            }
        });
        holder.skin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id and category extras tell ShowSkinsActivity which skin to open; its result
                // comes back to the hosting activity under request code 888.
                Intent intent = new Intent(mContext, ShowSkinsActivity.class);
                intent.putExtra("id", user.getId());
                intent.putExtra("key", user.getCategory());
                ((Activity)mContext).startActivityForResult(intent, 888);
            }
        });
    }

    /**
     * Joins the ids with "\n" and adds no trailing newline, so ["a","b"] becomes "a\nb" and
     * readLine gives back exactly those two ids; an empty list truncates the file to zero bytes.
     */
    void write() {
        try {
            BufferedWriter outputStreamWriter = new BufferedWriter(new OutputStreamWriter(mContext.openFileOutput(FILENAME, Context.MODE_PRIVATE)));
            for (int i = 0; i < idList.size(); i++) {
                String strLine;
                if (i == idList.size() - 1) {
                    strLine = idList.get(i);
                } else {
                    strLine = idList.get(i) + "\n";
                }
                outputStreamWriter.write(strLine);
            }
            outputStreamWriter.close();
            // Reloading after the close keeps idList identical to what is now on disk.
            read();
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

    /**
     * Looks up the image, like icon and card views once per inflated row, so rebinding doesn't
     * search the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        ImageView skin, like;
        CardView cardView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            skin = itemView.findViewById(R.id.image_skin);
            like = itemView.findViewById(R.id.like_skin);
            cardView = itemView.findViewById(R.id.cv_skin);
        }
    }
}

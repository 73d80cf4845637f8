/*
 * Shows a list of Mods items as cards with the first image, a description in the device language
 * and the name. It also keeps liked mod ids in a private app file named "Mods". read() fills
 * idList in the constructor before any bind. Each heart tap edits idList, then write() saves the
 * file and calls read() again, so memory and disk agree. Tapping the image opens ShowModActivity
 * with the mod's id and category. The heart taps use a different file from MapsAdapter.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belvarel.minecraftbigedition.Activities.ShowModActivity;
import com.belvarel.minecraftbigedition.Models.Mods;
import com.belvarel.minecraftbigedition.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ModsAdapter extends RecyclerView.Adapter<ModsAdapter.ViewHolder> {
    /**
     * The caller's list reference is stored without copying, so binds and getItemCount read that
     * same list.
     */
    private List<Mods> mUsers;
    private Context mContext;

    private final String FILENAME = "Mods";
    /**
     * Liked mod ids as read from the file, one per line; binds and taps test membership here.
     */
    private List<String> idList = new ArrayList<>();
    /**
     * Empties idList first, then adds every line of the file. A missing file is created empty and
     * idList stays empty. Other read failures are only logged.
     */
    void read() {
        idList.clear();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(
                    new InputStreamReader(mContext.openFileInput(FILENAME)));
            String line;
            while ((line = reader.readLine()) != null) idList.add(line);
            reader.close();
        } catch (FileNotFoundException e) {
            try {

                // Creating the file here lets the next read succeed.
                BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(mContext.openFileOutput(FILENAME, Context.MODE_PRIVATE)));
                bw.write("");
                bw.close();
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

    public ModsAdapter(Context mContext, List<Mods> mUsers) {
        this.mUsers = mUsers;
        this.mContext = mContext;
        // idList must be loaded before binding so that hearts show the saved state.
        read();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_mods, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Mods user = mUsers.get(position);
        Glide.with(mContext).load(user.getImages().get("image1")).into(holder.image);
        // Device language code such as "fr"; the "en" description is used when that key is absent.
        String language = Locale.getDefault().getLanguage();
        if (user.getDescriptions().containsKey(language)) {
            holder.des.setText(user.getDescriptions().get(language).toString());
        }else {

            holder.des.setText(user.getDescriptions().get("en").toString());
        }
        holder.name.setText(user.getName());

        // The icon is set on every bind because recycled holders keep the last item's icon.
        if (idList.contains(user.getId())) {
            holder.like.setImageResource(R.drawable.like);
        } else {
            holder.like.setImageResource(R.drawable.unlike);
        }
        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap toggles the id this listener captured: present means unlike, absent
                // means like.
                if (idList.contains(user.getId())) {
                    holder.like.setImageResource(R.drawable.unlike);
                    for (int i = 0; i < idList.size(); i++) {
                        if (idList.get(i).equals(user.getId())) {
                            idList.remove(i);
                            // Stops after the first match, so only one copy of the id is removed.
                            break;
                        }
                    }
                    // Writes the updated list to disk straight away.
                    write();
                }
                else {

                    holder.like.setImageResource(R.drawable.like);
                    idList.add(user.getId());
                    // Writes the new like to disk straight away.
                    write();
                }
            }
        });

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast to Activity below needs an Activity context. Request code 555 marks the
                // result as coming from the mods list.
                Intent intent = new Intent(mContext, ShowModActivity.class);
                intent.putExtra("id", user.getId());
                intent.putExtra("key", user.getCategory());
                ((Activity) mContext).startActivityForResult(intent, 555);
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView des;
        TextView name;
        ImageView like;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            like = itemView.findViewById(R.id.like);
            image = itemView.findViewById(R.id.im_mode_maps);
            name = itemView.findViewById(R.id.tv_name_mods_maps);
            des = itemView.findViewById(R.id.tv_des_mods_maps);
        }
    }

    /**
     * Writes every id with "\n" between them and no trailing newline, e.g. ["x","y","z"] gives
     * "x\ny\nz". MODE_PRIVATE replaces the file, so entries removed from idList disappear from
     * disk.
     */
    void write() {
        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new OutputStreamWriter(mContext.openFileOutput(FILENAME, Context.MODE_PRIVATE)));
            for (int i = 0; i < idList.size(); i++) {
                bw.write(i == idList.size() - 1 ? idList.get(i) : idList.get(i) + "\n");
            }

            bw.close();
            // Reloading from the saved file keeps idList identical to disk.
            read();
        } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

    @Override
    public int getItemCount() {
        // One card per mod in the caller's list.
        return mUsers.size();
    }

}

/*
 * Shows one map entry from the Realtime Database: its images in a pager, a description in the
 * device language, and one button. The button downloads the entry's file from Firebase Storage
 * into a fixed folder and later asks another app to open it. onCreate reads id and key, wires the
 * buttons and calls readMaps, which loads the locally liked ids and then calls read() to fetch the
 * entry. The button's label carries its state between "Download" and "Install". Liked ids live in
 * an app-private file that write() rewrites after each like toggle, and a missing storage
 * permission is requested with the pending action resumed in onRequestPermissionsResult.
 */
package com.belvarel.minecraftbigedition.Activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.belvarel.minecraftbigedition.Adapters.ShowAdapter;
import com.belvarel.minecraftbigedition.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ShowMapsActivity extends AppCompatActivity {

    ViewPager viewPager;
    ShowAdapter showAdapter;
    /**
     * Image URLs for the pager, filled by read().
     */
    List<String> imageList = new ArrayList<>();
    ImageView back, like, share;
    TextView text_back, name, des;
    String id, key;
    Button download;

    /**
     * Both come from the entry in read(). The download and install paths build the local file as
     * downloadDirectory plus "/" plus fileName.
     */
    String fileLink, fileName;
    /**
     * A fixed absolute folder on shared external storage, used by read(), the download path and
     * the install path.
     */
    File downloadDirectory;
    /**
     * Name of the app-private file that stores liked map ids, one per line.
     */
    private final String FILENAME = "Maps";
    private List<String> idMapsList = new ArrayList<>();
    /**
     * Distinct codes let onRequestPermissionsResult resume the branch that asked: 10 for a
     * download, 20 for an install.
     */
    final int REQUEST_CODE_PERMISSION_WRITE = 10, REQUEST_CODE_PERMISSION_READ = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_maps);
        Bundle bundle = getIntent().getExtras();
        // The intent must carry both "id" and "key"; if one is missing, get returns null and
        // toString throws.
        id = bundle.get("id").toString();
        key = bundle.get("key").toString();
        viewPager = findViewById(R.id.viewPager_maps_images);
        like = findViewById(R.id.im_show_map_like);
        back = findViewById(R.id.arrow_back_show_maps);
        text_back = findViewById(R.id.text_back_show_maps);
        name = findViewById(R.id.tv_show_map_name);
        des = findViewById(R.id.tv_show_map_des);
        download = findViewById(R.id.btn_download_map);
        share = findViewById(R.id.share_map);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent(ShowMapsActivity.this, MainActivity.class));
                finish();
            }
        });
        text_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent(ShowMapsActivity.this, MainActivity.class));
                finish();
            }
        });
        downloadDirectory = new File("/storage/emulated/0/Minecraft/Maps/");
        // readMaps loads the liked ids and then calls read(), so the list is filled before
        // read()'s callback checks it.
        readMaps();
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is the state: read() sets it from whether the file exists, and
                // download() sets "Install" on success. Any other label makes the click do
                // nothing.
                if (download.getText().equals("Download")) {
                    int permissionCheck = ContextCompat.checkSelfPermission(ShowMapsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                        // mkdirs creates the whole folder chain on the first download.
                        if (!downloadDirectory.exists()) {
                            downloadDirectory.mkdirs();
                        }
                        String path = downloadDirectory.getPath() + "/" + fileName;
                        download(fileLink, path);
                    } else {
                        // The click ends here; the download starts only after the grant arrives.
                        ActivityCompat.requestPermissions(ShowMapsActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                REQUEST_CODE_PERMISSION_WRITE);
                    }

                } else if (download.getText().equals("Install")) {
                    int permissionCheck = ContextCompat.checkSelfPermission(ShowMapsActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                        // The file is handed over as a content URI with the "application/minecraft"
                        // type. If no app opens it, the store page is tried through the market
                        // scheme, then through the web URL.
                        Uri address = FileProvider.getUriForFile(ShowMapsActivity.this, getPackageName() + ".fileprovider", new File(downloadDirectory.getPath() + "/" + fileName));
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(address, "application/minecraft");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=com.mojang.minecraftpe")));
                            } catch (ActivityNotFoundException e1) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=com.mojang.minecraftpe")));
                            }
                        }
                    } else {
                        ActivityCompat.requestPermissions(ShowMapsActivity.this
                                , new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSION_READ);
                    }
                }
            }
        });
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the like. A stored id is removed (only its first match) and the icon
                // cleared; otherwise the id is appended. Adding only when absent keeps this
                // handler from storing an id twice, and write() then rewrites the whole file.
                if (idMapsList.contains(id)) {
                    like.setImageResource(R.drawable.unlike);
                    for (int i = 0; i < idMapsList.size(); i++) {
                        if (idMapsList.get(i).equals(id)) {
                            idMapsList.remove(i);
                            break;
                        }
                    }
                    write();
                } else {
                    like.setImageResource(R.drawable.like);
                    idMapsList.add(id);
                    write();
                }

            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text ends in maps/<key>/<id>, the three path segments that
                // MainActivity's link routing reads as type, key and id.
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "http://www.example.com/maps/" + key + "/" + id);
                sendIntent.setType("text/plain");
                Intent shareIntent = Intent.createChooser(sendIntent, "Select an app");
                startActivity(shareIntent);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // The write case repeats the download branch of the click handler and the read case the
            // install branch. On failure, the read case only logs the exception.
            case REQUEST_CODE_PERMISSION_WRITE: {
                // grantResults can be empty when the request is interrupted, so its length is
                // checked first.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    if (!downloadDirectory.exists()) {
                        downloadDirectory.mkdirs();
                    }
                    String path = downloadDirectory.getPath() + "/" + fileName;
                    download(fileLink, path);
                }
                return;
            }
            case REQUEST_CODE_PERMISSION_READ: {
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    Uri address = FileProvider.getUriForFile(ShowMapsActivity.this, getPackageName() + ".fileprovider", new File(downloadDirectory.getPath() + "/" + fileName));
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(address, "application/minecraft");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Rebuilds idMapsList from the private file, one id per line; a file holding "a\nb" gives [a,
     * b]. If the file does not exist, an empty one is created and the list stays empty.
     */
    void readMaps() {
        idMapsList.clear();
        try {
            final BufferedReader in = new BufferedReader(new InputStreamReader(openFileInput(FILENAME)));
            String st;
            while ((st = in.readLine()) != null)
                idMapsList.add(st);
            in.close();
        } catch (FileNotFoundException e) {
            try {
                final BufferedWriter out = new BufferedWriter(new OutputStreamWriter(openFileOutput(FILENAME, MODE_PRIVATE)));
                out.write("");
                out.close();
            } catch (FileNotFoundException f) {
                f.printStackTrace();
            } catch (IOException f) {
                f.printStackTrace();
            }
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // read() runs after the ids are loaded, whatever happened to the file.
        read();
    }

    /**
     * Overwrites the file with the ids joined by newlines and no trailing newline. [a, b] becomes
     * "a\nb" and an empty list an empty file, and readMaps reads each back as the same list.
     */
    void write() {
        try {
            final BufferedWriter out = new BufferedWriter(new OutputStreamWriter(openFileOutput(FILENAME, MODE_PRIVATE)));
            for (int i = 0; i < idMapsList.size(); i++) {
                out.write((i == idMapsList.size() - 1 ? idMapsList.get(i) : idMapsList.get(i) + "\n"));
            }
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    private void read() {
        // Reads maps/<key>/<id> once. The entry must have name, descriptions, fileLink, fileName
        // and id children, or a null value makes toString throw; images is optional.
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("maps").child(key).child(id);
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                name.setText(dataSnapshot.child("name").getValue().toString());
                HashMap<String, String> descriptions = (HashMap<String, String>) dataSnapshot.child("descriptions").getValue();
                HashMap<String, String> images=new HashMap<>();
                // A missing images child leaves the map empty and the pager without pages.
                images=dataSnapshot.child("images").exists()?(HashMap<String, String>) dataSnapshot.child("images").getValue():images;
                // HashMap iteration order is unspecified, so page order need not follow the
                // database keys.
                for (Map.Entry<String, String> entry : images.entrySet()) {
                    imageList.add(entry.getValue().toString());
                }
                showAdapter = new ShowAdapter(imageList, ShowMapsActivity.this);
                viewPager.setAdapter(showAdapter);

                // Example: a device set to German gives "de". The "de" description is used if
                // present, otherwise "en", which must then exist.
                String lang = Locale.getDefault().getLanguage();
                if (descriptions.containsKey(lang))
                    des.setText(descriptions.get(lang).toString());
                else
                    des.setText(descriptions.get("en").toString());
                fileLink = dataSnapshot.child("fileLink").getValue().toString();
                fileName = dataSnapshot.child("fileName").getValue().toString();
                // The icon is set from the entry's own id child, while the like handler uses the
                // intent's id. An entry that is not liked keeps the layout's icon.
                if (idMapsList.contains(dataSnapshot.child("id").getValue().toString()))
                    like.setImageResource(R.drawable.like);
                File file = new File(downloadDirectory.getPath() + "/" + fileName);
                // An earlier download in the same folder under this fileName makes the button open
                // straight to Install.
                if (file.exists())
                    download.setText("Install");
                else
                    download.setText("Download");
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * Downloads the Storage object at url into path behind a spinner dialog; getReferenceFromUrl
     * takes a full Storage URL.
     */
    private void download(String url, String path) {

        FirebaseStorage firebaseStorage = FirebaseStorage.getInstance();
        final StorageReference storageReference = firebaseStorage.getReferenceFromUrl(url);
        final ProgressDialog pd = new ProgressDialog(ShowMapsActivity.this);

        pd.setMessage("Downloading Please Wait!");
        pd.setIndeterminate(true);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.show();
        final File localFile = new File(path);
        storageReference.getFile(localFile).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                // The dialog is dismissed only when the downloaded file is readable. On failure
                // it is dismissed and a toast is shown.
                if (localFile.canRead()) {
                    pd.dismiss();

                }
                Toast.makeText(ShowMapsActivity.this, "Download Completed", Toast.LENGTH_SHORT).show();
                // The new label makes the next click take the install branch.
                download.setText("Install");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                pd.dismiss();
                Toast.makeText(ShowMapsActivity.this, "Download Incompleted", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Same result as the back arrow; MainActivity reads only the request code.
        setResult(RESULT_OK, new Intent(ShowMapsActivity.this, MainActivity.class));
        finish();
        super.onBackPressed();
    }
}

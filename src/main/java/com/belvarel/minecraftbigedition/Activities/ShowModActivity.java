/*
 * Shows one mod looked up by the "key" and "id" extras and lets the user download its file into a
 * fixed folder on shared storage, open it for installation, share a link and mark it as a
 * favourite. onCreate wires the views, then readMods loads the favourite ids from a private file
 * before read queries the database, so the like icon can reflect the stored state. The download
 * button's text doubles as its state: read and download set it to "Download" or "Install", and the
 * click handler branches on it. Storage permission requests resume in onRequestPermissionsResult,
 * keyed by the two request codes.
 */
package com.belvarel.minecraftbigedition.Activities;

import android.Manifest;
import android.annotation.SuppressLint;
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

public class ShowModActivity extends AppCompatActivity {

    ImageView like ;
    ImageView back;
    TextView name;
    TextView text_back;
    TextView des;
    ImageView share;
    Button download;
    /**
     * fileName and fileLink are filled by read from the database; until that callback runs they
     * are null, and both the download and install paths depend on them.
     */
    String fileName;
    String fileLink;
    /**
     * Image entries for the pager, appended to in read, which runs once per onCreate.
     */
    List<String> imageList = new ArrayList<>();
    String id;
    ViewPager viewPager;
    ShowAdapter showAdapter;
    String key;
    private final String FILENAME = "Mods";
    /**
     * Favourite mod ids, mirrored to the private file FILENAME one id per line by write and loaded
     * by readMods.
     */
    private List<String> idModsList = new ArrayList<>();
    File downloadDirectory ;
    /**
     * Request codes let onRequestPermissionsResult tell which action to resume after the user
     * answers.
     */
    final int REQUEST_CODE_PERMISSION_WRITE = 10;
    final int REQUEST_CODE_PERMISSION_READ = 20;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_mod);

        Bundle bundle = getIntent().getExtras();
        id = bundle.get("id").toString();
        key = bundle.get("key").toString();
        like = findViewById(R.id.im_show_mod_like);
        back = findViewById(R.id.arrow_back_show_mod);
        share = findViewById(R.id.share_mod);
        viewPager = findViewById(R.id.viewPager_mods_images);
        name = findViewById(R.id.tv_show_mode_name);
        des = findViewById(R.id.tv_show_mode_des);
        text_back = findViewById(R.id.text_back_show_mod);
        download = findViewById(R.id.btn_download_mod);
        // Both the download target and the Install check build the path as downloadDirectory +
        // "/" + fileName, so the two must stay in step.
        downloadDirectory = new File("/storage/emulated/0/Minecraft/Mods/");

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button label selects the action: "Download" fetches the file, "Install"
                // opens the one already downloaded, and any other label does nothing.
                if (download.getText().equals("Download")){
                    // Without write permission a request is made instead, and the download
                    // continues in onRequestPermissionsResult if it is granted.
                    if (ContextCompat.checkSelfPermission(ShowModActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == (PackageManager.PERMISSION_GRANTED)) {
                        // mkdirs creates any missing parent folders so the storage download has a
                        // folder to write into.
                        if(!downloadDirectory.exists())
                            downloadDirectory.mkdirs();
                        String path = downloadDirectory.getPath() + "/"+ fileName ;
                        download(fileLink, path);
                    }
                    else {
                        ActivityCompat.requestPermissions(ShowModActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                REQUEST_CODE_PERMISSION_WRITE);
                    }
                }else {
                    if (download.getText().equals("Install")){
                        if (ContextCompat.checkSelfPermission(ShowModActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == (PackageManager.PERMISSION_GRANTED)) {
                            // A content URI from the FileProvider with authority package name +
                            // ".fileprovider" lets another app read the file;
                            // FLAG_GRANT_READ_URI_PERMISSION below grants that read access to the
                            // receiving app.
                            Uri data = FileProvider.getUriForFile(ShowModActivity.this, getPackageName() + ".fileprovider", new File(downloadDirectory.getPath() + "/"+ fileName));

                            Intent promptInstall = new Intent(Intent.ACTION_VIEW);
                            // The custom MIME type means only apps that register for it can take
                            // the intent.
                            promptInstall.setDataAndType(data, "application/minecraft");
                            promptInstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            try {

                                startActivity(promptInstall);
                            } catch(Exception e) {
                                e.printStackTrace();
                                // No app handles the file: send the user to Minecraft's store page
                                try {
                                    // The market: scheme opens the store app; if no app handles
                                    // it, ActivityNotFoundException drops to the web listing.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mojang.minecraftpe")));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.mojang.minecraftpe")));
                                }
                            }
                        }else {
                            ActivityCompat.requestPermissions(ShowModActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                    REQUEST_CODE_PERMISSION_READ);
                        }
                    }
                }
            }
        });



        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow and the back text both set RESULT_OK before finishing, so a
                // caller waiting in onActivityResult is notified; onBackPressed does the same.
                setResult(RESULT_OK,new Intent(ShowModActivity.this,MainActivity.class));
                finish();
            }
        });
        text_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK,new Intent(ShowModActivity.this,MainActivity.class));
                finish();
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text embeds key and id, the same pair used to look up this mod.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "http://www.example.com/mods/"+key+"/"+id);
                sendIntent.setType("text/plain");

                Intent shareIntent = Intent.createChooser(sendIntent, "Select an app");
                startActivity(shareIntent);
            }
        });

        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the favourite. An id already in the list is removed (first match only)
                // and the icon set to unlike; otherwise it is appended. Either way, write rewrites
                // the whole file.
                if (idModsList.contains(id)){
                    like.setImageResource(R.drawable.unlike);
                    for (int i = 0; i <idModsList.size() ; i++) {
                        if (idModsList.get(i).equals(id)){
                            idModsList.remove(i);
                            break;
                        }
                    }
                    write();
                }else {
                    like.setImageResource(R.drawable.like);
                    idModsList.add(id);
                    write();
                }
            }
        });

        readMods();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Resumes the action that needed the permission; a denied or cancelled request (empty
        // grantResults) does nothing.
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION_WRITE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(!downloadDirectory.exists())
                        downloadDirectory.mkdirs();
                    String path = downloadDirectory.getPath() + "/"+ fileName ;
                    download(fileLink, path);
                }
                break;
            case REQUEST_CODE_PERMISSION_READ:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Uri data = FileProvider.getUriForFile(ShowModActivity.this, getPackageName() + ".fileprovider", new File(downloadDirectory.getPath() + "/"+ fileName));

                    Intent promptInstall = new Intent(Intent.ACTION_VIEW);
                    promptInstall.setDataAndType(data, "application/minecraft");
                    promptInstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {

                        // Unlike the click path, a failure here is only logged, with no fallback
                        // to the store page.
                        startActivity(promptInstall);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Replaces the file content, since MODE_PRIVATE without append truncates it. Ids are joined by
     * newlines with none after the last, e.g. ["a","b"] becomes "a\nb", and an empty list leaves
     * an empty file. I/O errors are logged and the in-memory list stays as it is.
     */
    void write(){
        try {
            BufferedWriter bufferedWriter=
                    new BufferedWriter(new OutputStreamWriter(
                            openFileOutput(FILENAME, MODE_PRIVATE)
                    ));
            for (int i = 0 ; i < idModsList.size() ; i++){
                if (i == idModsList.size()-1) {
                    bufferedWriter.write(idModsList.get(i));
                }else {
                    bufferedWriter.write(idModsList.get(i)+"\n");
                }
            }
            bufferedWriter.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void read(){
       // One-shot read of mods/key/id. The name, fileLink, fileName and id children are converted
       // with toString and so must exist, while images is optional.
       FirebaseDatabase.getInstance().getReference("mods").child(key).child(id).addListenerForSingleValueEvent(new ValueEventListener() {
           @Override
           public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
               name.setText(dataSnapshot.child("name").getValue().toString());
               // descriptions maps a language code to text and must contain "en" for the fallback
               // below.
               HashMap<String,Object> descriptions = (HashMap<String, Object>) dataSnapshot.child("descriptions").getValue();

               HashMap<String,Object> images = new HashMap<>();
               // Missing images leave an empty map, so the loop adds nothing and the pager gets an
               // empty list.
               if (dataSnapshot.child("images").exists()){
                   images = (HashMap<String, Object>) dataSnapshot.child("images").getValue();
               }
               // Entries are added in the map's iteration order, not sorted by key.
               for (Map.Entry<String, Object> entry : images.entrySet()) {
                   imageList.add(entry.getValue().toString());

               }
               showAdapter = new ShowAdapter(imageList,ShowModActivity.this);
               viewPager.setAdapter(showAdapter);

               // For example, a device set to French gives "fr": that description is used if
               // present, otherwise the "en" one.
               String languageToLoad = Locale.getDefault().getLanguage();
               if (descriptions.containsKey(languageToLoad)){
                   des.setText(descriptions.get(languageToLoad).toString());
               }else {
                   des.setText(descriptions.get("en").toString());
               }

               fileLink = dataSnapshot.child("fileLink").getValue().toString();
               fileName = dataSnapshot.child("fileName").getValue().toString();

               // Compares the stored "id" child with the favourites loaded by readMods, which ran
               // before this query started.
               if (idModsList.contains(dataSnapshot.child("id").getValue().toString())){
                    like.setImageResource(R.drawable.like);
               }else {
                   like.setImageResource(R.drawable.unlike);
               }
               // Same path as the download target; an existing file means the download already
               // happened, so the button offers Install.
               File file = new File(downloadDirectory.getPath()+"/"+fileName);
               if (file.exists()){
                   download.setText("Install");
               }else {
                   download.setText("Download");
               }


           }

           @Override
           public void onCancelled(@NonNull DatabaseError databaseError) {

           }
       });
    }

    /**
     * Reloads favourites from the file, one id per line; on the first run, FileNotFoundException
     * creates an empty file instead. read is called at the end in every case, so the database
     * query always starts after this list is filled.
     */
    void readMods(){
        idModsList.clear();
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                    openFileInput(FILENAME)
            ));

            String data = "";

            while ((data = bufferedReader.readLine() )!= null){
                idModsList.add(data);
            }
            bufferedReader.close();


        } catch (FileNotFoundException e) {
            // First run: create an empty favourites file
            try {
                BufferedWriter bufferedWriter=
                        new BufferedWriter(new OutputStreamWriter(
                                openFileOutput(FILENAME, MODE_PRIVATE)
                        ));
                bufferedWriter.write("");
                bufferedWriter.close();
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        read();
    }

    private void download(String fileUrl , String directory){
        StorageReference storageReference = FirebaseStorage.getInstance().getReferenceFromUrl(fileUrl);
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Downloading Please Wait!");
        // The spinner is indeterminate because no progress updates are reported; it stays up until
        // a listener dismisses it.
        pd.setIndeterminate(true);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.show();
        final File localFile = new File(directory);
        storageReference.getFile(localFile).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                if (localFile.canRead()){
                    pd.dismiss();
                }
                Toast.makeText(ShowModActivity.this, "Download Completed", Toast.LENGTH_SHORT).show();
                // Switching the label means the next tap takes the Install branch for the file
                // just written.
                download.setText("Install");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                pd.dismiss();
                Toast.makeText(ShowModActivity.this, "Download Incompleted", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The result is set before finishing so that it reaches the caller.
        setResult(RESULT_OK,new Intent(ShowModActivity.this,MainActivity.class));
        finish();
        super.onBackPressed();
    }
}

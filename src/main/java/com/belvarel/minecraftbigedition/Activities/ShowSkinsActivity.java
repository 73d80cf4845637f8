/*
 * Shows one skin record read from the Firebase Realtime Database under skins, key, id, and lets
 * the user like it, share a link to it, download its file from Firebase Storage into a fixed
 * public directory, and open that file in another app. onCreate wires the click handlers and then
 * calls readSkins, which loads the liked ids from private storage and only then calls read, so the
 * like icon is chosen against a filled list. read sets fileLink and fileName, which both the
 * download button and the permission callback depend on; until it completes they are null and
 * isInDownloadDirectory rejects them. The download button's label doubles as its mode: Download
 * fetches the file, Install opens it.
 */
package com.belvarel.minecraftbigedition.Activities;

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

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.belvarel.minecraftbigedition.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class ShowSkinsActivity extends AppCompatActivity {
    /**
     * Name of the app-private file holding liked skin ids, one per line; write and readSkins both
     * use it.
     */
    private final String FILENAME = "Skins";
    ImageView imageView, like, back, share;
    Button download;
    TextView name, des, text_back;
    /**
     * Record id and its category key, taken from the launching intent; together they form the
     * database path and the share link.
     */
    String id;
    String key;
    String fileLink, fileName;
    /**
     * In-memory copy of the liked ids file: readSkins fills it, the like handler edits it and
     * write persists it whole.
     */
    private List<String> idSkinsList = new ArrayList<>();
    /**
     * Request codes that let onRequestPermissionsResult resume the matching button action once the
     * user answers the prompt.
     */
    final int REQUEST_CODE_PERMISSION_WRITE = 10;
    final int REQUEST_CODE_PERMISSION_READ = 20;
    File downloadDirectory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_skins);

        Bundle bundle = getIntent().getExtras();
        // If the intent has no extras, or either key is missing, these lines throw a
        // NullPointerException, so the launcher must supply both id and key.
        id = bundle.get("id").toString();
        key = bundle.get("key").toString();

        imageView = findViewById(R.id.im_show_skin);
        like = findViewById(R.id.im_show_skin_like);
        back = findViewById(R.id.arrow_back_show_skin);
        name = findViewById(R.id.tv_show_skin_name);
        des = findViewById(R.id.tv_show_skin_des);
        text_back = findViewById(R.id.text_back_show_skin);
        share = findViewById(R.id.share_skin);
        download = findViewById(R.id.btn_download_skin);
        // Not created here; the download paths create it on demand just before saving.
        downloadDirectory = new File("/storage/emulated/0/DCIM/");

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // Built from key and id alone, so sharing works even before read has finished.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "http://www.example.com/skins/" + key + "/" + id);
                startActivity(Intent.createChooser(shareIntent, "Select an app"));
            }
        });

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is set by read and by a successful download; it selects the action,
                // and any other label makes the press do nothing.
                if (download.getText().equals("Download")) {
                    if (ContextCompat.checkSelfPermission(ShowSkinsActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        if (!downloadDirectory.exists()) {
                            downloadDirectory.mkdirs();
                        }
                        // Rejects a null name and any name that resolves outside the directory, so
                        // a file is never written elsewhere.
                        if (isInDownloadDirectory(fileName)) {
                            String realPath = downloadDirectory.getPath() + "/" + fileName;
                            download(fileLink, realPath);
                        } else {
                            Toast.makeText(ShowSkinsActivity.this, "Download Incompleted", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // When the user answers, the flow continues in onRequestPermissionsResult
                        // under the same request code.
                        ActivityCompat.requestPermissions(ShowSkinsActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSION_WRITE);
                    }
                } else if (download.getText().equals("Install")) {
                    if (ContextCompat.checkSelfPermission(ShowSkinsActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        // Does nothing when the name is unset or would resolve outside the
                        // directory.
                        if (!isInDownloadDirectory(fileName)) {
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The file is passed through the app's FileProvider authority with a read
                        // grant, so the receiving app can open it without storage permission;
                        // getUriForFile throws IllegalArgumentException if the provider does not
                        // cover this path.
                        intent.setDataAndType(FileProvider.getUriForFile(ShowSkinsActivity.this, getPackageName() + ".fileprovider", new File(downloadDirectory.getPath() + "/" + fileName)), "application/minecraft");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // If no app accepts the file type, this opens the game's store listing
                        // through the market scheme, and falls back to the web listing when no
                        // store app is installed.
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mojang.minecraftpe")));
                            } catch (ActivityNotFoundException e1) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.mojang.minecraftpe")));
                            }
                        }
                    } else {
                        ActivityCompat.requestPermissions(ShowSkinsActivity.this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSION_READ);
                    }
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowSkinsActivity.this.setResult(RESULT_OK, new Intent(ShowSkinsActivity.this, MainActivity.class));
                finish();
            }
        });

        text_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowSkinsActivity.this.setResult(RESULT_OK, new Intent(ShowSkinsActivity.this, MainActivity.class));
                finish();
            }
        });

        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles id in the list by removing its first occurrence or appending it, swaps
                // the icon, and rewrites the whole file each time.
                if (idSkinsList.contains(id)) {
                    like.setImageResource(R.drawable.unlike);
                    // Only the first match is removed; this handler never creates duplicates
                    // because it adds id only when it is absent.
                    for (int i = 0; i < idSkinsList.size(); i++) {
                        if (idSkinsList.get(i).equals(id)) {
                            idSkinsList.remove(i);
                            break;
                        }
                    }
                    write();
                } else {
                    like.setImageResource(R.drawable.like);
                    idSkinsList.add(id);
                    write();
                }
            }
        });
        // readSkins ends by calling read, so the liked list and the record are both loaded on
        // every creation.
        readSkins();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each case repeats the matching button branch. An empty grantResults, which the platform
        // returns when the request is interrupted, is treated as a denial.
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION_WRITE:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    return;
                } else {
                    if (!downloadDirectory.exists()) {
                        downloadDirectory.mkdirs();
                    }
                    if (isInDownloadDirectory(fileName)) {
                        download(fileLink, downloadDirectory.getPath() + "/" + fileName);
                    } else {
                        Toast.makeText(ShowSkinsActivity.this, "Download Incompleted", Toast.LENGTH_LONG).show();
                    }
                    return;
                }
            case REQUEST_CODE_PERMISSION_READ:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    return;
                } else {
                    if (!isInDownloadDirectory(fileName)) {
                        return;
                    }
                    // Unlike the button branch, a failed start here is only logged, with no store
                    // fallback.
                    Uri selectedUri = FileProvider.getUriForFile(ShowSkinsActivity.this, getPackageName() + ".fileprovider", new File(downloadDirectory.getPath() + "/" + fileName));
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(selectedUri, "application/minecraft");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        startActivity(intent);
                        return;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return;
                    }
                }
            default:
                return;
        }
    }

    /**
     * Replaces the liked file in MODE_PRIVATE, joining ids with newlines and adding none at the
     * end, so a list of a and b is written as a, newline, b, and an empty list leaves an empty
     * file. Errors are only printed.
     */
    void write() {
        try {
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(openFileOutput(FILENAME, MODE_PRIVATE)));
            for (int i = 0; i < idSkinsList.size(); i++) {
                if (i == idSkinsList.size() - 1) {
                    bw.write(idSkinsList.get(i));
                } else {
                    bw.write(idSkinsList.get(i) + "\n");
                }
            }
            bw.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the record once, without staying subscribed, loads its preview image with Glide, and
     * stores fileLink and fileName for the button handlers. If any of the four children read here
     * is absent, getValue returns null and toString throws.
     */
    private void read() {
        FirebaseDatabase.getInstance().getReference("skins").child(key).child(id).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Glide.with(ShowSkinsActivity.this).load(dataSnapshot.child("imageLink").getValue().toString()).into(imageView);
                fileLink = dataSnapshot.child("fileLink").getValue().toString();
                fileName = dataSnapshot.child("fileName").getValue().toString();
                // Compares the record's own id field, not the intent's id, against the liked list.
                if (idSkinsList.contains(dataSnapshot.child("id").getValue().toString())) {
                    like.setImageResource(R.drawable.like);
                } else {
                    like.setImageResource(R.drawable.unlike);
                }
                // The name check runs first, so a null name or one that leaves the directory never
                // reaches the existence test; Install appears only for a file already saved there.
                if (isInDownloadDirectory(fileName) && new File(downloadDirectory.getPath() + "/" + fileName).exists()) {
                    download.setText("Install");
                } else {
                    download.setText("Download");
                }
            }

            // A cancelled read leaves fileLink and fileName null, so later button presses find
            // nothing to download or open.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    /**
     * Reloads idSkinsList from the private file, one id per line. On first run the file is
     * missing, so an empty one is created. read is called in every case, after the list is ready.
     */
    void readSkins() {
        idSkinsList.clear();
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(openFileInput(FILENAME)));
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                }
                idSkinsList.add(line);
            }
            br.close();
        } catch (FileNotFoundException e) {
            try {
                BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(openFileOutput(FILENAME, MODE_PRIVATE)));
                bw.write("");
                bw.close();
            } catch (FileNotFoundException e2) {
                e2.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        read();
    }

    private boolean isInDownloadDirectory(String name) {
        if (name == null) {
            return false;
        }
        try {
            String base = downloadDirectory.getCanonicalPath();
            // Canonical paths resolve dot segments and symlinks. With base /d, the name ../x
            // becomes /x and fails the prefix test, while the name s becomes /d/s and passes. The
            // appended separator keeps a sibling such as /dx from matching and makes the directory
            // itself fail.
            String target = new File(downloadDirectory, name).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Downloads the Storage object at url into path behind an indeterminate spinner. On success it
     * has the media scanner index the file and switches the button to Install, so the next press
     * opens it. On failure it closes the dialog and leaves the label unchanged.
     */
    private void download(String url, final String path) {
        StorageReference storageReference = FirebaseStorage.getInstance().getReferenceFromUrl(url);
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Downloading Please Wait!");
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();

        final File localFile = new File(path);
        storageReference.getFile(localFile).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {

                if (localFile.canRead()) {
                    progressDialog.dismiss();
                }

                // Broadcasting ACTION_MEDIA_SCANNER_SCAN_FILE with the file URI makes the new file
                // show up in gallery and file apps.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(new File(localFile.getPath())));
                sendBroadcast(intent);
                Toast.makeText(ShowSkinsActivity.this, "Download Completed", Toast.LENGTH_SHORT).show();
                download.setText("Install");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                progressDialog.dismiss();
                Toast.makeText(ShowSkinsActivity.this, "Download Incompleted", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Returns RESULT_OK to the caller in the same way as the two back controls.
        setResult(RESULT_OK, new Intent(ShowSkinsActivity.this, MainActivity.class));
        finish();
        super.onBackPressed();
    }
}

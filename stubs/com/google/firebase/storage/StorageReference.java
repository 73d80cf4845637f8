/* Replacement for Firebase Storage (a server, not to be had here): "gs://<bucket>/<path>" is the file <path> under the folder
 * that the system property "firebase.storage" names (default stubs/storage). See StorageReference. */
package com.google.firebase.storage;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    /**
     * Copies the stored file to destination; the task then succeeds, or fails when the file is
     * missing or can't be written.
     */
    public FileDownloadTask getFile(File destination) {
        TaskCompletionSource<FileDownloadTask.TaskSnapshot> source = new TaskCompletionSource<>();
        try {
            File stored = new File(System.getProperty("firebase.storage", "stubs/storage"), path);
            Files.copy(stored.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
            source.setResult(new FileDownloadTask.TaskSnapshot());
        } catch (IOException e) {
            source.setException(e);
        }
        return new FileDownloadTask(source.getTask());
    }
}

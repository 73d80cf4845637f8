/* Replacement for Firebase Storage (a server, not to be had here): "gs://<bucket>/<path>" is the file <path> under the folder
 * that the system property "firebase.storage" names (default stubs/storage). See StorageReference. */
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

/**
 * A download whose listeners the real Task of play-services-tasks calls on the main looper.
 */
public class FileDownloadTask {
    private final Task<TaskSnapshot> task;

    FileDownloadTask(Task<TaskSnapshot> task) {
        this.task = task;
    }

    public Task<TaskSnapshot> addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        return task.addOnSuccessListener(listener);
    }

    public static class TaskSnapshot {
    }
}

/* Replacement for Firebase Storage (a server, not to be had here): "gs://<bucket>/<path>" is the file <path> under the folder
 * that the system property "firebase.storage" names (default stubs/storage). See StorageReference. */
package com.google.firebase.storage;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReferenceFromUrl(String url) {
        if (!url.startsWith("gs://") || url.indexOf('/', 5) < 0) {
            throw new IllegalArgumentException("not a gs:// storage url: " + url);
        }
        return new StorageReference(url.substring(url.indexOf('/', 5) + 1));
    }
}

/* Replacement for the Firebase Realtime Database (a server, not to be had here): a JSON tree read from the file that the
 * system property "firebase.database" names (default stubs/database.json). See FirebaseDatabase. */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {
    DatabaseReference(List<String> path) {
        super(path, null, null);
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(FirebaseDatabase.segments(pathString));
        return new DatabaseReference(childPath);
    }
}

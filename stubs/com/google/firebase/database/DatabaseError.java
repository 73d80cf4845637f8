/* Replacement for the Firebase Realtime Database (a server, not to be had here): a JSON tree read from the file that the
 * system property "firebase.database" names (default stubs/database.json). See FirebaseDatabase. */
package com.google.firebase.database;

/**
 * Handed to onCancelled when the tree can't be read.
 */
public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}

/* Replacement for the Firebase Realtime Database (a server, not to be had here): a JSON tree read from the file that the
 * system property "firebase.database" names (default stubs/database.json). See FirebaseDatabase. */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A read of the node at path; orderByChild(..).equalTo(..) keeps the children whose child of that
 * name holds the value.
 */
public class Query {
    final List<String> path;
    private final String orderBy;
    private final String equalTo;

    Query(List<String> path, String orderBy, String equalTo) {
        this.path = path;
        this.orderBy = orderBy;
        this.equalTo = equalTo;
    }

    public Query orderByChild(String child) {
        return new Query(path, child, null);
    }

    public Query equalTo(String value) {
        return new Query(path, orderBy, value);
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            DataSnapshot node = new DataSnapshot(null, FirebaseDatabase.readTree());
            for (String segment : path) node = node.child(segment);
            final DataSnapshot snapshot = new DataSnapshot(node.getKey(), filter(node.getValue()));
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDataChange(snapshot);
                }
            });
        } catch (final IOException | RuntimeException e) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCancelled(new DatabaseError(e.toString()));
                }
            });
        }
    }

    private Object filter(Object value) {
        if (orderBy == null || !(value instanceof Map)) return value;
        Map<String, Object> kept = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            Object child = new DataSnapshot(null, entry.getValue()).child(orderBy).getValue();
            if (equalTo == null || (child != null && equalTo.equals(child.toString()))) {
                kept.put(entry.getKey().toString(), entry.getValue());
            }
        }
        return kept.isEmpty() ? null : kept;
    }
}

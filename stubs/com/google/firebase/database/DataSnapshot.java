/* Replacement for the Firebase Realtime Database (a server, not to be had here): a JSON tree read from the file that the
 * system property "firebase.database" names (default stubs/database.json). See FirebaseDatabase. */
package com.google.firebase.database;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * A node's key and value. Children come in key order: keys that are whole numbers first, by
 * value, then the others as strings.
 */
public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return value != null;
    }

    public Object getValue() {
        return value;
    }

    public <T> T getValue(Class<T> valueType) {
        Gson gson = new Gson();
        return value == null ? null : gson.fromJson(gson.toJsonTree(value), valueType);
    }

    public DataSnapshot child(String path) {
        DataSnapshot node = this;
        for (String segment : FirebaseDatabase.segments(path)) {
            Object childValue = node.value instanceof Map ? ((Map<?, ?>) node.value).get(segment) : null;
            node = new DataSnapshot(segment, childValue);
        }
        return node;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            List<String> keys = new ArrayList<>();
            for (Object childKey : ((Map<?, ?>) value).keySet()) keys.add(childKey.toString());
            Collections.sort(keys, new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    boolean aNumber = a.matches("-?\\d{1,9}"), bNumber = b.matches("-?\\d{1,9}");
                    if (aNumber && bNumber) return Integer.compare(Integer.parseInt(a), Integer.parseInt(b));
                    return aNumber != bNumber ? (aNumber ? -1 : 1) : a.compareTo(b);
                }
            });
            for (String childKey : keys) children.add(child(childKey));
        }
        return children;
    }
}

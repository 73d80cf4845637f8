/* Replacement for the Firebase Realtime Database (a server, not to be had here): a JSON tree read from the file that the
 * system property "firebase.database" names (default stubs/database.json). See FirebaseDatabase. */
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The whole tree is read afresh from the file on each single-value read. Objects come back as
 * HashMaps, whole numbers as Long, other numbers as Double.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new ArrayList<String>());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    static Object readTree() throws IOException {
        String file = System.getProperty("firebase.database", "stubs/database.json");
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return toValue(JsonParser.parseReader(reader));
        }
    }

    static List<String> segments(String path) {
        List<String> list = new ArrayList<>(Arrays.asList(path.split("/")));
        list.removeAll(Arrays.asList(""));
        return list;
    }

    private static Object toValue(JsonElement element) {
        if (element.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                if (!entry.getValue().isJsonNull()) map.put(entry.getKey(), toValue(entry.getValue()));
            }
            return map.isEmpty() ? null : map;
        }
        if (element.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : element.getAsJsonArray()) list.add(toValue(item));
            return list;
        }
        if (element.isJsonNull()) return null;
        if (element.getAsJsonPrimitive().isBoolean()) return element.getAsBoolean();
        if (element.getAsJsonPrimitive().isNumber()) {
            double number = element.getAsDouble();
            return number == Math.rint(number) && Math.abs(number) < Long.MAX_VALUE ? (Object) (long) number : (Object) number;
        }
        return element.getAsString();
    }
}

/* Stand-in for the Firebase Realtime Database client (not served): reads a node as JSON from the stand-in server in stubs/. */
package com.google.firebase.database;

import org.json.JSONObject;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public DataSnapshot child(String name) {
        return new DataSnapshot(value instanceof JSONObject ? ((JSONObject) value).opt(name) : null);
    }

    public <T> T getValue(Class<T> type) {
        // Only casts; Firebase converts the type or throws on a mismatch.
        return type.isInstance(value) ? type.cast(value) : null;
    }
}

/* Stand-in for a Firebase snapshot (see FirebaseDatabase). */
package com.google.firebase.database;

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

    /** A map for a path with children, else the stored value; null where nothing is stored. */
    public Object getValue() {
        return value;
    }
}

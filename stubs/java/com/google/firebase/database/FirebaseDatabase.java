/*
 * Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database is not served and
 * needs Google's servers): only the members the app calls. It keeps, for the life of the process, what
 * is written under each path, so that what was written can be read back; listeners run on the main
 * thread.
 */
package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    final Map<String, Object> root = new LinkedHashMap<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }
}

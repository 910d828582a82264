/* Stand-in for the Firebase Realtime Database client (not served): reads a node as JSON from the stand-in server in stubs/. */
package com.google.firebase.database;

public class FirebaseDatabase {
    /** The database's address: the stand-in server on this machine. */
    static final String URL = "https://localhost:18443/db/";
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}

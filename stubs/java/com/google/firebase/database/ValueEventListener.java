/* Stand-in for the Firebase Realtime Database client (not served): reads a node as JSON from the stand-in server in stubs/. */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}

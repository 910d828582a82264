/* Stand-in for the Firebase Realtime Database client (not served): reads a node as JSON from the stand-in server in stubs/. */
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    /**
     * Only a message here; Firebase's error also has a code.
     */
    public String getMessage() {
        return message;
    }
}

/* Stand-in for the Firebase Realtime Database client (not served): reads a node as JSON from the stand-in server in stubs/. */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

public class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    /** Reads the node once off the main thread and answers on the main thread. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A plain HTTP read of the path plus .json. Any failure calls onCancelled, while
                // Firebase waits for a connection and cancels only on denied access.
                try (InputStream in = new URL(FirebaseDatabase.URL + path + ".json").openStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    in.transferTo(out);
                    final DataSnapshot snapshot = new DataSnapshot(new JSONObject(out.toString("UTF-8")));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDataChange(snapshot);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCancelled(new DatabaseError(e.toString()));
                        }
                    });
                }
            }
        }).start();
    }
}

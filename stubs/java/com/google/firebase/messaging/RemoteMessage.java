/* Stand-in for the Firebase Cloud Messaging client: no push host is reachable here, so messages reach the service only as a run hands them in. */
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}

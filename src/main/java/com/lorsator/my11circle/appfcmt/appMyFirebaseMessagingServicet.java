/*
 * Receives Firebase Cloud Messaging data messages and acts on their payload keys. A "key" entry
 * triggers upkeep: deleting stored posts or pushes through the database helper, or handing a pass
 * to the session utils. A "notify_key" entry routes the payload through handleNow to the
 * notification helper. Every handled path except dev_pass ends with updateBadge, a local broadcast
 * for in-app listeners. The helper and session fields are re-fetched at the start of each message,
 * so handleNow relies on onMessageReceived having set them first.
 */
package com.lorsator.my11circle.appfcmt;

import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lorsator.my11circle.apputilst.appDatabaseHelpert;
import com.lorsator.my11circle.apputilst.appSessionUtilst;

import java.util.Map;

import org.json.JSONObject;

public class appMyFirebaseMessagingServicet extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    appNotificationHelpert notificationHelper;
    appSessionUtilst sessionUtils;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        notificationHelper = appNotificationHelpert.getHelper(getApplicationContext());
        sessionUtils = appSessionUtilst.getInstance(getApplicationContext());
        // Only the data payload is read. An empty data map does nothing, and any exception thrown
        // below is printed and swallowed.
        Map<String, String> map = remoteMessage.getData();

        if (map.size() > 0) {
            try {
                // "key" is checked before "notify_key". An unrecognized "key" value falls out of
                // the switch and does nothing, with no badge broadcast.
                if (map.containsKey("key")) {
                    switch (map.get("key")) {
                        case "post_reset":
                            // A missing linkId makes deletePost throw on equalsIgnoreCase. The
                            // outer catch swallows it, so no badge update is sent.
                            deletePost(map.get("linkId"));
                            return;
                        case "push_reset":
                            // Same rule for stored pushes: "all" or one linkId.
                            deleteNotification(map.get("linkId"));
                            return;
                        case "dev_pass":
                            // Opens the developer login in Settings for 10 minutes with this pass.
                            sessionUtils.setDev(map.get("pass"));
                            return;
                    }
                } else if (map.containsKey("notify_key")) {
                    // Both named cases do the same as the code after the switch, so any notify_key
                    // value leads to handleNow followed by a badge broadcast.
                    switch (map.get("notify_key")) {
                        case "post_and_push":
                            handleNow(map);
                            updateBadge();
                            return;
                        case "post_add":
                            handleNow(map);
                            updateBadge();
                            return;
                    }
                    handleNow(map);
                    updateBadge();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);
        // The token is only written to the log.
        sendRegistrationToServer(token);
    }

    /**
     * Wraps the string map in a JSONObject so the opt getters give defaults: "" from optString and
     * 0 from optInt for absent keys. A notification is built only when the session allows pushes
     * for the message's "level" and pushValue is not 1.
     */
    private void handleNow(Map<String, String> map) {

        JSONObject jsonObject = new JSONObject(map);

        if (sessionUtils.getPushStatus(jsonObject.optString("level"))) {

            if (jsonObject.optInt("pushValue") != 1) {

                try {
                    // The stored priority for the level is normalized. 2 and 3 pass through, 4
                    // shows nothing, and any other value, such as 0 or 1, becomes 4 and is still
                    // shown. Example: a stored priority of 1 with no bannerValue ends in
                    // sendNotificationB(json, 4).
                    int priority = sessionUtils.getPriority(jsonObject.optString("level"));

                    int pushValue = jsonObject.optInt("pushValue");

                    if (priority == 4) {
                        // priority 4 shows no notification
                        if (jsonObject.optString("bannerValue").equalsIgnoreCase("1")) {

                        }
                    } else {
                        if (priority == 3) {
                            if (pushValue == 4) {
                                priority=3;
                            }
                        } else if (priority == 2) {
                        }
                        else {
                            priority = 4;
                        }

                        // A bannerValue of "1", in any case, selects sendNotification. Any other
                        // value, including a missing key (""), selects sendNotificationB.
                        if (!jsonObject.optString("bannerValue").equalsIgnoreCase("1")){
                            notificationHelper.sendNotificationB(jsonObject, priority);
                        }
                        else {
                            notificationHelper.sendNotification(jsonObject, priority);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void sendRegistrationToServer(String token) {
        Log.e("token", token);
    }

    /**
     * "all", in any case, clears every stored post. Any other value deletes only the post for that
     * link name, and the broadcast afterwards lets listeners refresh their counts.
     */
    private void deletePost(String linkName) {
        if (linkName.equalsIgnoreCase("all"))
            appDatabaseHelpert.getInstance(getApplicationContext()).deletePost();

        else
            appDatabaseHelpert.getInstance(getApplicationContext()).deletePost(linkName);
        updateBadge();


    }

    /**
     * Mirrors deletePost for stored messages: "all" clears them, and anything else deletes the one
     * with that id.
     */
    private void deleteNotification(String notifyId) {
        if (notifyId.equalsIgnoreCase("all"))
            appDatabaseHelpert.getInstance(getApplicationContext()).deleteMessage();

        else
            appDatabaseHelpert.getInstance(getApplicationContext()).deleteMessage(notifyId);
        updateBadge();
    }

    /**
     * Listeners must register with LocalBroadcastManager for this action string to hear it. The
     * intent carries no extras, so they have to re-read their own data.
     */
    private void updateBadge() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("fantasy_cricket_team_push"));
    }
}

/*
 * A singleton on the application context that turns a JSON push payload into a system
 * notification. Both send methods use builder and post. builder maps the priority to an importance
 * and a channel and creates the tap intent. post records the payload with appDatabaseHelpert and
 * then shows it. The notification id and the PendingIntent request code both come from the linkId
 * hash, so a later push for the same linkId replaces the earlier one instead of stacking. The
 * picture is fetched synchronously over the network; if that is refused, for example on the main
 * thread, the notification goes out as text.
 */
package com.lorsator.my11circle.appfcmt;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.lorsator.my11circle.R;
import com.lorsator.my11circle.apputilst.appAppUtilst;
import com.lorsator.my11circle.apputilst.appDatabaseHelpert;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;

/**
 * Stores each push that passes the level rules and posts it as an Android notification that opens
 * appAppUtilst.getIntent for it. Priority 3 is high, 2 default and 4 low, each on its own channel.
 */
public class appNotificationHelpert {
    private static appNotificationHelpert helper;
    private final Context context;

    private appNotificationHelpert(Context context) {
        this.context = context;
    }

    public static synchronized appNotificationHelpert getHelper(Context context) {
        if (helper == null) {
            // Keeping the application context rather than the caller's means the static field
            // never holds on to an activity.
            helper = new appNotificationHelpert(context.getApplicationContext());
        }
        return helper;
    }

    /**
     * A notification showing the push's banner picture; text only if the picture can't be had.
     */
    public void sendNotification(JSONObject json, int priority) {
        NotificationCompat.Builder builder = builder(json, priority);
        Bitmap picture = loadPicture(json.optString("banner"));
        if (picture != null) {
            builder.setLargeIcon(picture)
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture));
        }
        post(json, builder);
    }

    /**
     * A text notification.
     */
    public void sendNotificationB(JSONObject json, int priority) {
        post(json, builder(json, priority)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(json.optString("body"))));
    }

    private NotificationCompat.Builder builder(JSONObject json, int priority) {
        // Priority 3 gives IMPORTANCE_HIGH (4) and 2 gives IMPORTANCE_DEFAULT (3). Anything else,
        // including 4 and 1, gives IMPORTANCE_LOW (2).
        int importance = priority == 3 ? NotificationManager.IMPORTANCE_HIGH
                : priority == 2 ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_LOW;
        // One channel per importance, for example push_4. An app cannot raise a channel's
        // importance after creating it, so separate ids let each importance keep its own channel.
        String channelId = "push_" + importance;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not reset the user's settings for it, so
            // this call can run for every notification.
            context.getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(channelId, "Team updates " + priority, importance));
        }
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code, so a notification for this linkId opens with the latest payload. Distinct
        // linkIds whose hashCode values are equal share that slot. FLAG_IMMUTABLE is required on
        // Android 12 and later.
        PendingIntent open = PendingIntent.getActivity(context, json.optString("linkId").hashCode(),
                appAppUtilst.getIntent(context, json.optString("linkId"), json.optString("postUrl"), json.optString("level")),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.shield_check_outline)
                .setContentTitle(json.optString("title"))
                .setContentText(json.optString("body"))
                .setSubText(json.optString("level"))
                // Importance 4, 3 and 2 match PRIORITY_HIGH, PRIORITY_DEFAULT and PRIORITY_LOW.
                .setPriority(importance - 3)
                .setAutoCancel(true)
                .setContentIntent(open);
    }

    private void post(JSONObject json, NotificationCompat.Builder builder) {
        // The payload is stored before notify, so it is recorded whether or not the notification
        // is actually displayed.
        appDatabaseHelpert.getInstance(context).insertPush(json);
        NotificationManagerCompat.from(context).notify(json.optString("linkId").hashCode(), builder.build());
    }

    private static Bitmap loadPicture(String url) {
        // Any failure (empty or malformed URL, network error, or network refused on the main
        // thread) returns null. decodeStream also returns null for data that is not an image.
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

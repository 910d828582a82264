/*
 * Tests the push path from end to end. A message map goes through appMyFirebaseMessagingServicet,
 * which uses the level's priority and push switch to decide whether to store the push in
 * appDatabaseHelpert and post a notification. The home badge, a local broadcast and the
 * notification list then follow. Other tests cover reset messages, list order and highlighting,
 * and where a tapped push navigates. They also cover the developer tools that post push_reset or a
 * previewed push to StubServer, whose recorded bodies are read back. db and session are the
 * application's singletons, fetched again before each test.
 */
package com.lorsator.my11circle.appnotificationst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.lorsator.my11circle.appfcmt.appMyFirebaseMessagingServicet;
import com.lorsator.my11circle.appmodelt.appPushBeant;
import com.lorsator.my11circle.AppTestBase;
import com.lorsator.my11circle.R;
import com.lorsator.my11circle.appDetailActivityt;
import com.lorsator.my11circle.appHomeActivityt;
import com.lorsator.my11circle.appPageViewActivityt;
import com.lorsator.my11circle.apputilst.appAppUtilst;
import com.lorsator.my11circle.apputilst.appDatabaseHelpert;
import com.lorsator.my11circle.apputilst.appSessionUtilst;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

public class PushTest extends AppTestBase {
    /**
     * Developer id that devSession logs in with. The send tests expect StubServer to accept it and
     * to reject the thirty-character id used at the end of the long-press test.
     */
    private static final String KEY = "AAAA-stand-in-server-key-0123456789";
    private static final String POST_URL = "https://localhost:18443/feeds/posts/default/1002";

    private appDatabaseHelpert db;
    private appSessionUtilst session;

    @Before
    public void helpers() {
        db = appDatabaseHelpert.getInstance(RuntimeEnvironment.getApplication());
        session = appSessionUtilst.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * A new service is built and created for every message, so no service instance carries state
     * between calls.
     */
    private static void receive(Map<String, String> data) {
        Robolectric.buildService(appMyFirebaseMessagingServicet.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    /**
     * Builds a post_and_push message for one level; linkId is the value that resets, seen marks
     * and navigation key on.
     */
    private static Map<String, String> push(String linkId, String level) {
        Map<String, String> data = new HashMap<>();
        data.put("notify_key", "post_and_push");
        data.put("linkId", linkId);
        data.put("title", "ENG vs SA | 2nd ODI");
        data.put("body", "New team is up");
        data.put("level", level);
        data.put("postUrl", POST_URL);
        data.put("deadLine", "1926336000000");
        return data;
    }

    private static List<Notification> notifications() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /**
     * Sets the pass and then logs in with it, so isDev(key, pass) receives the id that later sends
     * use.
     */
    private void devSession(String key) {
        session.setDev("secret");
        session.isDev(key, "secret");
    }

    @Test
    public void aPushThatItsLevelAllowsIsStoredNotifiedAndReloadsTheBadgeAndList() throws Exception {
        // Priority 3 lets My11Circle messages through; home is waited on until its list adapter
        // exists, so it is ready to refresh.
        session.setPriority(3, "My11Circle");
        appHomeActivityt home = start(appHomeActivityt.class, new Intent());
        waitFor(() -> ((androidx.recyclerview.widget.RecyclerView) home.findViewById(R.id.recycler_view)).getAdapter() != null);
        appNotificationListActivityt list = start(appNotificationListActivityt.class, new Intent());
        assertEquals(View.VISIBLE, list.tv_empty.getVisibility());

        // A one-element array lets the anonymous receiver count the fantasy_cricket_team_push
        // broadcasts.
        int[] broadcasts = {0};
        LocalBroadcastManager.getInstance(home).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts[0]++;
            }
        }, new IntentFilter("fantasy_cricket_team_push"));

        Map<String, String> data = push("post-1002", "My11Circle");
        // bannerValue "1" together with a banner URL makes the notification carry a picture, which
        // is checked through EXTRA_PICTURE.
        data.put("bannerValue", "1");
        data.put("banner", "https://localhost:18443/images/eng-sa-preview.png");
        receive(data);

        assertEquals(1, db.getPushCount());
        assertEquals("New team is up", db.getAppPushData().get(0).getBody());
        Notification notification = notifications().get(0);
        assertEquals("ENG vs SA | 2nd ODI", notification.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));
        // The notification's PendingIntent opens appDetailActivityt with the post URL as its url
        // extra.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(appDetailActivityt.class.getName(), opens.getComponent().getClassName());
        assertEquals(POST_URL, opens.getStringExtra("url"));

        // The badge updates later, so it is polled until visible. One broadcast, a hidden empty
        // label and one list row show that the already open list reloaded.
        TextView badge = home.findViewById(R.id.badge_count);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
        assertEquals(1, broadcasts[0]);
        assertEquals(View.GONE, list.tv_empty.getVisibility());
        assertEquals(1, list.recycler_view.getAdapter().getItemCount());
    }

    @Test
    public void priorityNoneOrAMutedLevelStoresAndShowsNothing() {
        // With no priority set, p1 is dropped. Priority 2 alone would admit p2, but the level is
        // also muted with a delay from getDelayTimeMilliseconds(60), so p2 is dropped too and no
        // notification is posted.
        receive(push("p1", "Dream11"));
        session.setPriority(2, "Dream11");
        session.setPushStatus(false, appAppUtilst.getDelayTimeMilliseconds(60), "Dream11");
        receive(push("p2", "Dream11"));
        assertTrue(db.getAppPushData().isEmpty());
        assertTrue(notifications().isEmpty());

        // Turning push back on with no delay lets p3 through at priority 2.
        session.setPushStatus(true, 0, "Dream11");
        receive(push("p3", "Dream11"));
        assertEquals(1, db.getAppPushData().size());
        assertEquals(1, notifications().size());
    }

    @Test
    public void resetMessagesDeleteOneOrAll() throws Exception {
        // Puts three rows, keyed a, b and c, in both the push and the post tables.
        for (String id : new String[]{"a", "b", "c"}) {
            db.insertPush(new JSONObject().put("linkId", id));
            db.savePostData(new JSONObject().put("linkId", id));
        }
        Map<String, String> reset = new HashMap<>();
        // push_reset removes the push row named by linkId, or every push row when linkId is "all".
        // post_reset does the same on the post table, so removing a leaves 2 of 3.
        reset.put("key", "push_reset");
        reset.put("linkId", "b");
        receive(reset);
        assertEquals(2, db.getAppPushData().size());
        assertTrue(db.checkIfExist("a") && !db.checkIfExist("b"));
        reset.put("linkId", "all");
        receive(reset);
        assertEquals(0, db.getAppPushData().size());

        reset.put("key", "post_reset");
        reset.put("linkId", "a");
        receive(reset);
        assertEquals(2, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "post"));
        reset.put("linkId", "all");
        receive(reset);
        assertEquals(0, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "post"));
    }

    @Test
    public void theListShowsPushesNewestFirstWithTheUnseenOneHighlighted() throws Exception {
        // old is marked seen. Idling and a short sleep make new's stored time later, so new sorts
        // first.
        db.insertPush(new JSONObject(push("old", "Dream11")));
        db.pushSeen("old");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Thread.sleep(5);
        db.insertPush(new JSONObject(push("new", "Dream11")).put("title", "Newest"));
        appNotificationListActivityt list = start(appNotificationListActivityt.class, new Intent());
        idle();
        View first = list.recycler_view.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Newest", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        // The unseen row has a background and the seen one has none.
        assertNotNull(first.getBackground());
        assertNull(list.recycler_view.findViewHolderForAdapterPosition(1).itemView.getBackground());

        // Share opens a chooser.
        list.findViewById(R.id.tv_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, next(list).getAction());
    }

    @Test
    public void aTapOpensThePagePostOrStorePageItNames() throws Exception {
        db.insertPush(new JSONObject(push("page", "Dream11")).put("postUrl", "https://localhost:18443/p/about.html"));
        db.insertPush(new JSONObject(push("RateUs/posts/0000011100000010", "Dream11")));
        db.insertPush(new JSONObject(push("post", "Dream11")));
        appNotificationListActivityt list = start(appNotificationListActivityt.class, new Intent());
        for (appPushBeant bean : db.getAppPushData()) {
            // clickedPushBean is set and checkNavigation called directly, in place of a tap. Here
            // the page URL opens the page view, the RateUs linkId opens the store page for the
            // package with a toast, and the post opens with its url extra.
            list.clickedPushBean = bean;
            list.checkNavigation();
            Intent opened = next(list);
            switch (bean.getLinkId()) {
                case "page":
                    assertEquals(appPageViewActivityt.class.getName(), opened.getComponent().getClassName());
                    break;
                case "post":
                    assertEquals(POST_URL, opened.getStringExtra("url"));
                    break;
                default:
                    assertEquals(appAppUtilst.STORE_URL + "com.lorsator.my11circle", opened.getDataString());
                    assertEquals("👇 Scroll Down to Rate Us ⭐", ShadowToast.getTextOfLatestToast());
            }
        }
        // The page and the rate push are marked seen here; a post is marked by its detail page.
        assertEquals(1, db.getPushCount());
        assertTrue(db.checkIfExist("post"));
    }

    @Test
    public void aDevLongPressPostsPushResetAndToastsTheAnswer() throws Exception {
        devSession(KEY);
        db.insertPush(new JSONObject(push("p9", "Dream11")));
        appNotificationListActivityt list = start(appNotificationListActivityt.class, new Intent());
        idle();
        // Long press opens the delete dialog. rb_this resets only this push, so the posted data
        // carries push_reset and p9.
        list.recycler_view.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.rg_delete)).check(R.id.rb_this);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Notification sent Successfully..".equals(ShadowToast.getTextOfLatestToast()));
        // StubServer records each posted body; the last one is the message just sent.
        JsonObject sent = StubServer.sent().get(StubServer.sent().size() - 1);
        assertEquals("push_reset", sent.getAsJsonObject("data").get("key").getAsString());
        assertEquals("p9", sent.getAsJsonObject("data").get("linkId").getAsString());

        // Logging in again with another id makes the next send fail, which shows as the "Something
        // went wrong.." toast.
        devSession("a-wrong-key-of-thirty-characters");
        list.sentPushData("all");
        waitFor(() -> "Something went wrong..".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theDevPreviewSendsItsBeanWhichTheServiceThenStores() {
        devSession(KEY);
        // Priority 2 lets the previewed Dream11 push be stored when it is replayed.
        session.setPriority(2, "Dream11");
        appPushBeant bean = new appPushBeant();
        bean.setLinkId("tag:blogger.com,1999:blog-1100.post-1005");
        bean.setTitle("BAN vs AFG | 1st ODI");
        bean.setLevel("Dream11");
        bean.setBanner("");
        bean.setPostUrl("https://localhost:18443/feeds/posts/default/1005");
        // The bean goes in the intent as the bean extra, and the typed body is what gets sent as
        // the body.
        appMyNotificationActivityt preview = start(appMyNotificationActivityt.class, new Intent().putExtra("bean", bean));
        preview.et_body.setText("Slow pitch team");
        preview.findViewById(R.id.btn_send).performClick();
        waitFor(() -> "Notification sent Successfully..".equals(ShadowToast.getTextOfLatestToast()));

        // The sent data object is turned into a string map and replayed through the service, so
        // what the preview sends is checked against what the service stores.
        JsonObject sent = StubServer.sent().get(StubServer.sent().size() - 1);
        Map<String, String> data = new HashMap<>();
        for (String key : sent.getAsJsonObject("data").keySet()) {
            data.put(key, sent.getAsJsonObject("data").get(key).getAsString());
        }
        receive(data);
        appPushBeant stored = db.getAppPushData().get(0);
        assertEquals("Slow pitch team", stored.getBody());
        assertEquals(bean.getPostUrl(), stored.getPostUrl());
    }
}

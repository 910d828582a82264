/*
 * Drives appHomeActivityt against the feed served by the local test server. It checks the category
 * tabs, the post list with its ad row, and the chosen tab being kept in the session across
 * restarts. It also covers post taps and long presses, the drawer and bell, the exit dialog,
 * reloading on a push broadcast, and the retry label after a server error or when offline. Tests
 * wait on postsList, which stays null until a feed answer has been handled.
 */
package com.lorsator.my11circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorsator.my11circle.appmodelt.appPostBeant;
import com.lorsator.my11circle.appmodelt.appPushBeant;
import com.lorsator.my11circle.appnotificationst.appMyNotificationActivityt;
import com.lorsator.my11circle.appnotificationst.appNotificationListActivityt;
import com.lorsator.my11circle.appsettingst.appSettingsActivityt;
import com.lorsator.my11circle.apputilst.appDatabaseHelpert;
import com.lorsator.my11circle.apputilst.appSessionUtilst;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import stubserver.StubServer;

public class HomeActivityTest extends AppTestBase {

    private appHomeActivityt openHome() {
        appHomeActivityt home = start(appHomeActivityt.class, new Intent());
        // postsList is set once a feed answer is handled; the extra idle lets the RecyclerView lay
        // out and bind its rows.
        waitFor(() -> home.postsList != null);
        idle();
        return home;
    }

    private static List<String> titles(List<appPostBeant> posts) {
        List<String> titles = new ArrayList<>();
        for (appPostBeant post : posts) {
            // Rows of type 2 are ad rows and become "ad"; other titles are cut at the first " |",
            // so "IND vs AUS | 1st T20 | ..." gives "IND vs AUS".
            titles.add(post.getType() == 2 ? "ad" : post.getTitle().split(" \\|")[0]);
        }
        return titles;
    }

    private static View row(RecyclerView list, int position) {
        // A view holder exists only for rows already laid out, so callers run the looper first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void feedShowsCategoryTabsAndPostsUpcomingFirstWithAnAdRowAtTheFifthPlace() {
        appHomeActivityt home = openHome();
        // The tab list is All followed by the feed's categories, and the same set is saved in the
        // session.
        assertEquals(Arrays.asList("All", "Dream11", "My11Circle"), home.levelList);
        assertEquals(new HashSet<>(home.levelList), new HashSet<>(appSessionUtilst.getInstance(home).getLevel()));
        // Upcoming posts come first, and the ad row takes index 4, the fifth place, among the
        // adapter's six items.
        assertEquals(Arrays.asList("IND vs AUS", "ENG vs SA", "BAN vs AFG", "WI vs SL", "ad", "PAK vs NZ"), titles(home.postsList));
        assertEquals(6, home.recycler_view.getAdapter().getItemCount());
        assertEquals("IND vs AUS | 1st T20 | 25-12-2030 19:30",
                ((TextView) row(home.recycler_view, 0).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void anEntryWithoutACategoryIsSkippedAndTheRestShown() throws Exception {
        appHomeActivityt home = openHome();
        JsonObject feed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs", "data", "feed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        // Removes the category of the fourth entry in the served feed and hands the text straight
        // to onResponse instead of fetching it.
        feed.getAsJsonObject("feed").getAsJsonArray("entry").get(3).getAsJsonObject().remove("category");
        home.onResponse(feed.toString(), 1234);
        // The entry without a category is dropped, and with only four posts no ad row appears.
        assertEquals(Arrays.asList("IND vs AUS", "ENG vs SA", "BAN vs AFG", "PAK vs NZ"), titles(home.postsList));
    }

    @Test
    public void aTabTapLoadsThatLabelAndIsRememberedAfterARestart() {
        appHomeActivityt home = openHome();
        // Taps the second tab, whose label narrows the feed to three posts.
        row(home.recycler_tab, 1).performClick();
        waitFor(() -> home.postsList.size() == 3);
        assertEquals(Arrays.asList("IND vs AUS", "BAN vs AFG", "PAK vs NZ"), titles(home.postsList));
        idle();
        assertTrue(row(home.recycler_tab, 1).isSelected());
        assertFalse(row(home.recycler_tab, 0).isSelected());

        // A new home screen reads the saved tab from the session and loads that label again.
        appHomeActivityt again = openHome();
        assertEquals("Dream11", appSessionUtilst.getInstance(again).getTabValue());
        assertEquals(Arrays.asList("IND vs AUS", "BAN vs AFG", "PAK vs NZ"), titles(again.postsList));
    }

    @Test
    public void aTapOpensThePostEvenWhenAnAdIsDue() {
        appHomeActivityt home = openHome();
        // An ad is due before the tap and no longer due after it, yet the detail screen still
        // opens with the tapped post.
        assertTrue(appSessionUtilst.getInstance(home).getAdStatus());
        row(home.recycler_view, 1).performClick();
        Intent detail = next(home);
        assertEquals(appDetailActivityt.class.getName(), detail.getComponent().getClassName());
        appPostBeant item = detail.getParcelableExtra("item");
        assertEquals("ENG vs SA | 2nd ODI | 10-01-2031 14:00", item.getTitle());
        assertFalse(appSessionUtilst.getInstance(home).getAdStatus());
    }

    @Test
    public void aDevLongPressOpensThePushPreview() {
        appSessionUtilst session = appSessionUtilst.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        session.setDev("secret");
        // Turns on the developer mode that long presses need.
        session.isDev("AAAA-stand-in-server-key-0123456789", "secret");
        appHomeActivityt home = openHome();
        row(home.recycler_view, 0).performLongClick();
        Intent preview = next(home);
        assertEquals(appMyNotificationActivityt.class.getName(), preview.getComponent().getClassName());
        appPushBeant bean = (appPushBeant) preview.getSerializableExtra("bean");
        // The preview push carries an image of the first post as its banner and that post's URL.
        assertEquals("https://localhost:18443/images/ind-aus-preview.png", bean.getBanner());
        assertEquals(home.postsList.get(0).getUrl(), bean.getPostUrl());
    }

    @Test
    public void drawerItemsAndTheBellOpenTheirScreens() throws Exception {
        appHomeActivityt home = openHome();
        NavigationView nv = home.findViewById(R.id.nv);
        Object[][] items = {{R.id.rl_bell, appNotificationListActivityt.class.getName()},
                {R.id.iv_settings, appSettingsActivityt.class.getName()},
                {R.id.privacy, appPrivacyActivityt.class.getName()}};
        for (Object[] item : items) {
            // performIdentifierAction runs the drawer's item handler as a tap would, and each item
            // must start its own screen.
            nv.getMenu().performIdentifierAction((int) item[0], 0);
            assertEquals(item[1], next(home).getComponent().getClassName());
        }
        nv.getMenu().performIdentifierAction(R.id.rate, 0);
        // Rate in the drawer opens the store page for this package by its web address.
        assertEquals("https://play.google.com/store/apps/details?id=com.lorsator.my11circle", next(home).getDataString());
        nv.getMenu().performIdentifierAction(R.id.share, 0);
        assertEquals(Intent.ACTION_CHOOSER, next(home).getAction());

        TextView badge = home.findViewById(R.id.badge_count);
        // With no pushes stored, the badge is hidden.
        assertEquals(View.GONE, badge.getVisibility());
        appDatabaseHelpert.getInstance(home).insertPush(new JSONObject().put("linkId", "p1").put("postUrl", "x"));
        // onResume reads the unseen count again, which shows the badge with "1".
        home.onResume();
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        home.findViewById(R.id.rl_bell).performClick();
        assertEquals(appNotificationListActivityt.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void backOpensTheExitDialogWhoseButtonsDismissRateAndExit() {
        appHomeActivityt home = openHome();
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // "No" only closes the dialog and leaves the screen open.
        dialog.findViewById(R.id.tv_no).performClick();
        assertFalse(dialog.isShowing());

        home.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_rate).performClick();
        // Rate in the exit dialog uses a market: URI, unlike the drawer's web address.
        assertEquals("market://details?id=com.lorsator.my11circle", next(home).getDataString());
        dialog.findViewById(R.id.tv_yesh).performClick();
        // The yes button finishes the home screen.
        assertTrue(home.isFinishing());
    }

    @Test
    public void thePushBroadcastReloadsTheSavedTab() {
        appHomeActivityt home = openHome();
        appSessionUtilst.getInstance(home).setTabValue("My11Circle");
        // sendBroadcastSync delivers at once on this thread, so the reload of the saved tab has
        // begun before the wait.
        LocalBroadcastManager.getInstance(home).sendBroadcastSync(new Intent("fantasy_cricket_team_push"));
        waitFor(() -> home.postsList.size() == 2);
        assertEquals(Arrays.asList("ENG vs SA", "WI vs SL"), titles(home.postsList));
    }

    @Test
    public void aServerErrorShowsTheRetryLabelWhichReloads() throws Exception {
        // With the server stopped, the request fails; the screen shows a toast and the retry
        // label, and postsList stays null.
        StubServer.stop();
        appHomeActivityt home = start(appHomeActivityt.class, new Intent());
        waitFor(() -> "Server not responding".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, home.tv_refresh.getVisibility());
        assertNull(home.postsList);

        StubServer.start();
        home.tv_refresh.performClick();
        // The tap hides the label at once, before the reload completes with all six items.
        assertEquals(View.GONE, home.tv_refresh.getVisibility());
        waitFor(() -> home.postsList != null);
        assertEquals(6, home.postsList.size());
    }

    @Test
    public void offlineShowsTheRetryLabel() {
        offline();
        appHomeActivityt home = start(appHomeActivityt.class, new Intent());
        // Offline, the retry label is visible right after start, with no waiting.
        assertEquals(View.VISIBLE, home.tv_refresh.getVisibility());
    }

    @Test
    public void anEmptyFeedSaysSoAndKeepsOnlyAll() {
        // A saved tab whose label has no posts produces an empty feed.
        appSessionUtilst.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setTabValue("Asia Cup");
        appHomeActivityt home = openHome();
        assertEquals("No Data available", ShadowToast.getTextOfLatestToast());
        // An empty feed leaves only the All tab and an empty but non-null post list.
        assertEquals(Arrays.asList("All"), home.levelList);
        assertTrue(home.postsList.isEmpty());
    }
}

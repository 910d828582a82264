/*
 * Drives appDetailActivityt with posts built in code or fetched by URL from the local test server.
 * It checks the title line, the deadline countdown, the team row that unlocks the team screen,
 * refresh by swipe and the share text. A post passed as the "item" extra is shown at once, but one
 * opened by "url" appears only after the fetch, so those tests wait for the item field.
 */
package com.lorsator.my11circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorsator.my11circle.appmodelt.appPostBeant;
import com.lorsator.my11circle.apputilst.appDatabaseHelpert;
import com.lorsator.my11circle.apputilst.appPicassoImageGettert;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

public class DetailActivityTest extends AppTestBase {
    private static final String TEAM_POST = "https://localhost:18443/feeds/posts/default/1001";

    /**
     * Builds a post with a fixed link id, level and URL; passing no images gives an empty image
     * list.
     */
    private static appPostBeant post(String title, long deadLine, String... images) {
        appPostBeant item = new appPostBeant();
        item.setLinkId("tag:blogger.com,1999:blog-1100.post-1001");
        item.setTitle(title);
        item.setLevel("Dream11");
        item.setUrl(TEAM_POST);
        item.setPostTime("2026-12-10T09:00:00.000+05:30");
        item.setDeadLine(String.valueOf(deadLine));
        item.setImgUrl(Arrays.asList(images));
        item.setContent("<p>Team</p>");
        return item;
    }

    private static appDetailActivityt open(appPostBeant item) {
        return start(appDetailActivityt.class, new Intent().putExtra("item", item));
    }

    private static String text(appDetailActivityt detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void titleAndAFutureDeadlineCountingDown() {
        // 3725500 ms is 1 h 2 min 5.5 s, and the countdown shows whole seconds as "01h 02m 05s";
        // the extra half second covers the time that passes before the check.
        appDetailActivityt detail = open(post("IND vs AUS | 1st T20", System.currentTimeMillis() + 3725500L));
        idle();
        // The title shows the level, a colon, and the part before the first "|", with its trailing
        // space kept.
        assertEquals("Dream11:IND vs AUS ", text(detail, R.id.tv_title));
        assertEquals("🕒 01h 02m 05s", text(detail, R.id.time));
        // With no images the team row stays hidden.
        assertEquals(View.GONE, detail.rlProTeam.getVisibility());
    }

    @Test
    public void aPastDeadlineShowsDeadlineEnd() {
        appDetailActivityt detail = open(post("PAK vs NZ | 3rd Test", System.currentTimeMillis() - 1000));
        assertEquals("🕒 Deadline End", text(detail, R.id.time));
        assertEquals(detail.getColor(R.color.colorDead), detail.time.getCurrentTextColor());
    }

    @Test
    public void aPostOpenedByUrlIsFetchedWithItsImagesMarkedSeenAndFetchedAgainOnSwipe() throws Exception {
        appDatabaseHelpert db = appDatabaseHelpert.getInstance(RuntimeEnvironment.getApplication());
        // An unseen push with the same link id as the fetched post lets the test see it marked as
        // seen.
        db.insertPush(new JSONObject().put("linkId", "tag:blogger.com,1999:blog-1100.post-1001").put("postUrl", TEAM_POST));
        appDetailActivityt detail = start(appDetailActivityt.class, new Intent().putExtra("url", TEAM_POST));
        waitFor(() -> detail.item != null);
        assertEquals("Dream11:IND vs AUS ", text(detail, R.id.tv_title));
        assertEquals(View.VISIBLE, detail.rlProTeam.getVisibility());
        // No unseen pushes remain, which shows that opening the post marked its push as seen.
        assertEquals(0, db.getPushCount());

        waitFor(() -> {
            ImageSpan[] images = ((Spanned) detail.tv_content.getText()).getSpans(0, detail.tv_content.length(), ImageSpan.class);
            // Waits until the content holds two image spans and the second placeholder has
            // received its bitmap.
            return images.length == 2 && ((appPicassoImageGettert.BitmapDrawablePlaceHolder) images[1].getDrawable()).getDrawable() != null;
        });

        // The title is cleared, so seeing it filled again shows that the refresh fetched the post
        // once more.
        detail.tv_title.setText("");
        // The refresh listener is a private field of SwipeRefreshLayout; it is read by reflection
        // and called directly, as a swipe would call it.
        Field swipe = SwipeRefreshLayout.class.getDeclaredField("mListener");
        swipe.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) swipe.get(detail.swipe_refresh)).onRefresh();
        waitFor(() -> detail.tv_title.length() > 0);
    }

    @Test
    public void theTeamRowUnlocksThenOpensTheGlTeamScreen() {
        appPostBeant item = post("IND vs AUS | 1st T20", System.currentTimeMillis() + 60000,
                "https://localhost:18443/images/ind-aus-preview.png", "https://localhost:18443/images/ind-aus-team.png");
        appDetailActivityt detail = open(item);
        assertEquals(View.VISIBLE, detail.rlProTeam.getVisibility());
        assertEquals("Watch full video and get GL Team", text(detail, R.id.tvProText));

        // The first tap adds this link id to the application's proKeySet, shows a toast, changes
        // the label and opens the team screen.
        detail.rlProTeam.performClick();
        assertTrue(((appMyAppt) detail.getApplication()).proKeySet.contains(item.getLinkId()));
        assertEquals("Grand League Team is now enabled.", ShadowToast.getTextOfLatestToast());
        assertEquals("GL Team enabled, click to view", text(detail, R.id.tvProText));
        Intent team = next(detail);
        assertEquals(appGlTeamActivityt.class.getName(), team.getComponent().getClassName());

        // Once the team is unlocked, a tap opens the team screen again without another toast.
        detail.rlProTeam.performClick();
        assertEquals(1, ShadowToast.shownToastCount());
        assertNotNull(next(detail));

        // Starts the team screen from the captured intent and waits for its picture to load; 64 is
        // the width of the loaded image.
        appGlTeamActivityt screen = start(appGlTeamActivityt.class, team);
        assertEquals("IND vs AUS | 1st T20", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        ImageView picture = screen.findViewById(R.id.iv_team);
        waitFor(() -> picture.getDrawable() != null);
        assertEquals(64, picture.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void offlineTheTeamRowDoesNothing() {
        appDetailActivityt detail = open(post("IND vs AUS | 1st T20", 0, "https://a/1.png", "https://a/2.png"));
        // Going offline after the screen has opened means only the tap sees no network, and
        // nothing is unlocked or started.
        offline();
        detail.rlProTeam.performClick();
        assertTrue(((appMyAppt) detail.getApplication()).proKeySet.isEmpty());
        assertNull(next(detail));
    }

    @Test
    public void shareDoesNothingWhileAPostOpenedByUrlHasNotArrived() {
        // The tap comes right after start, before any fetch for this URL could arrive, so the item
        // is still missing.
        appDetailActivityt detail = start(appDetailActivityt.class, new Intent().putExtra("url", TEAM_POST + "9"));
        detail.tv_share.performClick();
        assertNull(next(detail));
    }

    @Test
    public void shareSendsTheTextSharePostBuilds() {
        appDetailActivityt detail = open(post("IND vs AUS | 1st T20 | 25-12-2030 19:30", 1924956000000L));
        detail.tv_share.performClick();
        Intent chooser = next(detail);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The deadline part is formatted by getMilliesToStr2 itself, so the expected text holds in
        // any time zone.
        assertEquals("Dream11  |  IND vs AUS \n🕒 Deadline : " + com.lorsator.my11circle.apputilst.appAppUtilst.getMilliesToStr2(1924956000000L)
                + "\n🏆 Select team and win more.\n\n👉 https://play.google.com/store/apps/details?id=com.lorsator.my11circle",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}

/*
 * Robolectric tests that check the settings screen writes each level's priority and push switch,
 * and the developer login, into the appSessionUtilst singleton that appMyFirebaseMessagingServicet
 * reads. The session and appDatabaseHelpert both come from the test application. A value set
 * through the session before start() therefore shapes the screen, and a click on the screen
 * changes what the next receive() stores. receive() sends one post_add message through a newly
 * built service and returns the total stored push count, so assertions follow a running total. The
 * last two tests start the about, disclaimer, privacy and page screens and read their text and
 * loaded URL.
 */
package com.lorsator.my11circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.lorsator.my11circle.appfcmt.appMyFirebaseMessagingServicet;
import com.lorsator.my11circle.appsettingst.appSettingsActivityt;
import com.lorsator.my11circle.apputilst.appDatabaseHelpert;
import com.lorsator.my11circle.apputilst.appSessionUtilst;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SettingsActivityTest extends AppTestBase {

    private static appSessionUtilst session() {
        return appSessionUtilst.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns the total rows from getAppPushData, not just the new one. In the first test p1
     * leaves 0, p2 makes 1 and p3 keeps 1, and an unchanged total is how a dropped message shows.
     */
    private static int receive(String linkId) {
        Map<String, String> data = new HashMap<>();
        data.put("notify_key", "post_add");
        data.put("linkId", linkId);
        data.put("level", "Dream11");
        data.put("postUrl", "https://localhost:18443/feeds/posts/default/1001");
        Robolectric.buildService(appMyFirebaseMessagingServicet.class).create().get().onMessageReceived(new RemoteMessage(data));
        return appDatabaseHelpert.getInstance(RuntimeEnvironment.getApplication()).getAppPushData().size();
    }

    /**
     * Fills the developer id and pass fields and clicks login; after a good login, the id typed
     * here is what getDevId returns.
     */
    private static void login(appSettingsActivityt settings, String pass) {
        ((EditText) settings.findViewById(R.id.et_dev_id)).setText("AAAA-stand-in-server-key-0123456789");
        ((EditText) settings.findViewById(R.id.et_dev_pass)).setText(pass);
        settings.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void aLevelsPriorityAndSwitchAreWhatThePushServiceReads() {
        // Set before start() so the activity builds one row per level; "Dream11" is second in the
        // list, hence child index 1.
        session().setLevel(Arrays.asList("All", "Dream11"));
        appSettingsActivityt settings = start(appSettingsActivityt.class, new Intent());
        LinearLayout levels = settings.findViewById(R.id.ll_levels);
        assertEquals(2, levels.getChildCount());
        View dream11 = levels.getChildAt(1);
        assertEquals("Dream11", ((TextView) dream11.findViewById(R.id.tv_level)).getText().toString());
        // A level starts on the none choice, and receive("p1") storing nothing shows the service
        // drops a message at that priority.
        assertTrue(((RadioButton) dream11.findViewById(R.id.rb_none)).isChecked());
        assertEquals(0, receive("p1"));

        ((RadioButton) dream11.findViewById(R.id.rb_high)).performClick();
        // The high choice is saved as 3 and low as 1; at 3 the next message is stored, taking the
        // total to 1.
        assertEquals(3, session().getPriority("Dream11"));
        assertEquals(1, receive("p2"));
        ((RadioButton) dream11.findViewById(R.id.rb_low)).performClick();
        assertEquals(1, session().getPriority("Dream11"));

        ((Switch) dream11.findViewById(R.id.sw_push)).performClick();
        // Switching push off for the level makes the service drop p3, so the total stays at 1.
        assertFalse(session().getPushStatus("Dream11"));
        assertEquals(1, receive("p3"));
    }

    @Test
    public void theDeveloperLoginTakesOnlyTheStoredPassInsideItsTime() {
        // With no pass set by setDev, the developer panel is hidden.
        assertEquals(View.GONE, start(appSettingsActivityt.class, new Intent()).findViewById(R.id.ll_dev).getVisibility());

        session().setDev("secret");
        appSettingsActivityt settings = start(appSettingsActivityt.class, new Intent());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_dev).getVisibility());
        // The pass differs only in case, so the check is case sensitive. A wrong try hides the
        // panel and clears developer state, so a new start stays hidden until setDev runs again.
        login(settings, "Secret");
        assertEquals("Wrong pass", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, settings.findViewById(R.id.ll_dev).getVisibility());
        assertFalse(session().isDev());
        assertEquals(View.GONE, start(appSettingsActivityt.class, new Intent()).findViewById(R.id.ll_dev).getVisibility());

        session().setDev("secret");
        settings = start(appSettingsActivityt.class, new Intent());
        login(settings, "secret");
        assertEquals("Developer mode on", ShadowToast.getTextOfLatestToast());
        assertTrue(session().isDev());
        // A good login stores the typed id as the developer id.
        assertEquals("AAAA-stand-in-server-key-0123456789", session().getDevId());

        // Ten minutes after setDev: the stored deadline has passed.
        RuntimeEnvironment.getApplication().getSharedPreferences("PushPreferences", 0).edit()
                .putLong("dev_deadline", System.currentTimeMillis() - 1).commit();
        // Backdating dev_deadline in PushPreferences by one millisecond is enough to hide the
        // panel again, even after a good login.
        assertEquals(View.GONE, start(appSettingsActivityt.class, new Intent()).findViewById(R.id.ll_dev).getVisibility());
    }

    @Test
    public void aDevPassMessageOpensTheLoginForThatPass() {
        // A dev_pass message stores its pass as setDev would, so the next settings screen shows
        // the panel and accepts that pass.
        Map<String, String> data = new HashMap<>();
        data.put("key", "dev_pass");
        data.put("pass", "fromPush");
        Robolectric.buildService(appMyFirebaseMessagingServicet.class).create().get().onMessageReceived(new RemoteMessage(data));
        appSettingsActivityt settings = start(appSettingsActivityt.class, new Intent());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_dev).getVisibility());
        login(settings, "fromPush");
        assertTrue(session().isDev());
    }

    @Test
    public void aboutDisclaimerAndPrivacyOpenWithTheirText() {
        appSettingsActivityt settings = start(appSettingsActivityt.class, new Intent());
        settings.findViewById(R.id.tv_about).performClick();
        // The intents taken from next after each click start the about and disclaimer screens, so
        // whatever the clicks put in them reaches those screens; privacy is started with an empty
        // intent.
        Intent about = next(settings);
        settings.findViewById(R.id.tv_disclaimer).performClick();
        Intent disclaimer = next(settings);
        Object[][] screens = {{start(appAboutActivityt.class, about), R.string.about_text},
                {start(appDisclaimerActivityt.class, disclaimer), R.string.disclaimer_text},
                {start(appPrivacyActivityt.class, new Intent()), R.string.privacy_text}};
        // Each row pairs a started activity with the string resource its tv_text must show; every
        // screen must also hold exactly one view in banner_footer.
        for (Object[] screen : screens) {
            android.app.Activity activity = (android.app.Activity) screen[0];
            assertEquals(activity.getString((int) screen[1]), ((TextView) activity.findViewById(R.id.tv_text)).getText().toString());
            assertEquals(1, ((LinearLayout) activity.findViewById(R.id.banner_footer)).getChildCount());
        }
    }

    @Test
    public void thePageViewLoadsItsUrlUnderItsTitle() {
        appPageViewActivityt page = start(appPageViewActivityt.class, new Intent()
                .putExtra("url", "https://localhost:18443/p/about.html").putExtra("title", "About us"));
        // The url extra is what the web view loads, and the title extra becomes the activity
        // title; webView is read directly as a field.
        assertEquals("https://localhost:18443/p/about.html", shadowOf((WebView) page.webView).getLastLoadedUrl());
        assertEquals("About us", page.getTitle().toString());
    }
}

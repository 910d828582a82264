/*
 * Checks appAdClasst when no ad is served in the test environment. showinter must still start the
 * intent it is given, whether the device is on wifi only or offline, and when offline it must also
 * show a snackbar. The last test checks that appHomeActivityt.getAdId returns null when called off
 * the main thread in this environment.
 */
package com.lorsator.my11circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.lorsator.my11circle.appad_modelt.appAdClasst;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public class AdClassTest extends AppTestBase {

    @Test
    public void showinterStartsItsIntentWhenNoAdFills() {
        appAboutActivityt screen = start(appAboutActivityt.class, new Intent());
        Intent target = new Intent(screen, appPrivacyActivityt.class);
        // The content view is the view handed to the class, and the offline test later searches it
        // for the snackbar.
        new appAdClasst(screen, screen.findViewById(android.R.id.content)).showinter(target);
        assertEquals(target, next(screen));
    }

    @Test
    public void aWifiOnlyDeviceCountsAsOnline() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // There is no mobile network and a connected wifi one, so the connection check must accept
        // wifi alone.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        appAboutActivityt screen = start(appAboutActivityt.class, new Intent());
        appAdClasst ads = new appAdClasst(screen, screen.findViewById(android.R.id.content));
        assertTrue(ads.checkConnection(screen));
        Intent target = new Intent(screen, appPrivacyActivityt.class);
        ads.showinter(target);
        assertEquals(target, next(screen));
    }

    @Test
    public void offlineShowinterStartsItsIntentAtOnceAndShowsTheSnackbar() {
        offline();
        appAboutActivityt screen = start(appAboutActivityt.class, new Intent());
        Intent target = new Intent(screen, appPrivacyActivityt.class);
        new appAdClasst(screen, screen.findViewById(android.R.id.content)).showinter(target);
        assertEquals(target, next(screen));
        // Lets the main looper run the queued work that shows the snackbar.
        idle();
        View content = screen.findViewById(android.R.id.content);
        ArrayList<View> found = new ArrayList<>();
        content.findViewsWithText(found, "Please Check Your Internet Connection!!", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(found.isEmpty());
    }

    @Test
    public void getAdIdOffTheMainThreadIsNullWithoutPlayServices() throws Exception {
        // Starts as "unset", so a null afterwards shows that the call ran and returned null.
        AtomicReference<String> id = new AtomicReference<>("unset");
        // Run on its own thread and joined, so the call happens off the main thread and has
        // finished before the assertion.
        Thread thread = new Thread(() -> id.set(appHomeActivityt.getAdId(RuntimeEnvironment.getApplication())));
        thread.start();
        thread.join();
        assertNull(id.get());
    }
}

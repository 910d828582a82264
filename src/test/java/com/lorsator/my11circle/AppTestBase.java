/*
 * Base of the Robolectric tests. Before each test it starts the local test server, registers
 * Picasso's content provider and clears static singletons, so that each test gets objects bound to
 * its own application. The helpers run the main looper while network answers arrive from other
 * threads, switch networking off, start activities through their full setup and read which
 * activity an activity started.
 */
package com.lorsator.my11circle;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.RequestQueue;
import com.lorsator.my11circle.appfcmt.appNotificationHelpert;
import com.lorsator.my11circle.appnetworkutilst.appApiHelpert;
import com.lorsator.my11circle.apputilst.appDatabaseHelpert;
import com.lorsator.my11circle.apputilst.appSessionUtilst;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs each test on a fresh app against the stand-in server: the app's and Picasso's singletons
 * (and the broadcast manager's) are dropped so that they bind to this test's application.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void freshApp() throws Exception {
        StubServer.start();
        // Android creates the Picasso provider that the merged manifest names; Robolectric does not.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.lorsator.my11circle.com.squareup.picasso");
        for (Class<?> c : new Class<?>[]{appSessionUtilst.class, appDatabaseHelpert.class, appApiHelpert.class,
                appNotificationHelpert.class, Picasso.class, LocalBroadcastManager.class}) {
            for (Field f : c.getDeclaredFields()) {
                // Matches a singleton field, whose type is its own class, or a field named queue;
                // both are read as static fields with a null receiver.
                if (f.getType() == c || f.getName().equals("queue")) {
                    f.setAccessible(true);
                    // A Volley queue is stopped before it is dropped, so its threads do not keep
                    // working into the next test.
                    if (f.get(null) instanceof RequestQueue) {
                        ((RequestQueue) f.get(null)).stop();
                    }
                    f.set(null, null);
                }
            }
        }
    }

    /** Runs the main looper until the condition holds, while answers arrive from other threads. */
    protected static void waitFor(BooleanSupplier condition) {
        // Gives up after 20 seconds of wall-clock time.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Advances the looper's clock by 20ms and runs what is due, then sleeps 20ms so that
            // background threads can deliver.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    protected static void offline() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Clears the active network and marks both mobile and wifi as disconnected, so a check
        // through either route reports offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
    }

    protected static <T extends Activity> T start(Class<T> activity, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views are ready when
        // this returns.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    protected static Intent next(Activity activity) {
        // Takes the next started intent off the queue, or null when none is left, so each call
        // reads the next start.
        return shadowOf(activity).getNextStartedActivity();
    }
}

/*
 * Tests the splash screen's start path. Online, it fills appPreferenceSettingsAppst with six ad
 * unit values, then opens appHomeActivityt and finishes after three seconds. Offline, it skips the
 * read. A failed read shows a toast and still opens home. The delay is driven by idling the main
 * looper, not by waiting in real time.
 */
package com.lorsator.my11circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lorsator.my11circle.appad_modelt.appPreferenceSettingsAppst;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void onlineStoresTheSixAdKeysThenOpensHomeAfterThreeSeconds() {
        appSplashActivityt splash = start(appSplashActivityt.class, new Intent());
        appPreferenceSettingsAppst prefs = new appPreferenceSettingsAppst(RuntimeEnvironment.getApplication());
        // The read is not done when start returns, so this polls until banner1 is filled before
        // checking the other five values.
        waitFor(() -> prefs.getapl_banner1().length() > 0);
        assertEquals("full-unit-1", prefs.getapl_Ful());
        assertEquals("native-unit-1", prefs.getapl_Native());
        assertEquals("banner-unit-1", prefs.getapl_banner());
        assertEquals("full-unit-2", prefs.getapl_Ful1());
        assertEquals("native-unit-2", prefs.getapl_Native1());
        // Nothing is started before the three-second delay runs.
        assertNull(next(splash));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(appHomeActivityt.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineOpensHomeWithoutReading() {
        offline();
        appSplashActivityt splash = start(appSplashActivityt.class, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(appHomeActivityt.class.getName(), next(splash).getComponent().getClassName());
        // No read happened, so the full-unit preference is still empty.
        assertEquals("", new appPreferenceSettingsAppst(splash).getapl_Ful());
    }

    @Test
    public void aReadErrorSaysSoThenOpensHome() {
        // With StubServer stopped the read fails, and the "Fail to get data." toast appears before
        // home opens.
        StubServer.stop();
        appSplashActivityt splash = start(appSplashActivityt.class, new Intent());
        waitFor(() -> "Fail to get data.".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(appHomeActivityt.class.getName(), next(splash).getComponent().getClassName());
    }
}

package com.lorsator.my11circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import com.lorsator.my11circle.appad_modelt.appAdClasst;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public class AdClassTest extends AppTestBase {

    @Test
    public void showinterStartsItsIntentWhenNoAdFills() {
        appAboutActivityt screen = start(appAboutActivityt.class, new Intent());
        Intent target = new Intent(screen, appPrivacyActivityt.class);
        new appAdClasst(screen, screen.findViewById(android.R.id.content)).showinter(target);
        assertEquals(target, next(screen));
    }

    @Test
    public void offlineShowinterStartsItsIntentAtOnceAndShowsTheSnackbar() {
        offline();
        appAboutActivityt screen = start(appAboutActivityt.class, new Intent());
        Intent target = new Intent(screen, appPrivacyActivityt.class);
        new appAdClasst(screen, screen.findViewById(android.R.id.content)).showinter(target);
        assertEquals(target, next(screen));
        idle();
        View content = screen.findViewById(android.R.id.content);
        ArrayList<View> found = new ArrayList<>();
        content.findViewsWithText(found, "Please Check Your Internet Connection!!", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(found.isEmpty());
    }

    @Test
    public void getAdIdOffTheMainThreadIsNullWithoutPlayServices() throws Exception {
        AtomicReference<String> id = new AtomicReference<>("unset");
        Thread thread = new Thread(() -> id.set(appHomeActivityt.getAdId(RuntimeEnvironment.getApplication())));
        thread.start();
        thread.join();
        assertNull(id.get());
    }
}

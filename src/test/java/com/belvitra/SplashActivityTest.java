/*
 * Drives SplashActivity against the served API data. Offline, it shows a dialog whose OK finishes
 * the splash. Online, it waits 7 s of main-looper time, stores the served config in the session,
 * and then opens sign-in, or the main screen when a user is already stored. When the config lacks
 * a key, it stays on the splash.
 */
package com.belvitra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void withoutConnectionTheDialogShowsAndOkClosesTheSplash() {
        offline();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("StudyApp", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.findViewById(R.id.positive_button).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void afterTheSplashTheConfigIsStoredAndSignInOpens() throws Exception {
        // Five hex digits fail the colour check, so the session must keep its default #337ab7
        // instead of this toolbar colour, while the valid button colour is stored as served.
        api.data().getJSONObject("config").put("toolbar_bg_color", "#1E88E");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // Nothing may start during the first 6.9 s, and the next 0.1 s must start the next screen,
        // so the splash delay ends at exactly 7 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = nextStarted(splash);

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("#337ab7", session.getToolbarBgColor());
        assertEquals("#1E88E5", session.getButtonPrimaryColor());
        assertEquals(api.data().getJSONObject("config").getString("about_us"), session.getAboutus());
        assertEquals("33", session.getCourseId());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aStoredUserGoesToTheMainScreen() {
        signedIn("101", "token-priya", "priya@studyapp.example");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));

        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void aConfigWithoutAKeyLeavesTheSplashUp() throws Exception {
        api.data().getJSONObject("config").remove("customer_support");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));

        // A stored FAQ shows the config answer was handled; the sleep and idle let any later step
        // run before checking that nothing started.
        idleUntil(() -> !session.getFaq().isEmpty());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }
}

/*
 * Robolectric tests of how SplashActivity handles notification extras. For a guest, the subtitle
 * chooses the target activity, and the splash writes the "act_test" and "is_grand" preferences and
 * sometimes one extra before finishing. For a signed-in user, it opens NotificationsActivity with
 * the payload, and back from there leads to MainActivity. A payload missing its url or its
 * subtitle falls through to the ordinary timed splash that opens MainActivity.
 */
package com.belvitra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NotificationLaunchTest extends AppTestBase {

    /**
     * The payload carries every extra the splash reads; tests remove or null single extras to
     * reach the fallback paths.
     */
    private static Intent payload(String subtitle) {
        return new Intent(app(), SplashActivity.class)
                .putExtra("id", "7").putExtra("url", "https://studyapp.example/n/7")
                .putExtra("title", "Mock test 12 is live").putExtra("subtitle", subtitle)
                .putExtra("body", "Take it before Sunday.").putExtra("description", "120 questions, 2 hours.")
                .putExtra("pubDate", "2026-12-15");
    }

    @Test
    public void aGuestGoesToTheScreenTheSubtitleNames() {
        guest();
        // Each row holds the subtitle, the expected activity, the expected "act_test" and
        // "is_grand" values, and an optional extra name with its expected value.
        Object[][] routes = {
                {"Previous", PreviousPapersPost.class, "test", "0", null, null},
                {"Weekly", DailyTest.class, "test", "0", null, null},
                {"quiz", QuizzesActivity.class, "practice", "0", "getstr", "quiz"},
                {"Model", MockTest.class, "test", "1", "is_revision", "0"},
                {"Revision", RevisionTests.class, "test", "1", "is_revision", "1"},
                {"Questionbank", AllSubject.class, "practice", "0", "question_bank_sets", "1"},
        };
        // The splash writes to these preferences, and each pass overwrites the previous pass's
        // values.
        SharedPreferences stored = app().getSharedPreferences("related_color_bean", 0);
        for (Object[] route : routes) {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, payload((String) route[0])).setup().get();
            Intent next = shadowOf(splash).getNextStartedActivity();

            assertEquals(((Class<?>) route[1]).getName(), next.getComponent().getClassName());
            assertEquals(route[2], stored.getString("act_test", null));
            assertEquals(route[3], stored.getString("is_grand", null));
            if (route[4] != null) {
                assertEquals(route[5], next.getStringExtra((String) route[4]));
            }
            assertTrue(splash.isFinishing());
            Activity target = open(next);
            // Each target must be able to start from the routed intent and show its own title as
            // its heading.
            assertEquals(target.getTitle(), ((TextView) target.findViewById(R.id.heading)).getText());
        }
    }

    @Test
    public void aSignedInUserSeesTheNotificationAndBackOpensTheMainScreen() {
        signedIn("101", "token-priya", "priya@studyapp.example");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, payload("Model")).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // A signed-in user is sent to NotificationsActivity with "redirect" set to "splash", which
        // makes back open MainActivity.
        assertEquals("splash", next.getStringExtra("redirect"));
        assertEquals("7", next.getStringExtra("id"));

        NotificationsActivity notification = open(next);
        assertEquals("Mock test 12 is live", ((TextView) notification.findViewById(R.id.heading)).getText().toString());
        String body = ((TextView) notification.findViewById(R.id.body)).getText().toString();
        // The body text must include the body, the description and the publish date from the
        // payload.
        assertTrue(body.contains("Take it before Sunday.") && body.contains("120 questions, 2 hours.") && body.contains("2026-12-15"));

        notification.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(notification).getNextStartedActivity().getComponent().getClassName());
        assertTrue(notification.isFinishing());
    }

    @Test
    public void extrasWithoutUrlOrWithoutSubtitleRunTheTimedSplash() {
        guest();
        Intent withoutSubtitle = payload("Quiz");
        withoutSubtitle.removeExtra("subtitle");
        // putExtra with a null url keeps the key but with no value; the splash treats this the
        // same as a missing url.
        for (Intent launch : new Intent[] {payload("Quiz").putExtra("url", (String) null), withoutSubtitle}) {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
            // Advancing the clock seven seconds lets the splash's delayed start of MainActivity
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
            assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        }
    }
}

/*
 * Robolectric tests of MainActivity, the drawer host that swaps fragments into content_frame. The
 * tests cover stored theme colours and course title, every drawer entry with its click sound,
 * share, sign-out for users and guests, the phone-state permission denial, the presence and
 * push-token report, back navigation, the update dialog, course back-filling, the once-a-day home
 * popup, the movestatus start screen and the paid-only support entry. Each test seeds the session,
 * launches through launch(), which idles the looper, and then inspects views, dialogs, started
 * intents and the fake backend. Asynchronous server work is awaited with idleUntil, not fixed
 * waits, except for the negative update-dialog check.
 */
package com.belvitra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.firebase.iid.FirebaseInstanceId;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

public class MainActivityTest extends AppTestBase {

    /**
     * A bare explicit intent starts MainActivity with no movestatus extra, so it opens on its
     * default screen.
     */
    private MainActivity launch() {
        return launch(new Intent(app(), MainActivity.class));
    }

    private MainActivity launch(Intent intent) {
        // setup() completes the lifecycle, and the idle that follows lets posted work such as the
        // first fragment transaction run before the caller looks.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static Fragment shown(MainActivity main) {
        // Idling first commits any pending fragment transaction, so the fragment returned is the
        // one the last action chose.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The shown dialogs that hold the view. */
    private static List<Dialog> dialogsWith(int viewId) {
        List<Dialog> found = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                found.add(dialog);
            }
        }
        return found;
    }

    /**
     * Depth-first search of the view tree. It returns the first TextView whose text equals the
     * argument exactly, or null if none matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int status(String url) {
        try {
            // IOException becomes AssertionError so a failed request surfaces as a test failure,
            // including inside an idleUntil condition.
            return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theMainScreenTakesTheStoredColoursAndCourseName() {
        signedIn("101", "token-priya", "priya@studyapp.example");
        // The stored "#RRGGBB" strings appear as opaque colour ints, so "#1E88E5" is read back as
        // 0xFF1E88E5.
        session.setToolbarBgColor("#1E88E5");
        session.setTextPrimaryColor("#FAFAFA");
        session.setTextSecondaryColor("#212121");
        session.setCoursename("Junior Engineer");

        MainActivity main = launch();

        assertEquals(0xFF1E88E5, ((ColorDrawable) main.findViewById(R.id.nav_header).getBackground()).getColor());
        assertEquals(0xFFFAFAFA, ((ColorDrawable) main.findViewById(R.id.toolbar).getBackground()).getColor());
        assertEquals(0xFF212121, ((TextView) main.findViewById(R.id.thome)).getCurrentTextColor());
        assertEquals("Junior Engineer", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void eachDrawerEntryShowsItsScreenWithTheClickSoundAndClosesTheDrawer() throws Exception {
        signedIn("101", "token-priya", "priya@studyapp.example");
        session.setAboutus("About text");
        session.setPrivacy_policy("Privacy text");
        session.setTerms_conditions("Terms text");
        session.setFaq("Faq text");
        session.setCustomer_support("Support text");
        List<ShadowMediaPlayer> sounds = new ArrayList<>();
        // Every MediaPlayer created is recorded, so each drawer click can be shown to create
        // exactly one player that is already started.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
        MainActivity main = launch();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Each row holds the clicked view id, the fragment class expected in content_frame, and
        // the body text expected from the session, or null when the screen has no such text.
        Object[][] entries = {
                {R.id.click3, TestResults.class, null}, {R.id.click4, PerfomanceTabs.class, null},
                {R.id.click5, About.class, "About text"}, {R.id.click6, SettingsActivity.class, null},
                {R.id.editpro, EditProfile.class, null}, {R.id.click10, PrivacyPolicy.class, "Privacy text"},
                {R.id.click11, Terms.class, "Terms text"}, {R.id.click12, Faq.class, "Faq text"},
                {R.id.click13, Feedback.class, null}, {R.id.click14, ReferLaterTabs.class, null},
                {R.id.click17, CustomerSupport.class, "Support text"}, {R.id.credit_click, CreditAct.class, null},
                {R.id.referral_click, ReferalProgram.class, null}, {R.id.home_click, HomeActivity.class, null},
        };
        for (Object[] entry : entries) {
            // The drawer is reopened on every pass, so the closed-drawer assertion proves that
            // this entry closed it.
            drawer.openDrawer(Gravity.START);
            int before = sounds.size();
            main.ClickNavigation(main.findViewById((Integer) entry[0]));
            assertEquals(before + 1, sounds.size());
            assertEquals(ShadowMediaPlayer.State.STARTED, sounds.get(before).getState());
            Fragment fragment = shown(main);

            assertEquals(entry[1], fragment.getClass());
            if (entry[2] != null) {
                assertEquals(entry[2], ((TextView) fragment.getView().findViewById(R.id.body)).getText().toString());
            }
            assertFalse(drawer.isDrawerOpen(Gravity.START));
        }
        // The notification button sits outside the drawer and opens the job alerts tab.
        main.findViewById(R.id.notification).performClick();
        assertEquals(JobAletrsTab.class, shown(main).getClass());
    }

    @Test
    public void shareSendsTheReferralLinkOrElseTheStoreLink() {
        // A guest with no stored referral link shares the store link; after "referral_link" is
        // written, the same button shares that instead.
        guest();
        MainActivity main = launch();
        main.findViewById(R.id.click7).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals("https://play.google.com/store/apps/details?id=com.belvitra.rrb.je", share.getStringExtra(Intent.EXTRA_TEXT));

        // commit() writes synchronously, so the link is in place before the second click.
        app().getSharedPreferences("related_color_bean", 0).edit().putString("referral_link", "https://studyapp.example/r/PRIYA").commit();
        main.findViewById(R.id.click7).performClick();
        share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://studyapp.example/r/PRIYA", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void signingOutEndsTheSessionOnTheServerAndOpensSignIn() {
        signedIn("101", "token-priya", "priya@studyapp.example");
        MainActivity main = launch();
        // Sign-out clears the session at once, but the server side is asynchronous. The test
        // therefore waits until the old token's profile request returns 400.
        main.findViewById(R.id.click9).performClick();

        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals("", session.getUser_id());
        assertEquals("", session.getUsertoken());
        idleUntil(() -> status("https://exam-portal.example/api/user/getuserprofile?token=token-priya") == 400);
    }

    @Test
    public void aGuestRegistersItsTokenAndSignsOutWithTheDeviceId() {
        // The permission is granted before launch so guest registration can proceed, keyed by the
        // device id.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        guest();
        String uuid = UniqueDeviceID.getUniqueId(app());
        MainActivity main = launch();

        // Registration is posted from a background request, so the test waits for the record to
        // appear.
        idleUntil(() -> api.guest(uuid) != null);
        JSONObject registration = api.guest(uuid);
        assertEquals("33", registration.optString("course_id"));
        assertEquals("com.belvitra.rrb.je", registration.optString("app_id"));

        main.findViewById(R.id.click9).performClick();
        // A guest's sign-out removes its registration on the server, and the session token becomes
        // the empty string.
        idleUntil(() -> api.guest(uuid) == null);
        assertEquals("", session.getUsertoken());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDeniedPhonePermissionOffersTheAppSettings() {
        guest();
        MainActivity main = launch();
        // The test sends the same request code back with a denial, as the system would after the
        // user refused.
        assertEquals(34, shadowOf(main).getLastRequestedPermission().requestCode);

        main.onRequestPermissionsResult(34, new String[] {Manifest.permission.READ_PHONE_STATE},
                new int[] {PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        View content = main.findViewById(android.R.id.content);
        // The snackbar is found by its message text; its action button sits in the same parent
        // layout.
        View message = withText(content, main.getString(R.string.permission_denied_explanation));
        ((ViewGroup) message.getParent()).findViewById(com.google.android.material.R.id.snackbar_action).performClick();

        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.belvitra.rrb.je", settings.getDataString());
    }

    @Test
    public void signedInUsersReportPresenceAndTheirPushToken() {
        signedIn("101", "token-priya", "priya@studyapp.example");
        launch();

        // Both fields are written by separate requests, so the wait covers both before any
        // assertion. The session must hold the same push token that was reported.
        idleUntil(() -> api.user("101").has("is_active") && api.user("101").has("push_notification_token"));
        assertEquals("1", api.user("101").optString("is_active"));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), api.user("101").optString("push_notification_token"));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), session.getPush_token());
    }

    @Test
    public void backClosesTheDrawerAsksOnHomeAndReturnsHomeElsewhere() {
        guest();
        MainActivity main = launch();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START);
        main.onBackPressed();
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        main.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to Exit?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.dismiss();

        main.ClickNavigation(main.findViewById(R.id.click5));
        assertEquals(About.class, shown(main).getClass());
        main.onBackPressed();
        assertEquals(HomeActivity.class, shown(main).getClass());
    }

    @Test
    public void aNewVersionOpensTheUpdateDialogThatLeadsToTheStore() throws Exception {
        guest();
        launch();
        // With nothing to wait for, the short sleep and idle give the version check time to run.
        // No dialog containing b3 may be showing afterwards.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialogsWith(R.id.b3).isEmpty());

        // Serving version "2.0" makes the next launch show the update dialog. Its b3 button opens
        // the store page and dismisses the dialog.
        api.data().put("version", "2.0");
        MainActivity main = launch();
        idleUntil(() -> !dialogsWith(R.id.b3).isEmpty());
        Dialog update = dialogsWith(R.id.b3).get(0);
        update.findViewById(R.id.b3).performClick();
        assertEquals("market://details?id=com.belvitra.rrb.je", shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(update.isShowing());

        // The dialog appears again on the next launch, and close dismisses it without opening
        // anything.
        launch();
        idleUntil(() -> !dialogsWith(R.id.b3).isEmpty());
        update = dialogsWith(R.id.b3).get(0);
        update.findViewById(R.id.close).performClick();
        assertFalse(update.isShowing());
    }

    @Test
    public void aProfileWithoutCourseGetsTheStoredCourse() throws Exception {
        signedIn("102", "token-ravi", "ravi@studyapp.example");
        launch();
        // This profile has no course_id, so the launch writes the stored course "33" back to the
        // server.
        idleUntil(() -> api.user("102").optString("course_id").equals("33"));

        // Below API 21 the sync runs before the day's popup has built any progress dialog.
        api.user("102").put("course_id", "");
        // olderDevice is set before the second launch; the course is cleared again so the sync
        // must run a second time.
        olderDevice();
        launch();
        idleUntil(() -> api.user("102").optString("course_id").equals("33"));
    }

    @Test
    public void theHomePopupShowsEnabledMessagesOnceADay() {
        guest();
        launch();
        idleUntil(() -> !dialogsWith(R.id.getmsg).isEmpty());
        // Exactly one popup may be showing; it loads the message HTML through loadDataWithBaseURL.
        assertEquals(1, dialogsWith(R.id.getmsg).size());
        WebView message = dialogsWith(R.id.getmsg).get(0).findViewById(R.id.getmsg);
        assertEquals("<h3>Welcome</h3><p>New mock tests every week.</p>", shadowOf(message).getLastLoadDataWithBaseURL().data);
        dialogsWith(R.id.getmsg).get(0).findViewById(R.id.close).performClick();

        // A second launch on the same day shows no popup.
        launch();
        assertTrue(dialogsWith(R.id.getmsg).isEmpty());

        // Moving the saved date back 2*24*60*60*1000 = 172800000 ms, two days, makes the popup due
        // again.
        session.setSaved_date(System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L);
        launch();
        idleUntil(() -> !dialogsWith(R.id.getmsg).isEmpty());
    }

    @Test
    public void movestatusPicksTheFirstScreen() {
        signedIn("101", "token-priya", "priya@studyapp.example");
        Intent intent = new Intent(app(), MainActivity.class);
        // The same intent is reused; each putExtra replaces movestatus. "profile" and "referal"
        // pick their screens, and any other value falls back to the home fragment.
        assertEquals(EditProfile.class, shown(launch(intent.putExtra("movestatus", "profile"))).getClass());
        assertEquals(ReferalProgram.class, shown(launch(intent.putExtra("movestatus", "referal"))).getClass());
        assertEquals(HomeActivity.class, shown(launch(intent.putExtra("movestatus", "other"))).getClass());
    }

    @Test
    public void customerSupportShowsOnlyForPaidUsers() {
        signedIn("101", "token-priya", "priya@studyapp.example");
        // The paid flag is read at launch, so each launch reflects the value set just before it.
        session.setPaid_user("1");
        assertEquals(View.VISIBLE, launch().findViewById(R.id.click17).getVisibility());
        session.setPaid_user("0");
        assertEquals(View.GONE, launch().findViewById(R.id.click17).getVisibility());
    }
}

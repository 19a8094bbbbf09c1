/*
 * Follows a user through UpdateProfileAct. A new user lands there after sign-in and must fill in
 * first name, last name and a valid email before saving. Back does not leave the screen. Saving
 * reaches MainActivity in a fresh task, with the profile and the shown photo stored on the server
 * and in the session. It also checks saving on an older device, and that offline the dialog's OK
 * puts HomeActivity in content_frame.
 */
package com.belvitra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class UpdateProfileActTest extends AppTestBase {

    @Test
    public void aNewUserCompletesTheProfileBeforeTheMainScreen() throws Exception {
        UpdateProfileAct update = open(nextStarted(signIn("ravi@studyapp.example", "ravi-pass")));
        EditText first = update.findViewById(R.id.username);
        EditText last = update.findViewById(R.id.last);
        EditText email = update.findViewById(R.id.Email);
        // The email is filled in from the fetched profile, so the form is checked only once it
        // appears.
        idleUntil(() -> email.getText().length() > 0);

        assertEquals("Update Your Profile", ((Toolbar) update.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(View.GONE, update.findViewById(R.id.course_layout).getVisibility());
        assertEquals(View.GONE, update.findViewById(R.id.location_lay).getVisibility());
        assertFalse(update.findViewById(R.id.mobile).isEnabled());

        // Without an '@' the email is refused along with the two empty names, and each field gets
        // its own error.
        email.setText("ravi.studyapp.example");
        update.findViewById(R.id.update).performClick();
        assertNotNull(first.getError());
        assertNotNull(last.getError());
        assertNotNull(email.getError());

        // Back only shows a dialog asking for the details; the activity must stay open.
        update.onBackPressed();
        assertEquals("Please fill the details to continue",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertFalse(update.isFinishing());

        first.setText("Ravi");
        last.setText("Kumar");
        email.setText("ravi@studyapp.example");
        // Of two photos picked, the save sends the second, the one shown.
        pickAndCrop(update, picture("first.png", 400, 200));
        pickAndCrop(update, picture("second.png", 300, 300));
        update.findViewById(R.id.update).performClick();
        Intent main = nextStarted(update);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Exactly these two flags are set, so the sign-in and profile screens are cleared from the
        // back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        assertEquals("Kumar", api.user("102").getString("last_name"));
        assertEquals("Kumar", session.getL_name());
        // The first picture is only 200 pixels tall, so a stored photo 225 high cannot be a crop
        // of it and must be the second.
        assertEquals(225, servedPhoto(api.user("102").getString("photo")).getHeight());
    }

    @Test
    public void anOlderDeviceSavesWithItsOwnProgressDialog() {
        // No photo is picked here; the test checks only that the save reaches MainActivity.
        olderDevice();
        UpdateProfileAct update = open(nextStarted(signIn("ravi@studyapp.example", "ravi-pass")));
        EditText email = update.findViewById(R.id.Email);
        idleUntil(() -> email.getText().length() > 0);
        ((EditText) update.findViewById(R.id.username)).setText("Ravi");
        ((EditText) update.findViewById(R.id.last)).setText("Kumar");

        update.findViewById(R.id.update).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(update).getComponent().getClassName());
    }

    @Test
    public void offlineTheDialogsOkShowsHomeInsteadOfCrashing() {
        signedIn("102", "token-ravi", "ravi@studyapp.example");
        offline();
        UpdateProfileAct update = Robolectric.buildActivity(UpdateProfileAct.class).setup().get();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("ExamPrep", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.findViewById(R.id.positive_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(update.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeActivity);
    }
}

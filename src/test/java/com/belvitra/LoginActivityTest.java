/*
 * Robolectric tests of the sign-in screen's outcomes. A known account goes to MainActivity, and
 * the drawer shows the signed-in entries and the account's email. An account that still needs
 * names goes to UpdateProfileAct instead. A guest gets the "default" token, the device id as user
 * id and a reduced drawer. Empty fields and a wrong password leave the user on the screen. The
 * session is checked after each path to show what sign-in stored.
 */
package com.belvitra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {

    @Test
    public void aRegisteredUserGetsTheSignedInDrawer() throws Exception {
        // The paid flag is set on the server record before sign-in, to prove sign-in copies it
        // into the session.
        api.user("101").put("paid_user", "1");
        Intent next = nextStarted(signIn("priya@studyapp.example", "priya-pass"));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", session.getUser_id());
        assertEquals("1", session.getPaid_user());

        // open launches the started intent, so the drawer is checked as the signed-in user would
        // see it.
        MainActivity main = open(next);
        assertEquals("priya@studyapp.example", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
        assertEquals("Logout", ((TextView) main.findViewById(R.id.t9)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.editpro).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.click3).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.referral_click).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.click17).getVisibility());
    }

    @Test
    public void aUserWithoutNamesCompletesTheProfileFirst() {
        // This account's record sends the user to UpdateProfileAct rather than MainActivity.
        Intent next = nextStarted(signIn("ravi@studyapp.example", "ravi-pass"));
        assertEquals(UpdateProfileAct.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aGuestGetsTheGuestDrawer() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.guest).performClick();

        // A guest keeps the "default" token and is identified by the device id from
        // UniqueDeviceID.
        assertEquals("default", session.getUsertoken());
        assertEquals(UniqueDeviceID.getUniqueId(app()), session.getUser_id());
        MainActivity main = open(shadowOf(login).getNextStartedActivity());
        assertEquals("Guest", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
        assertEquals("Sign-in/Register", ((TextView) main.findViewById(R.id.t9)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.editpro).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.click3).getVisibility());
    }

    @Test
    public void emptyFieldsAndAWrongPasswordShowErrors() {
        // Empty fields are caught locally: first the email gets an error, then, once the email is
        // filled, the password.
        LoginActivity login = signIn("", "");
        assertNotNull(((EditText) login.findViewById(R.id.login_email)).getError());

        login = signIn("priya@studyapp.example", "");
        assertNotNull(((EditText) login.findViewById(R.id.login_password)).getError());

        // A wrong password is rejected only by the server, so the test waits for the toast. The
        // token stays the empty string, unlike the guest's "default".
        signIn("priya@studyapp.example", "wrong");
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        assertEquals("", session.getUsertoken());
    }
}

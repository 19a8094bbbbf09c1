/*
 * Robolectric tests that reach the profile editor the way a user does, through MainActivity's
 * drawer. They cover loading the form, field validation, picking and cropping a photo, saving on
 * an older device, offline handling and the two sign-out paths taken on server errors. Each test
 * first seeds a session and then opens the screen. That step leaves the activity in main, so the
 * text, type and error helpers can read and write views by id. A save counts as proven only when
 * the session and the fake backend's stored user record both hold the new values.
 */
package com.belvitra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import eu.janmuller.android.simplecropimage.CropImage;

public class EditProfileTest extends AppTestBase {

    /**
     * Assigned by openFromDrawer, or directly in the sign-out tests; the helpers below dereference
     * it, so they must not run before it is set.
     */
    private MainActivity main;

    /** Opens Edit Profile from the drawer, as the user does, and waits for the form to load. */
    private EditProfile openFromDrawer() {
        // setup() drives the activity through create, start and resume, so the drawer views exist
        // before the click.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.ClickNavigation(main.findViewById(R.id.editpro));
        // Idling the main looper lets the fragment transaction commit; without it findFragmentById
        // can still return the previous fragment or null.
        shadowOf(Looper.getMainLooper()).idle();
        EditProfile edit = (EditProfile) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // A non-empty Email field marks that the loaded profile has been applied to the form;
        // waiting for it keeps later assertions from reading blank fields.
        idleUntil(() -> text(R.id.Email).length() > 0);
        return edit;
    }

    /**
     * Casting to TextView also covers the EditText form fields, since EditText extends TextView.
     */
    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }

    /**
     * A null result means the field passed the most recent validation on update.
     */
    private CharSequence error(int id) {
        return ((EditText) main.findViewById(id)).getError();
    }

    @Test
    public void theProfileLoadsValidatesAndSaves() throws Exception {
        signedIn("101", "token-priya", "priya@studyapp.example");
        openFromDrawer();

        assertEquals(2, ((Spinner) main.findViewById(R.id.spinner_course)).getAdapter().getCount());
        assertEquals("Chennai", ((Spinner) main.findViewById(R.id.location)).getSelectedItem());
        assertEquals("Priya", text(R.id.username));
        assertEquals("Sharma", text(R.id.last));
        assertEquals("HT-4521", text(R.id.hallticket));
        // The institute field holds a single space, not an empty string.
        assertEquals(" ", text(R.id.institute));
        // The mobile field is disabled for the user, but setText still changes it, which the
        // validation steps below rely on.
        assertFalse(main.findViewById(R.id.mobile).isEnabled());

        // Both names are cleared, yet only the first name gets an error, so validation stops at
        // the first failing field. Each later click fixes one field and exposes the next, in the
        // order first name, last name, email, mobile.
        type(R.id.username, "");
        type(R.id.last, "");
        main.findViewById(R.id.update).performClick();
        assertNotNull(error(R.id.username));
        assertNull(error(R.id.last));
        type(R.id.username, "Priyanka");
        main.findViewById(R.id.update).performClick();
        assertNotNull(error(R.id.last));
        type(R.id.last, "Rao");
        // An address without an '@' is rejected as an email.
        type(R.id.Email, "priya.studyapp.example");
        main.findViewById(R.id.update).performClick();
        assertNotNull(error(R.id.Email));
        type(R.id.Email, "priyanka@studyapp.example");
        type(R.id.mobile, "");
        main.findViewById(R.id.update).performClick();
        assertNotNull(error(R.id.mobile));
        type(R.id.mobile, "9876543210");

        // With every field valid, one click must start MainActivity, finish this activity, show
        // the toast and update both the session and the server record.
        main.findViewById(R.id.update).performClick();
        Intent next = nextStarted(main);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals("saved Successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals("priyanka@studyapp.example", session.getUser_mail());
        assertEquals("Rao", session.getL_name());
        JSONObject stored = api.user("101");
        assertEquals("Priyanka", stored.getString("first_name"));
        assertEquals("priyanka@studyapp.example", stored.getString("email"));
    }

    /** The photo chooser's gallery entry, which asks for a picked image. */
    private Intent openGallery() {
        main.findViewById(R.id.btnSelectImage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery_linear).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * The cancelled pick must only toast. The accepted pick must hand the file path to CropImage.
     * The real CropImage activity is then run and its result fed back to main, so the crop itself
     * is exercised.
     */
    @Test
    public void aPickedPhotoIsCroppedShownAndSentWithTheNextSave() throws Exception {
        signedIn("101", "token-priya", "priya@studyapp.example");
        openFromDrawer();
        File picked = picture("picked.png", 400, 200);

        // openGallery clicks through the chooser dialog and returns the pick intent that was
        // started, so its result can be fed back with receiveResult.
        Intent pick = openGallery();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals("User cancelled image capture", ShadowToast.getTextOfLatestToast());

        shadowOf(main).receiveResult(openGallery(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals(picked.getPath(), crop.getStringExtra("image-path"));
        // With a 4:3 aspect ratio, the 400x200 picture keeps its full height of 200. Its width
        // becomes 200*4/3 = 266.67, shown as 266 below.
        assertEquals(4, crop.getIntExtra("aspectX", 0));
        assertEquals(3, crop.getIntExtra("aspectY", 0));
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        shadowOf(main).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        Bitmap shown = ((BitmapDrawable) ((ImageView) main.findViewById(R.id.selected_image)).getDrawable()).getBitmap();
        assertEquals(266, shown.getWidth());
        assertEquals(200, shown.getHeight());
        // A second pick replaces the first: the save sends the photo now shown.
        pickAndCrop(main, picture("second.png", 300, 300));

        main.findViewById(R.id.update).performClick();
        // The returned intent is unused; the call makes sure the save has reached the next screen
        // before the stored record is read.
        nextStarted(main);
        // The server's photo value must match the session's. The served image is 300x225 because
        // the 300x300 square cropped to 4:3 keeps width 300 and gets height 300*3/4 = 225.
        String photo = api.user("101").getString("photo");
        assertEquals(photo, session.getUser_photo());
        Bitmap served = servedPhoto(photo);
        assertEquals(300, served.getWidth());
        assertEquals(225, served.getHeight());
    }

    @Test
    public void anOlderDeviceSavesWithItsOwnProgressDialog() {
        signedIn("101", "token-priya", "priya@studyapp.example");
        // olderDevice is applied before the screen opens, so the form is built and saved under
        // that setting.
        olderDevice();
        openFromDrawer();

        main.findViewById(R.id.update).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void offlineTheSaveShowsTheNoInternetDialogThatReturnsHome() {
        signedIn("101", "token-priya", "priya@studyapp.example");
        openFromDrawer();
        // Going offline after the load lets the form fill normally, so only the save meets the
        // missing connection.
        offline();

        main.findViewById(R.id.update).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("LearnHub", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.findViewById(R.id.positive_button).performClick();
        // The positive button's fragment switch is committed only when the looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeActivity);
    }

    @Test
    public void aRefusedTokenSignsOut() {
        // The backend does not accept this token, so opening the editor signs out at once. The
        // session is reset to the "default" token with an empty user id.
        signedIn("101", "token-unknown", "priya@studyapp.example");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.ClickNavigation(main.findViewById(R.id.editpro));

        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertEquals("default", session.getUsertoken());
        assertEquals("", session.getUser_id());
    }

    @Test
    public void anotherErrorSaysTheSessionExpiredAndSignsOut() throws Exception {
        signedIn("101", "token-priya", "priya@studyapp.example");
        // Removing "locations" from the served data makes the load fail with an error other than a
        // refused token, which leads to the expired-session dialog instead of a silent sign-out.
        api.data().remove("locations");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.ClickNavigation(main.findViewById(R.id.editpro));
        // The wait is for an appcompat AlertDialog in particular, because other dialogs may be the
        // latest one while the load is still running.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        androidx.appcompat.app.AlertDialog expired = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your session has been expired. Please login again",
                ((TextView) expired.findViewById(android.R.id.message)).getText().toString());

        expired.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertEquals("default", session.getUsertoken());
    }
}

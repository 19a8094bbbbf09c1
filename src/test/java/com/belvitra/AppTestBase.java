/*
 * Base of the Robolectric tests: before each test it resets ApiServer and opens a RelatedColorBean
 * on the test application, and its helpers drive the app's real screens. Session helpers write the
 * preferences the screens read, signIn and pickAndCrop press the app's own buttons, and idleUntil
 * runs the main looper so Volley answers arrive. A test usually starts an action through a helper,
 * then waits with nextStarted or idleUntil before checking.
 */
package com.belvitra;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.widget.EditText;

import com.belvitra.Bean.RelatedColorBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import eu.janmuller.android.simplecropimage.CropImage;
import standin.ApiServer;

/**
 * Runs the app under Robolectric against the stand-in API server, which starts once and is reset
 * to its seed data before each test. Every test class shares one sandbox (same SDK and graphics
 * mode), so one server serves them all.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {

    protected ApiServer api;
    /**
     * Shares the preferences file with the screens, so a value set here is what a screen reads
     * when it starts.
     */
    protected RelatedColorBean session;

    @Before
    public void startApi() throws Exception {
        api = ApiServer.start();
        // The server outlives a single test, so its data goes back to the seed before each one.
        api.reset();
        session = new RelatedColorBean(app());
        // Every test starts with course "33" stored; a test that needs another sets it afterwards.
        session.setCourseId("33");
        // Robolectric plays a sound once it knows the sound's length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A session as LoginActivity stores it for a user of the seed data. */
    protected void signedIn(String userId, String token, String mail) {
        // Makes no request; screens simply find these values, as after a real sign-in.
        session.setUser_id(userId);
        session.setUsertoken(token);
        session.setUser_mail(mail);
    }

    protected void guest() {
        // Mirrors the guest button, so screens see a guest without LoginActivity running.
        session.setUsertoken("default");
        session.setUser_id(UniqueDeviceID.getUniqueId(app()));
    }

    /** Signs in through LoginActivity's form, as a user would. */
    protected static LoginActivity signIn(String mail, String password) {
        // setup brings the activity to resumed so its views exist; the click only sends the
        // request, so the caller must wait for the answer, e.g. with nextStarted.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_email)).setText(mail);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.sign_in).performClick();
        return login;
    }

    /** No active network, so InternetConnet finds no connection. */
    protected static void offline() {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // checkConnection then hits its null check and returns false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    /** A device below API 21, where the screens use ProgressDialog; the next test has SDK 35 again. */
    protected static void olderDevice() {
        // Code that branches on Build.VERSION.SDK_INT reads 19 from here on in the test.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
    }

    /** A one-colour picture in the app's cache, as the gallery hands one over. */
    protected static File picture(String name, int width, int height) throws IOException {
        File file = new File(app().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // One colour everywhere, so it survives cropping and scaling and any pixel can be checked.
        new Canvas(bitmap).drawColor(Color.rgb(30, 136, 229));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Picks the picture through the screen's photo chooser and crops it, as the user does. */
    protected static void pickAndCrop(Activity screen, File picture) {
        // Each step feeds the next: the chooser dialog, the gallery intent it starts, the result
        // with the picture's file uri, then the crop intent the screen starts in answer.
        screen.findViewById(R.id.btnSelectImage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery_linear).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(screen).getNextStartedActivity();
        // The crop screen runs on that intent, and whatever result it set goes back to the screen.
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        shadowOf(screen).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** The photo that the stand-in server serves under the name. */
    protected static Bitmap servedPhoto(String name) throws IOException {
        try (InputStream in = new URL("https://learnhub.example/public/storage/users/" + name).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** Runs the main looper, letting network answers arrive, until the condition holds. */
    protected static void idleUntil(BooleanSupplier condition) {
        // Counted rounds of about 20 ms each, up to some 15 s.
        for (int round = 0; round < 750; round++) {
            // idle runs every task queued on the main looper, where Volley posts its answers; the
            // sleep lets the network threads progress.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Failing instead of returning turns a missing screen or answer into a clear test failure.
        fail("condition not reached in time");
    }

    /** Waits for the activity to start another one and returns that intent. */
    protected static Intent nextStarted(Activity activity) {
        // Peeking does not consume the intent; the get then removes it, so the next call waits for
        // a later start.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens the activity that an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) {
        try {
            // The intent must name its component; an implicit one gives null here and fails with a
            // NullPointerException.
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}

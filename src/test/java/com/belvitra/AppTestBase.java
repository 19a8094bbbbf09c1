package com.belvitra;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import com.belvitra.Bean.RelatedColorBean;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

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
    protected RelatedColorBean session;

    @Before
    public void startApi() throws Exception {
        api = ApiServer.start();
        api.reset();
        session = new RelatedColorBean(app());
        session.setCourseId("33");
        // Robolectric plays a sound once it knows the sound's length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A session as LoginActivity stores it for a user of the seed data. */
    protected void signedIn(String userId, String token, String mail) {
        session.setUser_id(userId);
        session.setUsertoken(token);
        session.setUser_mail(mail);
    }

    protected void guest() {
        session.setUsertoken("default");
        session.setUser_id(UniqueDeviceID.getUniqueId(app()));
    }

    /** Signs in through LoginActivity's form, as a user would. */
    protected static LoginActivity signIn(String mail, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_email)).setText(mail);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.sign_in).performClick();
        return login;
    }

    /** No active network, so InternetConnet finds no connection. */
    protected static void offline() {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    /** Runs the main looper, letting network answers arrive, until the condition holds. */
    protected static void idleUntil(BooleanSupplier condition) {
        // Counted rounds of about 20 ms each, up to some 15 s.
        for (int round = 0; round < 750; round++) {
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
        fail("condition not reached in time");
    }

    /** Waits for the activity to start another one and returns that intent. */
    protected static Intent nextStarted(Activity activity) {
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens the activity that an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}

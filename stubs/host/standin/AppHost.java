/*
 * STAND-IN for an Android device: starts the app under Robolectric as a launcher would. It starts
 * the stand-in API server, launches SplashActivity (with the launch extras of -Dextras=k=v,k=v and
 * the stored session of -Dsession=guest or -Dsession=<user id of stubs/api-data.json>), runs the
 * main looper and clock so the splash passes and network answers arrive, and follows each activity
 * the app starts. For every screen it prints the activity, the fragment in content_frame, the title
 * and the visible texts, and saves a picture under target/screens/. It stops by itself.
 * Run: mvn -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false [-Dextras=...] [-Dsession=...]
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belvitra.Bean.RelatedColorBean;
import com.belvitra.R;
import com.belvitra.SplashActivity;
import com.belvitra.UniqueDeviceID;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    private static final Set<Dialog> SEEN = new HashSet<>();

    @Test
    public void run() throws Exception {
        ApiServer api = ApiServer.start();
        RelatedColorBean session = new RelatedColorBean(RuntimeEnvironment.getApplication());
        String stored = System.getProperty("session", "");
        if (stored.equals("guest")) {
            session.setUsertoken("default");
            session.setUser_id(UniqueDeviceID.getUniqueId(RuntimeEnvironment.getApplication()));
        } else if (!stored.isEmpty()) {
            session.setUser_id(stored);
            session.setUsertoken(api.user(stored).getString("token"));
            session.setUser_mail(api.user(stored).getString("email"));
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        for (String pair : System.getProperty("extras", "").split(",")) {
            if (pair.contains("=")) {
                launch.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        File screens = new File(System.getProperty("api.out", "target"), "screens");
        screens.mkdirs();
        Intent next = launch;
        // A real device keeps the app running and follows every activity it starts; this stub
        // follows at most 8 in a row and then stops by itself, and a screen that starts no
        // activity within its 60 looper steps also ends the run.
        for (int screen = 1; next != null && screen <= 8; screen++) {
            Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            next = null;
            // Up to 12 s of app time (the 7 s splash included) and of waiting for the network.
            for (int step = 0; step < 60 && next == null; step++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                Thread.sleep(50);
                next = shadowOf(activity).getNextStartedActivity();
            }
            describe(screen, activity, screens);
            // On a real device an intent with no component, such as opening a link, would be
            // resolved to another app; here it is only printed, and the run ends.
            if (next != null && next.getComponent() == null) {
                System.out.println("  -> leaves the app: " + next);
                next = null;
            }
        }
        System.out.println("Screens saved in " + screens);
    }

    private static void describe(int screen, Activity activity, File screens) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println("== Screen " + screen + ": " + name);
        if (activity instanceof FragmentActivity) {
            Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.content_frame);
            if (fragment != null) {
                System.out.println("   fragment: " + fragment.getClass().getSimpleName());
            }
        }
        System.out.println("   title: " + activity.getTitle());
        View root = activity.getWindow().getDecorView();
        System.out.println("   texts: " + texts(root, new ArrayList<>()));
        save(root, new File(screens, String.format("%02d-%s.png", screen, name)));
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && SEEN.add(dialog)) {
                View dialogRoot = dialog.getWindow().getDecorView();
                System.out.println("   dialog: " + texts(dialogRoot, new ArrayList<>()));
                save(dialogRoot, new File(screens, String.format("%02d-%s-dialog%d.png", screen, name, ++count)));
            }
        }
    }

    private static List<String> texts(View view, List<String> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
            found.add(shadowOf((WebView) view).getLastLoadDataWithBaseURL().data);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private static void save(View view, File file) throws Exception {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

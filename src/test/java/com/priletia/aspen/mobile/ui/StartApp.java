/*
 * Walks the app from its launcher activity through each activity it starts, against an ApiServer
 * started for the run. For each screen it saves a PNG under target/screens and prints the screen's
 * visible text. Each pass waits until the shown activity starts another or finishes, records it,
 * then builds the next activity from the captured intent; the walk ends when nothing was started.
 * When start.user is set, the first sign-in screen that starts nothing is filled in and submitted
 * once. The walk then either stays in that activity to capture its new screen or moves to the
 * activity the sign-in starts.
 */
package com.priletia.aspen.mobile.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.Signature;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;

import com.priletia.aspen.mobile.R;
import com.priletia.aspen.mobile.server.ApiServer;
import com.priletia.aspen.mobile.ui.onboarding.OnBoardingActivity;
import com.priletia.aspen.mobile.ui.splash.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not a test; surefire runs it only by name): starts the stand-ins, launches the
 * launcher activity through App and follows the screens it opens, writing a PNG of each to target/screens/
 * and printing its visible text. With -Dstart.user=<e-mail> -Dstart.password=<password> it signs that seeded user
 * in on the sign-in screen and follows on to MainActivity or the onboarding step the user stands at.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Robolectric's application, shared by the package manager tweak and the started-activity
     * queue the loop reads.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void start() throws Exception {
        // The server is stopped only after the walk ends normally; it serves both the REST calls
        // and the websocket.
        ApiServer server = new ApiServer().start();
        System.out.println("REST stand-in: " + server.url() + ", websocket stand-in: " + server.echo().url() + " (seeded users: tenant@birch.test / secret123, manager@birch.test / manage123; -Dstart.user= -Dstart.password= signs one in)");
        // Gives the package a signing certificate, which Robolectric leaves empty and which the
        // app's stored preferences depend on.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("30820122")};
        // Relative to the working directory, so the images land in the build's target folder.
        File dir = new File("target/screens");
        dir.mkdirs();
        // An optional seeded user, typed into the sign-in screen as a user would.
        String user = System.getProperty("start.user");
        // True only right after a sign-in that kept the same activity, so the next pass skips the
        // wait for a start that will not come.
        boolean signedIn = false;
        // Built and taken through setup, so its onCreate, onStart and onResume have run before the
        // first wait.
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // n numbers the images in the order the screens appear, starting at 1.
        for (int n = 1; activity != null; n++) {
            // A final copy of the loop variable, because the lambda below cannot capture activity
            // itself.
            Activity shown = activity;
            // StartTest.await polls the main looper with a limit and returns quietly on timeout,
            // so a screen that neither starts nor finishes anything is still captured.
            if (!signedIn) StartTest.await(() -> shadowOf(app).peekNextStartedActivity() != null || shown.isFinishing());
            // Cleared at once, so only the pass that directly follows a same-activity sign-in
            // skips the wait.
            signedIn = false;
            View root = activity.getWindow().getDecorView();
            // Draws the decor view at its laid-out size into an ARGB_8888 bitmap; the class's
            // NATIVE graphics mode is what makes the drawing produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // For example 2-OnBoardingActivity.png for the second screen reached.
            File png = new File(dir, n + "-" + activity.getClass().getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // Quality 100 is the maximum; PNG is lossless either way.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            StringBuilder text = new StringBuilder();
            // Collects the texts into the builder depth-first, so they print in view order.
            visibleText(root, text);
            System.out.println("== " + png + "\n" + text);
            // Takes the start off the queue, so the next pass's wait sees only starts made after
            // this point.
            Intent next = shadowOf(app).getNextStartedActivity();
            // Signs in only when this screen started nothing on its own and a user was given. user
            // is then cleared, so the sign-in is tried at most once per run.
            if (next == null && user != null && activity instanceof OnBoardingActivity) {
                // Cast after the instanceof check, for the typed fragment manager used below.
                OnBoardingActivity signIn = (OnBoardingActivity) activity;
                ((TextView) signIn.findViewById(R.id.et_email)).setText(user);
                ((TextView) signIn.findViewById(R.id.et_password)).setText(System.getProperty("start.password", ""));
                // A real click, so the app runs its own validation and network call.
                signIn.findViewById(R.id.btn_login).performClick();
                // Clearing it here means a refused sign-in leaves the walk on this screen only
                // once.
                user = null;
                // On to MainActivity, or to the onboarding step the user stands at, in this activity.
                StartTest.await(() -> shadowOf(app).peekNextStartedActivity() != null || ((NavHostFragment) signIn.getSupportFragmentManager()
                        .findFragmentById(R.id.nav_host_container)).getNavController().getCurrentDestination().getId() != R.id.loginFragment);
                // A further short wait, up to 20 idles of 50 ms (about a second), lets an activity
                // start that follows the in-activity navigation still arrive.
                for (int i = 0; i < 20 && shadowOf(app).peekNextStartedActivity() == null; i++) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(50);
                }
                // No started activity means the sign-in moved within this activity's navigation
                // graph. The loop then repeats on the same activity to capture its new
                // destination.
                signedIn = shadowOf(app).peekNextStartedActivity() == null;
                // Skips the rebuild below, keeping activity as it is.
                if (signedIn) continue;
                // Takes the start that the sign-in queued, so it is not seen again by the next
                // wait.
                next = shadowOf(app).getNextStartedActivity();
            }
            // The started class is loaded by name and built with its intent, so the new activity
            // receives the extras the app passed. A null intent ends the loop.
            activity = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        // Reached only when the walk ends; an exception on the way leaves the server running until
        // the JVM exits.
        server.stop();
    }

    /**
     * Appends each shown TextView's text, or its hint when the text is empty, on its own line
     * indented by two spaces. A hidden view skips its whole subtree.
     */
    private static void visibleText(View view, StringBuilder text) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView field = (TextView) view;
            // An EditText left empty still reports what it asks for through its hint.
            CharSequence shown = field.getText().length() > 0 ? field.getText() : field.getHint();
            if (shown != null && shown.length() > 0) text.append("  ").append(shown).append('\n');
        }
        // TextViews are not ViewGroups, so the walk only descends through containers.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) visibleText(((ViewGroup) view).getChildAt(i), text);
    }
}

/*
 * Runs launch and sign-in end to end against the ApiServer that AppTest starts for the class. Each
 * check looks at what the app stored or which activity it opened. The splash test reads the
 * branding written to UserPreferences. The sign-in tests type credentials into OnBoardingActivity
 * and read either the latest toast or the next started activity. The stored-token test seeds both
 * preferences and the Room database before the sign-in screen is built, so that screen skips
 * straight to MainActivity.
 */
package com.priletia.aspen.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.priletia.aspen.mobile.R;
import com.priletia.aspen.mobile.database.AppDatabase;
import com.priletia.aspen.mobile.di.RoomModule;
import com.priletia.aspen.mobile.model.UserData;
import com.priletia.aspen.mobile.preferences.UserPreferences;
import com.priletia.aspen.mobile.server.ApiServer;
import com.priletia.aspen.mobile.ui.main.MainActivity;
import com.priletia.aspen.mobile.ui.onboarding.OnBoardingActivity;
import com.priletia.aspen.mobile.ui.splash.SplashActivity;
import com.squareup.moshi.Moshi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The start and signing in, through App and its activities, against the REST stand-in. */
public class StartTest extends AppTest {
    /**
     * A fresh splash with nothing stored leads to the sign-in screen; the assertions check what
     * the configuration call wrote.
     */
    @Test
    public void startStoresTheServersConfiguration() throws Exception {
        // setup runs the splash's lifecycle, which starts the configuration fetch; the next
        // started activity shows it finished.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = awaitStarted();

        // A first start with no token ends on the sign-in screen.
        assertEquals(OnBoardingActivity.class.getName(), next.getComponent().getClassName());
        // A new UserPreferences reads what the app stored, not a copy held by the activity.
        UserPreferences prefs = new UserPreferences(app);
        assertEquals(Color.parseColor("#1E5AA8"), prefs.getPrimaryColor());
        // The logo path is resolved against the server's base URL.
        assertEquals(server.url() + "files/logo.png", prefs.getLogo());
        assertEquals("Aspen Residents", prefs.getMobileApplicationName());
        assertTrue(prefs.isAspenApp());
    }

    /** Signing in shows the message and opens no screen. */
    private void assertSignInRefused(String email, String password, String message) throws InterruptedException {
        // The refusal arrives after a network call, so the toast is awaited.
        signIn(email, password);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // With no activity started, the screen stayed on sign-in.
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void signingInOpensMainAndAWrongPasswordShowsTheError() throws Exception {
        // The wrong password comes first, so the successful sign-in below runs on the same sign-in
        // screen flow without an earlier activity start queued.
        assertSignInRefused("manager@birch.test", "wrong-password", "These credentials do not match our records.");

        ActivityController<OnBoardingActivity> onboarding = signIn("tenant@birch.test", "secret123");
        // Takes the MainActivity intent off the queue as well as returning it.
        Intent main = awaitStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // A successful sign-in stores the token before the next screen opens.
        assertNotNull(new UserPreferences(app).getAuthentication());

        // Main listens on the user's own channels once the onboarding has left its socket.
        onboarding.pause().stop().destroy();
        // Built from the captured intent so MainActivity gets what the sign-in passed it.
        Robolectric.buildActivity(MainActivity.class, main).setup();
        // Polls the websocket server's listener count for user 1's channel. await returns quietly
        // when its limit runs out, so the assertion below is the real check.
        await(() -> server.echo().listeners("private-notifications.1") == 1);
        assertEquals(1, server.echo().listeners("private-notifications.1"));
    }

    /** The phone build (app.flavor unset) turns tablet users away; the tablet build turns the others away. */
    @Test
    public void thePhoneAppTurnsTheTabletUserAway() throws Exception {
        // The tablet user's credentials are correct, so the refusal comes from the app's flavour
        // check and not from the server.
        assertSignInRefused("tablet@birch.test", "birch123", "This app is not for tablet users");
    }

    @Test
    public void aStoredTokenSkipsTheLoginScreen() throws Exception {
        // The token is stored before any activity exists, so the sign-in screen finds it when
        // created.
        new UserPreferences(app).setAuthentication(server.tokenFor("tenant@birch.test"));
        // The user record as the server would return it, read into the app's UserData model so the
        // Room row matches a real sign-in.
        UserData user = new Moshi.Builder().build().adapter(UserData.class)
                .fromJsonValue(ApiServer.visible(server.findUser("tenant@birch.test")));
        // Room rejects queries on the main thread unless told otherwise, so the insert runs on its
        // own thread. join waits for it to finish and close before the screen reads it.
        Thread store = new Thread(() -> {
            AppDatabase db = new RoomModule().provideAppDatabase(app);
            db.userDao().insert(user);
            db.close();
        });
        store.start();
        store.join();

        // Opening the sign-in screen directly, without the splash, is enough for it to see the
        // stored token and user.
        Robolectric.buildActivity(OnBoardingActivity.class).setup();
        assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }
}

package com.priletia.aspen.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Color;
import android.os.Looper;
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
import rs.garvetor.chat.dagger.DaggerInjector;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The start and signing in, through App and its activities, against the REST stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    static ApiServer server;
    final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer().start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
        System.clearProperty("aspen.api.url");
        System.clearProperty("aspen.socket.url");
        System.clearProperty("aspen.files.url");
        System.clearProperty("chat.api.url");
        // The chat SDK keeps its first base URL for the life of the class loader, which later test classes share.
        Field injector = DaggerInjector.class.getDeclaredField("injector");
        injector.setAccessible(true);
        injector.set(null, null);
    }

    /** Armadillo keys UserPreferences with the app's signing certificate, which Robolectric leaves empty. */
    @Before
    public void sign() {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("30820122")};
    }

    /** Runs the main looper until done holds, giving the Rx io threads time to answer. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    Intent awaitStarted() throws InterruptedException {
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void startStoresTheServersConfiguration() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = awaitStarted();

        assertEquals(OnBoardingActivity.class.getName(), next.getComponent().getClassName());
        UserPreferences prefs = new UserPreferences(app);
        assertEquals(Color.parseColor("#1E5AA8"), prefs.getPrimaryColor());
        assertEquals(server.url() + "files/logo.png", prefs.getLogo());
        assertEquals("Aspen Residents", prefs.getMobileApplicationName());
        assertTrue(prefs.isAspenApp());
    }

    private ActivityController<OnBoardingActivity> signIn(String email, String password) {
        ActivityController<OnBoardingActivity> controller = Robolectric.buildActivity(OnBoardingActivity.class).setup();
        OnBoardingActivity activity = controller.get();
        ((TextView) activity.findViewById(R.id.et_email)).setText(email);
        ((TextView) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return controller;
    }

    /** Signing in shows the message and opens no screen. */
    private void assertSignInRefused(String email, String password, String message) throws InterruptedException {
        signIn(email, password);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void signingInOpensMainAndAWrongPasswordShowsTheError() throws Exception {
        assertSignInRefused("manager@birch.test", "wrong-password", "These credentials do not match our records.");

        ActivityController<OnBoardingActivity> onboarding = signIn("tenant@birch.test", "secret123");
        Intent main = awaitStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertNotNull(new UserPreferences(app).getAuthentication());

        // Main listens on the user's own channels once the onboarding has left its socket.
        onboarding.pause().stop().destroy();
        Robolectric.buildActivity(MainActivity.class, main).setup();
        await(() -> server.echo().listeners("private-notifications.1") == 1);
        assertEquals(1, server.echo().listeners("private-notifications.1"));
    }

    /** The phone build (app.flavor unset) turns tablet users away; the tablet build turns the others away. */
    @Test
    public void thePhoneAppTurnsTheTabletUserAway() throws Exception {
        assertSignInRefused("tablet@birch.test", "birch123", "This app is not for tablet users");
    }

    @Test
    public void aStoredTokenSkipsTheLoginScreen() throws Exception {
        new UserPreferences(app).setAuthentication(server.tokenFor("tenant@birch.test"));
        UserData user = new Moshi.Builder().build().adapter(UserData.class)
                .fromJsonValue(ApiServer.visible(server.findUser("tenant@birch.test")));
        Thread store = new Thread(() -> {
            AppDatabase db = new RoomModule().provideAppDatabase(app);
            db.userDao().insert(user);
            db.close();
        });
        store.start();
        store.join();

        Robolectric.buildActivity(OnBoardingActivity.class).setup();
        assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }
}

package com.priletia.aspen.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.WebViewYouTubePlayer;
import com.priletia.aspen.mobile.R;
import com.priletia.aspen.mobile.server.ApiServer;
import com.priletia.aspen.mobile.ui.main.MainActivity;
import com.priletia.aspen.mobile.ui.onboarding.OnBoardingActivity;
import rs.garvetor.chat.dagger.DaggerInjector;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The app under Robolectric against the server stand-ins: the base of the tests that go through its activities. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static ApiServer server;
    protected final Application app = RuntimeEnvironment.getApplication();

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
    protected static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Intent awaitStarted() throws InterruptedException {
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** The bytes served at a URL (with the Authorization header given, or none), as the app's loaders read them. */
    protected static byte[] download(String url, String authorization) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url));
        if (authorization != null) request.header("authorization", authorization);
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofByteArray()).body();
    }

    /** The image that the app last made from a picked photo (reduced into its Images folder), which it uploads. */
    protected byte[] imageMade() throws Exception {
        File[] made = app.getDir("Images", Context.MODE_PRIVATE).listFiles();
        return Files.readAllBytes(Collections.max(Arrays.asList(made), Comparator.comparingLong(File::lastModified)).toPath());
    }

    protected ActivityController<OnBoardingActivity> signIn(String email, String password) {
        ActivityController<OnBoardingActivity> controller = Robolectric.buildActivity(OnBoardingActivity.class).setup();
        OnBoardingActivity activity = controller.get();
        ((TextView) activity.findViewById(R.id.et_email)).setText(email);
        ((TextView) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return controller;
    }

    /** The intro video's player page reports that it is ready (its script can't run here), as the player's web view
     *  hears it; the screens that show the video wire their buttons then. Returns the player's web view. */
    protected static WebViewYouTubePlayer videoPlayerReady(View root) {
        WebViewYouTubePlayer web = findView(root, WebViewYouTubePlayer.class);
        for (YouTubePlayerListener listener : new java.util.ArrayList<>(web.getListeners())) listener.onReady(web.getInstance());
        shadowOf(Looper.getMainLooper()).idle();
        return web;
    }

    /** Draws one stroke on the view (down, move, up), as a finger does. */
    protected static void drawStroke(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 90, 20, 0));
    }

    /** The first view of the type under root, or null. */
    protected static <T extends View> T findView(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = findView(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /** Signs the user in from the sign-in screen and opens the MainActivity that the sign-in starts. */
    protected MainActivity signInToMain(String email, String password) throws InterruptedException {
        ActivityController<OnBoardingActivity> onboarding = signIn(email, password);
        Intent main = awaitStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        onboarding.pause().stop().destroy();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // The tabs are shown from the start; the side menu is filled once the tab bar has its listener.
        await(() -> ((ListView) activity.findViewById(R.id.lv_side_menu)).getAdapter() != null);
        return activity;
    }
}

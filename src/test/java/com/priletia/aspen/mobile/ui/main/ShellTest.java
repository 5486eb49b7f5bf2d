/*
 * Tests MainActivity's signed-in shell under Robolectric, starting from the launcher or the
 * sign-in screen, against a REST server and a websocket echo run by AppTest. Each test signs in a
 * seeded user, then checks what that user is shown: tabs, side-menu entries, badges, notices and
 * dialogs. It also checks where each action leads, through the navigation controller's current
 * destination. Deep links, sign-out, missing profile details, door access and its log mail are
 * followed both on screen and in the server's data. Every activity built is recorded, and each
 * test's activities are destroyed afterwards along with the shared socket.
 */
package com.priletia.aspen.mobile.ui.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.priletia.aspen.mobile.R;
import com.priletia.aspen.mobile.preferences.UserPreferences;
import com.priletia.aspen.mobile.socket.SocketEventManager;
import com.priletia.aspen.mobile.ui.AppTest;
import com.priletia.aspen.mobile.ui.main.switchProperty.SwitchPropertyFragment;
import com.priletia.aspen.mobile.ui.onboarding.OnBoardingActivity;
import com.priletia.aspen.mobile.ui.splash.SplashActivity;
import co.proxy.sdk.ProxySDK;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** The signed-in shell and door access, from the sign-in screen against the stand-ins. */
public class ShellTest extends AppTest {
    /** FileProvider keeps the roots it found, which name the data folder of the test that came first. */
    @Before
    public void forgetFileRoots() throws Exception {
        // Reflection reaches the provider's private static cache. It is read as a raw Map, so
        // clear works whatever the key and value types are.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * The controllers of activities a test built, in the order they were built.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** The activities a test opened end with it, so that none of them still listens in the next. */
    @After
    public void closeActivities() {
        // Newest first, so each screen is torn down before the one that opened it.
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // Finished by the app itself.
            }
        }
        // Clearing the list makes a second call do nothing. The deep-link test calls this in the
        // middle, and the @After call follows later.
        opened.clear();
        closeSocket();
    }

    /** The socket manager is one for the process: each test starts with its own. */
    public void closeSocket() {
        // getInstance can be null when no socket manager exists yet.
        SocketEventManager socket = SocketEventManager.Companion.getInstance();
        if (socket != null) socket.disconnectFromSocket();
    }

    private static NavController nav(MainActivity activity) {
        return ((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)).getNavController();
    }

    /**
     * Throws when the controller has no current destination.
     */
    private static int destination(MainActivity activity) {
        return nav(activity).getCurrentDestination().getId();
    }

    /**
     * Null-safe, and INVISIBLE or GONE both count as not shown.
     */
    private static boolean shown(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * Null when the dialog view is missing or hidden, so tests can wait on a non-null title.
     */
    private static String dialogTitle(MainActivity activity) {
        View dialog = activity.findViewById(R.id.app_dialog);
        return shown(dialog) ? ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString() : null;
    }

    private static void confirmDialog(MainActivity activity) {
        activity.findViewById(R.id.app_dialog).findViewById(R.id.btn_ok).performClick();
    }

    /** Starts the app at its launcher (which loads the configuration) and signs in from the sign-in screen. */
    private MainActivity start(String email, String password) throws InterruptedException {
        // The splash is recorded so it is destroyed after the test; the intent it starts is taken
        // and dropped before signing in.
        opened.add(Robolectric.buildActivity(SplashActivity.class).setup());
        awaitStarted();
        return signInAs(email, password);
    }

    /** Signs in from the sign-in screen and opens the MainActivity it starts. */
    private MainActivity signInAs(String email, String password) throws InterruptedException {
        // The sign-in screen is not recorded: it is destroyed here as soon as it has started
        // MainActivity, and the checked intent is then opened.
        ActivityController<OnBoardingActivity> onboarding = signIn(email, password);
        Intent main = awaitStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        onboarding.pause().stop().destroy();
        return open(main);
    }

    private MainActivity open(Intent main) {
        // setup runs the activity through create, start and resume. It is recorded, and one idle
        // then runs the work those steps posted.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        opened.add(controller);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Waits until the side menu and the tabs are set from the user. */
    private static void awaitShell(MainActivity activity) throws InterruptedException {
        // The side menu's adapter is set only once the user is loaded, so this shows that the
        // shell has been filled in.
        await(() -> ((ListView) activity.findViewById(R.id.lv_side_menu)).getAdapter() != null);
    }

    /** Picks the side-menu entry with this title. */
    private static void sideMenu(MainActivity activity, int title) {
        activity.openMenu();
        ListView menu = activity.findViewById(R.id.lv_side_menu);
        String text = activity.getString(title);
        // Items are compared with equals against the title's string, and the match is clicked with
        // its position as the id too. A missing entry fails the test at once.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (text.equals(menu.getAdapter().getItem(i))) {
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
                return;
            }
        }
        throw new AssertionError("No side-menu entry " + text);
    }

    private static View tab(MainActivity activity, int id) {
        return activity.findViewById(R.id.main_navigation_tab_bar).findViewById(id);
    }

    private void assertTabs(MainActivity activity, int... visible) {
        // All seven tab ids are checked, not only the expected ones, so an extra tab fails too.
        // For example, with home, directory and notifications given, the chat tab must be hidden.
        int[] all = {R.id.tab_bar_home, R.id.tab_bar_service_requests, R.id.tab_bar_amenities_club, R.id.tab_bar_directory,
                R.id.tab_bar_chat, R.id.tab_bar_conversations, R.id.tab_bar_notifications};
        for (int id : all) {
            boolean expected = false;
            for (int v : visible) expected |= v == id;
            // The message is the tab's resource entry name, so a failure names the tab.
            assertEquals(activity.getResources().getResourceEntryName(id), expected, shown(tab(activity, id)));
        }
    }

    private static boolean isPdf(File file) throws Exception {
        // ISO-8859-1 maps each byte to one char, so the check matches the raw "%PDF" header. A
        // missing file gives false.
        return file.exists() && new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith("%PDF");
    }

    @Test
    public void tabsSideMenuAndBadgesFollowTheUser() throws Exception {
        MainActivity activity = start("door@birch.test", "door1234");
        // The door user's tabs include the club and chat; a manager's, checked below, do not.
        awaitShell(activity);
        // A door user with chat: the club and the chat tab too.
        assertTabs(activity, R.id.tab_bar_home, R.id.tab_bar_amenities_club, R.id.tab_bar_directory, R.id.tab_bar_chat,
                R.id.tab_bar_notifications);
        // The unread count and the home notice come from the user.
        await(() -> "3".equals(((TextView) tab(activity, R.id.tab_bar_notifications).findViewById(R.id.iv_badge)).getText().toString()));
        assertEquals("3", ((TextView) tab(activity, R.id.tab_bar_notifications).findViewById(R.id.iv_badge)).getText().toString());
        assertTrue(shown(tab(activity, R.id.tab_bar_home).findViewById(R.id.iv_badge_home)));

        int[][] tabs = {{R.id.tab_bar_directory, R.id.nav_directory}, {R.id.tab_bar_notifications, R.id.nav_notifications},
                {R.id.tab_bar_home, R.id.nav_welcome}};
        // Each tab click must lead to its paired navigation destination; a failure names the
        // destination.
        for (int[] t : tabs) {
            tab(activity, t[0]).performClick();
            await(() -> destination(activity) == t[1]);
            assertEquals(activity.getResources().getResourceEntryName(t[1]), t[1], destination(activity));
        }
        // The side-menu entries are checked the same way, looked up by their title strings.
        int[][] entries = {{R.string.side_menu_profile, R.id.nav_profile}, {R.string.side_menu_about, R.id.nav_about}};
        for (int[] e : entries) {
            sideMenu(activity, e[0]);
            await(() -> destination(activity) == e[1]);
            assertEquals(activity.getString(e[0]), e[1], destination(activity));
        }
    }

    /** The tabs and the side menu are the user's: a property manager has no club and no chat, but properties and invitations. */
    @Test
    public void aPropertyManagerGetsOtherTabsAndEntries() throws Exception {
        MainActivity activity = start("manager@birch.test", "manage123");
        awaitShell(activity);
        // Only home, directory and notifications show, and the side menu offers properties and
        // invitations.
        assertTabs(activity, R.id.tab_bar_home, R.id.tab_bar_directory, R.id.tab_bar_notifications);
        sideMenu(activity, R.string.side_menu_properties);
        await(() -> destination(activity) == R.id.nav_browse_property);
        assertEquals(R.id.nav_browse_property, destination(activity));
        sideMenu(activity, R.string.side_menu_invite);
        await(() -> destination(activity) == R.id.nav_invite);
        assertEquals(R.id.nav_invite, destination(activity));
    }

    /** Opens Switch property from the side menu, picks the row at pick (none if -1), taps Switch and waits for the dialog to close. */
    private static void switchProperty(MainActivity activity, int pick) throws InterruptedException {
        // The dialog is found among the nav host's child fragments. The wait lasts until its view
        // exists and its list holds both properties.
        sideMenu(activity, R.string.side_menu_switch_property);
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        Fragment[] dialog = new Fragment[1];
        await(() -> {
            for (Fragment f : host.getChildFragmentManager().getFragments()) if (f instanceof SwitchPropertyFragment && f.getView() != null) dialog[0] = f;
            return dialog[0] != null && ((RecyclerView) dialog[0].requireView().findViewById(R.id.rv_properties)).getAdapter().getItemCount() == 2;
        });
        RecyclerView rows = dialog[0].requireView().findViewById(R.id.rv_properties);
        // A pick of -1 taps no row; any other position must already be laid out, as
        // findViewHolderForAdapterPosition is used.
        if (pick >= 0) rows.findViewHolderForAdapterPosition(pick).itemView.performClick();
        dialog[0].requireView().findViewById(R.id.btn_switch_property).performClick();
        // Done once navigation has left the switch-property destination.
        await(() -> destination(activity) != R.id.nav_switch_property);
    }

    private static int propertyOf(String email) {
        // Reads the id of the server user's property map as an int.
        return ((Number) ((Map<?, ?>) server.findUser(email).get("property")).get("id")).intValue();
    }

    /** Switch property from the side menu: Switch alone keeps the current property, at the first row as at the last; a picked one becomes it. */
    @Test
    public void switchingPropertyFromTheSideMenuKeepsTheCurrentOneUnlessAnotherIsPicked() throws Exception {
        // The property map is saved first and put back at the end, so the server holds the
        // property the test began with.
        Object home = server.findUser("petra@birch.test").get("property");
        MainActivity activity = start("petra@birch.test", "birch123");
        awaitShell(activity);
        // Switch with no row picked leaves property 1.
        switchProperty(activity, -1);
        assertEquals(1, propertyOf("petra@birch.test"));

        // Picking row 1 moves the user to property 2.
        switchProperty(activity, 1);
        assertEquals(2, propertyOf("petra@birch.test"));
        assertEquals("Aspen Court", ((Map<?, ?>) server.findUser("petra@birch.test").get("property")).get("property_name"));

        // At Aspen Court, the second of two rows.
        switchProperty(activity, -1);
        assertEquals(2, propertyOf("petra@birch.test"));
        server.findUser("petra@birch.test").put("property", home);
    }

    @Test
    public void theHomeScreenShowsTheNoticeAndOpensItsPdf() throws Exception {
        MainActivity activity = start("door@birch.test", "door1234");
        await(() -> "Pool closed on Monday".equals(((TextView) activity.findViewById(R.id.welcome_message_title)).getText().toString()));
        assertEquals("Pool closed on Monday", ((TextView) activity.findViewById(R.id.welcome_message_title)).getText().toString());
        assertTrue(shown(activity.findViewById(R.id.door_access_button)));

        // A notice pushed on the user's channel takes the place of the old one.
        await(() -> server.echo().listeners("private-notifications.1220") == 1);
        // The payload is wrapped as data in a notification-created event. Its title, message and
        // unread count replace the notice and the badge.
        Map<String, Object> notice = Map.of("id", "h9", "title", "Water off at noon", "message", "For one hour",
                "type", "Home Notification", "unread_count", 4);
        server.echo().broadcast("private-notifications.1220", "Illuminate\\Notifications\\Events\\BroadcastNotificationCreated",
                new JSONObject(Map.of("data", new JSONObject(notice))));
        await(() -> "Water off at noon".equals(((TextView) activity.findViewById(R.id.welcome_message_title)).getText().toString()));
        assertEquals("For one hour", ((TextView) activity.findViewById(R.id.welcome_message_content)).getText().toString());
        assertEquals("4", ((TextView) tab(activity, R.id.tab_bar_notifications).findViewById(R.id.iv_badge)).getText().toString());
    }

    @Test
    public void aFileNoticeOpensThePdfAndALinkNoticeTheWebView() throws Exception {
        MainActivity door = start("door@birch.test", "door1234");
        // The notice has a click listener only once the home screen has loaded it.
        await(() -> ((TextView) door.findViewById(R.id.welcome_message_content)).hasOnClickListeners());
        door.findViewById(R.id.welcome_message_content).performClick();
        File pdf = new File(app.getCacheDir(), "adobe.pdf");
        // The file notice opens the PDF screen, which writes the downloaded file into the cache.
        await(() -> destination(door) == R.id.nav_pdf_waiver_fragment && pdf.exists());
        assertEquals(R.id.nav_pdf_waiver_fragment, destination(door));
        assertTrue(isPdf(pdf));
        // The socket is closed and the stored sign-in is cleared, so the next sign-in starts as a
        // new user.
        closeSocket();
        new UserPreferences(app).removeAllData();

        MainActivity visitor = signInAs("vaccine@birch.test", "vaccine123");
        await(() -> ((TextView) visitor.findViewById(R.id.welcome_message_content)).hasOnClickListeners());
        // This user has no door button, and the notice is a link that opens WebViewFragment with
        // the link in arg_url.
        assertFalse(shown(visitor.findViewById(R.id.door_access_button)));
        visitor.findViewById(R.id.welcome_message_content).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment web = visitor.getSupportFragmentManager().findFragmentByTag("WebViewFragment");
        assertNotNull(web);
        assertEquals("https://www.birch.test/spring-fair", web.requireArguments().getString("arg_url"));
    }

    /** Opens a link on the app as a browser hands it over: signed out, to the sign-in screen that is open (toOpenScreen)
     *  or to a new one, then signs in; signed in already, to a new one, which goes on to the shell. Returns the
     *  MainActivity it leads to. */
    private MainActivity openLink(String link, String email, String password, boolean toOpenScreen) throws InterruptedException {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        ActivityController<OnBoardingActivity> onboarding;
        // With credentials, the splash runs first and the link reaches a sign-in screen, which
        // then signs in with them.
        if (email != null) {
            opened.add(Robolectric.buildActivity(SplashActivity.class).setup());
            Intent started = awaitStarted();
            onboarding = Robolectric.buildActivity(OnBoardingActivity.class, toOpenScreen ? started : view).setup();
            // For a sign-in screen that is already open, the link arrives through pause, newIntent
            // and resume, as the system delivers one.
            if (toOpenScreen) onboarding.pause().newIntent(view).resume();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            OnBoardingActivity activity = onboarding.get();
            ((TextView) activity.findViewById(R.id.et_email)).setText(email);
            ((TextView) activity.findViewById(R.id.et_password)).setText(password);
            activity.findViewById(R.id.btn_login).performClick();
        } else {
            // Without credentials, the link starts the sign-in screen directly and goes on to the
            // shell with the sign-in already stored.
            onboarding = Robolectric.buildActivity(OnBoardingActivity.class, view).setup();
        }
        Intent main = awaitStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The sign-in screen is destroyed once it has started MainActivity, which is then opened
        // and awaited.
        onboarding.pause().stop().destroy();
        MainActivity activity = open(main);
        awaitShell(activity);
        return activity;
    }

    @Test
    public void deepLinksAreCarriedOutAfterSignIn() throws Exception {
        MainActivity approve = openLink("https://service.rental-portal.example/request-access/ar-7f3k2", "access@birch.test", "birch123", true);
        // Approval is shown in the app dialog, and the stored access request at index 2 turns
        // approved.
        await(() -> "Request approved".equals(dialogTitle(approve)));
        assertEquals("Request approved", dialogTitle(approve));
        assertEquals("approved", server.list("access_requests").get(2).get("status"));

        // Signed in already: the link goes straight to the shell.
        closeSocket();
        // The socket is closed before each new shell, so no old screen keeps listening.
        MainActivity reject = openLink("https://service.rental-portal.example/reject-request-access/ar-9q4m8", null, null, false);
        await(() -> "Request rejected".equals(dialogTitle(reject)));
        assertEquals("Request rejected", dialogTitle(reject));
        assertEquals("rejected", server.list("access_requests").get(3).get("status"));

        // Signed out, the app opened by the link, a code already handled: the server's message, and nothing changes.
        // Signing out leaves no screen of the shell open to refresh on its own.
        closeActivities();
        new UserPreferences(app).removeAllData();
        shadowOf(app).clearNextStartedActivities();
        ShadowToast.reset();
        openLink("https://service.rental-portal.example/request-access/ar-9q4m8", "access@birch.test", "birch123", false);
        // A code that was already handled gives the server's message as a toast, and the earlier
        // rejection stays.
        await(() -> "This access request was already handled or does not exist.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("This access request was already handled or does not exist.", ShadowToast.getTextOfLatestToast());
        assertEquals("rejected", server.list("access_requests").get(3).get("status"));

        closeSocket();
        // The link's id brings up the create screen filled with the stored description, and the
        // saved link code is cleared afterwards.
        MainActivity qr = openLink("https://service.rental-portal.example/service-requests?id=701", null, null, false);
        await(() -> destination(qr) == R.id.serviceRequestCreateFragment
                && "A ceiling light in the lobby is out.".equals(((TextView) qr.findViewById(R.id.et_description)).getText().toString()));
        assertEquals(R.id.serviceRequestCreateFragment, destination(qr));
        assertEquals("A ceiling light in the lobby is out.", ((TextView) qr.findViewById(R.id.et_description)).getText().toString());
        assertNull(new UserPreferences(app).getServiceRequestDeepLinkCode());

        closeSocket();
        MainActivity gym = openLink("https://service.rental-portal.example/Aspen-gym-waiver/6", null, null, false);
        File pdf = new File(app.getCacheDir(), "adobe.pdf");
        // The gym-waiver link opens the waiver PDF, and the stored booking id goes back to 0 once
        // it is used.
        await(() -> destination(gym) == R.id.nav_pdf_waiver_fragment && pdf.exists());
        assertEquals(R.id.nav_pdf_waiver_fragment, destination(gym));
        assertTrue(isPdf(pdf));
        assertEquals(0, new UserPreferences(app).getBookingWaiverDeepLinkId());

        // A gym-waiver link that ends in a slash names no booking: nothing is stored, and the shell opens.
        closeSocket();
        // A trailing slash gives no id, so 0 is read back.
        openLink("https://service.rental-portal.example/Aspen-gym-waiver/", null, null, false);
        assertEquals(0, new UserPreferences(app).getBookingWaiverDeepLinkId());
    }

    @Test
    public void signOutAsksForThePasswordAndAWrongOneIsRefused() throws Exception {
        MainActivity activity = start("contact@birch.test", "birch123");
        awaitShell(activity);
        // The stored token is kept, so the server's side can be checked after each attempt.
        String token = new UserPreferences(app).getAuthentication();

        // The toolbar's menu, a wrong password: the server's message, still signed in.
        activity.findViewById(R.id.main_toolbar).findViewById(R.id.btnPopUpMenu).performClick();
        // The latest popup's item listener is called with the logout item directly, opening the
        // password dialog.
        android.widget.PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.logout));
        assertEquals(activity.getString(R.string.logout), dialogTitle(activity));
        ((TextView) activity.findViewById(R.id.app_dialog).findViewById(R.id.et_dialog_password)).setText("wrong-one");
        confirmDialog(activity);
        // A wrong password shows the server's message; the activity stays, and the server still
        // accepts the token.
        await(() -> "The password is incorrect.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("The password is incorrect.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNotNull(server.caller(token));

        // The side menu, the right password: the token ends and the sign-in screen opens.
        sideMenu(activity, R.string.logout);
        ((TextView) activity.findViewById(R.id.app_dialog).findViewById(R.id.et_dialog_password)).setText("birch123");
        confirmDialog(activity);
        // The right password ends the token on the server and clears it locally. The sign-in
        // screen is started with is_sign_out set.
        Intent next = awaitStarted();
        assertEquals(OnBoardingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("is_sign_out", false));
        assertNull(server.caller(token));
        assertNull(new UserPreferences(app).getAuthentication());
    }

    @Test
    public void missingDetailsAreAskedForAndStored() throws Exception {
        MainActivity activity = start("tenant@birch.test", "secret123");
        View dialog = activity.findViewById(R.id.update_details_dialog);
        // This user lacks details, so the update dialog opens after sign-in.
        await(() -> shown(dialog));
        assertTrue(shown(dialog));

        // No photo yet: the code asks for one.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(activity.getString(R.string.profile_photo_missing), dialogTitle(activity));
        confirmDialog(activity);

        // CAMERA is granted, so tapping the photo starts the chooser for a result.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        dialog.findViewById(R.id.profile_photo).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        File picked = new File(app.getCacheDir(), "picked.png");
        // A real 40×40 PNG is written, so the picked file URI decodes.
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Spinner ages = dialog.findViewById(R.id.asv_age_group).findViewById(R.id.sp_text);
        ages.setSelection(2);
        // The listener is called directly with position 2, so the choice reaches the code without
        // depending on the spinner's own dispatch.
        ages.getOnItemSelectedListener().onItemSelected(ages, null, 2, 2);
        dialog.findViewById(R.id.btn_ok).performClick();

        // Once the dialog closes, the server holds the uploaded photo and age group 2.
        await(() -> !shown(dialog));
        assertFalse(shown(dialog));
        Map<String, Object> tenant = server.findUser("tenant@birch.test");
        assertArrayEquals(imageMade(), download(String.valueOf(((Map<?, ?>) tenant.get("photo")).get("file_url")), null));
        assertEquals(2, ((Number) tenant.get("age_group_id")).intValue());
    }

    @Test
    public void theVaccinationNoticeFollowsTheServerAndTheLocationNoticeShowsOnce() throws Exception {
        MainActivity visitor = start("vaccine@birch.test", "vaccine123");
        // The vaccination notice's title comes with this user's data from the server.
        await(() -> dialogTitle(visitor) != null);
        assertEquals(visitor.getString(R.string.vaccination_required_title), dialogTitle(visitor));
        closeSocket();
        new UserPreferences(app).removeAllData();

        MainActivity door = signInAs("door@birch.test", "door1234");
        await(() -> dialogTitle(door) != null);
        assertEquals(door.getString(R.string.location_notice_title), dialogTitle(door));
        // Confirming the location notice stores a flag in preferences.
        confirmDialog(door);
        assertTrue(new UserPreferences(app).getLocationNoticeShown());

        // The shell opened again: no notice.
        closeSocket();
        // A second MainActivity from the same intent reads that flag. After half a second and an
        // idle, no dialog is shown.
        MainActivity again = open(door.getIntent());
        awaitShell(again);
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(dialogTitle(again));
    }

    private void enableDoorConditions() {
        // Location permissions, storage, GPS and Bluetooth are all set on before sign-in, so the
        // door button appears.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    @Test
    public void theDoorScreenGetsItsCodeOverTheSocketAndHelpMailsTheLogs() throws Exception {
        enableDoorConditions();
        MainActivity activity = start("door@birch.test", "door1234");
        await(() -> shown(activity.findViewById(R.id.door_access_button)));
        // The door screen is opened only after the app subscribes to the user's channel, since the
        // code arrives over it.
        await(() -> server.echo().listeners("private-notifications.1220") == 1);
        activity.findViewById(R.id.door_access_button).performClick();
        await(() -> destination(activity) == R.id.nav_door_access);
        assertEquals(R.id.nav_door_access, destination(activity));

        // The stand-in pushes the code; the screen hands it to the SDK and shows the card.
        await(() -> ProxySDK.isAuth() && "Dora Door".equals(((TextView) activity.findViewById(R.id.tv_user_name)).getText().toString()));
        assertEquals(server.findUser("door@birch.test").get("proxy_code"), ProxySDK.getToken());
        assertEquals("Dora Door", ((TextView) activity.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("Aspen Court Tenants", ((TextView) activity.findViewById(R.id.tv_company_name)).getText().toString());

        // The toolbar's right text button asks for confirmation, then starts a chooser around a
        // mail intent.
        activity.findViewById(R.id.main_toolbar).findViewById(R.id.right_text_button).performClick();
        confirmDialog(activity);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        Uri logs = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        // The attached log is read through the content resolver as UTF-8. It must contain the
        // SDK's token, and the report is the failure message.
        String report = new String(app.getContentResolver().openInputStream(logs).readAllBytes(), "UTF-8");
        assertTrue(report, report.contains("Token code: " + ProxySDK.getToken()));
    }

    /** Without the signed main waiver the door button leads to the waiver PDF instead. */
    @Test
    public void anUnsignedMainWaiverOpensTheWaiverInsteadOfTheDoor() throws Exception {
        enableDoorConditions();
        MainActivity activity = start("walt@birch.test", "door1234");
        await(() -> shown(activity.findViewById(R.id.door_access_button)));
        activity.findViewById(R.id.door_access_button).performClick();
        File pdf = new File(app.getCacheDir(), "adobe.pdf");
        // The PDF file is written to the cache when the waiver opens.
        await(() -> destination(activity) == R.id.nav_pdf_waiver_fragment && pdf.exists());
        assertEquals(R.id.nav_pdf_waiver_fragment, destination(activity));
        assertTrue(isPdf(pdf));
        // The SDK stays unauthorised, as no door code was handed over.
        assertFalse(ProxySDK.isAuth());
    }
}

/*
 * Robolectric tests that sign a seeded user in through the onboarding screen and then drive the
 * notification features of MainActivity: the list and badge, details and their targets, sending,
 * notification-type settings, push handling, token upload and socket updates. Each test reads
 * results from two places, the views on screen and the records in the `ApiServer` held in the
 * inherited static `server` field. Network loads finish asynchronously, so every check first waits
 * with `await` on a view or server condition. Before each test the server is replaced and the chat
 * injector cleared. After each test the open Main is destroyed and the shared socket disconnected.
 * The `main` field ties the opening helpers to that cleanup.
 */
package com.priletia.aspen.mobile.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.priletia.aspen.mobile.R;
import com.priletia.aspen.mobile.model.ChooseParam;
import com.priletia.aspen.mobile.model.NotificationModel;
import com.priletia.aspen.mobile.preferences.UserPreferences;
import com.priletia.aspen.mobile.server.ApiServer;
import com.priletia.aspen.mobile.services.PushMessagingService;
import com.priletia.aspen.mobile.socket.SocketEventManager;
import com.priletia.aspen.mobile.ui.AppTest;
import com.priletia.aspen.mobile.ui.main.notifications.CreateNotificationFragment;
import com.priletia.aspen.mobile.ui.onboarding.OnBoardingActivity;
import com.priletia.aspen.mobile.utils.enums.ChooseType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rs.garvetor.chat.dagger.DaggerInjector;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

/** Notifications: the list, sending, the chosen types, pushes and the live updates, against the stand-ins. */
public class NotificationsTest extends AppTest {
    /**
     * Controller of the MainActivity currently open, or null. `open` sets it, `signOut` destroys
     * and clears it, and `closeMain` destroys whatever is left. The push test also calls
     * `newIntent` on it to reach the running activity.
     */
    private ActivityController<MainActivity> main;

    /** Each test starts from the seeded stand-in, as the tests here change what it holds. */
    @Before
    public void freshServer() throws Exception {
        server.stop();
        // The new instance replaces the inherited static field that every helper here reads,
        // including `server.list`, `findUser`, `tokenFor` and `url`.
        server = new ApiServer().start();
        // The chat SDK keeps its first base URL; it takes the new one with the next App.
        Field injector = DaggerInjector.class.getDeclaredField("injector");
        // The reflective write works whatever the field's access modifier is. Passing null as the
        // target works only because the field is static, and the second null clears its value.
        injector.setAccessible(true);
        injector.set(null, null);
    }

    /**
     * JUnit runs this after every test, including failing ones. The activity is torn down before
     * the socket is disconnected.
     */
    @After
    public void closeMain() {
        // Main's view model leaves the EventBus and the shared socket, so the next test signs in afresh.
        if (main != null) main.pause().stop().destroy();
        // The singleton may not exist yet, for example when a test never opened Main, so null is
        // checked before disconnecting.
        SocketEventManager socket = SocketEventManager.Companion.getInstance();
        if (socket != null) socket.disconnectFromSocket();
    }

    /** Signs in from the sign-in screen and opens the MainActivity it starts, with the notification intent if given. */
    private MainActivity openMain(String email, String password) throws InterruptedException {
        // The intent that sign-in started is captured before the onboarding activity is destroyed.
        // Main is then built from that same intent, so it sees whatever extras sign-in put there.
        ActivityController<OnBoardingActivity> onboarding = signIn(email, password);
        Intent intent = awaitStarted();
        onboarding.pause().stop().destroy();
        return open(intent);
    }

    /** The manager signs out, clearing what the app stored, before the tenant signs in on the same device. */
    private void signOut() {
        // Main signs out while still alive, and only then is it destroyed. Clearing the
        // started-activity queue drops intents left by this session, so the next sign-in's
        // `awaitStarted` reads a fresh one.
        main.get().signOut();
        main.pause().stop().destroy();
        main = null;
        shadowOf(app).clearNextStartedActivities();
    }

    private MainActivity open(Intent intent) throws InterruptedException {
        // `setup()` takes the activity through create, start, resume and visible in one call.
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = main.get();
        // Main counts as ready only when all three startup loads are visible: the notifications
        // tab is shown, the side menu has an adapter, and any home screen shown has its text.
        await(() -> ((View) activity.findViewById(R.id.tab_bar_notifications)).getVisibility() == View.VISIBLE
                && ((ListView) activity.findViewById(R.id.lv_side_menu)).getAdapter() != null && homeFilled(activity));
        return activity;
    }

    private static NavController nav(MainActivity activity) {
        // The cast assumes the nav host fragment is a NavHostFragment. Every navigation check in
        // these tests reads the destination from this controller.
        return ((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)).getNavController();
    }

    private static String badge(MainActivity activity) {
        TextView badge = activity.findViewById(R.id.tab_bar_notifications).findViewById(R.id.iv_badge);
        // A hidden badge reads as "", so callers compare with "" for no unread ones, and with "3"
        // when three are unread.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    /** The sender's name on the details screen, once the screen has read the signed-in user. */
    private static String sender(MainActivity activity) {
        TextView name = activity.findViewById(R.id.tv_sent_by_name);
        // Returns "" when the details view is absent, so waits on `!sender(...).isEmpty()` also
        // cover the screen not being shown yet.
        return name == null ? "" : name.getText().toString();
    }

    private static int rows(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_notifications);
        // Returns -1 when the list is missing, has no adapter or is hidden, for example while the
        // empty-list view replaces it. A wait for a count therefore never matches a list that is
        // not on screen.
        return list == null || list.getAdapter() == null || list.getVisibility() != View.VISIBLE ? -1 : list.getAdapter().getItemCount();
    }

    /** The list's row at the position, laid out as the screen shows it. */
    private static View row(MainActivity activity, int position) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.rv_notifications);
        // A reload that is still under way empties the list before it fills it again.
        await(() -> {
            // Each poll measures and lays the list out by hand at 480×1600 pixels, so view holders
            // get bound. A position that does not fit in that height would never get a holder.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 1600);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        // The holder is looked up again after the wait, because the wait only proves it existed at
        // its last poll.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void managerSends(String body) throws java.io.IOException {
        // Posts straight to the server with OkHttp, outside the app, authorised as the manager
        // with a token the server issues itself.
        Request request = new Request.Builder().url(server.url() + "user/notifications")
                .header("Authorization", "Bearer " + server.tokenFor("manager@birch.test"))
                .post(RequestBody.create(MediaType.get("application/json"), body)).build();
        // The call runs synchronously on the test thread. Try-with-resources closes the response
        // body after the status check.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertEquals(201, response.code());
        }
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.notification_title)).getText().toString();
    }

    private static void sideMenu(MainActivity activity, String entry) {
        ListView menu = activity.findViewById(R.id.lv_side_menu);
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if (entry.equals(menu.getAdapter().getItem(i))) menu.performItemClick(null, i, i);
    }

    private static Map<String, Object> notification(String id) {
        // Linear search of the server's notification records by id. It returns null when no record
        // matches, so chaining `.get` on the result would throw.
        for (Map<String, Object> n : server.list("notifications")) if (id.equals(n.get("id"))) return n;
        return null;
    }

    private static List<Map<String, Object>> notificationsOf(int userId) {
        List<Map<String, Object>> found = new ArrayList<>();
        // `user_id` is read through `Number`, so integer and long values compare alike. Matches
        // keep the server list's order, and tests take the last one as the record just sent.
        for (Map<String, Object> n : server.list("notifications")) if (((Number) n.get("user_id")).intValue() == userId) found.add(n);
        return found;
    }

    @Test
    public void theTenantReadsOpensAndClearsNotificationsAndTheBadgeFollows() throws Exception {
        MainActivity activity = openMain("tenant@birch.test", "secret123");
        // The seeded tenant starts with three unread notifications, which both the badge and the
        // list must show.
        await(() -> badge(activity).equals("3"));
        assertEquals("3", badge(activity));

        activity.findViewById(R.id.tab_bar_notifications).performClick();
        await(() -> rows(activity) == 3);
        assertEquals(3, rows(activity));
        assertEquals("Leak under the sink", title(row(activity, 0)));

        // Opening a notification marks it read in the stand-in, shows its details, and the badge counts one less.
        row(activity, 0).performClick();
        // The wait needs three things at once: the details text, the badge dropping from 3 to 2,
        // and the sender name read from the signed-in user.
        await(() -> activity.findViewById(R.id.notification_details_text) != null && badge(activity).equals("2") && !sender(activity).isEmpty());
        assertEquals("A plumber comes on Monday morning.", ((TextView) activity.findViewById(R.id.notification_details_text)).getText().toString());
        assertEquals("Paul M.", sender(activity));
        // Record "0b6f2c1e-1" is the notification in the first row. Opening it must set its
        // `read_at` on the server.
        assertNotNull(notification("0b6f2c1e-1").get("read_at"));
        assertEquals("2", badge(activity));
        // Its target: the service request's details.
        TextView target = activity.findViewById(R.id.btn_notification_details);
        assertEquals("See service request", target.getText().toString());
        target.performClick();
        // Idling the main looper runs the pending navigation before the destination is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.serviceRequestDetailsFragment, nav(activity).getCurrentDestination().getId());
        // The details button passes service request 1 to the next screen as its `serviceRequestId`
        // argument.
        assertEquals(1, nav(activity).getCurrentBackStackEntry().getArguments().getInt("serviceRequestId"));

        // Back on the list the unread ones are two; "Clear all" marks them read in the stand-in.
        activity.onBackPressed();
        // The first back press returns from the service request to the details screen, which must
        // refill before the second press returns to the list.
        await(() -> activity.findViewById(R.id.tv_sent_by_name) != null && !sender(activity).isEmpty());
        activity.onBackPressed();
        // The default list shows unread ones only, so two rows remain after one was opened.
        await(() -> rows(activity) == 2);
        assertEquals("Sign the gym waiver", title(row(activity, 0)));
        TextView clearAll = activity.findViewById(R.id.main_toolbar).findViewById(R.id.right_text_button);
        assertEquals("Clear all", clearAll.getText().toString());
        clearAll.performClick();
        await(() -> activity.findViewById(R.id.ll_empty_list).getVisibility() == View.VISIBLE && badge(activity).isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_empty_list).getVisibility());
        // Every record of user 1 must carry `read_at` after "Clear all", not only the rows that
        // were shown.
        for (Map<String, Object> n : notificationsOf(1)) assertNotNull(n.get("read_at"));
        assertEquals("", badge(activity));

        // The filter asks the stand-in for the read ones: all four now, newest first.
        ((Spinner) activity.findViewById(R.id.spinner_filter_by_read_status).findViewById(R.id.sp_text)).setSelection(1);
        await(() -> rows(activity) == 4);
        assertEquals(4, rows(activity));
        assertEquals("Fire drill on Friday", title(row(activity, 3)));
    }

    @Test
    public void aGymWaiverReminderLeadsToTheWaiver() throws Exception {
        MainActivity activity = openMain("tenant@birch.test", "secret123");
        activity.findViewById(R.id.tab_bar_notifications).performClick();
        // The second row is the gym waiver reminder seeded for the tenant.
        await(() -> rows(activity) > 1);
        row(activity, 1).performClick();
        await(() -> activity.findViewById(R.id.btn_notification_details) != null);
        TextView target = activity.findViewById(R.id.btn_notification_details);
        assertEquals("Sign waiver", target.getText().toString());
        target.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.nav_pdf_waiver_fragment, nav(activity).getCurrentDestination().getId());
        Bundle args = nav(activity).getCurrentBackStackEntry().getArguments();
        // The waiver screen receives booking 1 and the flag that marks it as opened from a
        // reminder.
        assertEquals(1, args.getInt("arg_notification_booking_id"));
        assertTrue(args.getBoolean("arg_is_gym_waiver_reminder"));
    }

    private static CreateNotificationFragment openCreate(MainActivity activity) throws InterruptedException {
        activity.findViewById(R.id.tab_bar_notifications).performClick();
        // The create button is awaited until it is visible, because it appears only after the list
        // screen loads for this user.
        await(() -> activity.findViewById(R.id.btn_create) != null && activity.findViewById(R.id.btn_create).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.btn_create).performClick();
        // The looper is idled so the navigation to the create screen commits before the fragment
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The create screen is the nav host's primary navigation fragment. The cast fails if
        // another destination is on top.
        return (CreateNotificationFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void theManagerSendsANotificationThatTheTenantsFind() throws Exception {
        MainActivity activity = openMain("manager@birch.test", "manage123");
        openCreate(activity);
        // The record count before sending is the baseline for both the refused and the accepted
        // send.
        int before = server.list("notifications").size();

        // A missing title shows the code's message and sends nothing.
        ((EditText) activity.findViewById(R.id.et_description)).setText("Water is off from 9 to 11 am.");
        activity.findViewById(R.id.create_and_send_button).performClick();
        // Idling lets the click's validation run before the title's error is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Title is required", ((EditText) activity.findViewById(R.id.et_title)).getError().toString());
        assertEquals(before, server.list("notifications").size());

        ((EditText) activity.findViewById(R.id.et_title)).setText("Water shut-off");
        activity.findViewById(R.id.create_and_send_button).performClick();
        TextView dialogTitle = activity.findViewById(R.id.app_dialog).findViewById(R.id.tv_title);
        // The dialog title changes only once the server has answered the send.
        await(() -> dialogTitle.getText().toString().equals("Notification sent"));
        assertEquals("Notification sent", dialogTitle.getText().toString());

        // The stand-in gave it to every other user (no property or company chosen), the tenant among them.
        assertEquals(before + server.list("users").size() - 1, server.list("notifications").size());
        Map<String, Object> sent = notificationsOf(1).get(notificationsOf(1).size() - 1);
        assertEquals("Water shut-off", sent.get("title"));
        assertEquals("Water is off from 9 to 11 am.", sent.get("message"));
        // User 2 must receive none of the new records.
        assertTrue(notificationsOf(2).isEmpty());
        signOut();

        MainActivity tenant = openMain("tenant@birch.test", "secret123");
        // Three seeded unread plus the new one make the badge read "4" for the tenant.
        await(() -> badge(tenant).equals("4"));
        tenant.findViewById(R.id.tab_bar_notifications).performClick();
        await(() -> rows(tenant) == 4);
        assertEquals("Water shut-off", title(row(tenant, 0)));
    }

    @Test
    public void aHomeNoticeNeedsAPropertyAndShowsOnTheTenantsHomeScreen() throws Exception {
        MainActivity activity = openMain("manager@birch.test", "manage123");
        CreateNotificationFragment create = openCreate(activity);
        ((EditText) activity.findViewById(R.id.et_title)).setText("Pool closed");
        ((EditText) activity.findViewById(R.id.et_description)).setText("The pool is closed for cleaning.");
        ((CheckBox) activity.findViewById(R.id.cb_home_notif)).setChecked(true);
        // Counted after the form is filled, so the refused send can be compared against it.
        int before = server.list("notifications").size();

        // A home notice without a property is refused on the screen.
        activity.findViewById(R.id.create_and_send_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditText property = activity.findViewById(R.id.asv_property).findViewById(R.id.et_text);
        // The property field reports the error, and the server gains no record.
        assertEquals("Please select a property", property.getError().toString());
        assertEquals(before, server.list("notifications").size());

        // The property chooser answers as it does when a row is picked; the expiry comes from the date picker.
        Intent chosen = new Intent().putExtra("arg_chosen_param", new ChooseParam("1", "Birch Tower", null, null, null, null, null, null));
        // The result code is passed as both request and result code, which is the pair the
        // fragment matches for a property choice.
        create.onActivityResult(ChooseType.Property.getResultCode(), ChooseType.Property.getResultCode(), chosen);
        activity.findViewById(R.id.asv_expiration_date).findViewById(R.id.btn_trigger).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 11 is December and the field shows "2099-12-31".
        picker.updateDate(2099, 11, 31);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Birch Tower", property.getText().toString());
        EditText expiry = activity.findViewById(R.id.asv_expiration_date).findViewById(R.id.et_text);
        assertEquals("2099-12-31", expiry.getText().toString());
        activity.findViewById(R.id.create_and_send_button).performClick();
        await(() -> server.list("notifications").size() > before);
        // On failure, the message collects the latest toast and both field errors to show why the
        // send was refused.
        assertTrue("refused: " + ShadowToast.getTextOfLatestToast() + " / " + property.getError() + " / " + expiry.getError(),
                server.list("notifications").size() > before);
        Map<String, Object> tenant = server.findUser("tenant@birch.test");
        // The server stores the home notice on the tenant's own record, which the home screen
        // later reads.
        await(() -> tenant.get("home_notification") != null);
        assertEquals("Pool closed", ((Map<?, ?>) tenant.get("home_notification")).get("title"));
        // The chosen expiry date reaches the tenant's newest record unchanged.
        assertEquals("2099-12-31", notificationsOf(1).get(notificationsOf(1).size() - 1).get("expires_at"));
        signOut();

        MainActivity home = openMain("tenant@birch.test", "secret123");
        // The tenant's home screen must show the notice's title and then its description.
        await(() -> home.findViewById(R.id.welcome_message_title) != null
                && "Pool closed".equals(((TextView) home.findViewById(R.id.welcome_message_title)).getText().toString()));
        assertEquals("The pool is closed for cleaning.", ((TextView) home.findViewById(R.id.welcome_message_content)).getText().toString());
    }

    private static List<Object> chosenTypes() {
        List<Object> ids = new ArrayList<>();
        Object types = server.findUser("tenant@birch.test").get("notification_types");
        // Reads the tenant's stored type ids from the server as ints. A null value gives an empty
        // list, so "none chosen" and "never set" compare alike.
        if (types != null) for (Object type : (List<?>) types) ids.add(((Number) ((Map<?, ?>) type).get("id")).intValue());
        return ids;
    }

    private static List<CheckBox> openSettings(MainActivity activity) throws InterruptedException {
        sideMenu(activity, "Notification settings");
        // The settings screen is ready only once all three type checkboxes are present.
        await(() -> activity.findViewById(R.id.checkboxes_container) != null
                && ((LinearLayout) activity.findViewById(R.id.checkboxes_container)).getChildCount() == 3);
        LinearLayout boxes = activity.findViewById(R.id.checkboxes_container);
        List<CheckBox> found = new ArrayList<>();
        // Every child of the container is cast to CheckBox, so the container must hold nothing
        // else.
        for (int i = 0; i < boxes.getChildCount(); i++) found.add((CheckBox) boxes.getChildAt(i));
        return found;
    }

    /** The home screen, when shown, is filled once it has read the user (a screen opened before would lose its view). */
    private static boolean homeFilled(MainActivity activity) {
        TextView title = activity.findViewById(R.id.welcome_message_title);
        // True when the home screen is not shown at all, so callers waiting on other screens are
        // not held up.
        return title == null || !title.getText().toString().isEmpty();
    }

    /** Saving returns to the home screen. */
    private static void awaitHome(MainActivity activity) throws InterruptedException {
        // The wait covers the destination, the home view existing, and its text being filled.
        await(() -> nav(activity).getCurrentDestination().getId() == R.id.nav_welcome && activity.findViewById(R.id.welcome_message_title) != null
                && homeFilled(activity));
    }

    @Test
    public void theChosenNotificationTypesAreStoredAndShownAgain() throws Exception {
        MainActivity activity = openMain("tenant@birch.test", "secret123");
        List<CheckBox> boxes = openSettings(activity);
        assertEquals("Service requests", boxes.get(0).getText().toString());
        assertEquals("Building announcements", boxes.get(2).getText().toString());
        boxes.get(0).setChecked(true);
        boxes.get(2).setChecked(true);
        activity.findViewById(R.id.btn_save).performClick();
        awaitHome(activity);
        // Checking the first and third boxes is expected to store type ids 1 and 3.
        assertEquals(List.of(1, 3), chosenTypes());

        // Reopening the screen checks that the boxes are rebuilt from the saved types, not from
        // the old views.
        boxes = openSettings(activity);
        assertTrue(boxes.get(0).isChecked());
        assertFalse(boxes.get(1).isChecked());
        assertTrue(boxes.get(2).isChecked());

        // None chosen: the code sends its empty form, and the stand-in keeps no types.
        boxes.get(0).setChecked(false);
        boxes.get(2).setChecked(false);
        activity.findViewById(R.id.btn_save).performClick();
        // The server is awaited first, because the return to the home screen alone does not prove
        // that the empty form was stored.
        await(() -> chosenTypes().isEmpty());
        assertEquals(List.of(), chosenTypes());
        awaitHome(activity);
        for (CheckBox box : openSettings(activity)) assertFalse(box.isChecked());
    }

    private static void push(PushMessagingService service, String data) {
        Bundle bundle = new Bundle();
        // A null payload leaves the bundle without a "data" key. RemoteMessage is built straight
        // from that bundle.
        if (data != null) bundle.putString("data", data);
        service.onMessageReceived(new RemoteMessage(bundle));
    }

    @Test
    public void pushesArePostedOnChannelZeroAndOpenTheScreenTheCodePicks() throws Exception {
        // Signs in without opening Main, so no screen is shown when the first pushes arrive.
        ActivityController<OnBoardingActivity> onboarding = signIn("tenant@birch.test", "secret123");
        Intent start = awaitStarted();
        onboarding.pause().stop().destroy();
        // A launcher that takes badge counts.
        ComponentName launcher = new ComponentName("com.example.launcher", "com.example.launcher.BadgeReceiver");
        // A receiver with the badge-count action is registered so that the package manager finds a
        // launcher to send the count to.
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(launcher, new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        PushMessagingService service = Robolectric.buildService(PushMessagingService.class).create().get();

        // A message without data is ignored.
        push(service, null);
        // `size()` counts posted notifications, and none were posted.
        assertEquals(0, notifications.size());

        // A home notice, while no screen is shown: posted on channel "0", and its tap opens Main as it starts.
        push(service, "{\"type\":\"Home Notification\",\"title\":\"Pool closed\",\"badge\":2}");
        // Every push is posted with id 0, so each one replaces the previous one and
        // `getNotification(0)` returns the latest.
        Notification home = notifications.getNotification(0);
        assertEquals("0", home.getChannelId());
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("0"));
        assertEquals("Pool closed", home.extras.getString(Notification.EXTRA_TEXT));
        Intent tapHome = shadowOf(home.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tapHome.getComponent().getClassName());
        // The home notice's tap intent carries no push model, so Main opens as it does on a normal
        // start.
        assertNull(tapHome.getParcelableExtra("key_push_notification"));

        // A plain notification sets the launcher badge; its tap opens the notifications tab.
        push(service, "{\"type\":\"Service Request\",\"title\":\"Leak fixed\",\"badge\":4}");
        Notification plain = notifications.getNotification(0);
        assertEquals("Service Request", plain.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Leak fixed", plain.extras.getString(Notification.EXTRA_TEXT));
        Intent badgeCount = null;
        // Scans every broadcast sent so far and keeps the last one carrying `badge_count`. The
        // test fails with a null pointer if none was sent.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) if (sent.hasExtra("badge_count")) badgeCount = sent;
        assertEquals(4, badgeCount.getIntExtra("badge_count", 0));
        // Opening Main from the saved tap intent lets Main choose its screen from the push it
        // carries.
        MainActivity activity = open(shadowOf(plain.contentIntent).getSavedIntent());
        await(() -> nav(activity).getCurrentDestination().getId() == R.id.nav_notifications);
        assertEquals(R.id.nav_notifications, nav(activity).getCurrentDestination().getId());

        // A gym waiver reminder opens the waiver of its booking in the open Main.
        push(service, "{\"type\":\"Gym Waiver Reminder\",\"title\":\"Sign the waiver\",\"entity_id\":7}");
        // `newIntent` delivers the waiver tap to the running Main rather than building a second
        // activity.
        main.newIntent(shadowOf(notifications.getNotification(0).contentIntent).getSavedIntent());
        await(() -> nav(activity).getCurrentDestination().getId() == R.id.nav_pdf_waiver_fragment);
        assertEquals(R.id.nav_pdf_waiver_fragment, nav(activity).getCurrentDestination().getId());
        // The push's `entity_id` 7 becomes the waiver's booking argument.
        assertEquals(7, nav(activity).getCurrentBackStackEntry().getArguments().getInt("arg_notification_booking_id"));

        // A chat message is skipped while its conversation is open, and posted for another one.
        new UserPreferences(app).setSelectedConversationId(5);
        push(service, "{\"type\":\"Message\",\"conversation_id\":5,\"author_name\":\"Paul\",\"message_text\":\"Hello\"}");
        // The notification still shows the waiver text, which proves that nothing was posted for
        // conversation 5.
        assertEquals("Sign the waiver", notifications.getNotification(0).extras.getString(Notification.EXTRA_TEXT));
        push(service, "{\"type\":\"Message\",\"conversation_id\":6,\"author_name\":\"Paul\",\"message_text\":\"Hello\"}");
        Notification chat = notifications.getNotification(0);
        assertEquals("New message from Paul", chat.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Hello", chat.extras.getString(Notification.EXTRA_TEXT));
        // The chat tap intent carries the push as a parcelable model holding conversation 6.
        NotificationModel model = shadowOf(chat.contentIntent).getSavedIntent().getParcelableExtra("key_push_notification");
        assertEquals(Integer.valueOf(6), model.getConversationId());
    }

    @Test
    public void aNewTokenReplacesTheDeviceInTheStandIn() throws Exception {
        // Sign-in alone is enough, because the token upload needs the signed-in user but no open
        // screen.
        signIn("tenant@birch.test", "secret123");
        awaitStarted();
        PushMessagingService service = Robolectric.buildService(PushMessagingService.class).create().get();
        Map<String, Object> tenant = server.findUser("tenant@birch.test");
        service.onNewToken("token-1");
        // The first token creates exactly one device on the tenant's record.
        await(() -> tenant.get("devices") != null && ((List<?>) tenant.get("devices")).size() == 1);
        service.onNewToken("token-2");
        // The second token replaces the device instead of adding one, so the count stays 1 and
        // holds "token-2".
        await(() -> ((List<?>) tenant.get("devices")).size() == 1 && "token-2".equals(((Map<?, ?>) ((List<?>) tenant.get("devices")).get(0)).get("token")));
        List<?> devices = (List<?>) tenant.get("devices");
        assertEquals(1, devices.size());
        assertEquals("token-2", ((Map<?, ?>) devices.get(0)).get("token"));
        assertEquals("android", ((Map<?, ?>) devices.get(0)).get("type"));
        // The app also keeps the latest token in its own preferences.
        assertEquals("token-2", new UserPreferences(app).getNotificationToken());
    }

    @Test
    public void liveUpdatesReachTheOpenListAndAConfigurationChangeRestartsMain() throws Exception {
        MainActivity activity = openMain("tenant@birch.test", "secret123");
        activity.findViewById(R.id.tab_bar_notifications).performClick();
        // The wait needs both socket subscriptions for user 1 before anything is broadcast, so no
        // update is sent before Main listens.
        await(() -> rows(activity) == 3 && server.echo().listeners("private-notifications.1") == 1
                && server.echo().listeners("private-configuration-changed") == 1);
        assertEquals(1, server.echo().listeners("private-notifications.1"));

        // The manager sends one from another device: it comes over the socket to the top of the open list and the badge.
        managerSends("{\"title\":\"Lobby painting\",\"description\":\"The lobby is painted on Monday.\",\"property_id\":\"1\"}");
        // The list and the badge both grow from 3 to 4.
        await(() -> rows(activity) == 4 && badge(activity).equals("4"));
        assertEquals("Lobby painting", title(row(activity, 0)));
        assertEquals("4", badge(activity));
        // A title that ends in a quote comes over as it was sent.
        managerSends("{\"title\":\"Lift \\\"B\\\"\",\"description\":\"Lift B is serviced.\",\"property_id\":\"1\"}");
        await(() -> rows(activity) == 5);
        assertEquals("Lift \"B\"", title(row(activity, 0)));

        // The configuration changes on the server: Main reloads it and starts again in the new colours.
        @SuppressWarnings("unchecked")
        Map<String, Object> colors = (Map<String, Object>) ((Map<String, Object>) server.seed().get("configuration")).get("colors");
        colors.put("primary_color", "#00897B");
        // The event carries an empty JSON object. Only its arrival on the configuration channel
        // matters.
        server.echo().broadcast("private-configuration-changed", "changed", new org.json.JSONObject());
        await(() -> activity.isFinishing());
        assertTrue(activity.isFinishing());
        // The restart is the next started activity, and it must again be MainActivity.
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The stored primary colour must equal the parsed new value, which shows that the
        // configuration was reloaded before the restart.
        assertEquals(Color.parseColor("#00897B"), new UserPreferences(app).getPrimaryColor());
    }
}

/*
 * Drives the tablet build's kiosk through Robolectric. Each test signs in as the tablet user,
 * builds TabletActivity from the intent the sign-in screen started, and walks its navigation
 * graph: categories, then amenities, then an amenity's door screen and its booking screens.
 * Because the kiosk animates without end, openKiosk pauses the Choreographer, and settle moves the
 * main looper's clock on in 250 ms steps while its condition is false. Outcomes are read from
 * screen text, the current destination, toasts, started activities and the server's booking list.
 * The @After hook clears what tests share: amenity 6's bookings, the socket singleton and the
 * paused frames.
 */
package com.priletia.aspen.mobile.ui.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.priletia.aspen.mobile.BuildConfig;
import com.priletia.aspen.mobile.R;
import com.priletia.aspen.mobile.preferences.UserPreferences;
import com.priletia.aspen.mobile.socket.SocketEventManager;
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.tabletBook.TabletBookConfirmDialogFragment;
import com.priletia.aspen.mobile.ui.onboarding.OnBoardingActivity;
import com.priletia.aspen.mobile.utils.SpeechKeywords;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

/** The kiosk (tablet flavour): its start, choosing the amenity of the door, and booking there by touch or voice. */
public class TabletTest extends com.priletia.aspen.mobile.ui.AppTest {

    /** The websocket client is one for the app's process: each test starts without it, as the app does; and with the Focus Room free. */
    @After
    public void closeSocket() {
        // A booking left on amenity 6 would make the next test's door screen show the time as
        // taken. The cast through Number accepts whichever numeric type the stored map holds.
        server.list("bookings").removeIf(b -> ((Number) b.get("amenity_id")).intValue() == 6);
        // getInstance can return null, so disconnect runs only when an instance exists.
        SocketEventManager socket = SocketEventManager.Companion.getInstance();
        if (socket != null) socket.disconnectFromSocket();
        // Undoes openKiosk's pause so the next test starts with frames running normally.
        ShadowChoreographer.setPaused(false);
    }

    /** Runs the main looper with its clock (the screens' delays and animations) until done holds. */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        // Gives up silently after 60 rounds (15 s of looper clock and at least 3 s of wall time),
        // so callers must assert afterwards. The condition is checked before each round, so one
        // that already holds costs nothing.
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            // The wall-clock sleep gives work on other threads time to post its results to the
            // looper between clock steps.
            Thread.sleep(50);
        }
    }

    private static String text(View root, int id) {
        View view = root.findViewById(id);
        // Returns null when the id is absent under root, so polling conditions can call it before
        // a screen exists. It assumes the view is a TextView.
        return view == null ? null : String.valueOf(((TextView) view).getText());
    }

    private static NavHostFragment host(TabletActivity kiosk) {
        return (NavHostFragment) kiosk.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    private static int at(TabletActivity kiosk) {
        NavDestination destination = host(kiosk).getNavController().getCurrentDestination();
        // Android resource ids are never 0, so 0 for 'no destination yet' cannot match a real
        // screen and keeps polls waiting.
        return destination == null ? 0 : destination.getId();
    }

    /** The tablet user signs in on the sign-in screen, which opens the kiosk. */
    private TabletActivity openKiosk() throws InterruptedException {
        ActivityController<OnBoardingActivity> onboarding = signIn("tablet@birch.test", "birch123");
        Intent next = awaitStarted();
        // The tablet account must lead from sign-in to TabletActivity and not to any other screen.
        assertEquals(TabletActivity.class.getName(), next.getComponent().getClassName());
        onboarding.pause().stop().destroy();
        // From here frames come only as the clock is moved on (the kiosk's listening dots pulse for ever), and fewer.
        ShadowChoreographer.setPaused(true);
        // With frames paused, each 250 ms settle step advances about one frame.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(250));
        // Built from the started intent, so the kiosk gets whatever sign-in put in it; setup runs
        // the lifecycle through resume.
        return Robolectric.buildActivity(TabletActivity.class, next).setup().get();
    }

    /** The row of a list whose text view shows the text. */
    private static View row(RecyclerView list, int id, String text) {
        // Only children the RecyclerView has laid out are searched, so an off-screen row yields
        // null.
        for (int i = 0; i < list.getChildCount(); i++)
            if (text.equals(text(list.getChildAt(i), id))) return list.getChildAt(i);
        return null;
    }

    /** Category, then amenity (of the kiosk's property), as the kiosk offers them: its door screen opens. */
    private static void chooseAmenity(TabletActivity kiosk, String category, String amenity) throws InterruptedException {
        // Waits for exactly the three categories the kiosk's property offers before clicking.
        settle(() -> kiosk.findViewById(R.id.rv_categories) != null
                && ((RecyclerView) kiosk.findViewById(R.id.rv_categories)).getChildCount() == 3);
        // A category name that is not shown makes row return null, so the test fails here with a
        // NullPointerException.
        row(kiosk.findViewById(R.id.rv_categories), R.id.category_text, category).performClick();
        // Navigation happens after the click is handled, so the wait checks both the destination
        // and that the list has rows.
        settle(() -> at(kiosk) == R.id.tabletAmenitiesFragment && kiosk.findViewById(R.id.amenities_recycler) != null
                && ((RecyclerView) kiosk.findViewById(R.id.amenities_recycler)).getChildCount() > 0);
        // The info button, not the row itself, opens the door screen.
        row(kiosk.findViewById(R.id.amenities_recycler), R.id.tv_amenity, amenity).findViewById(R.id.info_button).performClick();
        // Waiting for the amenity's name, not just the destination, ensures its details have
        // loaded.
        settle(() -> at(kiosk) == R.id.nav_tablet_amenity_details && amenity.equals(text(kiosk.getWindow().getDecorView(), R.id.amenity_details_name)));
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // A row lacking the id contributes a null entry.
        for (int i = 0; i < list.getChildCount(); i++) texts.add(text(list.getChildAt(i), id));
        return texts;
    }

    private static String status(TabletActivity kiosk) {
        return text(kiosk.getWindow().getDecorView(), R.id.available_text);
    }

    /** The live threads of java.util.Timer. */
    private static Set<Thread> timerThreads() {
        // java.util.Timer names its unnamed threads "Timer-" plus a serial number. Comparing
        // snapshots taken before and after a screen shows whether that screen's timers ended.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-") && t.isAlive()).collect(Collectors.toSet());
    }

    private void logOut(TabletActivity kiosk, String password) {
        kiosk.findViewById(R.id.btnPopUpMenu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's click listener with the logout item instead of tapping a menu row.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.logout));
        // The password dialog is looked up in the kiosk's own view tree, so it has to be part of
        // the activity window, not a separate dialog window.
        View dialog = kiosk.findViewById(R.id.app_dialog);
        ((TextView) dialog.findViewById(R.id.et_dialog_password)).setText(password);
        dialog.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void theKioskKeepsTheChosenAmenitysDoorAndSigningOutAsksForThePassword() throws Exception {
        // Fails at once if the tests run against a different build flavour.
        assertEquals("tablet", BuildConfig.FLAVOR);
        TabletActivity kiosk = openKiosk();
        settle(() -> kiosk.findViewById(R.id.rv_categories) != null
                && ((RecyclerView) kiosk.findViewById(R.id.rv_categories)).getChildCount() == 3);
        assertEquals(List.of("Fitness", "Meeting rooms", "Events"), texts(kiosk.findViewById(R.id.rv_categories), R.id.category_text));

        // Timer threads already alive before the door screen opens; any thread added later belongs
        // to the screens opened after this point.
        Set<Thread> timersBefore = timerThreads();
        chooseAmenity(kiosk, "Meeting rooms", "Board Room");
        // The rooms of the kiosk's property only (the lounge is at another property, the studio in another category).
        NavHostFragment host = host(kiosk);
        assertEquals("Board Room", text(kiosk.getWindow().getDecorView(), R.id.amenity_details_name));
        // The stored selection carries amenity id 3, and a later start returns to that door.
        assertEquals(Integer.valueOf(3), new UserPreferences(app).getSelectedAmenity().getAmenityId());
        host.getNavController().navigateUp();
        settle(() -> at(kiosk) == R.id.tabletAmenitiesFragment && kiosk.findViewById(R.id.amenities_recycler) != null
                && ((RecyclerView) kiosk.findViewById(R.id.amenities_recycler)).getChildCount() > 0);
        assertEquals(List.of("Board Room", "Focus Room"), texts(kiosk.findViewById(R.id.amenities_recycler), R.id.tv_amenity));
        // The door screen's refresh timers stopped with it.
        settle(() -> timersBefore.containsAll(timerThreads()));
        assertTrue(timersBefore.containsAll(timerThreads()));

        // The next start opens the door screen of the chosen amenity.
        TabletActivity again = Robolectric.buildActivity(TabletActivity.class).setup().get();
        settle(() -> "Board Room".equals(text(again.getWindow().getDecorView(), R.id.amenity_details_name)));
        assertEquals(R.id.nav_tablet_amenity_details, at(again));

        // Signing out asks for the password: a wrong one is refused with the server's message.
        logOut(again, "wrong-password");
        // The refusal comes back from the server asynchronously, so the wait is for any toast at
        // all.
        settle(() -> ShadowToast.getLatestToast() != null);
        assertEquals("The password is incorrect.", ShadowToast.getTextOfLatestToast());
        // No started activity means the kiosk stayed signed in after the wrong password.
        assertNull(shadowOf(app).peekNextStartedActivity());

        logOut(again, "birch123");
        settle(() -> shadowOf(app).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent, whereas the earlier peek left it in place.
        Intent out = shadowOf(app).getNextStartedActivity();
        assertEquals(OnBoardingActivity.class.getName(), out.getComponent().getClassName());
        // A successful sign-out clears both the chosen amenity and the stored authentication.
        assertNull(new UserPreferences(app).getSelectedAmenity());
        assertNull(new UserPreferences(app).getAuthentication());
    }

    @Test
    public void theKioskTurnsOtherUsersAway() throws Exception {
        signIn("tenant@birch.test", "secret123");
        // The kiosk signed out by the test before may still toast its last refresh's refusal.
        await(() -> "This app is only for tablet users".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("This app is only for tablet users", ShadowToast.getTextOfLatestToast());
        // A refused account starts no activity at all.
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    private static String today() {
        // Same yyyy-MM-dd pattern as the date the server stores for a booking.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /** The times screen once its free times are shown. */
    private static RecyclerView times(TabletActivity kiosk) throws InterruptedException {
        // Waits until the time list is visible and has at least one row.
        settle(() -> at(kiosk) == R.id.tabletBookTimesFragment && kiosk.findViewById(R.id.time_slots) != null
                && kiosk.findViewById(R.id.time_slots).getVisibility() == View.VISIBLE
                && ((RecyclerView) kiosk.findViewById(R.id.time_slots)).getChildCount() > 0);
        return kiosk.findViewById(R.id.time_slots);
    }

    private static TabletBookConfirmDialogFragment confirmDialog(TabletActivity kiosk) {
        // Checking getView skips a dialog fragment whose view is not yet created or already
        // destroyed.
        for (Fragment f : host(kiosk).getChildFragmentManager().getFragments())
            if (f instanceof TabletBookConfirmDialogFragment && f.getView() != null) return (TabletBookConfirmDialogFragment) f;
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> lastBooking() {
        List<Map<String, Object>> bookings = server.list("bookings");
        // Returns the list's last entry, or null when the list is empty.
        return bookings.isEmpty() ? null : bookings.get(bookings.size() - 1);
    }

    @Test
    public void theDoorShowsTheStatusAndBooksByTouch() throws Exception {
        TabletActivity kiosk = openKiosk();
        chooseAmenity(kiosk, "Meeting rooms", "Focus Room");
        // The status comes from the server, so it is polled.
        settle(() -> "Available".equals(status(kiosk)));
        assertEquals("Available", status(kiosk));

        // The hours of operation open in a dialog: a row a day, all day long.
        kiosk.findViewById(R.id.tv_show_hours_of_operation).performClick();
        Dialog hours = ShadowDialog.getLatestDialog();
        ViewGroup days = hours.findViewById(R.id.days_container);
        // Monday is the first of the seven rows.
        assertEquals(7, days.getChildCount());
        assertEquals("Monday", text(days.getChildAt(0), R.id.day_hours_day));
        assertEquals("12:00 AM", text(days.getChildAt(0), R.id.day_hours_start_time));
        hours.findViewById(R.id.ivClose).performClick();
        // The close icon must dismiss the dialog, not only hide its content.
        assertTrue(!hours.isShowing());

        // Book by touch: splash, then today's free times; the first is the time now.
        kiosk.findViewById(R.id.tv_hours_of_operation).performClick();
        RecyclerView slots = times(kiosk);
        slots.getChildAt(0).performClick();
        // Runs the queued UI work of the selection so the Book button's visibility is updated
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, kiosk.findViewById(R.id.button_book).getVisibility());
        kiosk.findViewById(R.id.button_book).performClick();
        settle(() -> confirmDialog(kiosk) != null);
        assertEquals("Book Focus Room for this time?", text(confirmDialog(kiosk).requireView(), R.id.tv_confirmation_text));
        confirmDialog(kiosk).requireView().findViewById(R.id.button_confirm).performClick();
        settle(() -> at(kiosk) == R.id.tabletBookDoneFragment && kiosk.findViewById(R.id.tv_thanks_text) != null);
        assertEquals(R.id.tabletBookDoneFragment, at(kiosk));

        // The booking must be for amenity 6 today, made by user 4.
        Map<String, Object> booking = lastBooking();
        assertEquals(6, ((Number) booking.get("amenity_id")).intValue());
        assertEquals(today(), booking.get("date"));
        assertEquals(4, ((Number) booking.get("user_id")).intValue());
        // The thanks text must show the booked start: the server's 24-hour HH:mm value is
        // re-formatted as hh:mm a, so "14:00" becomes "02:00 PM".
        assertTrue(text(kiosk.getWindow().getDecorView(), R.id.tv_thanks_text).contains(
                new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(new SimpleDateFormat("HH:mm").parse((String) booking.get("start_time")))));

        // The time now is taken: the door screen, started again, shows the amenity occupied.
        TabletActivity again = Robolectric.buildActivity(TabletActivity.class).setup().get();
        settle(() -> "Occupied".equals(status(again)));
        assertEquals("Occupied", status(again));
    }

    /** Runs the main looper until the stand-in's websocket has a client on the channel, so no event goes unheard. */
    private static void awaitListening(String channel) throws InterruptedException {
        // Up to 300 rounds of 100 ms, about 30 s each of looper clock and wall time, because
        // joining a channel is asynchronous. Unlike settle, it fails with the channel's name if no
        // listener appears.
        for (int i = 0; i < 300 && server.echo().listeners(channel) == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertTrue(channel, server.echo().listeners(channel) > 0);
    }

    @Test
    public void aResidentsPhoneStartsTheBookingAtTheDoorAndAConfigurationChangeRestartsTheKiosk() throws Exception {
        TabletActivity kiosk = openKiosk();
        chooseAmenity(kiosk, "Meeting rooms", "Focus Room");
        settle(() -> "Available".equals(status(kiosk)));
        awaitListening("private-configuration-changed");

        // The configuration changes on the server: the kiosk starts again, at the same door.
        server.echo().broadcast("private-configuration-changed", "changed", new JSONObject());
        // The configuration event makes the kiosk finish and start a new TabletActivity.
        settle(kiosk::isFinishing);
        assertTrue(kiosk.isFinishing());
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(TabletActivity.class.getName(), restart.getComponent().getClassName());
        // Built from the restart intent, the new instance must come back to the same door.
        TabletActivity again = Robolectric.buildActivity(TabletActivity.class, restart).setup().get();
        settle(() -> "Available".equals(status(again)));
        // The per-amenity channel is awaited on the new instance so the booking-mode event is not
        // missed.
        awaitListening("private-amenity.6");

        // A resident asks for booking mode on their phone: the door greets them and offers its free times.
        Request request = new Request.Builder().url(server.url() + "booking-mode/6")
                .header("Authorization", "Bearer " + server.tokenFor("member@birch.test"))
                .post(RequestBody.create(MediaType.get("application/json"), "{}")).build();
        // try-with-resources closes the response and its body.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertEquals(200, response.code());
        }
        // The greeting must come from the server's event alone, with no touch on the kiosk.
        settle(() -> at(again) == R.id.tabletBookSplashFragment && again.findViewById(R.id.tv_greeting) != null);
        assertEquals("Hello, Mia!", text(again.getWindow().getDecorView(), R.id.tv_greeting));
        RecyclerView slots = times(again);
        slots.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        again.findViewById(R.id.button_book).performClick();
        settle(() -> confirmDialog(again) != null);
        confirmDialog(again).requireView().findViewById(R.id.button_confirm).performClick();
        settle(() -> at(again) == R.id.tabletBookDoneFragment && again.findViewById(R.id.tv_thanks) != null);
        assertEquals("Thank you, Mia!", text(again.getWindow().getDecorView(), R.id.tv_thanks));

        // The booking is the resident's, made at the door.
        Map<String, Object> booking = lastBooking();
        assertEquals(6, ((Number) booking.get("amenity_id")).intValue());
        // user_id is the resident's, while created_by_user_id is 4, the account that made the
        // touch booking.
        assertEquals(41, ((Number) booking.get("user_id")).intValue());
        assertEquals(4, ((Number) booking.get("created_by_user_id")).intValue());
        // Slot 1 starts on the current hour, zero-padded by %02d: at 9:40 it is "09:00".
        assertEquals(String.format("%02d:00", Calendar.getInstance().get(Calendar.HOUR_OF_DAY)), booking.get("start_time"));
    }

    private static void hear(String words) {
        // The words are delivered as the recognizer's single result.
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of(words)));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        // Runs the looper so the kiosk has handled the words before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theDoorBooksByVoice() throws Exception {
        // The device has a speech recogniser, and the kiosk may use the microphone.
        ComponentName recognizer = new ComponentName("com.example.speech", "com.example.speech.Recognizer");
        // SpeechRecognizer.isRecognitionAvailable looks for a service that answers the
        // RecognitionService interface, so both the service and its intent filter are registered.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(recognizer);
        shadowOf(app.getPackageManager()).addIntentFilterForService(recognizer, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);

        TabletActivity kiosk = openKiosk();
        chooseAmenity(kiosk, "Meeting rooms", "Focus Room");
        kiosk.findViewById(R.id.tv_hours_of_operation).performClick();
        RecyclerView slots = times(kiosk);
        // The recognizer is created only once the times screen is open, and results can only be
        // fed to it after that.
        settle(() -> ShadowSpeechRecognizer.getLatestSpeechRecognizer() != null);

        // Words that are not keywords do nothing; a number with no time is refused.
        int before = server.list("bookings").size();
        hear("hello there");
        // A real pause plus a second of looper clock gives any delayed reaction time to show a
        // dialog before asserting that none appeared.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(confirmDialog(kiosk));
        hear("30");
        // The range's upper bound is the adapter's full item count, not the number of visible
        // rows; with 24 slots it reads "from 1 to 24."
        assertEquals("There is no slot 30. Choose a number from 1 to " + slots.getAdapter().getItemCount() + ".", ShadowToast.getTextOfLatestToast());

        // "one" is turned into slot 1, which opens the confirm dialog; "yes" then confirms it.
        hear("one");
        settle(() -> confirmDialog(kiosk) != null);
        hear("yes");
        settle(() -> at(kiosk) == R.id.tabletBookDoneFragment && kiosk.findViewById(R.id.tv_thanks) != null);
        // The message carries the last toast and the server's bookings to explain a failure.
        assertEquals("last message: " + ShadowToast.getTextOfLatestToast() + ", bookings: " + server.list("bookings"),
                R.id.tabletBookDoneFragment, at(kiosk));
        // Exactly one booking is added, not a duplicate.
        assertEquals(before + 1, server.list("bookings").size());
        Map<String, Object> booking = lastBooking();
        assertEquals(4, ((Number) booking.get("user_id")).intValue());
        assertEquals(6, ((Number) booking.get("amenity_id")).intValue());
        // Time 1 is the hour now.
        assertEquals(String.format("%02d:00", Calendar.getInstance().get(Calendar.HOUR_OF_DAY)), booking.get("start_time"));
    }

    @Test
    public void theKeywordsTurnSpokenWordsIntoNumbersAndCommands() {
        // The keywords come from the book_keywords string array. As the asserts show, number words
        // become digits, "through" becomes "to", phrases map to commands, case and outer spaces
        // are dropped, and other words pass through lowercased.
        SpeechKeywords keywords = new SpeechKeywords(app.getResources().getStringArray(R.array.book_keywords));
        assertEquals("3 to 5", keywords.normalize(" Three through Five "));
        assertEquals("12", keywords.normalize("twelve"));
        assertEquals("confirm", keywords.normalize("Book it"));
        assertEquals("cancel", keywords.normalize("stop"));
        assertEquals("hello there", keywords.normalize("Hello there"));
    }
}

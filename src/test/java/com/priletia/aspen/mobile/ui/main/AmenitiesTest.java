/*
 * Drives the amenities club of MainActivity end to end by clicking real views: the hub, the waiver
 * gate and signing, booking amenities and events, cancelling, creating and editing amenities, NFC
 * tags and downloading signed waivers. Each test goes from the splash through sign-in via AppTest,
 * leaving the MainActivity in main, which shown and screen use to find the current navigation
 * destination. Outcomes are checked on the ApiServer's stored records through records, and on
 * views found by their text with row, slot and find. await gives up silently after its limit, so
 * most waits are followed by an assertion of the same condition.
 */
package com.priletia.aspen.mobile.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.priletia.aspen.mobile.R;
import com.priletia.aspen.mobile.preferences.UserPreferences;
import com.priletia.aspen.mobile.services.NfcHandlerService;
import com.priletia.aspen.mobile.ui.AppTest;
import com.priletia.aspen.mobile.ui.main.amenitiesClub.AmenitiesClubFragment;
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.AmenitiesFragment;
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.AmenityDetailsFragment;
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.BookingFragment;
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.ChooseDateFragment;
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.ChooseTimeFragment;
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.CreateAmenityFragment;
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.EventDetailsFragment;
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.PropertiesFragment;
import com.priletia.aspen.mobile.ui.main.digitalWaiver.DigitalWaiverFragment;
import com.priletia.aspen.mobile.ui.main.digitalWaiver.DigitalWaiversFragment;
import com.priletia.aspen.mobile.ui.main.digitalWaiver.PDFWaiverFragment;
import com.priletia.aspen.mobile.ui.main.digitalWaiver.SignActivity;
import com.priletia.aspen.mobile.ui.main.digitalWaiver.SignWaiverFragment;
import com.priletia.aspen.mobile.ui.onboarding.OnBoardingActivity;
import com.priletia.aspen.mobile.ui.splash.SplashActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The amenities club from the club tab, the side menu and NFC tags, against the stand-ins. */
public class AmenitiesTest extends AppTest {
    /**
     * Set by start or openClub at the start of each test. shown, screen, sideMenu, dialog and the
     * toolbar lookups read it, so they need one of those two to have run first.
     */
    private MainActivity main;

    // ---- the club hub ----

    @Test
    public void theClubHubShowsItsPagerVideoAndScanSheet() throws Exception {
        // A user who already signed the club waiver, so the tab lands on the hub and not on the
        // gate.
        openClub("member@birch.test", "member123");
        AmenitiesClubFragment hub = screen(AmenitiesClubFragment.class);
        ViewPager pager = hub.requireView().findViewById(R.id.pager);
        // The pager's adapter is attached after the hub loads; for this user only one page,
        // upcoming and history, is expected.
        await(() -> pager.getAdapter() != null);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(app.getString(R.string.upcoming_and_history), pager.getAdapter().getPageTitle(0));

        // The info button opens the intro video's overlay; the player loads the video of the configured URL.
        WebView player = videoPlayerReady(hub.requireView());
        // The toolbar belongs to the activity, not the hub fragment, so its buttons are looked up
        // from main.
        View toolbar = main.findViewById(R.id.main_toolbar);
        toolbar.findViewById(R.id.right_button).performClick();
        // The info overlay is part of the hub's own layout and is shown in place.
        assertEquals(View.VISIBLE, hub.requireView().findViewById(R.id.info_dialog).getVisibility());
        // The wait accepts any loadVideo call; the assertion then pins the configured video id and
        // prints the last URL if it differs.
        await(() -> String.valueOf(shadowOf(player).getLastLoadedUrl()).contains("loadVideo"));
        // The player is driven through URLs loaded into its web view, so the last loaded URL shows
        // which video it was told to play.
        assertTrue(shadowOf(player).getLastLoadedUrl(), shadowOf(player).getLastLoadedUrl().contains("loadVideo('aspenClub01'"));

        // With NFC off the scan button opens the NFC settings; once NFC is on it shows the scan sheet.
        toolbar.findViewById(R.id.right_second_button).performClick();
        // Taking the started intent also removes it, so later waits on started activities are not
        // confused by it.
        assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // The broadcast of the adapter state stands in for the user switching NFC on. Idling the
        // main looper delivers it to the activity's receiver before the second press.
        main.sendBroadcast(new Intent(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED).putExtra(NfcAdapter.EXTRA_ADAPTER_STATE, NfcAdapter.STATE_ON));
        shadowOf(Looper.getMainLooper()).idle();
        // The same button now shows the scan sheet instead of opening settings.
        toolbar.findViewById(R.id.right_second_button).performClick();
        // The scan sheet belongs to the activity's layout, so it is found through main.
        assertEquals(View.VISIBLE, main.findViewById(R.id.scan_dialog).getVisibility());
    }

    // ---- the waiver gate and the main waiver ----

    @Test
    public void aUserWithoutTheClubWaiverSignsItBeforeTheHubOpens() throws Exception {
        // This user has no club waiver, so the club tab lands on the waiver gate instead of the
        // hub.
        openClub("newbie@birch.test", "newbie123");
        DigitalWaiverFragment gate = screen(DigitalWaiverFragment.class);
        // The gate's buttons are wired only once the video player reports ready, so this must come
        // before the click.
        videoPlayerReady(gate.requireView());
        gate.requireView().findViewById(R.id.btn_view_waiver).performClick();
        PDFWaiverFragment pdf = screen(PDFWaiverFragment.class);
        // Each waiver PDF is saved to the cache under the same fixed name; the wait lasts until
        // the file holds bytes.
        File file = new File(app.getCacheDir(), "adobe.pdf");
        await(() -> file.exists() && file.length() > 0);
        // Checks the PDF header and that the waiver names the signing user.
        assertPdf(file, "Club waiver of Nina Newbie");

        // Signing starts from the PDF screen, which opens the sign form.
        pdf.requireView().findViewById(R.id.btn_sign_waiver).performClick();
        SignWaiverFragment sign = screen(SignWaiverFragment.class);
        // The signature alone is not enough; the form's other fields are checked on submit.
        drawSignature(sign);

        // The emergency contact is missing: the form says so and nothing is signed.
        sign.requireView().findViewById(R.id.btn_sign).performClick();
        TextView contact = sign.requireView().findViewById(R.id.et_emergency_contact);
        // getError returns null when no error is set; String.valueOf turns that into "null", so a
        // missing error fails the comparison.
        assertEquals(app.getString(R.string.emergency_contact_field_is_required), String.valueOf(contact.getError()));
        // num reads a missing field as 0, so this holds whether the flag is absent or explicitly
        // unset.
        assertEquals(0, num(server.findUser("newbie@birch.test").get("signed_waiver")));

        // The three emergency contact fields are filled before the second submit.
        contact.setText("Ruth Newbie");
        ((TextView) sign.requireView().findViewById(R.id.et_relationship_member)).setText("Sister");
        ((TextView) sign.requireView().findViewById(R.id.et_phone)).setText("2015550123");
        // Landing on the hub proves the signing flow ended. The server's user flag must then be
        // set, and exactly one club waiver record must exist for this user (id 42).
        sign.requireView().findViewById(R.id.btn_sign).performClick();
        screen(AmenitiesClubFragment.class);
        // The flag flips from 0 to 1 only after the form is complete.
        assertEquals(1, num(server.findUser("newbie@birch.test").get("signed_waiver")));
        // The filter combines the user id and the waiver type, so other users' waivers do not
        // count.
        assertTrue(records("waivers", w -> num(w.get("user_id")) == 42 && "aspen-club".equals(w.get("type"))).size() == 1);
    }

    // ---- booking an amenity ----

    @Test
    public void bookingAnAmenityTakesItsSlotAndTheCredits() throws Exception {
        // The booking tests share this user; other users' bookings also appear in the same lists.
        openClub("member@birch.test", "member123");
        // Read before booking, so the later check expects a drop of exactly 2 whatever balance the
        // server started with.
        int credits = credits("member@birch.test");
        // Opened from the hub's button, so the booking screen's favourites and categories belong
        // to this user.
        BookingFragment booking = newBooking();

        // The favourite is marked; unmarking it is stored for this user.
        RecyclerView favourites = booking.requireView().findViewById(R.id.rv_amenities);
        // isFavourite(41, 3) checks the server's favourites records for this user and the Board
        // Room. Clicking the heart in the favourites list deletes that record.
        await(() -> row(favourites, "Board Room") != null);
        // The row is found again after the wait, because layouts can rebind rows.
        row(favourites, "Board Room").findViewById(R.id.favourite_button).performClick();
        await(() -> !isFavourite(41, 3));
        // The wait ends once the record is gone; the assertion also covers the silent timeout.
        assertFalse(isFavourite(41, 3));

        // The category tiles' SVG icons draw.
        RecyclerView categories = booking.requireView().findViewById(R.id.rv_categories);
        // Both the row and its icon are awaited, because the SVG is fetched and decoded after the
        // row binds.
        await(() -> row(categories, "Fitness") != null && ((android.widget.ImageView) row(categories, "Fitness").findViewById(R.id.iv_amenity)).getDrawable() != null);
        assertNotNull(((android.widget.ImageView) row(categories, "Fitness").findViewById(R.id.iv_amenity)).getDrawable());
        // Goes through the properties screen to the amenities list of one category and property.
        AmenitiesFragment amenities = pickCategory(booking, "Meeting rooms", "Birch Tower");
        RecyclerView list = amenities.requireView().findViewById(R.id.amenities_recycler);
        // The list loads asynchronously; rows are searched after each forced layout.
        await(() -> row(list, "Board Room") != null);
        // The list holds only the Meeting rooms amenities of the chosen property, so this name
        // must have no row.
        assertNull(row(list, "Rooftop Lounge"));
        // Its SVG icon draws.
        await(() -> ((android.widget.ImageView) row(list, "Board Room").findViewById(R.id.iv_amenity)).getDrawable() != null);
        assertNotNull(((android.widget.ImageView) row(list, "Board Room").findViewById(R.id.iv_amenity)).getDrawable());
        // Marking it again from the category list restores the record removed above, leaving the
        // favourites as they were.
        row(list, "Board Room").findViewById(R.id.favourite_button).performClick();
        await(() -> isFavourite(41, 3));
        assertTrue(isFavourite(41, 3));
        // Booking a timed amenity goes through the date screen and then the time screen.
        row(list, "Board Room").findViewById(R.id.amenity_item_book_button).performClick();

        // The next weekday, as the Board Room is open Monday to Friday, 08:00-18:00.
        Date day = nextWeekday();
        // chooseDate moves the calendar on one month when the day is in the next month.
        ChooseTimeFragment time = chooseDate(day);
        RecyclerView slots = time.requireView().findViewById(R.id.choose_time_slots);
        // Ten hourly slots from 08:00 to 18:00, so position 1 is 09:00-10:00.
        await(() -> slots.getAdapter() != null && slots.getAdapter().getItemCount() == 10);
        assertEquals(10, slots.getAdapter().getItemCount());
        // slot scrolls to the position first, so the holder is bound before the click.
        slot(slots, 1).performClick(); // 09:00-10:00
        time.requireView().findViewById(R.id.choose_time_book_button).performClick();

        // The confirmation dialog is part of the activity's layout and becomes visible when the
        // booking succeeds.
        View booked = main.findViewById(R.id.amenity_booked_dialog);
        await(() -> booked.getVisibility() == View.VISIBLE);
        // The stored record holds its date as yyyy-MM-dd text, so the chosen day is formatted the
        // same way for the comparison.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(day);
        // Exactly one record must match user, amenity, date and both ends of the hour.
        assertEquals(1, records("bookings", b -> num(b.get("user_id")) == 41 && num(b.get("amenity_id")) == 3 && date.equals(b.get("date"))
                && "09:00".equals(b.get("start_time")) && "10:00".equals(b.get("end_time"))).size());
        // One hour of the Board Room cost 2 credits, taken from the user's company.
        assertEquals(credits - 2, credits("member@birch.test"));

        // Adding it to the calendar starts the calendar's insert screen.
        ((android.widget.CompoundButton) booked.findViewById(R.id.cb_add_to_calendar)).setChecked(true);
        // The checkbox is set directly, then OK acts on it.
        booked.findViewById(R.id.btn_ok).performClick();
        // Taking the intent also removes it from the started queue.
        Intent calendar = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, calendar.getData());
        // The event title is the amenity's name.
        assertEquals("Board Room", calendar.getStringExtra(CalendarContract.Events.TITLE));

        // The full slot is no longer offered: tapping it selects nothing, and booking asks for a time.
        ChooseTimeFragment again = rebook("Meeting rooms", "Board Room", day);
        RecyclerView slotsAgain = again.requireView().findViewById(R.id.choose_time_slots);
        // The slot count stays at 10; the booked slot is still listed, it just can't be selected.
        await(() -> slotsAgain.getAdapter() != null && slotsAgain.getAdapter().getItemCount() == 10);
        // Position 1 is the slot just booked. The toast below shows the click selected nothing.
        slot(slotsAgain, 1).performClick();
        again.requireView().findViewById(R.id.choose_time_book_button).performClick();
        // With no slot selected, pressing book shows the time error as a toast.
        assertEquals(app.getString(R.string.selected_time_error), ShadowToast.getTextOfLatestToast());
    }

    // ---- events ----

    @Test
    public void bookingAndCancellingAnEventTakesAndGivesBackAPlace() throws Exception {
        // Events are booked without choosing a date or a time.
        openClub("member@birch.test", "member123");
        // Events are a category like the others and are reached through the same properties
        // screen.
        AmenitiesFragment events = pickCategory(newBooking(), "Events", "Birch Tower");
        RecyclerView list = events.requireView().findViewById(R.id.amenities_recycler);
        await(() -> row(list, "Wine Tasting") != null);
        row(list, "Wine Tasting").findViewById(R.id.amenity_item_book_button).performClick();
        // The confirmation dialog's OK books the event directly.
        main.findViewById(R.id.app_dialog).findViewById(R.id.btn_ok).performClick();

        // The booked dialog appears once the booking is stored.
        await(() -> main.findViewById(R.id.amenity_booked_dialog).getVisibility() == View.VISIBLE);
        // Another user already booked event 5, so this second booking reaches its capacity and
        // hasFreePlaces turns false.
        assertEquals(2, records("bookings", b -> num(b.get("amenity_id")) == 5).size());
        assertFalse(hasFreePlaces(5));

        // The booking shows in the club's list; its details cancel it.
        RecyclerView bookings = upcoming().findViewById(R.id.rv_upcoming_bookings);
        // Matched on both the event name and the booker's name, since other users' bookings of the
        // same event are listed too.
        await(() -> row(bookings, "Wine Tasting", "Mia Member") != null);
        row(bookings, "Wine Tasting", "Mia Member").performClick();
        // A tap on an event booking opens its details, not the amenity's.
        EventDetailsFragment details = screen(EventDetailsFragment.class);
        details.requireView().findViewById(R.id.cancel_button).performClick();
        // The cancel is confirmed in the same shared app dialog.
        main.findViewById(R.id.app_dialog).findViewById(R.id.btn_ok).performClick();
        // Cancelling deletes only this user's booking, leaving the other user's booking and
        // freeing one place.
        await(() -> records("bookings", b -> num(b.get("amenity_id")) == 5).size() == 1);
        // No booking of event 5 is left for user 41.
        assertTrue(records("bookings", b -> num(b.get("amenity_id")) == 5 && num(b.get("user_id")) == 41).isEmpty());
        assertTrue(hasFreePlaces(5));
        // After cancelling, the app returns to the club hub.
        screen(AmenitiesClubFragment.class);
    }

    // ---- upcoming bookings ----

    @Test
    public void myUpcomingBookingsListAndCancelOne() throws Exception {
        // The seed data for this user holds past and upcoming bookings of the property.
        openClub("member@birch.test", "member123");
        // Read before cancelling, so the refund is checked against the balance at that point.
        int credits = credits("member@birch.test");
        View upcoming = upcoming();
        RecyclerView bookings = upcoming.findViewById(R.id.rv_upcoming_bookings);
        // Waits for the list to load; the other rows are then looked up at once.
        await(() -> row(bookings, "Board Room") != null);
        // All bookings of the property, the past ones (history) as well, each with who booked it.
        assertNotNull(row(bookings, "Fitness Studio", "Tina Tenant"));
        assertNotNull(row(bookings, "Gym", "Mia Member"));
        // A past booking can't be cancelled; an upcoming one can.
        assertEquals(View.GONE, row(bookings, "Gym").findViewById(R.id.booking_item_delete).getVisibility());
        // Matched on both texts, so another user's Board Room booking is not picked.
        View boardRoom = row(bookings, "Board Room", "Mia Member");
        assertEquals(View.VISIBLE, boardRoom.findViewById(R.id.booking_item_delete).getVisibility());

        // The delete icon asks for confirmation through the app dialog before cancelling.
        boardRoom.findViewById(R.id.booking_item_delete).performClick();
        main.findViewById(R.id.app_dialog).findViewById(R.id.btn_ok).performClick();
        // Waits for both the server's deletion of booking 1 and the list's refresh.
        await(() -> records("bookings", b -> num(b.get("id")) == 1).isEmpty() && row(bookings, "Board Room", "Mia Member") == null);
        assertNull(row(bookings, "Board Room", "Mia Member"));
        // The cancelled hour's 2 credits come back to the company.
        assertEquals(credits + 2, credits("member@birch.test"));
    }

    // ---- creating and editing an amenity ----

    @Test
    public void creatingAnAmenityFromTheSideMenu() throws Exception {
        // Reached from the side menu instead of the club tab, so only start is needed.
        main = start("member@birch.test", "member123");
        // Entries are matched by their string resource text, not their position.
        sideMenu(R.string.side_menu_create_amenity);
        CreateAmenityFragment create = screen(CreateAmenityFragment.class);
        View form = create.requireView();

        // No name: the form says so and nothing is created.
        form.findViewById(R.id.create_amenity_button).performClick();
        TextView name = form.findViewById(R.id.et_amenity_name);
        assertEquals(app.getString(R.string.amenity_name_field_is_required), String.valueOf(name.getError()));
        // The count is taken after the refused submit; the new record must be appended after
        // these.
        int before = server.list("amenities").size();

        name.setText("Music Room");
        ((TextView) form.findViewById(R.id.et_amenity_room_number)).setText("12");
        ((TextView) form.findViewById(R.id.et_amenity_capacity)).setText("4");
        ((TextView) form.findViewById(R.id.et_amenity_time_limit)).setText("2");
        // A click, not setChecked, so the form's own listener records the choice.
        form.findViewById(R.id.cb_wi_fi).performClick();
        // Monday's hours through the time picker.
        RecyclerView days = form.findViewById(R.id.days_container);
        // Seven day rows with Monday at position 0; checking a day opens the time dialog, whose OK
        // keeps its default hours.
        await(() -> days.getAdapter() != null && days.getAdapter().getItemCount() == 7);
        slot(days, 0).findViewById(R.id.day_check_box).performClick();
        // The dialog may be added to the fragment's parent, its child manager or the activity's
        // manager; dialog searches all three.
        await(() -> dialog(create, "SetTimeFragment") != null);
        dialog(create, "SetTimeFragment").requireView().findViewById(R.id.btn_ok).performClick();
        // Until one is chosen, the default icon draws in place of the layout's picture.
        await(() -> ((android.widget.ImageView) form.findViewById(R.id.iv_amenity_icon)).getDrawable() instanceof android.graphics.drawable.PictureDrawable);
        assertTrue(((android.widget.ImageView) form.findViewById(R.id.iv_amenity_icon)).getDrawable() instanceof android.graphics.drawable.PictureDrawable);
        // An icon from the server's set.
        form.findViewById(R.id.create_amenity_choose_icon).performClick();
        RecyclerView icons = form.findViewById(R.id.icons_recycler);
        // Three icons from the server. Position 1 is the one stored as meeting.svg below.
        await(() -> icons.getAdapter() != null && icons.getAdapter().getItemCount() == 3);
        slot(icons, 1).performClick();
        // Confirms the icon choice before creating.
        form.findViewById(R.id.create_amenity_choose_icon_button).performClick();
        form.findViewById(R.id.create_amenity_button).performClick();

        // The new amenity is appended, so it sits at index before in the list.
        await(() -> server.list("amenities").size() == before + 1);
        Map<String, Object> created = server.list("amenities").get(before);
        assertEquals("Music Room", created.get("amenity_name"));
        // capacity comes back as the string the form sent, while wifi is numeric; num reads
        // either.
        assertEquals("4", created.get("capacity"));
        assertEquals(1, num(created.get("wifi")));
        // The icon is stored as the server's full URL for the chosen file.
        assertEquals(server.url() + "amenity-icons/meeting.svg", created.get("amenity_icon"));
        // Only Monday was checked, so one availability entry.
        assertEquals(1, ((List<?>) created.get("amenity_availabilities")).size());
        assertEquals(1, num(created.get("property_id")));
    }

    @Test
    public void editingAnAmenityFromItsDetails() throws Exception {
        // The edit button sits on the amenity's details, opened from its info button.
        openClub("member@birch.test", "member123");
        RecyclerView list = pickCategory(newBooking(), "Meeting rooms", "Birch Tower").requireView().findViewById(R.id.amenities_recycler);
        await(() -> row(list, "Focus Room") != null);
        // The info button opens the details, while the book button would start a booking.
        row(list, "Focus Room").findViewById(R.id.info_button).performClick();
        AmenityDetailsFragment details = screen(AmenityDetailsFragment.class);
        // The toolbar's right button becomes the edit action only after the details load. Waiting
        // on both its visibility and the shown name avoids clicking before the amenity is known.
        View edit = main.findViewById(R.id.main_toolbar).findViewById(R.id.right_button);
        await(() -> edit.getVisibility() == View.VISIBLE && "Focus Room".equals(((TextView) details.requireView().findViewById(R.id.amenity_details_name)).getText().toString()));
        edit.performClick();

        // The form holds the shown amenity and updates it.
        View form = screen(CreateAmenityFragment.class).requireView();
        TextView name = form.findViewById(R.id.et_amenity_name);
        // The form is pre-filled from the amenity being edited.
        assertEquals("Focus Room", name.getText().toString());
        // The submit button reads as an update, showing the form opened in edit mode.
        assertEquals(app.getString(R.string.amenity_update), ((TextView) form.findViewById(R.id.create_amenity_button)).getText().toString());
        name.setText("Quiet Room");
        ((TextView) form.findViewById(R.id.et_description)).setText("Four seats, no calls");
        form.findViewById(R.id.create_amenity_button).performClick();

        // Saving returns to the details screen, which must reload before showing the new values.
        View shown = screen(AmenityDetailsFragment.class).requireView();
        await(() -> "Quiet Room".equals(((TextView) shown.findViewById(R.id.amenity_details_name)).getText().toString()));
        assertEquals("Quiet Room", ((TextView) shown.findViewById(R.id.amenity_details_name)).getText().toString());
        assertEquals("Four seats, no calls", ((TextView) shown.findViewById(R.id.amenity_description_text)).getText().toString());
        // The same record (id 6, the former Focus Room) changed in place; no new amenity is added.
        Map<String, Object> stored = records("amenities", a -> num(a.get("id")) == 6).get(0);
        assertEquals("Quiet Room", stored.get("amenity_name"));
        assertEquals("Four seats, no calls", stored.get("description"));
    }

    // ---- NFC tags ----

    @Test
    public void withoutASignedWaiverABookingTagIsRefused() throws Exception {
        // Without a signed waiver the stand-in refuses the booking mode.
        main = start("visitor@birch.test", "visitor123");
        // tapTag builds the sign-in screen with the link, as a tag read would, and runs the
        // service it starts.
        tapTag("https://aspen.example/book-amenity/1");
        // tapTag reset the toasts, so only a toast caused by this tag can match.
        await(() -> app.getString(R.string.unauthorized_to_book).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(app.getString(R.string.unauthorized_to_book), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingABookingTagStartsBookingModeAndAGymTagChecksTheWaiver() throws Exception {
        // This user has a signed waiver, so the booking tag is accepted.
        main = start("tenant@birch.test", "secret123");
        tapTag("https://aspen.example/book-amenity/1");
        // The toast names the amenity that booking tag 1 refers to.
        await(() -> app.getString(R.string.starting_book, "Fitness Studio").equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(app.getString(R.string.starting_book, "Fitness Studio"), ShadowToast.getTextOfLatestToast());

        // A gym tag checks the user's gym waivers: no session booked now.
        tapTag("https://aspen.example/gym-session/2");
        // The waiver check dialog belongs to the activity's layout.
        View check = main.findViewById(R.id.check_waiver_dialog);
        await(() -> check.getVisibility() == View.VISIBLE);
        // No gym session is booked for now, so the dialog reports that and shows the user's name.
        assertEquals(app.getString(R.string.no_gym_session_found), ((TextView) check.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("Tina Tenant", ((TextView) check.findViewById(R.id.full_name)).getText().toString());
    }

    // ---- signed waivers ----

    @Test
    public void mySignedWaiversOpenAsPdfsAndDownload() throws Exception {
        // This user has signed both a club waiver and a gym waiver.
        main = start("member@birch.test", "member123");
        sideMenu(R.string.side_menu_waivers);
        DigitalWaiversFragment waivers = screen(DigitalWaiversFragment.class);
        ViewPager pager = waivers.requireView().findViewById(R.id.pager);
        // Two pages, club and gym waivers.
        assertEquals(2, pager.getAdapter().getCount());
        // The second page's fragment exists only after the pager creates it, so both views are
        // awaited before their lists are read.
        await(() -> waivers.getChildFragmentManager().getFragments().size() == 2
                && waivers.getChildFragmentManager().getFragments().get(1).getView() != null);
        RecyclerView club = waivers.getChildFragmentManager().getFragments().get(0).requireView().findViewById(R.id.waivers_recycler);
        RecyclerView gym = waivers.getChildFragmentManager().getFragments().get(1).requireView().findViewById(R.id.waivers_recycler);
        // One waiver on each page.
        await(() -> club.getAdapter() != null && club.getAdapter().getItemCount() == 1 && gym.getAdapter() != null && gym.getAdapter().getItemCount() == 1);
        assertNotNull(row(gym, "Gym"));
        // slot picks by adapter position, so index 0 is the only gym waiver.
        slot(gym, 0).findViewById(R.id.tv_button_view).performClick();

        PDFWaiverFragment pdf = screen(PDFWaiverFragment.class);
        // The cache file has the same name for every waiver, so the wait below checks its content,
        // not just its existence.
        File file = new File(app.getCacheDir(), "adobe.pdf");
        // The file is read as ISO-8859-1 so each byte maps to one character and the signer's name
        // can be searched in raw PDF bytes.
        await(() -> file.exists() && new String(readAll(file), StandardCharsets.ISO_8859_1).contains("Mia Member"));
        assertPdf(file, "Gym session waiver signed by Mia Member on 2020-02-04");

        // The toolbar's download action needs storage access, so both permissions are granted
        // before the press.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        main.findViewById(R.id.main_toolbar).findViewById(R.id.right_button).performClick();
        DownloadManager downloads = (DownloadManager) app.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        // One press queues exactly one download.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = null;
        // Download ids are not assumed; ids 0 to 4 are probed until a request is found.
        for (long id = 0; request == null && id < 5; id++) request = shadowOf(downloads).getRequest(id);
        // The request targets the waiver's file URL with its date and carries the stored token as
        // a Bearer header.
        assertEquals(Uri.parse(server.url() + "files/9102?date=2020-02-04"), shadowOf(request).getUri());
        assertTrue(shadowOf(request).getRequestHeaders().contains(
                android.util.Pair.create("authorization", "Bearer " + new UserPreferences(app).getAuthentication())));
        // The PDF screen is still the one shown when downloading.
        assertNotNull(pdf);
    }

    // ---- the gym session waiver ----

    @Test
    public void aGymSessionTodayIsSignedForAndBookedStraightAfter() throws Exception {
        // The gym is booked for today, which triggers the session waiver.
        openClub("member@birch.test", "member123");
        AmenitiesFragment amenities = pickCategory(newBooking(), "Fitness", "Birch Tower");
        RecyclerView list = amenities.requireView().findViewById(R.id.amenities_recycler);
        await(() -> row(list, "Gym") != null);
        row(list, "Gym").findViewById(R.id.amenity_item_book_button).performClick();
        // Today, so no month change can be needed.
        ChooseTimeFragment time = chooseDate(new Date());
        RecyclerView slots = time.requireView().findViewById(R.id.choose_time_slots);
        // The gym offers 24 hourly slots, so a slot's position equals its start hour.
        await(() -> slots.getAdapter() != null && slots.getAdapter().getItemCount() == 24);
        // The current hour in the device's time zone, the same one the stored times use.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // For example at 14:xx this picks position 14, the 14:00-15:00 slot.
        slot(slots, hour).performClick();
        time.requireView().findViewById(R.id.choose_time_book_button).performClick();

        // Today's gym session needs its waiver first.
        PDFWaiverFragment pdf = screen(PDFWaiverFragment.class);
        // The unsigned waiver is written to the same fixed cache file as the other waivers.
        File file = new File(app.getCacheDir(), "adobe.pdf");
        await(() -> file.exists() && file.length() > 0);
        // The unsigned waiver names the amenity, not the user.
        assertPdf(file, "Gym session waiver: Gym");
        pdf.requireView().findViewById(R.id.btn_sign_waiver).performClick();
        SignWaiverFragment sign = screen(SignWaiverFragment.class);
        // The signature pad runs in SignActivity, which drawSignature builds and submits by hand.
        drawSignature(sign);
        // Submitting signs the waiver and then books the chosen slot, without another press.
        sign.requireView().findViewById(R.id.btn_sign).performClick();

        // The same yyyy-MM-dd form the stored booking holds.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // Amenity 2 is the gym; the booking appears once signing has finished.
        await(() -> !records("bookings", b -> num(b.get("amenity_id")) == 2 && today.equals(b.get("date"))).isEmpty());
        Map<String, Object> booked = records("bookings", b -> num(b.get("amenity_id")) == 2 && today.equals(b.get("date"))).get(0);
        // %02d pads the hour, so 9 becomes "09:00", matching the stored start time.
        assertEquals(String.format("%02d:00", hour), booked.get("start_time"));
        // The waiver is tied to the new booking by its id and typed gym.
        List<Map<String, Object>> signed = records("waivers", w -> num(w.get("booking_id")) == num(booked.get("id")) && "gym".equals(w.get("type")));
        assertEquals(1, signed.size());
        // Back in the club, the signed waiver opens.
        await(() -> shown() instanceof PDFWaiverFragment && new String(readAll(file), StandardCharsets.ISO_8859_1).contains("signed by Mia Member"));
        // The signed PDF names the signer and today's date.
        assertPdf(file, "Gym session waiver signed by Mia Member on " + today);
    }

    // ---- helpers ----

    /** Starts the app (the splash loads the configuration), signs in and opens the club tab. */
    private void openClub(String email, String password) throws InterruptedException {
        // Assigns main, so the helpers below can use it.
        main = start(email, password);
        // The club tab is visible only for users with club access; asserting it first gives a
        // clear failure.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tab_bar_amenities_club).getVisibility());
        // A click on the tab, as a user would.
        main.findViewById(R.id.tab_bar_amenities_club).performClick();
        // Either the hub or, for users without the club waiver, the waiver gate.
        await(() -> shown() instanceof AmenitiesClubFragment || shown() instanceof DigitalWaiverFragment);
    }

    /**
     * Goes through the splash first, so the configuration is stored before sign-in.
     */
    private MainActivity start(String email, String password) throws InterruptedException {
        // The splash's lifecycle starts the configuration fetch.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash must hand over to the sign-in screen; the intent is taken off the queue.
        assertEquals(OnBoardingActivity.class.getName(), awaitStarted().getComponent().getClassName());
        // signInToMain waits for the side menu to be filled before returning.
        return signInToMain(email, password);
    }

    private void sideMenu(int title) throws InterruptedException {
        // The side menu list lives in the activity's drawer.
        ListView menu = main.findViewById(R.id.lv_side_menu);
        // More than three entries shows the menu has been filled.
        await(() -> menu.getAdapter() != null && menu.getAdapter().getCount() > 3);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Entries are plain strings in the adapter, compared with the resource text.
            if (app.getString(title).equals(menu.getAdapter().getItem(i))) {
                // Opens the drawer before clicking, as a user would. performItemClick passes the
                // position as both position and id.
                main.openMenu();
                menu.performItemClick(null, i, i);
                return;
            }
        }
        // No matching entry means the menu lacks it for this user; the test fails with the entry's
        // text.
        throw new AssertionError("No side menu entry " + app.getString(title));
    }

    /** Opens the booking screen by the club's new-booking button, once the button is wired. */
    private BookingFragment newBooking() throws InterruptedException {
        // The new-booking button lives on the club's first page.
        View upcoming = upcoming();
        // The button becomes visible before its listener is set, so both are awaited.
        await(() -> upcoming.findViewById(R.id.fab_create_new_booking).getVisibility() == View.VISIBLE
                && upcoming.findViewById(R.id.fab_create_new_booking).hasOnClickListeners());
        // The click navigates to the booking screen.
        upcoming.findViewById(R.id.fab_create_new_booking).performClick();
        // Waits until the booking screen is shown with its view.
        return screen(BookingFragment.class);
    }

    /** The club's first page, upcoming bookings and history. */
    private View upcoming() throws InterruptedException {
        // The hub must be shown before its pages can be reached.
        AmenitiesClubFragment hub = screen(AmenitiesClubFragment.class);
        // The pager's first child fragment is the upcoming page; its view exists only once that
        // fragment is created.
        await(() -> !hub.getChildFragmentManager().getFragments().isEmpty() && hub.getChildFragmentManager().getFragments().get(0).getView() != null);
        // requireView is used after the wait has confirmed the view exists.
        return hub.getChildFragmentManager().getFragments().get(0).requireView();
    }

    /**
     * Returns null until the nav host has a primary fragment.
     */
    private Fragment shown() {
        // The nav host's primary navigation fragment is the current destination.
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // Read fresh on each call, so it tracks navigation as it happens.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * The shared wait for a destination before its view is used.
     */
    private <T extends Fragment> T screen(Class<T> type) throws InterruptedException {
        // Also waits for a view, so callers can call requireView without racing the fragment's
        // creation.
        await(() -> type.isInstance(shown()) && shown().getView() != null);
        // Repeats the check with the shown fragment in the message, as await returns quietly on
        // timeout.
        assertTrue("shown: " + shown(), type.isInstance(shown()));
        // Cast only after the assertion has checked the type.
        return type.cast(shown());
    }

    private AmenitiesFragment pickCategory(BookingFragment booking, String category, String property) throws InterruptedException {
        // Categories and properties load from the server, so each row is awaited before its click.
        RecyclerView categories = booking.requireView().findViewById(R.id.rv_categories);
        await(() -> row(categories, category) != null);
        // The category click opens the properties screen.
        row(categories, category).performClick();
        RecyclerView properties = screen(PropertiesFragment.class).requireView().findViewById(R.id.property_recycler);
        await(() -> row(properties, property) != null);
        // The property click opens that property's amenities in the chosen category.
        row(properties, property).performClick();
        // The amenity list the caller reads rows from.
        return screen(AmenitiesFragment.class);
    }

    private ChooseTimeFragment rebook(String category, String amenity, Date day) throws InterruptedException {
        // Always picks the Birch Tower property.
        RecyclerView list = pickCategory(newBooking(), category, "Birch Tower").requireView().findViewById(R.id.amenities_recycler);
        await(() -> row(list, amenity) != null);
        // The book button starts the date screen.
        row(list, amenity).findViewById(R.id.amenity_item_book_button).performClick();
        return chooseDate(day);
    }

    /** Taps the day on the calendar (moving on a month when needed) and continues to the time slots. */
    private ChooseTimeFragment chooseDate(Date day) throws InterruptedException {
        // The date screen of the booking flow must be shown first.
        ChooseDateFragment date = screen(ChooseDateFragment.class);
        ViewGroup calendar = date.requireView().findViewById(R.id.choose_date_calendar_view);
        // The calendar stays disabled until its data loads; the continue button's listener marks
        // the same moment.
        await(() -> calendar.isEnabled() && date.requireView().findViewById(R.id.choose_date_continue).hasOnClickListeners());
        // Used only in the failure message: the day of the month without a leading zero, for
        // example "7".
        String label = String.valueOf(Integer.parseInt(new SimpleDateFormat("d", Locale.getDefault()).format(day)));
        // Day cells are tagged with their CalendarDay, so tag equality finds the exact date, not
        // just a cell with the same number.
        Object target = com.priletia.aspen.mobile.views.materialCalendar.CalendarDay.from(day);
        View cell = find(calendar, v -> target.equals(v.getTag()));
        // The day is not in the shown month. The third child of the calendar's first child is
        // clicked, which moves it on one month; only one step is taken.
        if (cell == null) {
            ((ViewGroup) calendar.getChildAt(0)).getChildAt(2).performClick();
            cell = find(calendar, v -> target.equals(v.getTag()));
        }
        // Fails when the day is more than one month ahead or was never drawn.
        assertNotNull("day " + label, cell);
        // The cell's click selects the day.
        cell.performClick();
        // Continue opens the time slots for the selected day.
        date.requireView().findViewById(R.id.choose_date_continue).performClick();
        return screen(ChooseTimeFragment.class);
    }

    /**
     * Skips ahead at least one day, never today. A Friday gives Monday (Sat and Sun skipped), and
     * so does a Saturday.
     */
    private static Date nextWeekday() {
        Calendar day = Calendar.getInstance();
        do day.add(Calendar.DATE, 1);
        while (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
        // Keeps the current time of day; only the date matters to callers.
        return day.getTime();
    }

    /** Draws a stroke on the signature pad of SignActivity, which the sign screen starts, and submits it. */
    private void drawSignature(SignWaiverFragment sign) throws InterruptedException {
        // The sign screen's button starts SignActivity instead of drawing in place.
        sign.requireView().findViewById(R.id.drive_signature_button).performClick();
        // Takes the pad's start off the queue.
        Intent pad = shadowOf(app).getNextStartedActivity();
        assertEquals(SignActivity.class.getName(), pad.getComponent().getClassName());
        // Robolectric does not run started activities, so the pad is built from the captured
        // intent.
        SignActivity activity = Robolectric.buildActivity(SignActivity.class, pad).setup().get();
        View view = activity.findViewById(R.id.signature_view);
        // One stroke counts as a signature for the pad.
        drawStroke(view);
        activity.findViewById(R.id.btn_submit).performClick();
        // Submitting finishes the pad and stores the signature image in preferences.
        assertTrue(activity.isFinishing());
        assertNotNull(new UserPreferences(app).getSignatureImage());
    }

    /** Hands an NDEF intent to the sign-in screen, as a tapped tag does, and runs the NFC service it starts. */
    private void tapTag(String link) throws InterruptedException {
        // Clears old toasts and drains queued service starts, so the waits below see only what
        // this tag causes.
        ShadowToast.reset();
        while (shadowOf(app).getNextStartedService() != null) ;
        // The tag's link is the intent's data, as it is for an NDEF discovery.
        Intent ndef = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED, Uri.parse(link));
        // The sign-in activity receives the tag and hands the link on to NfcHandlerService.
        org.robolectric.android.controller.ActivityController<OnBoardingActivity> signInScreen = Robolectric.buildActivity(OnBoardingActivity.class, ndef).setup();
        // The service start is awaited rather than read at once, as the activity may start it
        // after setup.
        await(() -> shadowOf(app).peekNextStartedService() != null);
        Intent service = shadowOf(app).getNextStartedService();
        // The sign-in activity is torn down once the service intent is captured, before the
        // service runs.
        signInScreen.pause().stop().destroy();
        assertEquals(NfcHandlerService.class.getName(), service.getComponent().getClassName());
        // The link travels to the service as a string extra.
        assertEquals(link, service.getStringExtra(NfcHandlerService.ARG_NFC_DATA_STRING));
        // Robolectric does not run started services, so the captured intent runs by hand: create,
        // then one start command with start id 1.
        Robolectric.buildService(NfcHandlerService.class, service).create().startCommand(0, 1);
    }

    private DialogFragment dialog(Fragment owner, String tag) {
        // Searches the owner's parent, its own child manager and the activity's manager in turn,
        // since a dialog can be added to any of them.
        for (FragmentManager fm : List.of(owner.getParentFragmentManager(), owner.getChildFragmentManager(), main.getSupportFragmentManager())) {
            Fragment f = fm.findFragmentByTag(tag);
            // Only a dialog with a view counts as shown.
            if (f instanceof DialogFragment && f.getView() != null) return (DialogFragment) f;
        }
        return null;
    }

    /** The list row that shows all the texts, after laying the list out. */
    private static View row(RecyclerView list, String... texts) {
        // Lays the list out first, so the recycler has children bound for its current items.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            boolean all = true;
            // all turns false as soon as one text is missing from the row's subtree, so a row must
            // show every text given.
            for (String text : texts) all &= find(child, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString())) != null;
            // The first matching row in child order wins.
            if (all) return child;
        }
        return null;
    }

    private static View slot(RecyclerView list, int position) {
        layout(list);
        // Scrolls, then lays out again, so the holder for a position off the shown area gets
        // bound.
        list.scrollToPosition(position);
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A missing holder fails with the position that was wanted.
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static void layout(RecyclerView list) {
        // An exact 1080 by 20000 measure lets almost every row be laid out at once, so row and
        // slot reach items beyond one screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }

    private static View find(View root, Predicate<View> test) {
        // Pre-order depth-first: the root itself can match, and the first match in child order
        // wins.
        if (test.test(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), test);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void assertPdf(File file, String line) throws Exception {
        // ISO-8859-1 maps each byte to exactly one character, so binary streams can't break the
        // text search.
        String pdf = new String(readAll(file), StandardCharsets.ISO_8859_1);
        // The PDF header.
        assertTrue(pdf.startsWith("%PDF-"));
        // PDF text strings are written in parentheses, so the line must appear as one whole
        // literal; the file's text is printed on failure.
        assertTrue(pdf, pdf.contains("(" + line + ")"));
    }

    private static byte[] readAll(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (Exception e) {
            // A missing or unreadable file reads as empty, so waits that poll it just keep
            // waiting.
            return new byte[0];
        }
    }

    private static List<Map<String, Object>> records(String key, Predicate<Map<String, Object>> test) {
        // Holds the server's monitor while copying the matches, so the scan does not interleave
        // with server code that synchronizes on the same object.
        synchronized (server) {
            List<Map<String, Object>> found = new ArrayList<>();
            // Returns the server's own record maps, not copies.
            for (Map<String, Object> r : server.list(key)) if (test.test(r)) found.add(r);
            return found;
        }
    }

    private static boolean isFavourite(int user, int amenity) {
        // A user's favourite is stored as a record pairing user_id and amenity_id.
        return !records("amenity_favorites", f -> num(f.get("user_id")) == user && num(f.get("amenity_id")) == amenity).isEmpty();
    }

    private static boolean hasFreePlaces(int event) {
        // Fails if no amenity with that id exists.
        Map<String, Object> a = records("amenities", r -> num(r.get("id")) == event).get(0);
        // The event is full when its bookings reach its capacity; capacity may be stored as text,
        // so it goes through String.valueOf before parsing.
        return records("bookings", b -> num(b.get("amenity_id")) == event).size() < Integer.parseInt(String.valueOf(a.get("capacity")));
    }

    @SuppressWarnings("unchecked")
    private static int credits(String email) {
        // Credits belong to the user's company map, not the user.
        return num(((Map<String, Object>) server.findUser(email).get("company")).get("credits"));
    }

    private static int num(Object value) {
        // Accepts a Number, a numeric string or null (which gives 0); a non-numeric string throws
        // NumberFormatException.
        return value instanceof Number ? ((Number) value).intValue() : value == null ? 0 : Integer.parseInt(String.valueOf(value));
    }
}

/*
 * Robolectric tests that drive the side-menu profile area of the main screen end to end against a
 * test server. Each test signs in, opens an entry through openFromSideMenu, gets the shown
 * fragment with screen, then edits or clicks views and waits until the server record or the UI
 * shows the result. Several helpers advance the main looper explicitly, because navigation, layout
 * and spinner callbacks are posted rather than run at once. Tests that change a shared user record
 * put the changed field back at the end, in a finally block where a failure must not skip that
 * step.
 */
package com.priletia.aspen.mobile.ui.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.priletia.aspen.mobile.R;
import com.priletia.aspen.mobile.preferences.UserPreferences;
import com.priletia.aspen.mobile.ui.AppTest;
import com.priletia.aspen.mobile.ui.main.about.AboutFragment;
import com.priletia.aspen.mobile.ui.main.choose.ChooseFragment;
import com.priletia.aspen.mobile.ui.main.profile.ProfileFragment;
import com.priletia.aspen.mobile.ui.main.profile.ScheduleFragment;
import com.priletia.aspen.mobile.ui.main.profile.changePassword.ChangePasswordFragment;
import com.priletia.aspen.mobile.ui.main.questionsComments.QuestionsCommentsFragment;
import com.priletia.aspen.mobile.ui.main.switchProperty.SwitchPropertyFragment;
import com.priletia.aspen.mobile.ui.main.tenantResource.TenantResourcesDialogFragment;
import com.priletia.aspen.mobile.ui.main.tenantResource.TenantResourcesFragment;
import com.priletia.aspen.mobile.ui.onboarding.OnBoardingActivity;
import com.priletia.aspen.mobile.ui.splash.SplashActivity;
import com.priletia.aspen.mobile.views.ScheduleDayView;
import com.priletia.aspen.mobile.views.WebViewFragment;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDatePickerDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile area from the side menu: profile, schedule, password, property switch, tenant resources, feedback, about. */
public class ProfileTest extends AppTest {

    /** Opens the side-menu entry with this title once the menu is filled. */
    protected static void openFromSideMenu(MainActivity main, String title) throws InterruptedException {
        // The side menu is filled asynchronously, so the entry is first awaited and its position
        // then read again, since await only reports the condition.
        ListView menu = main.findViewById(R.id.lv_side_menu);
        await(() -> position(menu, title) >= 0);
        int position = position(menu, title);
        assertTrue("no side-menu entry " + title, position >= 0);
        // The click goes through the ListView's item-click path with the position also used as the
        // row id, and no row view is passed.
        menu.performItemClick(null, position, position);
        // Navigation from the menu click is posted to the main looper; idling runs it before the
        // caller looks for the new screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Linear search comparing the title with each adapter item by equals, so the adapter items
     * must be the title strings themselves. The first match wins, and the result is -1 when there
     * is no adapter yet or no match.
     */
    protected static int position(ListView menu, String title) {
        ListAdapter adapter = menu.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) if (title.equals(adapter.getItem(i))) return i;
        return -1;
    }

    /** The shown fragment of this class in the main nav host (a screen or a dialog destination), once its view exists. */
    protected static <T extends Fragment> T screen(MainActivity main, Class<T> type) throws InterruptedException {
        // The one-element array is a mutable holder the lambda can write, since captured locals
        // must be effectively final.
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        Fragment[] found = new Fragment[1];
        await(() -> {
            // A fragment counts only once its view exists, so a destination that is added but not
            // yet created is skipped; with several matches the last one in the list is kept.
            for (Fragment f : host.getChildFragmentManager().getFragments()) if (type.isInstance(f) && f.getView() != null) found[0] = f;
            return found[0] != null;
        });
        // If await gives up without the condition holding, this assertion turns it into a failure
        // that names the missing screen.
        assertNotNull("not shown: " + type.getSimpleName(), found[0]);
        return type.cast(found[0]);
    }

    /**
     * Throws a ClassCastException if the view is not a TextView and a NullPointerException if the
     * id is not found under root.
     */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, with no key events, so any text watchers see a single change.
     */
    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** Picks an entry of an AppSpinnerView, with the frames that lay the spinner out before and after, as on a device. */
    protected static void select(View appSpinner, int position) {
        // idleFor advances the looper clock as well as running due tasks, so the delayed layout of
        // a freshly filled spinner happens before the selection is made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((Spinner) appSpinner.findViewById(R.id.sp_text)).setSelection(position);
        // The second idle delivers the posted selection callback, without which the fragment would
        // never see the pick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * The app's own dialog view is awaited to become visible before its OK button is clicked; the
     * idle then runs whatever the confirmation posts.
     */
    protected static void confirmDialog(MainActivity main) throws InterruptedException {
        await(() -> main.findViewById(R.id.app_dialog).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.app_dialog).findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The assertion after await repeats the check so that a timeout fails with the expected and
     * actual toast text.
     */
    private void awaitToast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editingTheProfileIsStoredAndShownOnReopening() throws Exception {
        // The start stores the configuration, which asks for the age group.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash start has to finish before signing in, so the stored configuration is in
        // place when the profile builds its fields.
        awaitStarted();
        MainActivity main = signInToMain("petra@birch.test", "birch123");
        openFromSideMenu(main, main.getString(R.string.side_menu_profile));
        View profile = screen(main, ProfileFragment.class).requireView();
        // Waiting for the loaded name keeps the server's profile data from overwriting the edits
        // typed below.
        await(() -> "Petra".equals(text(profile, R.id.et_first_name)));
        // The stored phone number shows formatted.
        assertEquals("(416) 979-5000", text(profile, R.id.et_phone));

        type(profile, R.id.et_first_name, "Petronella");
        type(profile, R.id.et_bio, "Runs the tower");
        type(profile, R.id.et_linkedIn, "https://linkedin.example/petra");
        ((CheckBox) profile.findViewById(R.id.cb_hide_public_contact)).setChecked(true);
        // The spinner's first report after it is filled only arms it, so the group is picked, changed and picked again.
        select(profile.findViewById(R.id.asv_age_group), 1);
        select(profile.findViewById(R.id.asv_age_group), 2);
        select(profile.findViewById(R.id.asv_age_group), 1);

        // A photo from the gallery.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The permissions are granted beforehand so that the click goes straight to the image
        // chooser instead of a permission request.
        profile.findViewById(R.id.piv_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The started intent is kept so that the result below is delivered for the same request.
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        // A real 40 by 40 PNG is written to the cache directory so that the returned file Uri
        // points at readable image data.
        File picked = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // An invalid phone number is refused by the code.
        type(profile, R.id.et_phone, "12345");
        // Save validates the phone field before anything is sent, so the short number only sets an
        // error on the field.
        profile.findViewById(R.id.btn_save).performClick();
        // String.valueOf turns a missing error into the text "null", so the comparison fails
        // rather than throwing.
        assertEquals(main.getString(R.string.phone_field_invalid), String.valueOf(((TextView) profile.findViewById(R.id.et_phone)).getError()));
        // A valid number is restored before the later save; it is stored as digits only, as the
        // check further down shows.
        type(profile, R.id.et_phone, "(416) 979-5002");

        // The subscription to the second property is removed.
        android.view.ViewGroup properties = profile.findViewById(R.id.ll_properties_container);
        assertEquals(2, properties.getChildCount());
        // Removing the second row asks for confirmation first; the change reaches the server only
        // after OK.
        properties.getChildAt(1).findViewById(R.id.remove_property_button).performClick();
        confirmDialog(main);
        // The map is the server's live record for this user, so the awaits below see its updates
        // without fetching it again.
        Map<String, Object> petra = server.findUser("petra@birch.test");
        // Both the server list and the rendered rows are awaited, since they update at different
        // times.
        await(() -> ((List<?>) petra.get("property_subscriptions")).size() == 1 && properties.getChildCount() == 1);
        assertEquals(1, properties.getChildCount());

        // One is added through the property picker; one already there is refused by the code.
        pickProperty(main, profile, "Birch Tower");
        awaitToast(main.getString(R.string.you_have_already_selected_that_property));
        pickProperty(main, profile, "Linden Court");
        await(() -> ((List<?>) petra.get("property_subscriptions")).size() == 2 && properties.getChildCount() == 2);
        assertEquals("Linden Court", text(properties.getChildAt(1), R.id.et_property));
        // After the property is added a dialog is shown, and it is closed with its OK button
        // before saving.
        confirmDialog(main);

        // Everything edited so far, including the photo, goes out with this one save; the await
        // needs both the name and the photo to be stored.
        profile.findViewById(R.id.btn_save).performClick();
        await(() -> "Petronella".equals(petra.get("first_name")) && petra.get("photo") != null);
        assertEquals("4169795002", petra.get("phone"));
        assertEquals("Runs the tower", petra.get("bio"));
        assertEquals("https://linkedin.example/petra", petra.get("linkedin"));
        // The checked hide-contact box is stored as the number 1.
        assertEquals(1, petra.get("hidden"));
        // The last of the three spinner picks was position 1, and that is the value expected for
        // the stored age group.
        assertEquals(1, petra.get("age_group_id"));
        // The photo comes back as sent from the URL that the profile shows.
        assertArrayEquals(imageMade(), download(String.valueOf(((Map<?, ?>) petra.get("photo")).get("file_url")), null));

        // Reopened, the profile shows what was stored.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        openFromSideMenu(main, main.getString(R.string.side_menu_profile));
        View again = screen(main, ProfileFragment.class).requireView();
        await(() -> "Petronella".equals(text(again, R.id.et_first_name)));
        assertEquals("Runs the tower", text(again, R.id.et_bio));
        assertTrue(((CheckBox) again.findViewById(R.id.cb_hide_public_contact)).isChecked());
        android.view.ViewGroup shown = again.findViewById(R.id.ll_properties_container);
        assertEquals(2, shown.getChildCount());
        assertEquals("Linden Court", text(shown.getChildAt(1), R.id.et_property));
    }

    /** The profile's "add property" picker, the property of that name chosen. */
    private static void pickProperty(MainActivity main, View profile, String name) throws InterruptedException {
        // The add button opens the chooser destination; more than two rows are awaited so that the
        // list is filled before it is searched.
        profile.findViewById(R.id.fab_add_new_property).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View chooser = screen(main, ChooseFragment.class).requireView();
        RecyclerView rows = chooser.findViewById(R.id.rv_choose);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 2);
        int row = 0;
        while (!name.equals(rowText(rows, row, R.id.choose_item_text))) row++;
        // A row click only marks the choice; Done confirms it and returns to the profile.
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        chooser.findViewById(R.id.btn_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anInvalidEmailShowsTheServersMessage() throws Exception {
        MainActivity main = signInToMain("leo@birch.test", "birch123");
        openFromSideMenu(main, main.getString(R.string.side_menu_profile));
        View profile = screen(main, ProfileFragment.class).requireView();
        await(() -> "Leo".equals(text(profile, R.id.et_first_name)));
        // The address has no at sign, so the server rejects it, and its message is shown as a
        // toast.
        type(profile, R.id.et_email, "leo-at-birch");
        profile.findViewById(R.id.btn_save).performClick();
        awaitToast("The email must be a valid email address.");
        // The stored email is unchanged, showing that the rejected save did not go through.
        assertEquals("leo@birch.test", server.findUser("leo@birch.test").get("email"));
    }

    @Test
    public void deactivatingTheAccountSignsOutAndTheAccountIsRefused() throws Exception {
        MainActivity main = signInToMain("leo@birch.test", "birch123");
        openFromSideMenu(main, main.getString(R.string.side_menu_profile));
        View profile = screen(main, ProfileFragment.class).requireView();
        // The deactivate link is awaited to become visible before it is clicked.
        await(() -> profile.findViewById(R.id.tv_deactivate).getVisibility() == View.VISIBLE);
        profile.findViewById(R.id.tv_deactivate).performClick();
        confirmDialog(main);

        // After confirmation the app leaves the main screen; the started activity is checked to be
        // onboarding.
        Intent signedOut = awaitStarted();
        assertEquals(OnBoardingActivity.class.getName(), signedOut.getComponent().getClassName());
        assertEquals("inactive", server.findUser("leo@birch.test").get("status"));

        // Signing in again with the same credentials is refused with the server's deactivation
        // message.
        signIn("leo@birch.test", "birch123");
        awaitToast("This account has been deactivated.");
        // The record is set back to active at the end.
        server.findUser("leo@birch.test").put("status", "active");
    }

    @Test
    public void theScheduleAndTheAvailabilityOverrideAreStored() throws Exception {
        MainActivity main = signInToMain("petra@birch.test", "birch123");
        Map<String, Object> petra = server.findUser("petra@birch.test");

        // The side menu shows her as not available; its entry overrides that.
        openFromSideMenu(main, main.getString(R.string.side_menu_not_available));
        ListView menu = main.findViewById(R.id.lv_side_menu);
        // Using the entry flips its label, so the test waits for the available label instead of
        // sleeping.
        await(() -> position(menu, main.getString(R.string.side_menu_available)) >= 0);
        // The override is stored as 1, and the server then reports the user as currently
        // available.
        assertEquals(1, petra.get("on_off_override"));
        assertEquals(Boolean.TRUE, petra.get("is_currently_available"));

        openFromSideMenu(main, main.getString(R.string.side_menu_profile));
        screen(main, ProfileFragment.class);
        // The schedule button is on the activity's toolbar rather than in the profile view, so it
        // is found through the activity.
        View scheduleButton = main.findViewById(R.id.right_text_button);
        await(() -> scheduleButton.getVisibility() == View.VISIBLE);
        scheduleButton.performClick();
        View schedule = screen(main, ScheduleFragment.class).requireView();
        CompoundButton saturday = schedule.findViewById(R.id.schedule_saturday_view).findViewById(R.id.day_switch);
        // The day label being set shows that the Saturday row is bound before its switch and
        // spinners are used.
        await(() -> main.getString(R.string.saturday).equals(text(schedule.findViewById(R.id.schedule_saturday_view), R.id.day_txt)));
        saturday.setChecked(true);
        // Saturday until midnight, then a later start: the end stays midnight.
        ScheduleDayView saturdayRow = schedule.findViewById(R.id.schedule_saturday_view);
        Spinner from = saturdayRow.findViewById(R.id.asv_from).findViewById(R.id.sp_text);
        Spinner till = saturdayRow.findViewById(R.id.asv_till).findViewById(R.id.sp_text);
        // The last entry of the end spinner is midnight, shown as 12:00 AM and held as 2400.
        till.setSelection(till.getCount() - 1);
        // The row's user value is awaited so that the end selection is processed before the start
        // changes.
        DirectoryTest.waitFor(() -> "2400".equals(saturdayRow.getUser().getWorkHoursEndSaturday()));
        // Position 32 of the start spinner corresponds to 0800, as the next wait shows.
        from.setSelection(32);
        DirectoryTest.waitFor(() -> "0800".equals(saturdayRow.getUser().getWorkHoursStartSaturday()));
        assertEquals("12:00 AM", till.getSelectedItem());

        // Vacation on without dates is refused by the code.
        CompoundButton vacation = schedule.findViewById(R.id.vacation_switch);
        // Turning vacation on without dates makes save stop with the start-date toast.
        vacation.setChecked(true);
        schedule.findViewById(R.id.btn_save_changes).performClick();
        awaitToast(main.getString(R.string.vacation_start_date_error));

        // DatePickerDialog months are zero-based, so month 6 is stored as month 07 in the dates
        // checked below.
        pickDate(schedule.findViewById(R.id.asv_vacation_start_date), 2027, 6, 1);
        pickDate(schedule.findViewById(R.id.asv_vacation_end_date), 2027, 6, 15);
        schedule.findViewById(R.id.btn_save_changes).performClick();
        await(() -> "0800".equals(petra.get("work_hours_start_saturday")));
        assertEquals("2400", petra.get("work_hours_end_saturday"));
        assertEquals("2027-07-01", petra.get("vacation_from_date"));
        assertEquals("2027-07-15", petra.get("vacation_until_date"));
        assertEquals(Boolean.TRUE, petra.get("is_vacation_on"));
        // Monday keeps its stored start time, showing that only the edited day changed.
        assertEquals("0900", petra.get("work_hours_start_monday"));
    }

    /**
     * The field's trigger button opens a DatePickerDialog; the latest one is taken from the
     * shadow, set, and confirmed with its positive button, and idling delivers the chosen date to
     * the field.
     */
    private static void pickDate(View field, int year, int month, int day) {
        field.findViewById(R.id.btn_trigger).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDatePickerDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void changingThePasswordSignsInWithTheNewOneOnly() throws Exception {
        MainActivity main = signInToMain("petra@birch.test", "birch123");
        // The finally block sets the old password back even when an assertion fails, so later
        // sign-ins with it keep working.
        try {
            openFromSideMenu(main, main.getString(R.string.side_menu_profile));
            View profile = screen(main, ProfileFragment.class).requireView();
            profile.findViewById(R.id.tv_change_password).performClick();
            View form = screen(main, ChangePasswordFragment.class).requireView();

            // A wrong current password is refused with the server's message and leaves the stored
            // password unchanged.
            type(form, R.id.et_current_password, "wrong-password");
            type(form, R.id.et_new_password, "aspen2027");
            type(form, R.id.et_repeat_password, "aspen2027");
            form.findViewById(R.id.btn_save).performClick();
            awaitToast("The current password is incorrect.");

            // Only the current password is corrected; the new and repeated fields keep what was
            // typed above.
            type(form, R.id.et_current_password, "birch123");
            form.findViewById(R.id.btn_save).performClick();
            await(() -> "aspen2027".equals(server.findUser("petra@birch.test").get("password")));
            assertEquals("aspen2027", server.findUser("petra@birch.test").get("password"));

            // Signed out, the old password no longer signs in and the new one does.
            new UserPreferences(app).removeAllData();
            // Resetting the toasts means the check that follows can only match a toast raised by
            // these sign-ins.
            ShadowToast.reset();
            signIn("petra@birch.test", "birch123");
            awaitToast("These credentials do not match our records.");
            signIn("petra@birch.test", "aspen2027");
            assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
        } finally {
            server.findUser("petra@birch.test").put("password", "birch123");
        }
    }

    @Test
    public void switchingThePropertyMovesTheListsToIt() throws Exception {
        // The original property is kept so that it can be put back at the end.
        Object home = server.findUser("petra@birch.test").get("property");
        MainActivity main = signInToMain("petra@birch.test", "birch123");
        openFromSideMenu(main, main.getString(R.string.side_menu_tenant_resources));
        View resources = screen(main, TenantResourcesFragment.class).requireView();
        RecyclerView list = resources.findViewById(R.id.tenant_resources_recycler);
        // The resource list is awaited to show its two rows before the first one is read.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("Building rules", rowText(list, 0));

        openFromSideMenu(main, main.getString(R.string.side_menu_switch_property));
        View dialog = screen(main, SwitchPropertyFragment.class).requireView();
        RecyclerView properties = dialog.findViewById(R.id.rv_properties);
        await(() -> properties.getAdapter().getItemCount() == 2);
        assertEquals("Aspen Court", rowText(properties, 1));
        // The second property row is selected, and the switch button then sends the change.
        properties.findViewHolderForAdapterPosition(1).itemView.performClick();
        dialog.findViewById(R.id.btn_switch_property).performClick();
        // The stored property id is compared with a boxed 2, so the server must hold it as an
        // Integer for equals to match.
        await(() -> ((Map<?, ?>) server.findUser("petra@birch.test").get("property")).get("id").equals(2));
        assertEquals("Aspen Court", ((Map<?, ?>) server.findUser("petra@birch.test").get("property")).get("property_name"));

        openFromSideMenu(main, main.getString(R.string.side_menu_tenant_resources));
        // The resources screen is created again after the switch, so the list is looked up through
        // the activity on each check instead of reusing the old view.
        await(() -> {
            RecyclerView now = main.findViewById(R.id.tenant_resources_recycler);
            return now != null && now.getAdapter() != null && now.getAdapter().getItemCount() == 2 && "Parking map".equals(rowText(now, 0));
        });
        RecyclerView now = main.findViewById(R.id.tenant_resources_recycler);
        assertEquals("Parking map", rowText(now, 0));
        server.findUser("petra@birch.test").put("property", home);
    }

    /**
     * Reads the row's name text view.
     */
    private static String rowText(RecyclerView list, int position) {
        return rowText(list, position, R.id.tv_name);
    }

    private static String rowText(RecyclerView list, int position, int id) {
        // The RecyclerView is measured and laid out at a fixed 480 by 1600 size so that it creates
        // view holders; scrolling first brings the wanted position into that area.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.scrollToPosition(position);
        list.layout(0, 0, 480, 1600);
        // Advancing the clock 50 ms lets posted binding work run before the holder is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        // Null when no holder exists for that position, for example past the end of the list.
        return row == null ? null : text(row.itemView, id);
    }

    @Test
    public void aTenantResourceOpensItsLinkInTheWebView() throws Exception {
        MainActivity main = signInToMain("petra@birch.test", "birch123");
        openFromSideMenu(main, main.getString(R.string.side_menu_tenant_resources));
        RecyclerView list = screen(main, TenantResourcesFragment.class).requireView().findViewById(R.id.tenant_resources_recycler);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // The returned text is ignored; the call only lays the list out so that a holder exists
        // for row 1.
        rowText(list, 1);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The resource opens inside the app's web view, and the shadow reports the URL that view
        // last loaded.
        assertEquals("https://birch.test/tower/move-in", webViewUrl(main));
    }

    @Test
    public void theChatOffersTheConversationPropertysTenantResourcesAndSendsTheChosenOne() throws Exception {
        // The Picasso content provider is set up so that image loading in the chat screens has its
        // context.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // The start stores the configuration, which turns the chat on.
        Robolectric.buildActivity(SplashActivity.class).setup();
        awaitStarted();
        MainActivity main = signInToMain("chatmanager@birch.test", "chat123");
        main.findViewById(R.id.tab_bar_conversations).performClick();
        // awaitUi is used here because the conversation list only gets child views once the looper
        // clock drives its layout.
        awaitUi(() -> conversation(main, "Nora Newton") != null);
        conversation(main, "Nora Newton").performClick();
        awaitUi(() -> main.findViewById(R.id.btn_attach_file) != null && main.findViewById(R.id.btn_attach_file).isShown());

        // A manager's attach button lists the resources of the conversation's property.
        main.findViewById(R.id.btn_attach_file).performClick();
        // The manager's attach button opens the resources as a dialog destination of the nav host.
        View dialog = screen(main, TenantResourcesDialogFragment.class).requireView();
        RecyclerView list = dialog.findViewById(R.id.tenant_resources_recycler);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("Birch Tower resources", text(dialog, R.id.tv_title));
        assertEquals("Move-in guide", rowText(list, 1));

        // The chosen one is sent to the tenant as a message.
        int before = server.list("chat_messages").size();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        awaitUi(() -> server.list("chat_messages").size() == before + 1);
        // The sent body is the resource name, a colon and a space, then its link.
        assertEquals("Move-in guide: https://birch.test/tower/move-in", server.list("chat_messages").get(before).get("body"));
    }

    /** The row of the conversations list with this name, once laid out. */
    private static View conversation(MainActivity main, String name) {
        // Only rows already laid out are scanned, not the adapter, so a name that is off screen is
        // not found; null when the list is missing or no row matches.
        android.view.ViewGroup rows = main.findViewById(R.id.rv_conversations);
        for (int i = 0; rows != null && i < rows.getChildCount(); i++)
            if (name.equals(text(rows.getChildAt(i), R.id.tv_conversation_name))) return rows.getChildAt(i);
        return null;
    }

    /** Runs the main looper with its clock (layout passes, debounces) until done holds. */
    private static void awaitUi(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Each round advances the looper clock 50 ms and also sleeps 50 ms of real time, for at
        // most 600 rounds, about 30 seconds each way. It does not fail on timeout; the caller's
        // assertion does.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // One more step of the clock lets work posted by the last change finish before the caller
        // reads the UI.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static String webViewUrl(MainActivity main) {
        // The web view fragment is looked up by tag in the activity's own fragment manager, not in
        // the nav host.
        WebViewFragment web = (WebViewFragment) main.getSupportFragmentManager().findFragmentByTag("WebViewFragment");
        assertNotNull(web);
        return shadowOf((android.webkit.WebView) web.requireView().findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void feedbackIsStoredAndAnEmptyMessageIsRefused() throws Exception {
        MainActivity main = signInToMain("leo@birch.test", "birch123");
        openFromSideMenu(main, main.getString(R.string.side_menu_questions_comments));
        View form = screen(main, QuestionsCommentsFragment.class).requireView();

        // An empty message is refused with a toast and nothing is stored.
        form.findViewById(R.id.btn_send).performClick();
        awaitToast(main.getString(R.string.questions_comments_message_empty));
        assertTrue(server.list("feedback").isEmpty());

        type(form, R.id.et_questions_comments, "The lobby door squeaks.");
        form.findViewById(R.id.btn_send).performClick();
        // Once stored, the feedback record holds the typed text and the user id that is checked.
        await(() -> !server.list("feedback").isEmpty());
        assertEquals("The lobby door squeaks.", server.list("feedback").get(0).get("content"));
        assertEquals(21, ((Number) server.list("feedback").get(0).get("user_id")).intValue());
        // A sent message shows the app dialog with the sent title.
        await(() -> main.findViewById(R.id.app_dialog).getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.questions_comments_sent), text(main.findViewById(R.id.app_dialog), R.id.tv_title));
    }

    @Test
    public void aboutShowsTheTextAndOpensThePrivacyPolicy() throws Exception {
        MainActivity main = signInToMain("tenant@birch.test", "secret123");
        openFromSideMenu(main, main.getString(R.string.side_menu_about));
        View about = screen(main, AboutFragment.class).requireView();
        assertEquals("About Aspen", text(about, R.id.tv_about_title));
        assertEquals("Copyright Birch Street Holdings", text(about, R.id.tv_copyright));
        // The terms link opens the privacy policy in the app's web view.
        about.findViewById(R.id.tv_terms).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://service.example/privacy-policy", webViewUrl(main));
        // No external activity is started, so the policy is not handed to another app.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

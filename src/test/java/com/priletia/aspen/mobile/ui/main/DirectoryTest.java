/*
 * Robolectric UI tests of the directory, its companies and people pages, access requests, user and
 * company edits, the management team and the invite flow, together with static helpers that
 * DirectoryChangesTest reuses. The helpers find the current screen through the nav host's primary
 * navigation fragment, the pager's pages through its adapter, and rows by the text they show.
 * Popup menu items are found by reflection over the window manager's root views, and chooser
 * dialogs by their fragment tag. Each test acts through performClick or setText, then polls with
 * waitFor until the UI text and the server records read under its lock match what the test
 * expects.
 */
package com.priletia.aspen.mobile.ui.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.priletia.aspen.mobile.R;
import com.priletia.aspen.mobile.ui.AppTest;
import com.priletia.aspen.mobile.ui.main.directory.DirectoryFragment;
import com.priletia.aspen.mobile.ui.main.directory.DirectoryPageAdapter;
import com.priletia.aspen.mobile.ui.main.directory.company.companies.CompaniesFragment;
import com.priletia.aspen.mobile.ui.main.directory.company.companyDetails.CompanyDetailsFragment;
import com.priletia.aspen.mobile.ui.main.directory.company.companyUsers.CompanyUsersFragment;
import com.priletia.aspen.mobile.ui.main.directory.company.createCompany.CreateCompanyFragment;
import com.priletia.aspen.mobile.ui.main.directory.company.editCompany.EditCompanyFragment;
import com.priletia.aspen.mobile.ui.main.directory.company.createCompany.addTenants.AddTenantsFragment;
import com.priletia.aspen.mobile.ui.main.directory.user.editUser.ChangeUserEmailFragment;
import com.priletia.aspen.mobile.ui.main.directory.user.editUser.EditUserFragment;
import com.priletia.aspen.mobile.ui.main.directory.user.userDetails.UserDetailsFragment;
import com.priletia.aspen.mobile.ui.main.invite.InviteEmailsListFragment;
import com.priletia.aspen.mobile.ui.main.invite.InviteFragment;
import com.priletia.aspen.mobile.ui.main.managementTeam.ManagementTeamFragment;
import com.priletia.aspen.mobile.ui.main.managementTeam.inviteTeamMember.InviteTeamMemberFragment;
import com.priletia.aspen.mobile.ui.main.directory.user.users.InvitesUsersFragment;
import com.priletia.aspen.mobile.ui.main.directory.user.users.UsersFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The directory from the signed-in shell against the REST stand-in, on a tall screen that holds the lists' rows. */
@Config(qualifiers = "w411dp-h1400dp")
public class DirectoryTest extends AppTest {

    /** Runs the main looper with its clock moving on, so that the lists' layout passes run, until done holds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 600 rounds, each moving the looper clock 100 ms and sleeping 50 ms of real time,
        // so about 60 simulated seconds. Running out of rounds does not fail; the caller's next
        // assertion reports it.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // One more idle after the condition holds, so that work posted by the last change runs
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The directory's page of the kind that has a view. */
    static Fragment page(MainActivity main, Class<?> kind) {
        // Only pages attached to the directory screen's child fragment manager with a live view
        // count; returns null while the page has none.
        for (Fragment page : screen(main).getChildFragmentManager().getFragments())
            if (kind.isInstance(page) && page.getView() != null) return page;
        return null;
    }

    /** The texts of the shown text views under the view. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown is false for a view inside a hidden parent, so text under gone or invisible
        // containers is left out.
        if (view instanceof TextView && view.isShown()) texts.add(((TextView) view).getText().toString());
        // Depth-first, so the texts come in the views' drawing order from parent to children.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }

    /** The shown text view with the text under the view, or null. */
    static View withText(View view, String text) {
        // The match is exact and case-sensitive; the first match depth-first wins.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** The list row that shows the text. */
    static View row(View list, String text) {
        View view = withText(list, text);
        // Climbs until the parent is a RecyclerView, so the result is the whole item view. It is
        // null when no view shows the text, or when the text is not inside a RecyclerView, because
        // the root's parent is not a View.
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        return view;
    }

    /** The screen the main graph shows. */
    static Fragment screen(MainActivity main) {
        // The primary navigation fragment of the nav host is the destination currently shown.
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The directory's pages, in the pager's order. */
    static List<Fragment> pages(MainActivity main) {
        ViewPager pager = screen(main).requireView().findViewById(R.id.vp_directory);
        List<Fragment> pages = new ArrayList<>();
        // With no adapter yet the list is empty, which openDirectory waits past.
        if (pager.getAdapter() != null)
            for (int i = 0; i < pager.getAdapter().getCount(); i++) pages.add(((DirectoryPageAdapter) pager.getAdapter()).getItem(i));
        return pages;
    }

    MainActivity openDirectory(String email) throws InterruptedException {
        // Every account the tests use shares this password.
        MainActivity main = signInToMain(email, "birch123");
        main.findViewById(R.id.tab_bar_directory).performClick();
        waitFor(() -> screen(main) instanceof DirectoryFragment && !pages(main).isEmpty());
        return main;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> user(String email) {
        // Locked like every other server read here; returns null when no user has the e-mail,
        // which the delete tests assert.
        synchronized (server) {
            return server.findUser(email);
        }
    }

    /** The companies and people tabs, searched and filtered by status, from the stand-in's lists. */
    @Test
    public void browsingTheDirectorySearchesAndFiltersCompaniesAndPeople() throws Exception {
        MainActivity main = openDirectory("super@birch.test");
        List<Fragment> pages = pages(main);
        // The super user gets both tabs, companies first.
        assertEquals(2, pages.size());
        assertTrue(pages.get(0) instanceof CompaniesFragment);
        assertTrue(pages.get(1) instanceof UsersFragment);
        View companies = pages.get(0).requireView();
        View list = companies.findViewById(R.id.rv_directory);
        waitFor(() -> texts(list).contains("Oak Studio"));
        assertTrue(texts(list).containsAll(List.of("Birch Street", "Maple Dental", "Oak Studio")));
        // Cedar Law is left out by the default status filter and appears only at position 1.
        assertFalse(texts(list).contains("Cedar Law"));

        ((TextView) companies.findViewById(R.id.et_search)).setText("map");
        companies.findViewById(R.id.ib_search).performClick();
        // Searching "map" keeps Maple Dental and drops the others; the search applies only when
        // the search button is tapped.
        waitFor(() -> texts(list).contains("Maple Dental") && !texts(list).contains("Oak Studio"));
        assertFalse(texts(list).contains("Birch Street"));

        ((TextView) companies.findViewById(R.id.et_search)).setText("");
        companies.findViewById(R.id.ib_search).performClick();
        waitFor(() -> texts(list).contains("Oak Studio"));
        status(companies).setSelection(1);
        waitFor(() -> texts(list).contains("Cedar Law"));
        assertFalse(texts(list).contains("Maple Dental"));

        // The second toolbar title switches to the people tab.
        main.findViewById(R.id.tv_toolbar_second).performClick();
        View people = pages.get(1).requireView().findViewById(R.id.rv_directory);
        waitFor(() -> texts(people).contains("Ada Admin"));
        assertTrue(texts(people).containsAll(List.of("Tina Tenant", "Paul Manager")));
        assertFalse(texts(people).contains("Ian Inactive"));
        // Position 2 of the people's status filter shows Ian Inactive and hides active users such
        // as Tina Tenant.
        status(pages.get(1).requireView()).setSelection(2);
        waitFor(() -> texts(people).contains("Ian Inactive"));
        assertFalse(texts(people).contains("Tina Tenant"));
    }

    /** The tabs follow the permissions: invites first for those who handle access requests, companies alone for the rest. */
    @Test
    public void theDirectoryTabsFollowThePermissions() throws Exception {
        // This account handles access requests, so its first tab lists invites instead of
        // companies.
        List<Fragment> pages = pages(openDirectory("access@birch.test"));
        assertEquals(2, pages.size());
        assertTrue(pages.get(0) instanceof InvitesUsersFragment);
        assertTrue(pages.get(1) instanceof UsersFragment);
    }

    @Test
    public void withoutThePeopleTabTheDirectoryShowsCompaniesAlone() throws Exception {
        MainActivity main = openDirectory("district@birch.test");
        assertEquals(1, pages(main).size());
        assertTrue(pages(main).get(0) instanceof CompaniesFragment);
        // With a single page the toolbar that switches tabs is gone.
        assertEquals(View.GONE, screen(main).requireView().findViewById(R.id.ll_toolbar).getVisibility());
    }

    /** Approving a request makes its sender a user of the company; a rejected one just leaves the list. */
    @Test
    public void approvingAndRejectingAccessRequests() throws Exception {
        MainActivity main = openDirectory("access@birch.test");
        View invites = pages(main).get(0).requireView();
        waitFor(() -> texts(invites).contains("Nina Newman"));
        assertTrue(texts(invites).contains("Omar Owens"));

        row(invites, "Nina Newman").findViewById(R.id.ib_approve).performClick();
        // Confirms the approval in the app dialog.
        main.findViewById(R.id.app_dialog).findViewById(R.id.btn_ok).performClick();
        // Omar's row showing again means the list has reloaded after Nina's removal.
        waitFor(() -> !texts(invites).contains("Nina Newman") && row(invites, "Omar Owens") != null);
        assertFalse(texts(invites).contains("Nina Newman"));
        Map<String, Object> nina = user("nina@birch.test");
        assertEquals("active", nina.get("status"));
        // Approval gives Nina an active user in company 1.
        assertEquals(1L, ((Number) ((Map<?, ?>) nina.get("company")).get("id")).longValue());

        row(invites, "Omar Owens").findViewById(R.id.ib_delete).performClick();
        main.findViewById(R.id.app_dialog).findViewById(R.id.btn_ok).performClick();
        // Access request 152 is marked rejected, not deleted, and no user is made for its sender.
        waitFor(() -> "rejected".equals(field("access_requests", 152, "status")) && row(invites, "Nina Newman") == null && !texts(invites).contains("Omar Owens"));
        assertEquals("rejected", field("access_requests", 152, "status"));
        assertFalse(texts(invites).contains("Omar Owens"));
        assertEquals(null, user("omar@maple-dental.test"));
    }
    /** Opens the company's details from the companies page and waits until they show the text. */
    static void openCompany(MainActivity main, String company, String shown) throws InterruptedException {
        // Takes the first page, so this works only for accounts whose first tab is companies.
        View companies = pages(main).get(0).requireView();
        waitFor(() -> row(companies, company) != null);
        row(companies, company).performClick();
        waitFor(() -> screen(main) instanceof CompanyDetailsFragment && texts(screen(main).requireView()).contains(shown));
    }

    /** Picks the item with the title from the popup menu that is showing. */
    static void choose(String title) throws Exception {
        // WindowManagerGlobal is not public API, so its instance and root views are reached by
        // reflection.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object windows = global.getMethod("getInstance").invoke(null);
        String[] names = (String[]) global.getMethod("getViewRootNames").invoke(windows);
        // Searches the newest window first, so a popup shown over the activity is searched before
        // the activity's own views.
        for (int i = names.length - 1; i >= 0; i--) {
            ListView list = listIn((View) global.getMethod("getRootView", String.class).invoke(windows, names[i]));
            if (list == null) continue;
            for (int p = 0; p < list.getAdapter().getCount(); p++)
                if (title.equals(String.valueOf(((MenuItem) list.getAdapter().getItem(p)).getTitle()))) {
                    list.performItemClick(null, p, list.getAdapter().getItemId(p));
                    // Runs the click's posted work so the menu action has started when this
                    // returns.
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
        }
        // Reached when no searched window holds an item with the title.
        throw new AssertionError("No menu item " + title);
    }

    static ListView listIn(View view) {
        // Depth-first; returns the first ListView found under the window.
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    static void confirm(MainActivity main) {
        // Taps OK on the app dialog at once without waiting, so callers wait for the dialog to
        // show or for the server's change first.
        main.findViewById(R.id.app_dialog).findViewById(R.id.btn_ok).performClick();
    }

    /**
     * Scans the named server list for the id; null both when no record matches and when the record
     * lacks the field.
     */
    static Object field(String list, long id, String field) {
        synchronized (server) {
            for (Map<String, Object> record : server.list(list))
                if (((Number) record.get("id")).longValue() == id) return record.get(field);
            return null;
        }
    }

    /** A company's details, deactivated and activated again from its menu, and its employees at a property. */
    @Test
    public void aCompanyIsDeactivatedActivatedAndShowsItsEmployees() throws Exception {
        MainActivity main = openDirectory("super@birch.test");
        openCompany(main, "Maple Dental", "Maple Court");
        View details = screen(main).requireView();
        // The details show the operating name, industry, property and contact name together.
        assertTrue(texts(details).containsAll(List.of("Maple Dental", "Healthcare", "Birch Tower", "Maya")));

        details.findViewById(R.id.iv_option).performClick();
        choose("Deactivate");
        confirm(main);
        // Company 151's active flag turns false on the server once the deactivation is confirmed.
        waitFor(() -> Boolean.FALSE.equals(field("companies", 151, "active")));
        assertEquals(false, field("companies", 151, "active"));
        // The menu now offers Activate instead of Deactivate.
        details.findViewById(R.id.iv_option).performClick();
        choose("Activate");
        confirm(main);
        waitFor(() -> Boolean.TRUE.equals(field("companies", 151, "active")));
        assertEquals(true, field("companies", 151, "active"));

        // Each assigned property row has its own view-employees link; Birch Tower's lists that
        // company's staff only.
        row(details.findViewById(R.id.rv_assigned_property), "Birch Tower").findViewById(R.id.tv_view_employees).performClick();
        waitFor(() -> screen(main) instanceof CompanyUsersFragment && texts(screen(main).requireView()).contains("Maya Maple"));
        assertTrue(texts(screen(main).requireView()).contains("Maya Maple"));
        assertFalse(texts(screen(main).requireView()).contains("Tina Tenant"));
    }

    /** A user who may edit companies but not delete them edits one from its details' menu. */
    @Test
    public void anEditorWhoMayNotDeleteEditsACompanyFromItsDetails() throws Exception {
        // This account may edit but not delete; the menu still offers Edit.
        MainActivity main = openDirectory("services@birch.test");
        openCompany(main, "Maple Dental", "Maple Court");
        screen(main).requireView().findViewById(R.id.iv_option).performClick();
        choose("Edit");
        waitFor(() -> screen(main) instanceof EditCompanyFragment);
        assertTrue(screen(main) instanceof EditCompanyFragment);
    }

    static android.widget.Spinner status(View list) {
        // The spinner sits inside the status selector's sp_text, under whichever page or screen is
        // passed.
        return list.findViewById(R.id.asv_status).findViewById(R.id.sp_text);
    }

    /** A user edited from the people list, then given a new e-mail; a malformed one shows the form's message. */
    @Test
    public void aUserIsEditedAndGetsANewEmail() throws Exception {
        MainActivity main = openDirectory("super@birch.test");
        main.findViewById(R.id.tv_toolbar_second).performClick();
        View people = pages(main).get(1).requireView();
        waitFor(() -> row(people, "Eve Early") != null);
        // The edit button on the people row opens the edit form directly.
        row(people, "Eve Early").findViewById(R.id.ib_edit).performClick();
        waitFor(() -> screen(main) instanceof EditUserFragment);
        View edit = screen(main).requireView();
        ((TextView) edit.findViewById(R.id.et_first_name)).setText("Evelyn");
        edit.findViewById(R.id.btn_save).performClick();
        // Saving changes the first name on the server; the user is still found by the old e-mail.
        waitFor(() -> "Evelyn".equals(user("eve@birch.test").get("first_name")));
        assertEquals("Evelyn", user("eve@birch.test").get("first_name"));

        edit.findViewById(R.id.tv_change_email).performClick();
        waitFor(() -> screen(main) instanceof ChangeUserEmailFragment);
        View change = screen(main).requireView();
        TextInputLayout newEmail = change.findViewById(R.id.til_new_email), repeat = change.findViewById(R.id.til_repeat_email);
        newEmail.getEditText().setText("evelyn-at-birch");
        repeat.getEditText().setText("evelyn-at-birch");
        change.findViewById(R.id.btn_save).performClick();
        // The error is set at once on the tap, before any request, so no wait is needed.
        assertEquals(main.getString(R.string.email_field_is_invalid), String.valueOf(newEmail.getEditText().getError()));
        newEmail.getEditText().setText("evelyn@birch.test");
        repeat.getEditText().setText("evelyn@birch.test");
        change.findViewById(R.id.btn_save).performClick();
        // The new e-mail now finds the user, still carrying the edited first name.
        waitFor(() -> user("evelyn@birch.test") != null);
        assertEquals("Evelyn", user("evelyn@birch.test").get("first_name"));
    }

    /** An inactive user activated from the details' menu; an invitation resent, then cancelled from the list. */
    @Test
    public void aUserIsActivatedAndAnInvitationResentAndCancelled() throws Exception {
        MainActivity main = openDirectory("super@birch.test");
        main.findViewById(R.id.tv_toolbar_second).performClick();
        View people = pages(main).get(1).requireView();
        waitFor(() -> row(people, "Tina Tenant") != null);
        // Position 1 lists invited users, whose rows show their e-mails.
        status(people).setSelection(1);
        waitFor(() -> row(people, "ivy@birch.test") != null);
        // The edit button on an invited row resends the invitation and raises the counter to 2.
        row(people, "ivy@birch.test").findViewById(R.id.ib_edit).performClick();
        waitFor(() -> user("ivy@birch.test").get("invitations_sent") != null);
        assertEquals(2, ((Number) user("ivy@birch.test").get("invitations_sent")).intValue());
        assertTrue(texts(main.findViewById(R.id.app_dialog)).contains(main.getString(R.string.invitation_resent)));
        confirm(main);
        // The delete button on an invited row cancels the invitation and removes the user.
        row(people, "ivy@birch.test").findViewById(R.id.ib_delete).performClick();
        confirm(main);
        waitFor(() -> user("ivy@birch.test") == null);
        assertEquals(null, user("ivy@birch.test"));

        // Position 2 lists inactive users.
        status(people).setSelection(2);
        waitFor(() -> row(people, "Ian Inactive") != null);
        row(people, "Ian Inactive").performClick();
        waitFor(() -> screen(main) instanceof UserDetailsFragment);
        View details = screen(main).requireView();
        assertTrue(texts(details).contains("ian@birch.test"));
        details.findViewById(R.id.iv_option).performClick();
        choose("Activate");
        confirm(main);
        waitFor(() -> "active".equals(user("ian@birch.test").get("status")));
        assertEquals("active", user("ian@birch.test").get("status"));
    }

    /** The side menu's entry, with the permission; without it there is none. */
    static void openSideMenuItem(MainActivity main, int title) throws InterruptedException {
        ListView menu = main.findViewById(R.id.lv_side_menu);
        // More than three items means the permission-based entries have loaded, not just the first
        // ones.
        waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getCount() > 3);
        for (int p = 0; p < menu.getAdapter().getCount(); p++)
            if (main.getString(title).equals(menu.getAdapter().getItem(p))) {
                menu.performItemClick(null, p, p);
                return;
            }
        // Without the permission the entry is missing and the test fails here.
        throw new AssertionError("No side menu item " + main.getString(title));
    }

    /** The management team's list, a member invited with a role (a malformed e-mail first), viewed and deactivated. */
    @Test
    public void theManagementTeamInvitesViewsAndDeactivatesMembers() throws Exception {
        MainActivity main = signInToMain("super@birch.test", "birch123");
        openSideMenuItem(main, R.string.side_menu_management_team);
        waitFor(() -> screen(main) instanceof ManagementTeamFragment && row(screen(main).requireView(), "Bob Operator") != null);
        View team = screen(main).requireView();
        assertTrue(texts(team).containsAll(List.of("Paul Manager", "Cleo Cleaner")));
        // Tenants are not team members.
        assertFalse(texts(team).contains("Tina Tenant"));

        team.findViewById(R.id.fab_invite_user).performClick();
        waitFor(() -> screen(main) instanceof InviteTeamMemberFragment);
        View invite = screen(main).requireView();
        // The role list must load before submitting, since the invite carries a role.
        waitFor(() -> texts(invite).contains(main.getString(R.string.property_manager)));
        ((TextView) invite.findViewById(R.id.et_email)).setText("mia@birch");
        invite.findViewById(R.id.fragment_invite_next).performClick();
        // "mia@birch" lacks a domain part and is refused on the form before any request.
        assertEquals(main.getString(R.string.email_field_is_invalid), String.valueOf(((TextView) invite.findViewById(R.id.et_email)).getError()));
        ((TextView) invite.findViewById(R.id.et_email)).setText("mia@birch.test");
        invite.findViewById(R.id.fragment_invite_next).performClick();
        waitFor(() -> user("mia@birch.test") != null && screen(main) instanceof ManagementTeamFragment);
        assertEquals("invited", user("mia@birch.test").get("status"));
        // The first role in the new user's roles is property-manager.
        assertEquals("property-manager", ((Map<?, ?>) ((List<?>) user("mia@birch.test").get("roles")).get(0)).get("name"));

        View list = screen(main).requireView();
        waitFor(() -> row(list, "Bob Operator") != null);
        row(list, "Bob Operator").performClick();
        waitFor(() -> screen(main) instanceof UserDetailsFragment);
        View details = screen(main).requireView();
        assertTrue(texts(details).contains("operator@birch.test"));
        details.findViewById(R.id.iv_option).performClick();
        choose("Deactivate");
        confirm(main);
        // The user's status on the server turns inactive after the deactivation is confirmed.
        waitFor(() -> "inactive".equals(user("operator@birch.test").get("status")));
        assertEquals("inactive", user("operator@birch.test").get("status"));
    }
    /** The chooser dialog that is showing (a ChooseFragment or a ChooseAssignableItemFragment). */
    static Fragment chooser(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().findFragmentByTag("ChooseFragment");
    }

    /** Picks the item from the chooser dialog that opens. */
    static void pick(MainActivity main, String name) throws InterruptedException {
        // Waits for the dialog's view and the item's row, since the chooser loads its items after
        // it opens.
        waitFor(() -> chooser(main) != null && chooser(main).getView() != null && row(chooser(main).requireView(), name) != null);
        View choose = chooser(main).requireView();
        row(choose, name).performClick();
        choose.findViewById(R.id.btn_done).performClick();
        // Waits until the dialog is removed, so the next chooser lookup cannot find this one.
        waitFor(() -> chooser(main) == null);
    }

    /** The side menu's invite: a property and a company chosen, the e-mails listed (one twice first); the invited show in the directory. */
    @Test
    public void invitedPeopleShowInTheDirectory() throws Exception {
        MainActivity main = signInToMain("super@birch.test", "birch123");
        openSideMenuItem(main, R.string.side_menu_invite);
        waitFor(() -> screen(main) instanceof InviteFragment);
        View invite = screen(main).requireView();
        invite.findViewById(R.id.asv_property).findViewById(R.id.btn_trigger).performClick();
        // The property is chosen before the company; each picker opens its own chooser.
        pick(main, "Birch Tower");
        invite.findViewById(R.id.asv_company).findViewById(R.id.btn_trigger).performClick();
        pick(main, "Birch Street");
        invite.findViewById(R.id.fragment_invite_next).performClick();
        waitFor(() -> screen(main) instanceof InviteEmailsListFragment);

        View emails = screen(main).requireView();
        TextView email = emails.findViewById(R.id.invite_edit_text).findViewById(R.id.et_email);
        email.setText("zoe@birch.test");
        // The first add puts zoe in the list; adding the same e-mail again sets
        // email_already_exist on the field.
        emails.findViewById(R.id.invite_add_button).performClick();
        email.setText("zoe@birch.test");
        emails.findViewById(R.id.invite_add_button).performClick();
        assertEquals(main.getString(R.string.email_already_exist), String.valueOf(email.getError()));
        // yan is left typed in the field without the add button, and continue still invites it, as
        // the wait for the user below shows.
        email.setText("yan@birch.test");
        emails.findViewById(R.id.btn_continue).performClick();
        waitFor(() -> user("yan@birch.test") != null);
        for (String invited : List.of("zoe@birch.test", "yan@birch.test")) {
            assertEquals("invited", user(invited).get("status"));
            // Both invited users join company 1.
            assertEquals(1L, ((Number) ((Map<?, ?>) user(invited).get("company")).get("id")).longValue());
        }
        confirm(main);

        main.findViewById(R.id.tab_bar_directory).performClick();
        waitFor(() -> screen(main) instanceof DirectoryFragment && pages(main).size() == 2 && pages(main).get(1).getView() != null);
        main.findViewById(R.id.tv_toolbar_second).performClick();
        View people = pages(main).get(1).requireView();
        waitFor(() -> row(people, "Tina Tenant") != null);
        // Position 1 lists the invited, where both new e-mails show.
        status(people).setSelection(1);
        waitFor(() -> row(people, "zoe@birch.test") != null);
        assertTrue(texts(people).contains("yan@birch.test"));
    }
    /** A company made from the directory's add button (names, industry, property and units, contact, logo from the gallery), its tenants invited; it shows in the directory. */
    static Map<String, Object> company(String legalName) {
        synchronized (server) {
            // Matches legal_name, not the operating name the lists show; null when no company has
            // it.
            for (Map<String, Object> company : server.list("companies")) if (legalName.equals(company.get("legal_name"))) return company;
            return null;
        }
    }

    @Test
    public void aNewCompanyAndItsInvitedTenants() throws Exception {
        // Camera and storage permissions are granted up front for the logo upload below.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = openDirectory("super@birch.test");
        // The right toolbar button opens the create-company form.
        main.findViewById(R.id.right_button).performClick();
        waitFor(() -> screen(main) instanceof CreateCompanyFragment);
        View form = screen(main).requireView();
        ((TextInputLayout) form.findViewById(R.id.til_legal_name)).getEditText().setText("Willow Works LLC");
        ((TextInputLayout) form.findViewById(R.id.til_operating_name)).getEditText().setText("Willow Works");
        ((TextInputLayout) form.findViewById(R.id.til_website)).getEditText().setText("willow.test");
        ((TextInputLayout) form.findViewById(R.id.til_description)).getEditText().setText("Design studio for offices");
        ((TextInputLayout) form.findViewById(R.id.til_tenant_contact)).getEditText().setText("wendy@willow.test");
        ((android.widget.Spinner) form.findViewById(R.id.asv_industry).findViewById(R.id.sp_text)).setSelection(2);
        form.findViewById(R.id.asv_property).findViewById(R.id.btn_trigger).performClick();
        // Cedar Plaza is property 152, as the assertions below check.
        pick(main, "Cedar Plaza");
        View floor = ((ViewGroup) form.findViewById(R.id.ll_units)).getChildAt(0);
        // Five floors are expected; position 1 below is stored as floor 2.
        waitFor(() -> ((android.widget.Spinner) floor.findViewById(R.id.asv_floor).findViewById(R.id.sp_text)).getCount() == 5);
        ((android.widget.Spinner) floor.findViewById(R.id.asv_floor).findViewById(R.id.sp_text)).setSelection(1);
        ((TextView) floor.findViewById(R.id.et_units)).setText("201");

        // Without a logo the form is refused.
        form.findViewById(R.id.btn_add).performClick();
        // Runs the refused tap's work; no company with the legal name may exist afterward.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, company("Willow Works LLC"));

        form.findViewById(R.id.tv_upload_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The upload tap started a gallery activity for a result, captured here to answer it.
        org.robolectric.shadows.ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        java.io.File logo = new java.io.File(app.getCacheDir(), "willow.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(logo)) {
            // A 40 by 40 PNG is written to the cache as the picked logo.
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the captured request with the file's URI, as a gallery would.
        shadowOf(main).receiveResult(gallery.intent, android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(logo)));
        waitFor(() -> form.findViewById(R.id.ll_image_preview).isShown());
        form.findViewById(R.id.btn_add).performClick();
        waitFor(() -> company("Willow Works LLC") != null);
        Map<String, Object> willow = company("Willow Works LLC");
        assertEquals("Willow Works", willow.get("operating_name"));
        // Industry position 2 is stored as Technology.
        assertEquals("Technology", willow.get("industry"));
        // The bytes at the company's image URL must equal imageMade().
        assertArrayEquals(imageMade(), download(String.valueOf(willow.get("image_url")), null));
        Map<?, ?> cedar = (Map<?, ?>) ((List<?>) willow.get("properties")).get(0);
        assertEquals(152, ((Number) cedar.get("id")).intValue());
        assertEquals(2, ((Number) ((Map<?, ?>) ((List<?>) cedar.get("units")).get(0)).get("floor")).intValue());
        assertEquals("invited", user("wendy@willow.test").get("status"));
        // The typed tenant contact becomes an invited user linked as Cedar Plaza's contact.
        assertEquals(user("wendy@willow.test").get("id"), cedar.get("contact_id"));

        confirm(main);
        waitFor(() -> screen(main) instanceof AddTenantsFragment);
        View tenants = screen(main).requireView();
        ((TextView) tenants.findViewById(R.id.invite_edit_text).findViewById(R.id.et_email)).setText("walt@willow.test");
        tenants.findViewById(R.id.iv_add).performClick();
        tenants.findViewById(R.id.btn_continue).performClick();
        waitFor(() -> user("walt@willow.test") != null);
        // The tenant added next joins the new company's id.
        assertEquals(willow.get("id"), ((Map<?, ?>) user("walt@willow.test").get("company")).get("id"));
        assertEquals("invited", user("walt@willow.test").get("status"));
        confirm(main);
        waitFor(() -> screen(main) instanceof DirectoryFragment && page(main, CompaniesFragment.class) != null
                && texts(page(main, CompaniesFragment.class).requireView()).contains("Willow Works"));
        assertTrue(texts(page(main, CompaniesFragment.class).requireView()).contains("Willow Works"));
    }
    /** A company's info (name, website, hidden contact), a property's units and the removal of another, from its details; they show after the reload. */
    @Test
    public void aCompanysInfoAndUnitsAreEdited() throws Exception {
        MainActivity main = openDirectory("super@birch.test");
        openCompany(main, "Oak Studio", "Maple Court");
        screen(main).requireView().findViewById(R.id.iv_option).performClick();
        choose("Edit");
        waitFor(() -> screen(main) instanceof EditCompanyFragment && ((ViewGroup) screen(main).requireView().findViewById(R.id.ll_properties)).getChildCount() == 2);
        View form = screen(main).requireView();
        ((TextInputLayout) form.findViewById(R.id.til_operating_name)).getEditText().setText("Oak Studio North");
        // Ticking the box sets the company's hidden flag, checked below.
        form.findViewById(R.id.cb_hide_public_contact).performClick();
        TextView website = ((TextInputLayout) form.findViewById(R.id.til_website)).getEditText();
        // A website with a space is refused with the form's error before any request.
        website.setText("oak studio");
        form.findViewById(R.id.btn_save).performClick();
        assertEquals(main.getString(R.string.company_website_invalid_format), String.valueOf(website.getError()));
        website.setText("oak-studio.test");
        form.findViewById(R.id.btn_save).performClick();
        waitFor(() -> "Oak Studio North".equals(company("Oak Studio Inc").get("operating_name")));
        assertEquals("oak-studio.test", company("Oak Studio Inc").get("website"));
        assertEquals(true, company("Oak Studio Inc").get("hidden"));
        confirm(main);

        View property = ((ViewGroup) form.findViewById(R.id.ll_properties)).getChildAt(0);
        ((TextView) property.findViewById(R.id.et_units)).setText("210,211");
        property.findViewById(R.id.btn_save).performClick();
        // The first property's units are checked as text, since their stored shape is not known
        // here.
        waitFor(() -> String.valueOf(((Map<?, ?>) ((List<?>) company("Oak Studio Inc").get("properties")).get(0)).get("units")).contains("210,211"));
        confirm(main);

        ((ViewGroup) form.findViewById(R.id.ll_properties)).getChildAt(1).findViewById(R.id.btn_remove).performClick();
        waitFor(() -> chooser(main) != null && chooser(main).getView() != null && chooser(main).requireView().findViewById(R.id.tv_delete).isShown());
        chooser(main).requireView().findViewById(R.id.tv_delete).performClick();
        confirm(main);
        waitFor(() -> ((List<?>) company("Oak Studio Inc").get("properties")).size() == 1);
        // Only property 151 remains linked.
        assertEquals(151, ((Number) ((Map<?, ?>) ((List<?>) company("Oak Studio Inc").get("properties")).get(0)).get("id")).intValue());
        confirm(main);

        // Back returns to the details, which reload with the new operating name and without Cedar
        // Plaza.
        main.onBackPressed();
        waitFor(() -> screen(main) instanceof CompanyDetailsFragment && texts(screen(main).requireView()).contains("Oak Studio North"));
        assertTrue(texts(screen(main).requireView()).contains("Maple Court"));
        assertFalse(texts(screen(main).requireView()).contains("Cedar Plaza"));
    }
}

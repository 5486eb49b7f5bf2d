/*
 * Robolectric UI tests drive MainActivity through a company's property edits, user deletions and
 * the management team's invitation handling, then check the records held by the shared server
 * object. Each test signs in, taps views found by id or by their shown text, and polls with the
 * statically imported DirectoryTest helpers until the screen and the server records agree. Reads
 * and in-test changes of server records lock the server object, as DirectoryTest's readers do. The
 * move test changes the server between two passes of one loop, so that the first move is refused
 * and the second succeeds.
 */
package com.priletia.aspen.mobile.ui.main;

import static com.priletia.aspen.mobile.ui.main.DirectoryTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.priletia.aspen.mobile.R;
import com.priletia.aspen.mobile.ui.AppTest;
import com.priletia.aspen.mobile.ui.main.directory.DirectoryFragment;
import com.priletia.aspen.mobile.ui.main.directory.company.assignProperty.AssignPropertyFragment;
import com.priletia.aspen.mobile.ui.main.directory.company.companies.CompaniesFragment;
import com.priletia.aspen.mobile.ui.main.directory.company.companyDetails.CompanyDetailsFragment;
import com.priletia.aspen.mobile.ui.main.directory.company.createCompany.addTenants.AddTenantsFragment;
import com.priletia.aspen.mobile.ui.main.directory.company.editCompany.EditCompanyFragment;
import com.priletia.aspen.mobile.ui.main.directory.user.userDetails.UserDetailsFragment;
import com.priletia.aspen.mobile.ui.main.directory.user.users.UsersFragment;
import com.priletia.aspen.mobile.ui.main.managementTeam.ManagementTeamFragment;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The directory's changes to a company's properties, and users and team members deleted or their invitations handled, against the stand-in. */
@Config(qualifiers = "w411dp-h1400dp")
public class DirectoryChangesTest extends AppTest {

    /**
     * DirectoryTest's openDirectory(String) is an instance method, which the static import does
     * not bring in, so this copy fixes the super user's account instead. It waits until the
     * directory is the primary screen and its pager has pages, because the tests read those pages
     * at once.
     */
    MainActivity openDirectory() throws InterruptedException {
        MainActivity main = signInToMain("super@birch.test", "birch123");
        main.findViewById(R.id.tab_bar_directory).performClick();
        waitFor(() -> screen(main) instanceof DirectoryFragment && !pages(main).isEmpty());
        return main;
    }

    /** The dialog fragment with the tag that the screen shows. */
    static Fragment dialog(MainActivity main, String tag) {
        // Looks in the nav host's child fragment manager, the same one chooser() searches, and
        // returns null while no fragment there has the tag.
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().findFragmentByTag(tag);
    }

    /** Picks the floor (by position) and types the units in the first floor row under the view. */
    static void floor(View view, int floors, int position, String units) throws InterruptedException {
        // Assumes at least one floor row exists; with none, getChildAt gives null and the next
        // line throws.
        View row = ((ViewGroup) view.findViewById(R.id.ll_units)).getChildAt(0);
        Spinner floor = row.findViewById(R.id.asv_floor).findViewById(R.id.sp_text);
        // The floor spinner fills only once the property's floors load, so the count must reach
        // the expected number before a position is picked.
        waitFor(() -> floor.getCount() == floors);
        // The position is zero-based: in the move test position 2 of 8 is stored as floor 3, and
        // in the assign step position 1 of 4 is stored as floor 2.
        floor.setSelection(position);
        ((TextView) row.findViewById(R.id.et_units)).setText(units);
    }

    /**
     * Returns the map held in the company's list itself, so a test can remove that same object
     * from the list and add it back; null when no link has the id, and the cast accepts either an
     * Integer or a Long id.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> link(String company, int propertyId) {
        synchronized (server) {
            for (Map<String, Object> link : (List<Map<String, Object>>) company(company).get("properties"))
                if (((Number) link.get("id")).intValue() == propertyId) return link;
            return null;
        }
    }

    /** A property moved to another with its floor and units, and a new one assigned with an invited tenant contact; both show after the reload. */
    @Test
    public void aCompanysPropertyIsMovedAndANewOneAssigned() throws Exception {
        MainActivity main = openDirectory();
        openCompany(main, "Oak Studio", "Cedar Plaza");
        screen(main).requireView().findViewById(R.id.iv_option).performClick();
        choose("Edit");
        // Both property rows must be laid out before the second row's move button is tapped.
        waitFor(() -> screen(main) instanceof EditCompanyFragment && ((ViewGroup) screen(main).requireView().findViewById(R.id.ll_properties)).getChildCount() == 2);
        View form = screen(main).requireView();

        // The first move is refused, as another manager took Cedar Plaza from the company meanwhile: no success shows.
        List<?> links = (List<?>) company("Oak Studio Inc").get("properties");
        // Captured before the loop so the first pass can take it out of the company's list and the
        // second can put it back.
        Map<String, Object> cedar = link("Oak Studio Inc", 152);
        // Two passes. On the first, the link is removed just before the move is confirmed, so the
        // server refuses it. On the second, the link is restored and the move succeeds, and the
        // break skips the refusal checks.
        for (boolean refused : new boolean[] {true, false}) {
            ((ViewGroup) form.findViewById(R.id.ll_properties)).getChildAt(1).findViewById(R.id.btn_move).performClick();
            waitFor(() -> chooser(main) != null && chooser(main).getView() != null && row(chooser(main).requireView(), "Willow Plaza") != null);
            // Done with nothing picked only shows the choose_error toast and leaves the chooser
            // open.
            chooser(main).requireView().findViewById(R.id.btn_done).performClick();
            assertEquals(main.getString(R.string.choose_error), ShadowToast.getTextOfLatestToast());
            // The search keeps the properties whose names hold the text.
            assertNotNull(row(chooser(main).requireView(), "Linden Court"));
            ((TextView) chooser(main).requireView().findViewById(R.id.et_search)).setText("willow");
            // The filter runs asynchronously, so the test waits until the row drops out before
            // asserting it.
            waitFor(() -> row(chooser(main).requireView(), "Linden Court") == null);
            assertNull(row(chooser(main).requireView(), "Linden Court"));
            pick(main, "Willow Plaza");
            waitFor(() -> dialog(main, "ChooseFloorFragment") != null && dialog(main, "ChooseFloorFragment").getView() != null);
            View floors = dialog(main, "ChooseFloorFragment").requireView();
            // Eight floors are expected; position 2 is picked with units 305.
            floor(floors, 8, 2, "305");
            // The only change the test itself makes to the server's records, made under the lock.
            synchronized (server) { if (refused) links.remove(cedar); else ((List<Object>) links).add(cedar); }
            floors.findViewById(R.id.btn_move).performClick();
            if (!refused) break;
            // The refusal text is the server's own message, shown as a toast.
            waitFor(() -> "No such property of the company.".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("No such property of the company.", ShadowToast.getTextOfLatestToast());
            // The app dialog stays hidden, meaning no success message followed the refused move.
            assertTrue(main.findViewById(R.id.app_dialog).getVisibility() != View.VISIBLE);
        }
        // Property 12's link replaces 152's once the move succeeds.
        waitFor(() -> link("Oak Studio Inc", 12) != null);
        assertEquals(null, link("Oak Studio Inc", 152));
        Map<?, ?> moved = (Map<?, ?>) ((List<?>) link("Oak Studio Inc", 12).get("units")).get(0);
        assertEquals(3, ((Number) moved.get("floor")).intValue());
        assertEquals("305", moved.get("units"));
        // Dismisses the success dialog before the assign screen is opened.
        confirm(main);

        form.findViewById(R.id.tv_assign_property).performClick();
        waitFor(() -> screen(main) instanceof AssignPropertyFragment);
        View assign = screen(main).requireView();
        assign.findViewById(R.id.asv_property).findViewById(R.id.btn_trigger).performClick();
        pick(main, "Linden Court");
        // Four floors are expected; position 1 is stored as floor 2, which the assertions below
        // check.
        floor(assign, 4, 1, "220");
        assign.findViewById(R.id.asv_tenant_contact).findViewById(R.id.btn_trigger).performClick();
        waitFor(() -> chooser(main) != null && chooser(main).getView() != null);
        // Invites a new contact rather than choosing an existing one.
        chooser(main).requireView().findViewById(R.id.tv_invite_new).performClick();
        View invite = main.findViewById(R.id.invite_dialog);
        waitFor(() -> invite.isShown());
        ((TextView) invite.findViewById(R.id.et_email)).setText("olive@oak-studio.test");
        invite.findViewById(R.id.btn_ok).performClick();
        assign.findViewById(R.id.btn_assign_and_continue).performClick();
        // The link to property 11 appears only after the server accepts the assignment.
        waitFor(() -> link("Oak Studio Inc", 11) != null);
        Map<String, Object> linden = link("Oak Studio Inc", 11);
        assertEquals("invited", user("olive@oak-studio.test").get("status"));
        // The new link's contact must be the user the invitation just created.
        assertEquals(user("olive@oak-studio.test").get("id"), linden.get("contact_id"));
        Map<?, ?> units = (Map<?, ?>) ((List<?>) linden.get("units")).get(0);
        assertEquals(2, ((Number) units.get("floor")).intValue());
        assertEquals("220", units.get("units"));
        // Confirming the success dialog leads on to AddTenantsFragment.
        confirm(main);

        // The tenants invited next join the company.
        waitFor(() -> screen(main) instanceof AddTenantsFragment);
        View tenants = screen(main).requireView();
        ((TextView) tenants.findViewById(R.id.invite_edit_text).findViewById(R.id.et_email)).setText("otto@oak-studio.test");
        tenants.findViewById(R.id.iv_add).performClick();
        tenants.findViewById(R.id.btn_continue).performClick();
        waitFor(() -> user("otto@oak-studio.test") != null);
        // The tenant's company must carry the id 153, the id the test expects for the edited
        // company.
        assertEquals(153L, ((Number) ((Map<?, ?>) user("otto@oak-studio.test").get("company")).get("id")).longValue());
        confirm(main);

        // Waits for the directory's companies page to reload with the company before tapping it.
        waitFor(() -> screen(main) instanceof DirectoryFragment && page(main, CompaniesFragment.class) != null
                && row(page(main, CompaniesFragment.class).requireView(), "Oak Studio") != null);
        row(page(main, CompaniesFragment.class).requireView(), "Oak Studio").performClick();
        waitFor(() -> screen(main) instanceof CompanyDetailsFragment && texts(screen(main).requireView()).contains("Linden Court"));
        assertTrue(texts(screen(main).requireView()).containsAll(List.of("Maple Court", "Willow Plaza", "Linden Court")));
        assertFalse(texts(screen(main).requireView()).contains("Cedar Plaza"));
    }

    /** Searches the people page for the text and taps the row that shows the name once the list is the search's. */
    static void openPerson(MainActivity main, String search, String name) throws InterruptedException {
        View people = page(main, UsersFragment.class).requireView();
        ((TextView) people.findViewById(R.id.et_search)).setText(search);
        people.findViewById(R.id.ib_search).performClick();
        // The search counts as applied only when Tina Tenant's row has gone, so this helper works
        // only for searches that leave her out.
        waitFor(() -> row(people, name) != null && row(people, "Tina Tenant") == null);
        row(people, name).performClick();
        waitFor(() -> screen(main) instanceof UserDetailsFragment);
    }

    /** A user deleted from the details' menu leaves the people list; a property's tenant contact is refused with the properties named. */
    @Test
    public void aUserIsDeletedFromTheDetailsButNotWhileAPropertysContact() throws Exception {
        MainActivity main = openDirectory();
        // Switches the directory's pager to the people tab.
        main.findViewById(R.id.tv_toolbar_second).performClick();
        openPerson(main, "colin", "Colin Contact");
        screen(main).requireView().findViewById(R.id.iv_option).performClick();
        choose("Delete");
        confirm(main);
        // The refusal names the blocking kind, "properties", and the property the contact is
        // linked to.
        String refused = main.getString(R.string.deactivate_error_text, "properties", "Birch Tower");
        waitFor(() -> texts(main.findViewById(R.id.app_dialog)).contains(refused));
        assertTrue(texts(main.findViewById(R.id.app_dialog)).contains(refused));
        // The refused delete must leave the user in place.
        assertNotNull(user("contact@birch.test"));
        confirm(main);

        // Back from the details returns to the directory, where the people tab is selected again.
        main.onBackPressed();
        waitFor(() -> screen(main) instanceof DirectoryFragment && page(main, UsersFragment.class) != null);
        main.findViewById(R.id.tv_toolbar_second).performClick();
        openPerson(main, "early", "Eve Early");
        assertTrue(texts(screen(main).requireView()).contains("eve@birch.test"));
        screen(main).requireView().findViewById(R.id.iv_option).performClick();
        choose("Delete");
        confirm(main);
        // The delete also takes the app back to the directory's people page.
        waitFor(() -> user("eve@birch.test") == null && screen(main) instanceof DirectoryFragment && page(main, UsersFragment.class) != null);
        assertEquals(null, user("eve@birch.test"));
        View people = page(main, UsersFragment.class).requireView();
        ((TextView) people.findViewById(R.id.et_search)).setText("early");
        people.findViewById(R.id.ib_search).performClick();
        // Searching for the deleted user must show the no-results view.
        waitFor(() -> people.findViewById(R.id.v_no_results).isShown());
        assertTrue(people.findViewById(R.id.v_no_results).isShown());
    }

    /** A member's invitation resent, then cancelled, from the team's invited list; a member deleted from the details. */
    @Test
    public void theManagementTeamResendsAnInvitationAndDeletesAMember() throws Exception {
        MainActivity main = signInToMain("super@birch.test", "birch123");
        openSideMenuItem(main, R.string.side_menu_management_team);
        waitFor(() -> screen(main) instanceof ManagementTeamFragment && row(screen(main).requireView(), "Cleo Cleaner") != null);
        View team = screen(main).requireView();
        // Position 1 of the status filter lists invited members, whose rows show their e-mails.
        status(team).setSelection(1);
        waitFor(() -> row(team, "invited.operator@birch.test") != null);
        // On an invited row the edit button resends the invitation; the server's counter then
        // reaches 2.
        row(team, "invited.operator@birch.test").findViewById(R.id.ib_edit).performClick();
        waitFor(() -> user("invited.operator@birch.test").get("invitations_sent") != null);
        assertEquals(2, ((Number) user("invited.operator@birch.test").get("invitations_sent")).intValue());
        waitFor(() -> texts(main.findViewById(R.id.app_dialog)).contains(main.getString(R.string.invitation_resent)));
        assertTrue(texts(main.findViewById(R.id.app_dialog)).contains(main.getString(R.string.invitation_resent)));
        confirm(main);
        // On an invited row the delete button cancels the invitation and removes the user.
        row(team, "invited.operator@birch.test").findViewById(R.id.ib_delete).performClick();
        confirm(main);
        waitFor(() -> user("invited.operator@birch.test") == null && row(team, "invited.operator@birch.test") == null);
        assertEquals(null, user("invited.operator@birch.test"));

        // Position 0 brings back the members' list.
        status(team).setSelection(0);
        waitFor(() -> row(team, "Cleo Cleaner") != null);
        row(team, "Cleo Cleaner").performClick();
        waitFor(() -> screen(main) instanceof UserDetailsFragment);
        screen(main).requireView().findViewById(R.id.iv_option).performClick();
        choose("Delete");
        confirm(main);
        // Paul Manager's row shows that the team list reloaded after the delete.
        waitFor(() -> user("cleaner@birch.test") == null && screen(main) instanceof ManagementTeamFragment
                && row(screen(main).requireView(), "Paul Manager") != null);
        assertEquals(null, user("cleaner@birch.test"));
        assertFalse(texts(screen(main).requireView()).contains("Cleo Cleaner"));
    }
}

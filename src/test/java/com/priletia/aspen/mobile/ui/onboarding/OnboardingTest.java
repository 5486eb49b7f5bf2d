package com.priletia.aspen.mobile.ui.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.priletia.aspen.mobile.R;
import com.priletia.aspen.mobile.preferences.UserPreferences;
import com.priletia.aspen.mobile.ui.AppTest;
import com.priletia.aspen.mobile.ui.main.MainActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The onboarding jobs (J04-J14) from the sign-in screen or the invitation link, against the stand-in. */
public class OnboardingTest extends AppTest {

    // ---- J04, J05: forgot and reset the password

    @Test
    public void forgotPasswordKeepsACodeForTheUserAndOpensTheResetScreen() throws Exception {
        OnBoardingActivity activity = openSignIn(null);
        click(activity, R.id.tv_forgot);
        assertEquals(R.id.forgotPasswordFragment, destination(activity));

        type(activity, R.id.et_email, "nobody@birch.test");
        click(activity, R.id.btn_reset);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("We can't find a user with that email address.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.forgotPasswordFragment, destination(activity));

        type(activity, R.id.et_email, "contact@birch.test");
        click(activity, R.id.btn_reset);
        confirmDialog(activity);
        assertEquals(R.id.resetPasswordFragment, destination(activity));
        assertEquals("contact@birch.test", current(activity).requireArguments().getString("email"));
        assertNotNull(resetCode("contact@birch.test"));
    }

    @Test
    public void theResetCodeSetsANewPasswordAndADifferingConfirmationIsRefused() throws Exception {
        OnBoardingActivity activity = openSignIn(null);
        click(activity, R.id.tv_forgot);
        type(activity, R.id.et_email, "district@birch.test");
        click(activity, R.id.btn_reset);
        confirmDialog(activity);

        type(activity, R.id.et_token, resetCode("district@birch.test"));
        type(activity, R.id.et_password, "fresh-pass-1");
        type(activity, R.id.et_confirm_password, "fresh-pass-2");
        click(activity, R.id.btn_confirm);
        assertEquals(app.getString(R.string.repeat_password_incorrect),
                String.valueOf(((EditText) find(activity, R.id.et_confirm_password)).getError()));
        assertEquals("birch123", server.findUser("district@birch.test").get("password"));

        type(activity, R.id.et_confirm_password, "fresh-pass-1");
        click(activity, R.id.btn_confirm);
        confirmDialog(activity);
        assertEquals("fresh-pass-1", server.findUser("district@birch.test").get("password"));
        assertNull(resetCode("district@birch.test"));

        // The reset signs the user in; signed out again, the old password is refused and the new one signs in.
        assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
        new UserPreferences(app).removeAllData();
        signIn("district@birch.test", "birch123");
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("These credentials do not match our records.", ShadowToast.getTextOfLatestToast());
        signIn("district@birch.test", "fresh-pass-1");
        assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    // ---- J06: request access

    @Test
    @SuppressWarnings("unchecked")
    public void requestAccessSendsTheChosenPropertyAndCompany() throws Exception {
        OnBoardingActivity activity = openSignIn(null);
        click(activity, R.id.btn_request_access);
        assertEquals(R.id.requestAccessFragment, destination(activity));

        click(activity, R.id.btn_get_access);
        assertEquals(app.getString(R.string.property_field_is_required),
                String.valueOf(((EditText) find(activity, R.id.asv_property).findViewById(R.id.et_text)).getError()));

        find(activity, R.id.asv_property).findViewById(R.id.btn_trigger).performClick();
        choose(activity, "Willow Plaza");
        find(activity, R.id.asv_company).findViewById(R.id.btn_trigger).performClick();
        List<String> companies = choose(activity, "Maple Games");
        assertEquals(List.of("Alder Dental", "Maple Games"), companies);

        type(activity, R.id.et_email, "pat@maple.test");
        type(activity, R.id.et_first_name, "Pat");
        type(activity, R.id.et_last_name, "Gamer");
        click(activity, R.id.btn_get_access);
        await(() -> activity.findViewById(R.id.app_dialog).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.get_access_success_subtitle),
                ((TextView) activity.findViewById(R.id.app_dialog).findViewById(R.id.tv_subtitle)).getText().toString());

        Map<String, Object> request = server.list("access_requests").get(0);
        assertEquals("pat@maple.test", request.get("email"));
        assertEquals(12, request.get("property_id"));
        assertEquals(13, request.get("company_id"));
    }

    // ---- J07: browse properties signed out

    @Test
    public void browsingPropertiesListsTheActiveOnesAndOpensTheMapForOne() throws Exception {
        OnBoardingActivity activity = openSignIn(null);
        click(activity, R.id.btn_view_properties);
        RecyclerView list = (RecyclerView) find(activity, R.id.browse_property_recycler);
        await(() -> list.getAdapter().getItemCount() > 0);
        List<String> names = rows(list);
        assertEquals(List.of("Birch Tower", "Aspen Court", "Willow Plaza"), names);

        clickRow(list, "Willow Plaza");
        DialogFragment web = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("WebViewFragment");
        assertNotNull(web);
        web.requireView().findViewById(R.id.right_button).performClick();
        Intent map = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("http://maps.google.com/maps?saddr=My%20Location&daddr=43.6629,-79.3957", map.getDataString());
    }

    // ---- J08 + J13: accept an invitation, finish setup

    @Test
    @SuppressWarnings("unchecked")
    public void theInvitationLinkSetsThePasswordAndFinishingSetupOpensMain() throws Exception {
        OnBoardingActivity activity = openSignIn("https://service.rental-portal.example/invitation?token=invite-operator-102");
        await(() -> destination(activity) == R.id.setPasswordFragment);
        assertEquals(View.GONE, find(activity, R.id.til_current_password).getVisibility());

        type(activity, R.id.et_new_password, "operator-pass");
        type(activity, R.id.et_confirm_password, "operator-pass");
        click(activity, R.id.btn_continue);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.terms_not_accepted), ShadowToast.getTextOfLatestToast());

        ((CheckBox) find(activity, R.id.terms_check_box)).setChecked(true);
        click(activity, R.id.btn_continue);
        await(() -> destination(activity) == R.id.finishSetupFragment);
        Map<String, Object> user = server.findUser("invited.operator@birch.test");
        assertEquals("operator-pass", user.get("password"));
        assertEquals(1, ((Map<String, Object>) user.get("onboarding")).get("set_password"));
        assertNull(user.get("invitation_token"));

        TextView next = (TextView) find(activity, R.id.btn_continue);
        await(() -> next.getText().toString().equals(app.getString(R.string.go_to_home)));
        next.performClick();
        assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());

        new UserPreferences(app).removeAllData();
        signIn("invited.operator@birch.test", "operator-pass");
        assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    // ---- J14: the tutorial after a tenant's setup

    @Test
    public void aTenantWatchesTheTutorialAfterSetupAndIsMarkedAsHavingSeenIt() throws Exception {
        OnBoardingActivity activity = openSignIn("https://service.rental-portal.example/invitation?token=invite-tenant-101");
        await(() -> destination(activity) == R.id.setPasswordFragment);
        type(activity, R.id.et_new_password, "tenant-pass");
        type(activity, R.id.et_confirm_password, "tenant-pass");
        ((CheckBox) find(activity, R.id.terms_check_box)).setChecked(true);
        click(activity, R.id.btn_continue);
        await(() -> destination(activity) == R.id.finishSetupFragment);

        TextView next = (TextView) find(activity, R.id.btn_continue);
        await(() -> next.getText().toString().equals(app.getString(R.string.go_to_tutorials)));
        next.performClick();
        settle();
        assertEquals(R.id.tutorialFragment, destination(activity));
        await(() -> find(activity, R.id.right_button).getVisibility() == View.VISIBLE);
        androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) find(activity, R.id.vp_tutorial);
        assertEquals(3, pager.getAdapter().getCount());
        click(activity, R.id.right_button);
        click(activity, R.id.right_button);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.VISIBLE, find(activity, R.id.finish_button).getVisibility());

        click(activity, R.id.finish_button);
        assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertEquals(0, server.findUser("invited.tenant@birch.test").get("needs_to_see_tutorial"));
    }

    // ---- helpers

    /** The sign-in screen (opened by a link when one is given), its form set up. */
    private OnBoardingActivity openSignIn(String link) throws InterruptedException {
        Intent intent = new Intent(app, OnBoardingActivity.class);
        if (link != null) intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(link));
        OnBoardingActivity activity = Robolectric.buildActivity(OnBoardingActivity.class, intent).setup().get();
        await(() -> current(activity) != null && (destination(activity) != R.id.loginFragment
                || find(activity, R.id.login_progress).getVisibility() == View.GONE));
        return activity;
    }

    private static int destination(OnBoardingActivity activity) {
        return host(activity).getNavController().getCurrentDestination().getId();
    }

    private static NavHostFragment host(OnBoardingActivity activity) {
        return (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_container);
    }

    private static Fragment current(OnBoardingActivity activity) {
        return host(activity).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** A view of the screen shown now. */
    private static View find(OnBoardingActivity activity, int id) {
        return current(activity).requireView().findViewById(id);
    }

    private static void type(OnBoardingActivity activity, int id, String text) {
        ((EditText) find(activity, id)).setText(text);
    }

    private static void click(OnBoardingActivity activity, int id) throws InterruptedException {
        find(activity, id).performClick();
        settle();
    }

    /** Waits for the activity's dialog and confirms it. */
    private static void confirmDialog(OnBoardingActivity activity) throws InterruptedException {
        View dialog = activity.findViewById(R.id.app_dialog);
        await(() -> dialog.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, dialog.getVisibility());
        dialog.findViewById(R.id.btn_ok).performClick();
        settle();
    }

    /** Lets the main looper run what the last action posted. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 6; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private String resetCode(String email) {
        for (Map<String, Object> reset : server.list("password_resets"))
            if (reset.get("email").equals(email)) return (String) reset.get("token");
        return null;
    }

    /** Picks the item named in the open ChooseFragment and returns the names it listed. */
    private static List<String> choose(OnBoardingActivity activity, String name) throws InterruptedException {
        settle();
        DialogFragment chooser = (DialogFragment) host(activity).getChildFragmentManager().findFragmentByTag("ChooseFragment");
        assertNotNull(chooser);
        RecyclerView list = chooser.requireView().findViewById(R.id.rv_choose);
        await(() -> list.getAdapter().getItemCount() > 0);
        List<String> names = rows(list);
        clickRow(list, name);
        chooser.requireView().findViewById(R.id.btn_done).performClick();
        settle();
        return names;
    }

    /** The first text of each row of the list. */
    private static List<String> rows(RecyclerView list) {
        layOut(list);
        List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) names.add(firstText(list.getChildAt(i)));
        return names;
    }

    private static void clickRow(RecyclerView list, String name) throws InterruptedException {
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++)
            if (name.equals(firstText(list.getChildAt(i)))) {
                list.getChildAt(i).performClick();
                settle();
                return;
            }
        throw new AssertionError("No row " + name + " in " + rows(list));
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    private static String firstText(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        return null;
    }
}

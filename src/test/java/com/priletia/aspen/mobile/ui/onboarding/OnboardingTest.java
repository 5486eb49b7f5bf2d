/*
 * Drives the app's onboarding screens under Robolectric, from the splash start through sign-in or
 * an invitation link, and checks each outcome both on screen and in the records held by the
 * inherited server object. Every test starts with openSignIn or signInTo, which return the
 * OnBoardingActivity; the helpers then read its current navigation destination and its primary
 * fragment's views. Steps are chained with click, type and settle so that work posted to the main
 * looper runs before the next check. Server records are plain maps, so each numeric check uses the
 * boxed type the record holds, Integer or Double.
 */
package com.priletia.aspen.mobile.ui.onboarding;

import static org.junit.Assert.assertArrayEquals;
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
import com.priletia.aspen.mobile.ui.splash.SplashActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The onboarding jobs from the sign-in screen or the invitation link, against the stand-in. */
public class OnboardingTest extends AppTest {

    // ---- forgot and reset the password

    @Test
    public void forgotPasswordKeepsACodeForTheUserAndOpensTheResetScreen() throws Exception {
        OnBoardingActivity activity = openSignIn(null);
        click(activity, R.id.tv_forgot);
        // The first click must navigate straight to the forgot-password destination before any
        // email is entered.
        assertEquals(R.id.forgotPasswordFragment, destination(activity));

        // An address with no matching user must raise a toast and leave the screen in place.
        type(activity, R.id.et_email, "nobody@birch.test");
        click(activity, R.id.btn_reset);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("We can't find a user with that email address.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.forgotPasswordFragment, destination(activity));

        type(activity, R.id.et_email, "contact@birch.test");
        click(activity, R.id.btn_reset);
        // A known address shows the activity's dialog, and only confirming it moves on to the
        // reset screen.
        confirmDialog(activity);
        assertEquals(R.id.resetPasswordFragment, destination(activity));
        // The reset screen receives the email as a fragment argument, and the server must now hold
        // a reset row for it.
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

        // The token is read back from the server's password_resets rows, so the test never needs
        // to know how it was generated.
        type(activity, R.id.et_token, resetCode("district@birch.test"));
        type(activity, R.id.et_password, "fresh-pass-1");
        type(activity, R.id.et_confirm_password, "fresh-pass-2");
        click(activity, R.id.btn_confirm);
        // getError returns a CharSequence, so String.valueOf turns it into text; a null error
        // would become "null" and fail the comparison.
        assertEquals(app.getString(R.string.repeat_password_incorrect),
                String.valueOf(((EditText) find(activity, R.id.et_confirm_password)).getError()));
        // A refused confirmation must leave the seeded password untouched.
        assertEquals("birch123", server.findUser("district@birch.test").get("password"));

        type(activity, R.id.et_confirm_password, "fresh-pass-1");
        click(activity, R.id.btn_confirm);
        confirmDialog(activity);
        assertEquals("fresh-pass-1", server.findUser("district@birch.test").get("password"));
        // A successful reset removes the reset row, so resetCode returns null.
        assertNull(resetCode("district@birch.test"));

        // The reset signs the user in; signed out again, the old password is refused and the new one signs in.
        assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
        // Clearing the stored preferences signs the user out locally, so the next signIn starts
        // again from the sign-in screen.
        new UserPreferences(app).removeAllData();
        signIn("district@birch.test", "birch123");
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("These credentials do not match our records.", ShadowToast.getTextOfLatestToast());
        signIn("district@birch.test", "fresh-pass-1");
        assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    // ---- request access

    @Test
    @SuppressWarnings("unchecked")
    public void requestAccessSendsTheChosenPropertyAndCompany() throws Exception {
        OnBoardingActivity activity = openSignIn(null);
        click(activity, R.id.btn_request_access);
        assertEquals(R.id.requestAccessFragment, destination(activity));

        click(activity, R.id.btn_get_access);
        // Submitting the empty form flags the property field, whose EditText sits inside the
        // asv_property view under the et_text id.
        assertEquals(app.getString(R.string.property_field_is_required),
                String.valueOf(((EditText) find(activity, R.id.asv_property).findViewById(R.id.et_text)).getError()));

        find(activity, R.id.asv_property).findViewById(R.id.btn_trigger).performClick();
        choose(activity, "Willow Plaza");
        find(activity, R.id.asv_company).findViewById(R.id.btn_trigger).performClick();
        // choose returns the names the company picker listed before the pick, and the test asserts
        // exactly these two in this order.
        List<String> companies = choose(activity, "Maple Games");
        assertEquals(List.of("Alder Dental", "Maple Games"), companies);

        type(activity, R.id.et_email, "pat@maple.test");
        type(activity, R.id.et_first_name, "Pat");
        type(activity, R.id.et_last_name, "Gamer");
        click(activity, R.id.btn_get_access);
        // Success is shown in the activity-level app_dialog rather than as a toast, so the test
        // waits for it to become visible.
        await(() -> activity.findViewById(R.id.app_dialog).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.get_access_success_subtitle),
                ((TextView) activity.findViewById(R.id.app_dialog).findViewById(R.id.tv_subtitle)).getText().toString());

        List<Map<String, Object>> requests = server.list("access_requests");
        // The newest request is the last row of the list.
        Map<String, Object> request = requests.get(requests.size() - 1);
        assertEquals("pat@maple.test", request.get("email"));
        // assertEquals(Object, Object) boxes 12 as an Integer, and Integer.equals fails against a
        // Double, so the stored ids must be Integers here.
        assertEquals(12, request.get("property_id"));
        assertEquals(13, request.get("company_id"));
    }

    // ---- browse properties signed out

    @Test
    public void browsingPropertiesListsTheActiveOnesAndOpensTheMapForOne() throws Exception {
        OnBoardingActivity activity = openSignIn(null);
        click(activity, R.id.btn_view_properties);
        RecyclerView list = (RecyclerView) find(activity, R.id.browse_property_recycler);
        // The adapter fills asynchronously, so the count is only compared after at least one item
        // has arrived.
        await(() -> list.getAdapter().getItemCount() > 0);
        // The active properties, and only those.
        assertEquals(server.list("properties").stream().filter(p -> ((Number) p.get("active")).intValue() == 1).count(),
                list.getAdapter().getItemCount());
        assertFalse(rows(list).contains("Old Mill (closed)"));

        clickRow(list, "Willow Plaza");
        // The property opens as a dialog fragment on the activity's own fragment manager under the
        // WebViewFragment tag.
        DialogFragment web = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("WebViewFragment");
        assertNotNull(web);
        web.requireView().findViewById(R.id.right_button).performClick();
        // Robolectric records started activities instead of launching them, so the map intent is
        // read from the application's shadow.
        Intent map = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("http://maps.google.com/maps?saddr=My%20Location&daddr=43.6629,-79.3957", map.getDataString());
    }

    // ---- accept an invitation, finish setup

    @Test
    @SuppressWarnings("unchecked")
    public void theInvitationLinkSetsThePasswordAndFinishingSetupOpensMain() throws Exception {
        // A link passed to openSignIn replaces the intent the splash produced, so the invitation
        // token arrives as the activity's VIEW data.
        OnBoardingActivity activity = openSignIn("https://service.rental-portal.example/invitation?token=invite-operator-102");
        await(() -> destination(activity) == R.id.setPasswordFragment);
        // An invited user has no current password, so that field is hidden.
        assertEquals(View.GONE, find(activity, R.id.til_current_password).getVisibility());

        type(activity, R.id.et_new_password, "operator-pass");
        type(activity, R.id.et_confirm_password, "operator-pass");
        click(activity, R.id.btn_continue);
        await(() -> ShadowToast.getLatestToast() != null);
        // Matching passwords without the terms box checked are refused with a toast, and the
        // screen stays on set-password.
        assertEquals(app.getString(R.string.terms_not_accepted), ShadowToast.getTextOfLatestToast());

        ((CheckBox) find(activity, R.id.terms_check_box)).setChecked(true);
        click(activity, R.id.btn_continue);
        await(() -> destination(activity) == R.id.finishSetupFragment);
        Map<String, Object> user = server.findUser("invited.operator@birch.test");
        assertEquals("operator-pass", user.get("password"));
        // The onboarding flag is compared as an Integer 1, and the used invitation token must be
        // cleared.
        assertEquals(1, ((Map<String, Object>) user.get("onboarding")).get("set_password"));
        assertNull(user.get("invitation_token"));

        TextView next = (TextView) find(activity, R.id.btn_continue);
        // The button's label is set after the destination appears, so the test waits for the text
        // that marks the operator's path to home.
        await(() -> next.getText().toString().equals(app.getString(R.string.go_to_home)));
        next.performClick();
        assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());

        new UserPreferences(app).removeAllData();
        signIn("invited.operator@birch.test", "operator-pass");
        assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    // ---- the tutorial after a tenant's setup

    @Test
    public void aTenantWatchesTheTutorialAfterSetupAndIsMarkedAsHavingSeenIt() throws Exception {
        // The tenant invitation follows the same set-password steps as the operator test, but
        // finish-setup then offers the tutorial.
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
        // settle gives the tutorial fragment time to become the current destination before it is
        // checked.
        settle();
        assertEquals(R.id.tutorialFragment, destination(activity));
        await(() -> find(activity, R.id.right_button).getVisibility() == View.VISIBLE);
        androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) find(activity, R.id.vp_tutorial);
        // The pager holds three pages, so two clicks on right_button from page 0 reach index 2,
        // the last page, where finish_button appears.
        assertEquals(3, pager.getAdapter().getCount());
        click(activity, R.id.right_button);
        click(activity, R.id.right_button);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.VISIBLE, find(activity, R.id.finish_button).getVisibility());

        click(activity, R.id.finish_button);
        assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
        // Finishing the tutorial must reset the server flag to an Integer 0.
        assertEquals(0, server.findUser("invited.tenant@birch.test").get("needs_to_see_tutorial"));
    }


    // ---- enter my details

    @Test
    @SuppressWarnings("unchecked")
    public void enteringMyDetailsStoresThemWithThePhotoAndFollowsOnToFinishSetup() throws Exception {
        OnBoardingActivity activity = signInTo("newhire@birch.test", R.id.enterDetailsFragment);
        // Clearing the prefilled last name and continuing must set the field's error and leave the
        // server record unchanged.
        type(activity, R.id.et_last_name, "");
        click(activity, R.id.btn_continue);
        assertEquals(app.getString(R.string.last_name_field_is_required),
                String.valueOf(((EditText) find(activity, R.id.et_last_name)).getError()));
        // Before the form is saved, the flag is held as the Double 0.0; after saving it is
        // asserted as the Integer 1.
        assertEquals(0.0, ((Map<String, Object>) server.findUser("newhire@birch.test").get("onboarding")).get("profile_data"));

        type(activity, R.id.et_last_name, "Newhire-Lee");
        enterDetails(activity);
        await(() -> destination(activity) == R.id.finishSetupFragment);
        Map<String, Object> user = server.findUser("newhire@birch.test");
        assertEquals("Newhire-Lee", user.get("last_name"));
        assertEquals("4162345678", user.get("phone"));
        assertEquals(1, user.get("gender_id"));
        assertEquals(2, user.get("age_group_id"));
        // The photo is checked byte for byte by downloading the stored file_url and comparing it
        // with imageMade().
        assertArrayEquals(imageMade(), download(((Map<String, Object>) user.get("photo")).get("file_url").toString(), null));
        assertEquals(1, ((Map<String, Object>) user.get("onboarding")).get("profile_data"));
    }

    // ---- sign the main waiver

    @Test
    public void theMainWaiverIsShownAsAPdfAndSignedWithADrawnSignature() throws Exception {
        OnBoardingActivity activity = signInTo("waiver@birch.test", R.id.enterDetailsFragment);
        enterDetails(activity);
        // For this seeded user, the step after entering details is the digital waiver screen.
        await(() -> destination(activity) == R.id.digitalWaiverFragment);
        videoPlayerReady(activity.findViewById(R.id.youtube_player_view));
        click(activity, R.id.btn_view_waiver);
        assertEquals(R.id.nav_pdf_waiver_fragment, destination(activity));
        java.io.File pdf = new java.io.File(app.getCacheDir(), "adobe.pdf");
        // The PDF screen writes its file into the cache directory, and the test polls until that
        // file exists.
        await(pdf::exists);
        settle();
        // ISO_8859_1 maps each byte to one char, so the first four bytes become exactly four
        // characters for comparison with the PDF header.
        assertEquals("%PDF", new String(java.nio.file.Files.readAllBytes(pdf.toPath()), 0, 4, java.nio.charset.StandardCharsets.ISO_8859_1));

        click(activity, R.id.btn_sign_waiver);
        assertEquals(R.id.signWaiverFragment, destination(activity));
        await(() -> ((EditText) find(activity, R.id.et_full_name)).getText().length() > 0);
        type(activity, R.id.et_emergency_contact, "Rita Waiver");
        type(activity, R.id.et_relationship_member, "Sister");
        type(activity, R.id.et_phone, "4162345679");
        // Signing without a drawn signature must store no signature and leave signed_waiver at
        // 0.0.
        click(activity, R.id.btn_sign);
        assertTrue(server.list("waivers").stream().noneMatch(w -> w.get("signature") != null));
        assertEquals(0.0, server.findUser("waiver@birch.test").get("signed_waiver"));

        click(activity, R.id.drive_signature_button);
        Intent sign = shadowOf(app).getNextStartedActivity();
        assertEquals(com.priletia.aspen.mobile.ui.main.digitalWaiver.SignActivity.class.getName(), sign.getComponent().getClassName());
        // The signature pad is only recorded as started, so the test builds it itself from the
        // recorded intent.
        android.app.Activity pad = Robolectric.buildActivity(com.priletia.aspen.mobile.ui.main.digitalWaiver.SignActivity.class, sign).setup().get();
        View signature = pad.findViewById(R.id.signature_view);
        drawStroke(signature);
        pad.findViewById(R.id.btn_submit).performClick();
        // Submitting a drawn stroke must finish the pad activity.
        assertTrue(pad.isFinishing());

        // The second sign click, after the stroke, stores the waiver and moves on to finish-setup.
        click(activity, R.id.btn_sign);
        await(() -> destination(activity) == R.id.finishSetupFragment);
        assertEquals(1, server.findUser("waiver@birch.test").get("signed_waiver"));
        List<Map<String, Object>> waivers = server.list("waivers");
        Map<String, Object> waiver = waivers.get(waivers.size() - 1);
        // The signature is stored as a base64 PNG data URI.
        assertTrue(waiver.get("signature").toString().startsWith("data:image/png;base64,"));
        assertEquals("Rita Waiver", waiver.get("emergency_contact"));
        assertEquals("4162345679", waiver.get("phone"));
    }

    // ---- pick properties to manage

    @Test
    @SuppressWarnings("unchecked")
    public void thePickedPropertiesAreStoredAsTheUsersSubscriptions() throws Exception {
        OnBoardingActivity activity = signInTo("picker@birch.test", R.id.enterDetailsFragment);
        enterDetails(activity);
        await(() -> destination(activity) == R.id.selectPropertyToManageFragment);
        click(activity, R.id.manage_add_button);
        choose(activity, "Linden Court");
        click(activity, R.id.manage_add_button);
        // Choosing the same property a second time raises a toast and does not add a row, so after
        // a third, different pick the container holds 2 rows, not 3.
        choose(activity, "Linden Court");
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.you_have_already_selected_that_property), ShadowToast.getTextOfLatestToast());
        click(activity, R.id.manage_add_button);
        choose(activity, "Willow Plaza");
        assertEquals(2, ((ViewGroup) find(activity, R.id.ll_properties_container)).getChildCount());

        click(activity, R.id.btn_continue);
        await(() -> destination(activity) == R.id.finishSetupFragment);
        List<Object> ids = new java.util.ArrayList<>();
        for (Object p : (List<Object>) server.findUser("picker@birch.test").get("property_subscriptions"))
            ids.add(((Map<String, Object>) p).get("id"));
        // The subscriptions list is kept in pick order, and its ids are Doubles.
        assertEquals(List.of(11.0, 12.0), ids);
    }

    // ---- invite my employees

    @Test
    @SuppressWarnings("unchecked")
    public void invitingEmployeesCreatesInvitedUsersOfMyCompany() throws Exception {
        OnBoardingActivity activity = signInTo("inviter@birch.test", R.id.enterDetailsFragment);
        enterDetails(activity);
        await(() -> destination(activity) == R.id.inviteEmployeesFragment);
        View field = find(activity, R.id.invite_edit_text);
        // The same address is entered twice; the second add must set the email_already_exist error
        // instead of adding a row.
        for (String email : new String[] {"dan@alder.test", "dan@alder.test"}) {
            ((com.google.android.material.textfield.TextInputLayout) field.findViewById(R.id.til_email)).getEditText().setText(email);
            click(activity, R.id.invite_add_button);
        }
        assertEquals(app.getString(R.string.email_already_exist),
                String.valueOf(((com.google.android.material.textfield.TextInputLayout) field.findViewById(R.id.til_email)).getEditText().getError()));
        ((com.google.android.material.textfield.TextInputLayout) field.findViewById(R.id.til_email)).getEditText().setText("eve@alder.test");
        click(activity, R.id.invite_add_button);
        // One duplicate plus one new address leaves 2 entries in the list.
        assertEquals(2, ((RecyclerView) find(activity, R.id.invite_emails_recycler)).getAdapter().getItemCount());

        click(activity, R.id.btn_continue);
        await(() -> destination(activity) == R.id.finishSetupFragment);
        for (String email : new String[] {"dan@alder.test", "eve@alder.test"}) {
            Map<String, Object> invited = server.findUser(email);
            assertEquals("invited", invited.get("status"));
            // Each invited user gets the inviter's company id (a Double) and an Integer 0
            // set_password flag.
            assertEquals(11.0, ((Map<String, Object>) invited.get("company")).get("id"));
            assertEquals(0, ((Map<String, Object>) invited.get("onboarding")).get("set_password"));
        }
    }

    // ---- helpers

    /** Signs the seeded user (password birch123) in on the sign-in screen and waits for the step it leads to. */
    private OnBoardingActivity signInTo(String email, int step) throws InterruptedException {
        // Every seeded user used here shares the password birch123.
        OnBoardingActivity activity = openSignIn(null);
        type(activity, R.id.et_email, email);
        type(activity, R.id.et_password, "birch123");
        click(activity, R.id.btn_login);
        // The assertion repeats the wait's condition, so if the wait ends without reaching the
        // step, the test fails right here.
        await(() -> destination(activity) == step);
        assertEquals(step, destination(activity));
        return activity;
    }

    /** Fills in the details form (phone, gender, age group, a photo from the gallery) and continues. */
    private void enterDetails(OnBoardingActivity activity) throws Exception {
        // The form is edited only after the first name has been filled in, so the typed values are
        // not overwritten by loading data.
        await(() -> ((EditText) find(activity, R.id.et_first_name)).getText().length() > 0);
        type(activity, R.id.et_phone, "4162345678");
        ((android.widget.Spinner) find(activity, R.id.asv_gender).findViewById(R.id.sp_text)).setSelection(1);
        settle();
        ((android.widget.Spinner) find(activity, R.id.asv_age_group).findViewById(R.id.sp_text)).setSelection(2);
        settle();

        // The camera and storage permissions are granted first, and the next assertion requires
        // the upload click to start a chooser intent.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        click(activity, R.id.upload_photo_button);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        java.io.File photo = new java.io.File(app.getCacheDir(), "gallery-photo.png");
        // A new TYPE_INT_RGB image starts with all pixels zero, so this writes a 64x64 black PNG
        // into the cache directory.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(image, "png", photo);
        // The chooser's result is delivered directly through the activity's shadow, with the
        // file's Uri as the picked image.
        shadowOf(activity).receiveResult(chooser, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        settle();
        click(activity, R.id.btn_continue);
    }

    /** The app started (the splash loads the configuration), then the sign-in screen it opens, or the one a link opens. */
    private OnBoardingActivity openSignIn(String link) throws InterruptedException {
        // The splash activity is built first and must start OnBoardingActivity; its intent is
        // reused unless a link is given.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent intent = awaitStarted();
        assertEquals(OnBoardingActivity.class.getName(), intent.getComponent().getClassName());
        if (link != null) intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(app, OnBoardingActivity.class);
        OnBoardingActivity activity = Robolectric.buildActivity(OnBoardingActivity.class, intent).setup().get();
        // Loading is over once a fragment is primary and either the start screen is not login, or
        // the login progress view is gone.
        await(() -> current(activity) != null && (destination(activity) != R.id.loginFragment
                || find(activity, R.id.login_progress).getVisibility() == View.GONE));
        return activity;
    }

    /**
     * Reads the id of the navigation controller's current destination, which the tests compare
     * with R.id navigation ids.
     */
    private static int destination(OnBoardingActivity activity) {
        return host(activity).getNavController().getCurrentDestination().getId();
    }

    /**
     * The NavHostFragment lives in the activity's fragment manager under the nav_host_container
     * id.
     */
    private static NavHostFragment host(OnBoardingActivity activity) {
        return (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_container);
    }

    /**
     * The fragment on screen is the host's primary navigation fragment; this returns null until
     * one is set.
     */
    private static Fragment current(OnBoardingActivity activity) {
        return host(activity).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** A view of the screen shown now. */
    private static View find(OnBoardingActivity activity, int id) {
        // requireView throws if the current fragment has no view yet, so lookups fail fast on a
        // screen that is still loading.
        return current(activity).requireView().findViewById(id);
    }

    /**
     * setText replaces the text outright, so an empty string clears a prefilled field.
     */
    private static void type(OnBoardingActivity activity, int id, String text) {
        ((EditText) find(activity, id)).setText(text);
    }

    /**
     * Settling before the click lets pending layout or navigation finish; settling after lets the
     * click's posted work run.
     */
    private static void click(OnBoardingActivity activity, int id) throws InterruptedException {
        settle();
        find(activity, id).performClick();
        settle();
    }

    /** Waits for the activity's dialog and confirms it. */
    private static void confirmDialog(OnBoardingActivity activity) throws InterruptedException {
        // The dialog is looked up on the activity rather than on the current fragment, so it is
        // found whichever screen is showing.
        View dialog = activity.findViewById(R.id.app_dialog);
        await(() -> dialog.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, dialog.getVisibility());
        dialog.findViewById(R.id.btn_ok).performClick();
        settle();
    }

    /** Lets the main looper run what the last action posted. */
    private static void settle() throws InterruptedException {
        // Six rounds each advance the main looper by 50 ms of simulated time and sleep 20 ms of
        // real time, about 300 ms simulated in total, giving background threads time to post their
        // results.
        for (int i = 0; i < 6; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /**
     * Scans the password_resets rows and returns the first token whose email matches, or null when
     * no row matches.
     */
    private String resetCode(String email) {
        for (Map<String, Object> reset : server.list("password_resets"))
            if (reset.get("email").equals(email)) return (String) reset.get("token");
        return null;
    }

    /** Picks the item named in the open ChooseFragment and returns the names it listed. */
    private static List<String> choose(OnBoardingActivity activity, String name) throws InterruptedException {
        settle();
        // The chooser is shown through the host's child fragment manager under the ChooseFragment
        // tag.
        DialogFragment chooser = (DialogFragment) host(activity).getChildFragmentManager().findFragmentByTag("ChooseFragment");
        assertNotNull(chooser);
        RecyclerView list = chooser.requireView().findViewById(R.id.rv_choose);
        await(() -> list.getAdapter().getItemCount() > 0);
        // The names are read before the click, so the returned list shows what the picker offered.
        List<String> names = rows(list);
        clickRow(list, name);
        // The pick only takes effect once the dialog's done button is pressed.
        chooser.requireView().findViewById(R.id.btn_done).performClick();
        settle();
        return names;
    }

    /** The first text of each row of the list. */
    private static List<String> rows(RecyclerView list) {
        // The list is measured and laid out first, so its rows exist as child views; only rows
        // that fit the laid-out height are read.
        layOut(list);
        List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) names.add(firstText(list.getChildAt(i)));
        return names;
    }

    /**
     * Clicks the first laid-out row whose first text equals the name; with no match, it throws an
     * AssertionError that lists the rows it saw.
     */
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

    /**
     * Measures the view at exactly 1080 by 4000 pixels and lays it out at the origin, which makes
     * a RecyclerView create its visible rows.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    /**
     * Searches depth first in child order and returns the first non-empty TextView text, EditTexts
     * included; it returns null when no such text exists.
     */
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

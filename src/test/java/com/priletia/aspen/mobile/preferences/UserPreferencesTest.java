/*
 * Checks how stored configuration gates app features: flags, colours, chat, waiver, door access
 * and booking. It also checks that signing out clears session values but keeps the configuration.
 * Each test builds the encrypted preferences once the package is given a signature, then loads
 * configuration by parsing JSON into ConfigurationsResponse.
 */
package com.priletia.aspen.mobile.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.graphics.Color;

import com.priletia.aspen.mobile.model.UserData;
import com.priletia.aspen.mobile.model.UserRole;
import com.priletia.aspen.mobile.model.configuration.ConfigurationsResponse;
import com.squareup.moshi.Moshi;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserPreferencesTest {
    private final UserPreferences prefs = newPreferences();

    // Armadillo keys the store with the app's signing certificate, which Robolectric leaves empty.
    private static UserPreferences newPreferences() {
        Application app = RuntimeEnvironment.getApplication();
        // This must run before UserPreferences is constructed, since the store is keyed when it is
        // created.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("30820122")};
        return new UserPreferences(app);
    }

    /**
     * Builds a user with one tenant role holding the given permission names and the given waiver
     * flag.
     */
    private static UserData user(int signedWaiver, String... permissions) {
        UserData user = new UserData();
        user.setSignedWaiver(signedWaiver);
        user.setRoles(List.of(new UserRole("tenant",
                java.util.Arrays.stream(permissions).map(UserRole.Permission::new).toList())));
        return user;
    }

    /**
     * Each call replaces the whole stored configuration with the parsed JSON.
     */
    private void configure(String json) throws Exception {
        prefs.setConfigurations(new Moshi.Builder().build().adapter(ConfigurationsResponse.class).fromJson(json));
    }

    @Test
    public void configurationFlagsGateFeatures() throws Exception {
        configure("{\"chat_enabled\":true,\"app\":{\"application_name\":\"Aspen\",\"age_required\":1,"
                + "\"gender_required\":2,\"book_any_property\":0},\"labels\":{\"amenities_text\":\"\"},"
                + "\"colors\":{\"primary_color\":\"#102030\",\"secondary_color\":\"#123\"},\"other\":{\"waiver_added\":1},"
                + "\"proxy\":{\"door_access_properties\":[5],\"door_access_beta\":[9],\"vaccination_exemptions\":[3]}}");

        // The application name in the configuration makes isAspenApp true.
        assertTrue(prefs.isAspenApp());
        assertTrue(prefs.isAgeRequired());
        // The flags are integers, and only 1 counts as true, so gender_required 2 is false.
        assertFalse("only 1 means true", prefs.isGenderRequired());
        assertFalse("an empty amenities label hides amenities", prefs.hasAmenities());
        assertEquals(Color.parseColor("#102030"), prefs.getPrimaryColor());
        // "#123" is too short to be used, so the fallback colour is returned.
        assertEquals("a short colour falls back", Color.parseColor("#1F1F1F"), prefs.getSecondaryColor());

        // Chat needs chat_enabled and the view-chat permission. Either one alone is not enough.
        assertTrue(prefs.hasChat(user(0, "view-chat")));
        assertFalse(prefs.hasChat(user(0, "sign-waiver")));
        // The waiver check is true only when waiver_added is on, the user has sign-waiver and has
        // not signed yet (signedWaiver 0).
        assertTrue(prefs.checkWaiver(user(0, "sign-waiver")));
        assertFalse(prefs.checkWaiver(user(1, "sign-waiver")));
        // A null user never needs the waiver.
        assertFalse(prefs.checkWaiver(null));

        // The first argument is checked against door_access_properties and the second against
        // door_access_beta.
        assertTrue(prefs.isDoorAccess(5, null));
        assertTrue(prefs.isDoorAccess(null, 9));
        // Swapping the ids fails, so each argument is only looked up in its own list.
        assertFalse(prefs.isDoorAccess(9, 5));
        assertTrue(prefs.isCompanyInExemptionsArray(3));

        assertFalse(prefs.bookAnyProperty());
        // The stored permission overrides book_any_property 0.
        prefs.setBookAnyPropertiesPermission(true);
        assertTrue(prefs.bookAnyProperty());

        // A configuration without those sections turns chat, waiver and door access off.
        configure("{\"chat_enabled\":false,\"other\":{\"waiver_added\":0}}");
        assertFalse(prefs.hasChat(user(0, "view-chat")));
        assertFalse(prefs.checkWaiver(user(0, "sign-waiver")));
        assertFalse(prefs.isDoorAccess(5, 9));
    }

    @Test
    public void signOutClearsTheSessionButKeepsTheConfiguration() throws Exception {
        configure("{\"colors\":{\"primary_color\":\"#102030\"}}");
        prefs.setAuthentication("token");
        prefs.setBookingWaiverDeepLinkId(4);
        prefs.setSignatureImage("AAAA");

        // removeAllData clears the token and the deep-link id, which reads back as 0. It leaves
        // the signature image and the configuration colours in place.
        prefs.removeAllData();

        assertNull(prefs.getAuthentication());
        assertEquals(0, prefs.getBookingWaiverDeepLinkId());
        assertEquals("AAAA", prefs.getSignatureImage());
        assertEquals(Color.parseColor("#102030"), prefs.getPrimaryColor());
    }
}

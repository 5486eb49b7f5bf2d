/*
 * Checks the app's JSON models through the same Moshi instance the app's module builds. It covers
 * how UserData decodes, picks its role and permissions and round-trips. It also covers FilterData
 * turning into a query map and ErrorData choosing its message.
 */
package com.priletia.aspen.mobile.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.priletia.aspen.mobile.di.MoshiModule;
import com.priletia.aspen.mobile.model.requests.FilterData;
import com.priletia.aspen.mobile.utils.enums.RoleType;
import com.priletia.aspen.mobile.utils.enums.UserPermissionType;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.Map;

import org.junit.Test;

public class JsonModelsTest {
    /**
     * Uses the module's Moshi so the tests run with the adapters the app registers.
     */
    private final Moshi moshi = new MoshiModule().provideMoshi();

    @Test
    public void userRoundTripsThroughItsAdapterAndDecidesRoleAndPermissions() throws Exception {
        JsonAdapter<UserData> adapter = moshi.adapter(UserData.class);
        UserData user = adapter.fromJson("{\"id\":7,\"first_name\":\"Ann\",\"last_name\":\"Lee\","
                + "\"signed_waiver\":1,\"photo\":{\"id\":3,\"file_url\":\"https://files.example/3\"},"
                + "\"onboarding\":{\"set_password\":1,\"profile_data\":0},\"status\":\"invited\","
                + "\"signature\":{\"signature\":\"data:image/png;base64,AAAA\"},"
                + "\"roles\":[{\"name\":\"tenant-contact\",\"permissions\":[{\"name\":\"view-chat\"}]},"
                + "{\"name\":\"super-admin\",\"permissions\":[{\"name\":\"sign-waiver\"}]}]}");

        // UserRole must use its generated adapter and not a reflective one.
        assertTrue(moshi.adapter(UserRole.class).toString().startsWith("GeneratedJsonAdapter(UserRole)"));
        // profile_data 0 is kept as 0 and not turned into null.
        assertEquals(Integer.valueOf(0), user.getOnBoarding().getProfileData());
        assertEquals("https://files.example/3", user.getPhoto().getFileUrl());
        // The role comes from the first entry, "tenant-contact".
        assertEquals(RoleType.TenantContact, user.getRole());
        assertTrue(user.isTenantOrTenantContactOrDistrictManager());
        assertTrue(user.hasPermission(UserPermissionType.ViewChat));
        // Permissions also come only from the first role, so sign-waiver in the second role is
        // ignored.
        assertFalse("only the first role counts", user.hasPermission(UserPermissionType.SignWaiver));
        assertTrue(user.isInvited());
        // Encoding and decoding again gives an equal user, so no field is lost.
        assertEquals(user, adapter.fromJson(adapter.toJson(user)));

        // An empty roles array gives no role and no permissions.
        UserData noRoles = adapter.fromJson("{\"roles\":[]}");
        assertNull(noRoles.getRole());
        assertFalse(noRoles.hasPermission(UserPermissionType.ViewChat));
    }

    @Test
    public void filterSerializesToTheQueryMapWithPaging() {
        FilterData filter = new FilterData();
        filter.setPage(2);
        filter.setReadStatus("unread");
        filter.setPropertyId(5);
        Map<String, String> query = filter.serialize();
        // Every value becomes a string. per_page appears as 21 without being set, so that is its
        // default.
        assertEquals(Map.of("page", "2", "per_page", "21", "read_status", "unread", "property_id", "5"), query);

        // A null page size is dropped from the map and not sent as "null".
        filter.setPerPage(null);
        assertFalse(filter.serialize().containsKey("per_page"));
    }

    @Test
    public void errorMessagePrefersTheFirstFieldError() throws Exception {
        JsonAdapter<ErrorData> adapter = moshi.adapter(ErrorData.class);
        // The first message of the first field error takes priority over the top-level message.
        assertEquals("Email taken", adapter.fromJson(
                "{\"message\":\"Invalid data\",\"errors\":{\"email\":[\"Email taken\",\"Too long\"]}}").getErrorMessage());
        // With no field errors, the top-level message is used.
        assertEquals("Invalid data", adapter.fromJson("{\"message\":\"Invalid data\",\"errors\":{}}").getErrorMessage());
        // This error code is detected as the property-assigned case.
        assertTrue(adapter.fromJson("{\"code\":\"user_assigned_to_property\",\"message\":\"m\"}").isPropertyAssignedError());
    }
}

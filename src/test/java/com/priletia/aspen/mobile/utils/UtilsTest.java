/*
 * Unit tests of small helpers that run without Android: parsing links from NFC tags, formatting
 * times and dates, looking up a role from its string, and turning a service request into JSON that
 * reads back as a string map.
 */
package com.priletia.aspen.mobile.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.priletia.aspen.mobile.database.MapStringStringToJsonConverter;
import com.priletia.aspen.mobile.extensions.DateExtensionKt;
import com.priletia.aspen.mobile.extensions.StringExtensionKt;
import com.priletia.aspen.mobile.model.requests.CreateServiceRequestData;
import com.priletia.aspen.mobile.utils.enums.RoleType;

import java.util.GregorianCalendar;
import java.util.Map;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void tagLinksOpenBookingOrWaiverCheck() {
        assertEquals(new NfcData.Book(12), NfcData.Companion.parse("https://app.example/book-amenity/12"));
        assertEquals(new NfcData.CheckWaiver(7), NfcData.Companion.parse("https://app.example/gym-session/7"));
        // A segment after the id makes parse return null instead of a Book.
        assertNull(NfcData.Companion.parse("https://app.example/book-amenity/12/extra"));
    }

    @Test
    public void timesAndDatesAreFormattedForScreensAndServer() {
        assertEquals("02:30 PM", StringExtensionKt.serverDateFormatted("14:30", "HH:mm", "hh:mm a"));
        // TimeHashMap keys are 24-hour HHmm without a colon, so "01:30 PM" maps to "1330".
        assertEquals("1330", new TimeHashMap().getKey("01:30 PM"));
        // 21 takes "st" but 12 takes "th".
        assertEquals("21st", DateExtensionKt.getOrdinalDay(new GregorianCalendar(2024, 0, 21).getTime()));
        assertEquals("12th", DateExtensionKt.getOrdinalDay(new GregorianCalendar(2024, 0, 12).getTime()));
        // GregorianCalendar months start at 0, so 0 is January.
        assertEquals("2024-01-03", DateExtensionKt.dateForServer(new GregorianCalendar(2024, 0, 3).getTime()));
        assertEquals(RoleType.TabletUser, RoleType.Companion.getRoleType("tablet-user"));
        // A string that is not a known role string, such as "Tenant", yields null rather than a
        // default role.
        assertNull(RoleType.Companion.getRoleType("Tenant"));
    }

    @Test
    public void serviceRequestBecomesTextParts() throws Exception {
        // The numbers come back as strings and the null argument leaves no key, so the map has
        // exactly five entries.
        String json = new CreateServiceRequestData("Leak", 4, 2, 1, null, "12B").toJSONString();
        assertEquals(Map.of("details", "Leak", "property_id", "4", "type_id", "2",
                "repeat_service_request", "1", "unit", "12B"), MapStringStringToJsonConverter.fromJson(json));
    }
}

/*
 * Keeps the app's session values, deep-link hand-offs and server-supplied branding and feature
 * settings in one Armadillo-encrypted SharedPreferences store, exposed as typed properties or
 * getter and setter pairs. Simple values map straight to one key. Model objects are stored as JSON
 * through Moshi, and integer id lists as JSON through Gson. Until setConfigurations has stored a
 * response, the branding and feature getters return built-in defaults or false. Every write goes
 * through apply(), so it is visible in memory at once and reaches disk asynchronously;
 * removeAllData clears only the session and deep-link entries.
 */
package com.priletia.aspen.mobile.preferences

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color

import at.favre.lib.armadillo.Armadillo

import com.priletia.aspen.mobile.model.AmenityData
import com.priletia.aspen.mobile.model.ProfileAttributes
import com.priletia.aspen.mobile.model.UserData
import com.priletia.aspen.mobile.model.configuration.ConfigurationsResponse
import com.priletia.aspen.mobile.utils.enums.UserPermissionType
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.squareup.moshi.Moshi

import javax.inject.Inject

const val KEY_AUTHENTICATION = "authentication"
const val KEY_SIGNATURE = "signature"
const val KEY_FILE_URL = "file_url"
const val KEY_SELECTED_CONVERSATION_ID = "selected_conversation_id"
const val KEY_IS_CHAT_FROM_NOTIFICATION = "is_chat_from_notification"
const val KEY_ADD_AMENITY_TO_CALENDAR = "add_amenity_to_calendar"
const val KEY_REQUEST_ACCESS_CODE = "request_access_code"
const val KEY_REJECT_REQUEST_ACCESS_CODE = "reject_request_access_code"
const val KEY_SELECTED_AMENITY = "selectedAmenity"
const val KEY_LANDING_DEEP_LINK = "landing_deep_link"
const val KEY_PROFILE_ATTRIBUTES = "profile_attributes"
const val KEY_NOTIFICATION_TOKEN = "notificationToken"
const val KEY_SERVICE_REQUEST_CODE = "service_request_code"
const val KEY_SERVICE_REQUEST_DETAILS_DEEP_LINK = "service_request_details_deep_link"
const val KEY_BOOKING_WAIVER_DEEP_LINK_ID = "booking_waiver_deep_link_id"

// Configurations
const val KEY_CONFIGURATIONS_WAIVER_ADDED = "configurations_waiver_added"
const val KEY_CONFIGURATIONS_BOOK_ANY_PROPERTY = "configurations_book_any_property"
const val KEY_CONFIGURATIONS_HAS_AMENITIES = "configurations_has_amenities"
const val KEY_CONFIGURATIONS_LOGO = "configurations_logo"
const val KEY_CONFIGURATIONS_LOGO_BLACK = "configurations_logo_black"
const val KEY_CONFIGURATIONS_PROXY_IMAGE_URL = "configurations_proxy_image_url"
const val KEY_CONFIGURATIONS_APPLICATION_NAME = "configurations_application_name"
const val KEY_CONFIGURATIONS_PROOF_OF_VACCINATION_REQUIRED = "configurations_proof_of_vaccination_required"
const val KEY_CONFIGURATIONS_GENDER_REQUIRED = "configurations_gender_required"
const val KEY_CONFIGURATIONS_AGE_REQUIRED = "configurations_age_required"
const val KEY_CONFIGURATIONS_AMENITIES_VIDEO_URL = "configurations_amenities_video_url"
const val KEY_CONFIGURATIONS_AMENITIES_TEXT = "configurations_amenities_text"
const val KEY_CONFIGURATIONS_SUCCESS_COLOR = "configurations_success_color"
const val KEY_CONFIGURATIONS_ERROR_COLOR = "configurations_error_color"
const val KEY_CONFIGURATIONS_PRIMARY_COLOR = "configurations_primary_color"
const val KEY_CONFIGURATIONS_WELCOME_IMAGE = "configurations_welcome_image"
const val KEY_CONFIGURATIONS_SECONDARY_COLOR = "configurations_secondary_color"
const val KEY_CONFIGURATIONS_NFC_ACTIVE = "configurations_nfc_active"
const val KEY_CONFIGURATIONS_DOOR_ACCESS_PROPERTIES = "configurations_door_access_properties"
const val KEY_CONFIGURATIONS_DOOR_ACCESS_COMPANIES = "configurations_door_access_companies"
const val KEY_CONFIGURATIONS_EXEMPTIONS_ARRAY = "configurations_exemptions_array"
const val KEY_CONFIGURATIONS_IS_ASPEN = "configurations_is_aspen"
const val KEY_CONFIGURATIONS_OVERLAY_VISIBLE = "configurations_overlay_visible"
const val KEY_CONFIGURATIONS_CHAT_ENABLED = "configurations_chat_enabled"
const val KEY_CONFIGURATIONS_MOBILE_APP_NAME = "configurations_mobile_app_name"
const val KEY_CONFIGURATIONS_FONT = "configurations_font"
const val KEY_CONFIGURATIONS_MANAGEMENT_TEAM_NAME = "configurations_management_team_name"
const val KEY_BOOK_ANY_PROPERTY_PERMISSION = "book_any_property_permission"
const val KEY_LOCATION_NOTICE_SHOWN = "location_notice_shown"

class UserPreferences @Inject constructor(appContext: Context) {
    /**
     * The file named default is opened through Armadillo, which encrypts what is written with a
     * key tied to a fingerprint of this app context; every member below reads and writes through
     * this one instance.
     */
    private val prefs: SharedPreferences = Armadillo.create(appContext, "default")
        .encryptionFingerprint(appContext)
        .build()

    /**
     * Storing null removes the key under SharedPreferences rules, so the getter then returns its
     * null default; removeAllData relies on this.
     */
    var authentication: String?
        get() = prefs.getString("authentication", null)
        set(token) = prefs.edit().putString("authentication", token).apply()

    /**
     * A read decodes the stored JSON with a Moshi adapter built on every call. A missing entry
     * gives null, while text Moshi cannot parse makes fromJson throw. Writing null stores no
     * string and so clears the entry.
     */
    var profileAttributes: ProfileAttributes?
        get() = prefs.getString("profile_attributes", null)?.let {
            Moshi.Builder()
                .build()
                .adapter(ProfileAttributes::class.java)
                .fromJson(it)
        }
        set(profileAttributes) = prefs.edit()
            .putString("profile_attributes", profileAttributes?.toJson())
            .apply()

    /**
     * Same JSON round trip as profileAttributes, for the selected amenity; removeAllData clears
     * it.
     */
    var selectedAmenity: AmenityData?
        get() = prefs.getString("selectedAmenity", null)?.let {
            Moshi.Builder()
                .build()
                .adapter(AmenityData::class.java)
                .fromJson(it)
        }
        set(selectedAmenity) = prefs.edit()
            .putString("selectedAmenity", selectedAmenity?.toJson())
            .apply()

    /**
     * Resets eight entries, each through its own apply. bookingWaiverDeepLinkId is set to 0, its
     * read default, rather than removed. Configuration values, colours, signature, landing deep
     * link, service request details id, PDF id, calendar flag, book-any-property permission,
     * location notice and conversation state keep their values.
     */
    fun removeAllData() {
        this.authentication = null
        this.profileAttributes = null
        this.notificationToken = null
        this.requestAccessDeepLinkCode = null
        this.rejectRequestAccessDeepLinkCode = null
        this.serviceRequestDeepLinkCode = null
        this.bookingWaiverDeepLinkId = 0
        this.selectedAmenity = null
    }

    var notificationToken: String?
        get() = prefs.getString("notificationToken", null)
        set(token) = prefs.edit().putString("notificationToken", token).apply()

    /**
     * This code and the two string codes after it are nullable; writing null removes the key, and
     * removeAllData clears all three.
     */
    var requestAccessDeepLinkCode: String?
        get() = prefs.getString("request_access_code", null)
        set(token) = prefs.edit().putString("request_access_code", token).apply()

    var rejectRequestAccessDeepLinkCode: String?
        get() = prefs.getString("reject_request_access_code", null)
        set(token) = prefs.edit().putString("reject_request_access_code", token).apply()

    var serviceRequestDeepLinkCode: String?
        get() = prefs.getString("service_request_code", null)
        set(token) = prefs.edit().putString("service_request_code", token).apply()

    /**
     * Stored as an Int where 0, the read default, means nothing is pending; unlike the other
     * deep-link entries it survives removeAllData.
     */
    var serviceRequestDetailsDeepLink: Int
        get() = prefs.getInt("service_request_details_deep_link", 0)
        set(serviceRequestId) = prefs.edit().putInt("service_request_details_deep_link", serviceRequestId).apply()

    /**
     * The landing deep link uses explicit get and set functions instead of a property; null
     * removes it, and removeAllData does not touch it.
     */
    fun getLandingDeepLink() = prefs.getString("landing_deep_link", null)
    fun setLandingDeepLink(token: String?) = prefs.edit().putString("landing_deep_link", token).apply()

    /**
     * 0 is both the read default and the value removeAllData writes, so a cleared entry cannot be
     * told apart from a stored 0.
     */
    var bookingWaiverDeepLinkId: Int
        get() = prefs.getInt("booking_waiver_deep_link_id", 0)
        set(bookingId) = prefs.edit().putInt("booking_waiver_deep_link_id", bookingId).apply()

    /**
     * Kept as a string under its own key; it outlives removeAllData.
     */
    fun getSignatureImage() = prefs.getString("signature", null)
    fun setSignatureImage(signature: String?) = prefs.edit().putString("signature", signature).apply()

    /**
     * An Int is stored under this key, with 0 returned when nothing was set; getInt throws
     * ClassCastException if a different type was ever stored under the same key.
     */
    fun getPDFToShow() = prefs.getInt("file_url", 0)
    fun setPDFToShow(fileUrl: Int) = prefs.edit().putInt("file_url", fileUrl).apply()

    var addAmenityToCalendar: Boolean
        get() = prefs.getBoolean("add_amenity_to_calendar", false)
        set(addAmenityToCalendar) = prefs.edit().putBoolean("add_amenity_to_calendar", addAmenityToCalendar).apply()

    /**
     * All plain values go on one editor and are committed together by the final apply. A null
     * response writes false for every flag and null for every string, which removes those keys so
     * the getters fall back to their defaults. Numeric flags count as on only when exactly 1:
     * ageRequired 1 gives true, while 0, 2 or a missing value give false.
     */
    fun setConfigurations(configurations: ConfigurationsResponse?) {
        prefs.edit().apply {
            putBoolean(
                "configurations_chat_enabled",
                configurations?.chatEnabled == true
            )
            putString(
                "configurations_primary_color",
                configurations?.colors?.primaryColor
            )
            putString(
                "configurations_secondary_color",
                configurations?.colors?.secondaryColor
            )
            putString(
                "configurations_error_color",
                configurations?.colors?.errorColor
            )
            putString(
                "configurations_success_color",
                configurations?.colors?.successColor
            )
            putString(
                "configurations_welcome_image",
                configurations?.assets?.homeScreenPhotoUrl
            )
            putString(
                "configurations_amenities_video_url",
                configurations?.other?.amenitiesVideoUrl
            )
            putString(
                "configurations_management_team_name",
                configurations?.labels?.managementTeam
            )
            putString(
                "configurations_amenities_text",
                configurations?.labels?.amenitiesText
            )
            putString(
                "configurations_logo",
                configurations?.assets?.logoUrl
            )
            putString(
                "configurations_logo_black",
                configurations?.assets?.logoBlackUrl
            )
            putString(
                "configurations_application_name",
                configurations?.app?.applicationName
            )
            // True only for the exact, case-sensitive name "Aspen"; "aspen" or a null name give
            // false.
            putBoolean(
                "configurations_is_aspen",
                configurations?.app?.applicationName == "Aspen"
            )
            // Derived from the label rather than sent as a flag: null or "" gives false, any other
            // text true.
            putBoolean(
                "configurations_has_amenities",
                configurations?.labels?.amenitiesText.isNullOrEmpty().not()
            )
            putString(
                "configurations_font",
                configurations?.assets?.font
            )
            putString(
                "configurations_mobile_app_name",
                configurations?.app?.mobileApplicationName
            )
            putBoolean(
                "configurations_age_required",
                configurations?.app?.ageRequired == 1
            )
            putBoolean(
                "configurations_gender_required",
                configurations?.app?.genderRequired == 1
            )
            putBoolean(
                "configurations_book_any_property",
                configurations?.app?.bookAnyProperty == 1
            )
            putBoolean(
                "configurations_waiver_added",
                configurations?.other?.waiverAdded == 1
            )
            putBoolean(
                "configurations_nfc_active",
                configurations?.app?.nfcActive == 1
            )
            putBoolean(
                "configurations_proof_of_vaccination_required",
                configurations?.proxy?.proofOfVaccinationRequired == 1
            )
            putString(
                "configurations_proxy_image_url",
                configurations?.assets?.proxyImageUrl
            )
            putBoolean(
                "configurations_overlay_visible",
                configurations?.app?.androidOverlayVisible == 1
            )
            // These calls resolve to UserPreferences methods, not to the editor, so each list is
            // written through a separate edit().apply() that runs before the outer apply below.
            setExemptionsArray(configurations?.proxy?.vaccinationExemptions)
            setDoorAccessProperties(configurations?.proxy?.doorAccessProperties)
            setDoorAccessCompanies(configurations?.proxy?.doorAccessBetaCompanyIds)
            apply()
        }
    }

    /**
     * Gson turns a null list into the text null and [3, null] into "[3,null]"; the lookup below
     * can read either form back.
     */
    private fun setExemptionsArray(array: List<Int?>?) {
        val json = Gson().toJson(array)
        prefs.edit().putString("configurations_exemptions_array", json).apply()
    }

    /**
     * Decodes the stored JSON on every call. With "[3,7]" stored, 7 gives true and 5 gives false.
     * A missing key or a stored null decodes to null, so the elvis yields false; a null companyId
     * is true only if the list holds a null entry.
     */
    fun isCompanyInExemptionsArray(companyId: Int?): Boolean {
        val gson = Gson()
        val json = prefs.getString("configurations_exemptions_array", null)
        val type = object : TypeToken<ArrayList<Int?>?>() {}.type
        return gson.fromJson<ArrayList<Int?>>(json, type)?.contains(companyId) ?: false
    }

    /**
     * Same JSON encoding as the exemptions list, for property ids.
     */
    private fun setDoorAccessProperties(array: List<Int?>?) {
        val json = Gson().toJson(array)
        prefs.edit().putString("configurations_door_access_properties", json).apply()
    }

    /**
     * Private; reached only through isDoorAccess, as is isDoorAccessCompany.
     */
    private fun isDoorAccessProperty(propertyId: Int?): Boolean {
        val gson = Gson()
        val json = prefs.getString("configurations_door_access_properties", null)
        val type = object : TypeToken<ArrayList<Int?>?>() {}.type
        return gson.fromJson<ArrayList<Int?>>(json, type)?.contains(propertyId) ?: false
    }

    private fun setDoorAccessCompanies(array: List<Int?>?) {
        val json = Gson().toJson(array)
        prefs.edit().putString("configurations_door_access_companies", json).apply()
    }

    private fun isDoorAccessCompany(companyId: Int?): Boolean {
        val gson = Gson()
        val json = prefs.getString("configurations_door_access_companies", null)
        val type = object : TypeToken<ArrayList<Int?>?>() {}.type
        return gson.fromJson<ArrayList<Int?>>(json, type)?.contains(companyId) ?: false
    }

    /**
     * Either list grants access, and the company list is decoded only when the property check
     * fails. Example: property 12 not listed but company 4 listed gives true.
     */
    fun isDoorAccess(propertyId: Int?, companyId: Int?): Boolean {
        return isDoorAccessProperty(propertyId) || isDoorAccessCompany(companyId)
    }

    /**
     * Needs both the ViewChat permission and the chat flag from setConfigurations; a null userData
     * gives false without reading the flag.
     */
    fun hasChat(userData: UserData?) = userData?.hasPermission(
        UserPermissionType.ViewChat) == true &&
            prefs.getBoolean("configurations_chat_enabled", false)

    /**
     * The default applies only when no value is stored; Color.parseColor throws
     * IllegalArgumentException on text it cannot parse.
     */
    val primaryColor get() = Color.parseColor(
        prefs.getString("configurations_primary_color", "#AC731F")
    )

    // Values shorter than a full "#RRGGBB" fall back to the default colour
    fun getSecondaryColor() = if (
        prefs.getString("configurations_secondary_color", "#1F1F1F")?.let { it.length < 7 } == true
    ) {
        // Reached for stored values such as "#FFF", which has 4 characters; the default itself is
        // 7 long, so on its own it would take the other branch.
        Color.parseColor("#1F1F1F")
    } else {
        // Reads the key a second time; anything of 7 or more characters, including a 9-character
        // "#AARRGGBB", goes to parseColor.
        Color.parseColor(
            prefs.getString("configurations_secondary_color", "#1F1F1F")
        )
    }

    /**
     * errorColor and getSuccessColor follow primaryColor: their defaults apply only when the key
     * is absent.
     */
    val errorColor get() = Color.parseColor(
        prefs.getString("configurations_error_color", "#EE5253")
    )

    fun getSuccessColor() = Color.parseColor(
        prefs.getString("configurations_success_color", "#10AC84")
    )

    /** The host of the default images: the setting aspen.files.url, else the given CDN. */
    private val filesUrl get() = System.getProperty("aspen.files.url", "https://cdn.example")

    /**
     * The default is built from filesUrl on every read, so a change to that system property takes
     * effect without rewriting prefs; a stored URL always wins.
     */
    val welcomeImage get() = prefs.getString(
        "configurations_welcome_image",
        "$filesUrl/api/files/2845"
    )

    /**
     * Keeps only the text after the last "v=": "watch?v=abc12" yields "abc12", a value without
     * "v=" comes back whole, and a missing entry gives null.
     */
    fun getAmenitiesVideoUrl() = prefs.getString("configurations_amenities_video_url", null)
        ?.substringAfterLast("v=")

    val managementTeamName get() = prefs.getString(
        "configurations_management_team_name",
        "Aspen Management Team"
    )

    fun getAmenitiesText() = prefs.getString(
        "configurations_amenities_text",
        "Aspen Club"
    )

    /**
     * Both logo defaults point at file ids under filesUrl and are used only while no logo URL is
     * stored.
     */
    val logo get() = prefs.getString(
        "configurations_logo",
        "$filesUrl/api/files/3477"
    )

    val logoBlack get() = prefs.getString(
        "configurations_logo_black",
        "$filesUrl/api/files/3478"
    )

    val mobileApplicationName get() = prefs.getString(
        "configurations_mobile_app_name",
        "Aspen"
    )

    val applicationName get() = prefs.getString(
        "configurations_application_name",
        "Aspen"
    )

    /**
     * Reads the flag computed in setConfigurations instead of comparing applicationName here, so
     * it is false before any configuration is stored even though applicationName then defaults to
     * "Aspen".
     */
    fun isAspenApp() = prefs.getBoolean(
        "configurations_is_aspen",
        false
    )

    fun hasAmenities() = prefs.getBoolean(
        "configurations_has_amenities",
        false
    )

    val font get() = prefs.getString(
        "configurations_font",
        "Roboto Condensed"
    )

    /**
     * These flags, like the NFC and vaccination flags below, read false before setConfigurations
     * and after a null response.
     */
    val isAgeRequired get() = prefs.getBoolean("configurations_age_required", false)

    val isGenderRequired get() = prefs.getBoolean("configurations_gender_required", false)

    fun isNFCActive() = prefs.getBoolean("configurations_nfc_active", false)

    fun isProofOfVaccinationRequired() = prefs.getBoolean(
        "configurations_proof_of_vaccination_required", false
    )

    fun getProxyImageUrl() = prefs.getString("configurations_proxy_image_url", null)

    /**
     * Private; only checkWaiver uses it.
     */
    private fun isWaiverAdded() = prefs.getBoolean("configurations_waiver_added", false)

    /**
     * True only when signedWaiver is exactly 0, the user holds the SignWaiver permission and the
     * configuration reports a waiver. A null userData fails the first test, which also lets the
     * compiler treat userData as non-null in the second.
     */
    fun checkWaiver(userData: UserData?) = userData?.signedWaiver == 0 &&
            userData.hasPermission(UserPermissionType.SignWaiver) &&
            isWaiverAdded()

    /**
     * Acts as an OR of two flags: the configuration value from setConfigurations and the per-user
     * permission from setBookAnyPropertiesPermission; the second is read only when the first is
     * false.
     */
    fun bookAnyProperty() = if (
        prefs.getBoolean("configurations_book_any_property", false)
    ) {
        true
    } else {
        prefs.getBoolean("book_any_property_permission", false)
    }

    fun overlayVisible() = prefs.getBoolean("configurations_overlay_visible", false)

    /**
     * Stored under its own key, so neither setConfigurations nor removeAllData resets it.
     */
    fun setBookAnyPropertiesPermission(bookAnyBookingPermission: Boolean) {
        prefs.edit().putBoolean(
            "book_any_property_permission",
            bookAnyBookingPermission
        ).apply()
    }

    /**
     * Returns a fixed value without reading the store.
     */
    fun getBackgroundColor(): String {
        return "#FFFFFF"
    }

    /**
     * Defaults to false and survives removeAllData.
     */
    var locationNoticeShown: Boolean
        get() = prefs.getBoolean("location_notice_shown", false)
        set(locationNoticeShown) = prefs.edit().putBoolean("location_notice_shown", locationNoticeShown).apply()

    /**
     * A null id is ignored rather than stored, so the previous id stays and this method cannot
     * clear the entry.
     */
    fun setSelectedConversationId(conversationsId: Int?) {
        if (conversationsId != null) {
            prefs.edit().putInt("selected_conversation_id", conversationsId).apply()
        }
    }

    /**
     * Gives 0 when no id was ever stored.
     */
    val selectedConversationsId get() = prefs.getInt("selected_conversation_id", 0)

    /**
     * Neither removeAllData nor setSelectedConversationId resets it; only an explicit write of
     * false clears it.
     */
    var isChatFromNotification: Boolean
        get() = prefs.getBoolean("is_chat_from_notification", false)
        set(isFromNotifications) = prefs.edit().putBoolean(
            "is_chat_from_notification", isFromNotifications
        ).apply()
}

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

class UserPreferences @Inject constructor(appContext: Context) {
    /**
     * Every accessor reads and writes through this Armadillo-encrypted store built with a
     * fingerprint from the app context.
     */
    private val prefs: SharedPreferences = Armadillo.create(appContext, "default")
        .encryptionFingerprint(appContext)
        .build()

    var authentication: String?
        get() = prefs.getString("authentication", null)
        set(token) = prefs.edit().putString("authentication", token).apply()

    var profileAttributes: ProfileAttributes?
        get() = prefs.getString("profile_attributes", null)?.let {
            // A new Moshi instance is built on every read. An unset key gives null, but malformed
            // JSON makes fromJson throw instead of returning null.
            Moshi.Builder()
                .build()
                .adapter(ProfileAttributes::class.java)
                .fromJson(it)
        }
        set(profileAttributes) = prefs.edit()
            .putString("profile_attributes", profileAttributes?.toJson())
            .apply()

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
     * Only the login and deep-link fields listed here are cleared; configuration values, the
     * signature, the landing deep link and the other flags stay stored.
     */
    fun removeAllData() {
        this.authentication = null
        this.profileAttributes = null
        this.notificationToken = null
        this.requestAccessDeepLinkCode = null
        this.rejectRequestAccessDeepLinkCode = null
        this.serviceRequestDeepLinkCode = null
        // 0 is the "no booking" value that the getter also returns when the key is unset.
        this.bookingWaiverDeepLinkId = 0
        this.selectedAmenity = null
    }

    var notificationToken: String?
        get() = prefs.getString("notificationToken", null)
        set(token) = prefs.edit().putString("notificationToken", token).apply()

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
     * 0 is returned when nothing is stored, so callers treat 0 as "no pending deep link".
     */
    var serviceRequestDetailsDeepLink: Int
        get() = prefs.getInt("service_request_details_deep_link", 0)
        set(serviceRequestId) = prefs.edit().putInt("service_request_details_deep_link", serviceRequestId).apply()

    var landingDeepLink: String?
        get() = prefs.getString("landing_deep_link", null)
        set(token) = prefs.edit().putString("landing_deep_link", token).apply()

    var bookingWaiverDeepLinkId: Int
        get() = prefs.getInt("booking_waiver_deep_link_id", 0)
        set(bookingId) = prefs.edit().putInt("booking_waiver_deep_link_id", bookingId).apply()

    var signatureImage: String?
        get() = prefs.getString("signature", null)
        set(signature) = prefs.edit().putString("signature", signature).apply()

    /**
     * An Int stored under the "file_url" key; 0 when unset.
     */
    var PDFToShow: Int
        get() = prefs.getInt("file_url", 0)
        set(fileUrl) = prefs.edit().putInt("file_url", fileUrl).apply()

    var addAmenityToCalendar: Boolean
        get() = prefs.getBoolean("add_amenity_to_calendar", false)
        set(addAmenityToCalendar) = prefs.edit().putBoolean("add_amenity_to_calendar", addAmenityToCalendar).apply()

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
            putBoolean(
                "configurations_is_aspen",
                configurations?.app?.applicationName == "Aspen"
            )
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
            // The server sends these flags as integers; only 1 means true, and 0, other values or
            // a null configuration all store false.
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
            // Each helper below opens and applies its own editor, so these three keys are
            // committed on their own and not as part of this batch.
            setExemptionsArray(configurations?.proxy?.vaccinationExemptions)
            setDoorAccessProperties(configurations?.proxy?.doorAccessProperties)
            setDoorAccessCompanies(configurations?.proxy?.doorAccessBetaCompanyIds)
            apply()
        }
    }

    private fun setExemptionsArray(array: List<Int?>?) {
        // A null list is written as the JSON text "null", which reads back as no list.
        val json = Gson().toJson(array)
        prefs.edit().putString("configurations_exemptions_array", json).apply()
    }

    fun isCompanyInExemptionsArray(companyId: Int?): Boolean {
        val gson = Gson()
        val json = prefs.getString("configurations_exemptions_array", null)
        // The anonymous TypeToken subclass keeps the generic element type at runtime, which
        // erasure would otherwise lose.
        val type = object : TypeToken<ArrayList<Int?>?>() {}.type
        // Gson returns null for a null or "null" string, so an unset or null list gives false.
        // Example: stored "[3,7]" with companyId 7 gives true; a null id matches only if the list
        // holds a null.
        return gson.fromJson<ArrayList<Int?>>(json, type)?.contains(companyId) ?: false
    }

    private fun setDoorAccessProperties(array: List<Int?>?) {
        val json = Gson().toJson(array)
        prefs.edit().putString("configurations_door_access_properties", json).apply()
    }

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

    fun isDoorAccess(propertyId: Int?, companyId: Int?): Boolean {
        // Access is granted if either the property or the company is listed; neither is required
        // to match both.
        return isDoorAccessProperty(propertyId) || isDoorAccessCompany(companyId)
    }

    fun hasChat(userData: UserData?) = userData?.hasPermission(
        UserPermissionType.ViewChat) == true &&
            prefs.getBoolean("configurations_chat_enabled", false)

    /**
     * Color.parseColor throws IllegalArgumentException on a malformed stored value; unlike the
     * secondary colour there is no length check here.
     */
    fun getPrimaryColor() = Color.parseColor(
        prefs.getString("configurations_primary_color", "#AC731F")
    )

    // Values shorter than a full "#RRGGBB" fall back to the default colour
    fun getSecondaryColor() = if (
        prefs.getString("configurations_secondary_color", "#1F1F1F")?.let { it.length < 7 } == true
    ) {
        Color.parseColor("#1F1F1F")
    } else {
        // Anything of 7 or more characters is parsed as-is, so an 8-digit ARGB value such as
        // "#80FFFFFF" is accepted too.
        Color.parseColor(
            prefs.getString("configurations_secondary_color", "#1F1F1F")
        )
    }

    fun getErrorColor() = Color.parseColor(
        prefs.getString("configurations_error_color", "#EE5253")
    )

    fun getSuccessColor() = Color.parseColor(
        prefs.getString("configurations_success_color", "#10AC84")
    )

    fun getWelcomeImage() = prefs.getString(
        "configurations_welcome_image",
        "https://cdn.example/api/files/2845"
    )

    fun getAmenitiesVideoUrl() = prefs.getString("configurations_amenities_video_url", null)
        ?.substringAfterLast("v=")

    fun getManagementTeamName() = prefs.getString(
        "configurations_management_team_name",
        "Aspen Management Team"
    )

    fun getAmenitiesText() = prefs.getString(
        "configurations_amenities_text",
        "Aspen Club"
    )

    fun getLogo() = prefs.getString(
        "configurations_logo",
        "https://cdn.example/api/files/3477"
    )

    fun getLogoBlack() = prefs.getString(
        "configurations_logo_black",
        "https://cdn.example/api/files/3478"
    )

    fun getMobileApplicationName() = prefs.getString(
        "configurations_mobile_app_name",
        "Aspen"
    )

    fun getApplicationName() = prefs.getString(
        "configurations_application_name",
        "Aspen"
    )

    fun isAspenApp() = prefs.getBoolean(
        "configurations_is_aspen",
        false
    )

    fun hasAmenities() = prefs.getBoolean(
        "configurations_has_amenities",
        false
    )

    fun getFont() = prefs.getString(
        "configurations_font",
        "Roboto Condensed"
    )

    fun isAgeRequired() = prefs.getBoolean("configurations_age_required", false)

    fun isGenderRequired() = prefs.getBoolean("configurations_gender_required", false)

    fun isNFCActive() = prefs.getBoolean("configurations_nfc_active", false)

    fun isProofOfVaccinationRequired() = prefs.getBoolean(
        "configurations_proof_of_vaccination_required", false
    )

    fun getProxyImageUrl() = prefs.getString("configurations_proxy_image_url", null)

    private fun isWaiverAdded() = prefs.getBoolean("configurations_waiver_added", false)

    /**
     * A null user stops at the first check and gives false, which lets the later calls use
     * userData without a null check.
     */
    fun checkWaiver(userData: UserData?) = userData?.signedWaiver == 0 &&
            userData.hasPermission(UserPermissionType.SignWaiver) &&
            isWaiverAdded()

    /**
     * The configuration flag overrides everything; only when it is false does the per-user flag
     * from setBookAnyPropertiesPermission decide.
     */
    fun bookAnyProperty() = if (
        prefs.getBoolean("configurations_book_any_property", false)
    ) {
        true
    } else {
        prefs.getBoolean("book_any_property_permission", false)
    }

    fun overlayVisible() = prefs.getBoolean("configurations_overlay_visible", false)

    fun setBookAnyPropertiesPermission(bookAnyBookingPermission: Boolean) {
        prefs.edit().putBoolean(
            "book_any_property_permission",
            bookAnyBookingPermission
        ).apply()
    }

    /**
     * Fixed value, not read from the stored configuration.
     */
    fun getBackgroundColor(): String {
        return "#FFFFFF"
    }

    var locationNoticeShown: Boolean
        get() = prefs.getBoolean("location_notice_shown", false)
        set(locationNoticeShown) = prefs.edit().putBoolean("location_notice_shown", locationNoticeShown).apply()

    fun setSelectedConversationId(conversationsId: Int?) {
        // A null id is ignored and the previously stored id is kept; the getter returns 0 if
        // nothing was ever stored.
        if (conversationsId != null) {
            prefs.edit().putInt("selected_conversation_id", conversationsId).apply()
        }
    }

    fun getSelectedConversationsId() = prefs.getInt("selected_conversation_id", 0)

    var isChatFromNotification: Boolean
        get() = prefs.getBoolean("is_chat_from_notification", false)
        set(isFromNotifications) = prefs.edit().putBoolean(
            "is_chat_from_notification", isFromNotifications
        ).apply()
}

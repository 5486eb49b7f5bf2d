package com.priletia.aspen.mobile.preferences

/**
 * The string value, not the constant name, is the stored key. Changing a value means anything
 * saved under the old string is no longer found.
 */
const val KEY_AUTHENTICATION = "authentication"
const val KEY_SIGNATURE = "signature"
const val KEY_FILE_URL = "file_url"
const val KEY_SELECTED_CONVERSATION_ID = "selected_conversation_id"
const val KEY_IS_CHAT_FROM_NOTIFICATION = "is_chat_from_notification"
const val KEY_ADD_AMENITY_TO_CALENDAR = "add_amenity_to_calendar"
const val KEY_REQUEST_ACCESS_CODE = "request_access_code"
const val KEY_REJECT_REQUEST_ACCESS_CODE = "reject_request_access_code"
/**
 * This key and KEY_NOTIFICATION_TOKEN are camelCase, unlike the rest. Converting them to
 * snake_case would change the keys and lose stored values.
 */
const val KEY_SELECTED_AMENITY = "selectedAmenity"
const val KEY_LANDING_DEEP_LINK = "landing_deep_link"
const val KEY_PROFILE_ATTRIBUTES = "profile_attributes"
const val KEY_NOTIFICATION_TOKEN = "notificationToken"
const val KEY_SERVICE_REQUEST_CODE = "service_request_code"
const val KEY_SERVICE_REQUEST_DETAILS_DEEP_LINK = "service_request_details_deep_link"
const val KEY_BOOKING_WAIVER_DEEP_LINK_ID = "booking_waiver_deep_link_id"

// Configurations
const val KEY_CONFIGURATIONS_WAIVER_ADDED = "configurations_waiver_added"
/**
 * Keys for configuration values share the "configurations_" prefix. Keep it, and keep every value
 * unique, because two constants with the same string would read and write one entry.
 */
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
/**
 * These two keys have no "configurations_" prefix, so any code that selects keys by that prefix
 * skips them.
 */
const val KEY_BOOK_ANY_PROPERTY_PERMISSION = "book_any_property_permission"
const val KEY_LOCATION_NOTICE_SHOWN = "location_notice_shown"

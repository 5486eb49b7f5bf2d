/*
 * Converts UserData to and from JSON with Moshi, mapping each property to a fixed JSON key, most
 * of them snake_case. Reading walks the object once: each key is matched against the options list,
 * decoded by a per-type adapter, and marked as seen by clearing one bit in one of two masks. After
 * the object closes, the adapter calls UserData's defaults constructor reflectively with every
 * value plus both masks, so keys that never appeared take the class's declared defaults. Two
 * booleans outside the constructor are assigned afterwards. Writing emits every property in the
 * same order under the same keys.
 */
package com.priletia.aspen.mobile.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * One instance reads and writes UserData. The option order, the when branches, the mask bits and
 * the constructor parameter list must stay aligned position by position, so adding or moving a
 * property means changing all four together.
 */
@Suppress("DEPRECATION")
class UserDataJsonAdapter(moshi: Moshi) : JsonAdapter<UserData>() {

    /**
     * Caches the reflective constructor lookup. Volatile lets another thread see it once it is
     * stored; two threads racing on the first read each look up the same constructor, so whichever
     * write lands last is equivalent.
     */
    @Volatile
    private var constructorRef: Constructor<UserData>? = null

    /**
     * selectName returns the position of a key in this list, or -1, and that position is the
     * branch number in fromJson. For example "first_name" is at position 2 and lands in branch 2.
     * Keys are matched exactly, so "firstName" in the input counts as unknown and is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "saveId",
        "id",
        "first_name",
        "last_name",
        "email",
        "work_email",
        "email_verified_at",
        "photo",
        "onboarding",
        "age_group_id",
        "gender_id",
        "property",
        "properties",
        "property_subscriptions",
        "bio",
        "linkedin",
        "status",
        "roles",
        "notification_types",
        "company",
        "phone",
        "hidden",
        "unread_notifications_count",
        "isManagementTeamUI",
        "needs_to_see_tutorial",
        "signed_waiver",
        "signature",
        "home_notification",
        "on_off_override",
        "vacation_until_date",
        "vacation_from_date",
        "work_hours_start_monday",
        "work_hours_end_monday",
        "work_hours_start_tuesday",
        "work_hours_end_tuesday",
        "work_hours_start_wednesday",
        "work_hours_end_wednesday",
        "work_hours_start_thursday",
        "work_hours_end_thursday",
        "work_hours_start_friday",
        "work_hours_end_friday",
        "work_hours_start_saturday",
        "work_hours_end_saturday",
        "work_hours_start_sunday",
        "work_hours_end_sunday",
        "is_currently_available",
        "is_vacation_on",
        "added_to_global_proxy_group",
        "hideInDirectory",
        "showTutorial"
    )

    /**
     * Each adapter is resolved once and reused for every field of its type; the trailing name only
     * labels the lookup. This one rejects null, so saveId can never be read as null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "saveId")
    /**
     * Int's object type gives a nullable adapter, used for id, age_group_id, gender_id, hidden,
     * on_off_override and added_to_global_proxy_group.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")
    /**
     * Shared by every nullable string key, including all fourteen work-hours keys, the vacation
     * dates, bio, phone and the email fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "firstName")
    private val nullablePhotoDataAdapter: JsonAdapter<PhotoData?> = moshi.adapter(PhotoData::class.java, emptySet(), "photo")
    private val nullableUserOnBoardingAdapter: JsonAdapter<UserOnBoarding?> = moshi.adapter(UserOnBoarding::class.java, emptySet(), "onBoarding")
    private val nullablePropertyAdapter: JsonAdapter<Property?> = moshi.adapter(Property::class.java, emptySet(), "property")
    /**
     * Serves both properties and property_subscriptions, since both are List<Property>.
     */
    private val nullableListOfPropertyAdapter: JsonAdapter<List<Property>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Property::class.java), emptySet(), "properties")
    private val nullableListOfUserRoleAdapter: JsonAdapter<List<UserRole>?> = moshi.adapter(Types.newParameterizedType(List::class.java, UserRole::class.java), emptySet(), "roles")
    private val nullableListOfNotificationTypeAdapter: JsonAdapter<List<NotificationType>?> = moshi.adapter(Types.newParameterizedType(List::class.java, NotificationType::class.java), emptySet(), "notificationTypes")
    private val nullableCompanyDataAdapter: JsonAdapter<CompanyData?> = moshi.adapter(CompanyData::class.java, emptySet(), "company")
    /**
     * Primitive Int adapter for the three non-null counters: unread_notifications_count,
     * needs_to_see_tutorial and signed_waiver.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "unreadNotifications")
    /**
     * Boolean's object type gives a nullable adapter for isManagementTeamUI,
     * is_currently_available and is_vacation_on.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isManagementTeamUI")
    private val nullableSignatureDataAdapter: JsonAdapter<SignatureData?> = moshi.adapter(SignatureData::class.java, emptySet(), "signature")
    private val nullableNotificationAdapter: JsonAdapter<Notification?> = moshi.adapter(Notification::class.java, emptySet(), "homeNotification")
    /**
     * Primitive Boolean adapter for hideInDirectory and showTutorial. Neither is a constructor
     * parameter.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "hideInDirectory")

    /**
     * Reads one JSON object into a new UserData. A key that maps to a non-null property but
     * carries null throws through Util.unexpectedNull, naming both the property and the JSON key.
     * A missing key is not an error here; its bit stays set and the constructor default applies.
     */
    override fun fromJson(reader: JsonReader): UserData {
        var saveId: String? = null
        var id: Int? = null
        var firstName: String? = null
        var lastName: String? = null
        var email: String? = null
        var workEmail: String? = null
        var emailVerifiedAt: String? = null
        var photo: PhotoData? = null
        var onBoarding: UserOnBoarding? = null
        var ageGroupId: Int? = null
        var genderId: Int? = null
        var property: Property? = null
        var properties: List<Property>? = null
        var propertySubscriptions: List<Property>? = null
        var bio: String? = null
        var linkedInUrl: String? = null
        var status: String? = null
        var roles: List<UserRole>? = null
        var notificationTypes: List<NotificationType>? = null
        var company: CompanyData? = null
        var phone: String? = null
        var hidden: Int? = null
        // These zeros are placeholders only. If the key is absent, bit 22 of mask1 stays set and
        // the constructor ignores this value in favour of its own default.
        var unreadNotifications: Int = 0
        var isManagementTeamUI: Boolean? = null
        // The same placeholder rule applies to needToSeeTutorial (bit 24) and signedWaiver (bit
        // 25).
        var needToSeeTutorial: Int = 0
        var signedWaiver: Int = 0
        var signature: SignatureData? = null
        var homeNotification: Notification? = null
        var onOffOverride: Int? = null
        var vacationUntilDate: String? = null
        var vacationFromDate: String? = null
        var workHoursStartMonday: String? = null
        var workHoursEndMonday: String? = null
        var workHoursStartTuesday: String? = null
        var workHoursEndTuesday: String? = null
        var workHoursStartWednesday: String? = null
        var workHoursEndWednesday: String? = null
        var workHoursStartThursday: String? = null
        var workHoursEndThursday: String? = null
        var workHoursStartFriday: String? = null
        var workHoursEndFriday: String? = null
        var workHoursStartSaturday: String? = null
        var workHoursEndSaturday: String? = null
        var workHoursStartSunday: String? = null
        var workHoursEndSunday: String? = null
        var isCurrentlyAvailable: Boolean? = null
        var isVacationOn: Boolean? = null
        var addedToGlobalProxyGroup: Int? = null
        // Both masks start as all ones (-1), meaning every parameter uses its default. mask1
        // carries constructor parameters 0 to 31, one bit each. mask2 carries parameters 32 to 47
        // in its low 16 bits; its upper bits stay set and are not used.
        var mask1 = -1
        var mask2 = -1
        // These two stay null unless their keys appear. Null here means "keep the instance's own
        // value" rather than "store null".
        var hideInDirectory: Boolean? = null
        var showTutorial: Boolean? = null

        // The input must be a JSON object; other shapes fail in beginObject.
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key repeats, the later value overwrites the earlier one. Clearing an already
            // cleared bit changes nothing.
            when (reader.selectName(options)) {
                -1 -> { // Unknown name, skip it.
                    // Both the name and its whole value, including any nested object or array, are
                    // consumed so the loop stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> { // saveId
                    // An explicit null for saveId throws. An absent saveId leaves the local null
                    // with bit 0 set, so the constructor supplies its default.
                    saveId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("saveId", "saveId", reader)
                    // Clearing bit 0 marks saveId as given. For example, -1 and 0xfffffffe gives
                    // 0xfffffffe.
                    mask1 = mask1 and 0xfffffffe.toInt()
                }

                1 -> { // id
                    // Unlike an absent key, an explicit null for id clears the bit, so the
                    // instance receives null rather than the declared default.
                    id = nullableIntAdapter.fromJson(reader)
                    // Bit 1 is cleared. After saveId and id have both been read, mask1 is
                    // 0xfffffffc, which is -4.
                    mask1 = mask1 and 0xfffffffd.toInt()
                }

                2 -> { // firstName
                    firstName = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffffb.toInt()
                }

                3 -> { // lastName
                    lastName = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffff7.toInt()
                }

                4 -> { // email
                    email = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffffef.toInt()
                }

                5 -> { // workEmail
                    workEmail = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffffdf.toInt()
                }

                6 -> { // emailVerifiedAt
                    emailVerifiedAt = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffffbf.toInt()
                }

                7 -> { // photo
                    photo = nullablePhotoDataAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffff7f.toInt()
                }

                8 -> { // onBoarding
                    onBoarding = nullableUserOnBoardingAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffeff.toInt()
                }

                9 -> { // ageGroupId
                    ageGroupId = nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffdff.toInt()
                }

                10 -> { // genderId
                    genderId = nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffbff.toInt()
                }

                11 -> { // property
                    property = nullablePropertyAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffff7ff.toInt()
                }

                12 -> { // properties
                    properties = nullableListOfPropertyAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffefff.toInt()
                }

                13 -> { // propertySubscriptions
                    propertySubscriptions = nullableListOfPropertyAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffdfff.toInt()
                }

                14 -> { // bio
                    bio = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffbfff.toInt()
                }

                15 -> { // linkedInUrl
                    linkedInUrl = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffff7fff.toInt()
                }

                16 -> { // status
                    status = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffeffff.toInt()
                }

                17 -> { // roles
                    roles = nullableListOfUserRoleAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffdffff.toInt()
                }

                18 -> { // notificationTypes
                    notificationTypes = nullableListOfNotificationTypeAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffbffff.toInt()
                }

                19 -> { // company
                    company = nullableCompanyDataAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfff7ffff.toInt()
                }

                20 -> { // phone
                    phone = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffefffff.toInt()
                }

                21 -> { // hidden
                    hidden = nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffdfffff.toInt()
                }

                22 -> { // unreadNotifications
                    // An explicit null throws here. An absent key leaves bit 22 set, so the
                    // constructor uses its default in place of the placeholder 0.
                    unreadNotifications = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "unreadNotifications",
                        "unread_notifications_count",
                        reader
                    )
                    mask1 = mask1 and 0xffbfffff.toInt()
                }

                23 -> { // isManagementTeamUI
                    isManagementTeamUI = nullableBooleanAdapter.fromJson(reader)
                    mask1 = mask1 and 0xff7fffff.toInt()
                }

                24 -> { // needToSeeTutorial
                    // Same rule as unread_notifications_count, with bit 24 of mask1.
                    needToSeeTutorial = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("needToSeeTutorial", "needs_to_see_tutorial", reader)
                    mask1 = mask1 and 0xfeffffff.toInt()
                }

                25 -> { // signedWaiver
                    signedWaiver = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("signedWaiver", "signed_waiver", reader)
                    mask1 = mask1 and 0xfdffffff.toInt()
                }

                26 -> { // signature
                    signature = nullableSignatureDataAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfbffffff.toInt()
                }

                27 -> { // homeNotification
                    homeNotification = nullableNotificationAdapter.fromJson(reader)
                    mask1 = mask1 and 0xf7ffffff.toInt()
                }

                28 -> { // onOffOverride
                    onOffOverride = nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and 0xefffffff.toInt()
                }

                29 -> { // vacationUntilDate
                    vacationUntilDate = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xdfffffff.toInt()
                }

                30 -> { // vacationFromDate
                    vacationFromDate = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xbfffffff.toInt()
                }

                31 -> { // workHoursStartMonday
                    workHoursStartMonday = nullableStringAdapter.fromJson(reader)
                    // Position 31 uses the top bit of mask1. 0x7fffffff already fits in a positive
                    // Int, so no conversion is needed. If all 32 of the first keys arrive, mask1
                    // ends at 0.
                    mask1 = mask1 and 0x7fffffff
                }

                32 -> { // workHoursEndMonday
                    workHoursEndMonday = nullableStringAdapter.fromJson(reader)
                    // Position 32 starts over at bit 0 of mask2, so within mask2 the bit number is
                    // the option position minus 32. For example, "is_vacation_on" at position 46
                    // clears bit 14, which is 0xffffbfff.
                    mask2 = mask2 and 0xfffffffe.toInt()
                }

                33 -> { // workHoursStartTuesday
                    workHoursStartTuesday = nullableStringAdapter.fromJson(reader)
                    mask2 = mask2 and 0xfffffffd.toInt()
                }

                34 -> { // workHoursEndTuesday
                    workHoursEndTuesday = nullableStringAdapter.fromJson(reader)
                    mask2 = mask2 and 0xfffffffb.toInt()
                }

                35 -> { // workHoursStartWednesday
                    workHoursStartWednesday = nullableStringAdapter.fromJson(reader)
                    mask2 = mask2 and 0xfffffff7.toInt()
                }

                36 -> { // workHoursEndWednesday
                    workHoursEndWednesday = nullableStringAdapter.fromJson(reader)
                    mask2 = mask2 and 0xffffffef.toInt()
                }

                37 -> { // workHoursStartThursday
                    workHoursStartThursday = nullableStringAdapter.fromJson(reader)
                    mask2 = mask2 and 0xffffffdf.toInt()
                }

                38 -> { // workHoursEndThursday
                    workHoursEndThursday = nullableStringAdapter.fromJson(reader)
                    mask2 = mask2 and 0xffffffbf.toInt()
                }

                39 -> { // workHoursStartFriday
                    workHoursStartFriday = nullableStringAdapter.fromJson(reader)
                    mask2 = mask2 and 0xffffff7f.toInt()
                }

                40 -> { // workHoursEndFriday
                    workHoursEndFriday = nullableStringAdapter.fromJson(reader)
                    mask2 = mask2 and 0xfffffeff.toInt()
                }

                41 -> { // workHoursStartSaturday
                    workHoursStartSaturday = nullableStringAdapter.fromJson(reader)
                    mask2 = mask2 and 0xfffffdff.toInt()
                }

                42 -> { // workHoursEndSaturday
                    workHoursEndSaturday = nullableStringAdapter.fromJson(reader)
                    mask2 = mask2 and 0xfffffbff.toInt()
                }

                43 -> { // workHoursStartSunday
                    workHoursStartSunday = nullableStringAdapter.fromJson(reader)
                    mask2 = mask2 and 0xfffff7ff.toInt()
                }

                44 -> { // workHoursEndSunday
                    workHoursEndSunday = nullableStringAdapter.fromJson(reader)
                    mask2 = mask2 and 0xffffefff.toInt()
                }

                45 -> { // isCurrentlyAvailable
                    isCurrentlyAvailable = nullableBooleanAdapter.fromJson(reader)
                    mask2 = mask2 and 0xffffdfff.toInt()
                }

                46 -> { // isVacationOn
                    isVacationOn = nullableBooleanAdapter.fromJson(reader)
                    mask2 = mask2 and 0xffffbfff.toInt()
                }

                47 -> { // addedToGlobalProxyGroup
                    addedToGlobalProxyGroup = nullableIntAdapter.fromJson(reader)
                    // Position 47 clears bit 15, the last bit mask2 uses. Positions 48 and 49
                    // below touch no mask.
                    mask2 = mask2 and 0xffff7fff.toInt()
                }

                48 -> { // hideInDirectory
                    // An explicit null throws even though the local is nullable; only an absent
                    // key leaves it null.
                    hideInDirectory = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "hideInDirectory",
                        "hideInDirectory",
                        reader
                    )
                    // Not a constructor parameter; applied after construction.
                }

                49 -> { // showTutorial
                    showTutorial = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "showTutorial",
                        "showTutorial",
                        reader
                    )
                    // Not a constructor parameter; applied after construction.
                }
            }
        }

        // Consumes the closing brace. The reader must be positioned after this object before the
        // adapter returns.
        reader.endObject()

        // Reads the volatile field once into a local, so the rest of the method works with a
        // single value even if another thread stores into the field meanwhile.
        var constructorRef: Constructor<UserData>? = this.constructorRef
        // The parameter types must match UserData's declared parameters exactly, primitive versus
        // object types included. Otherwise getDeclaredConstructor throws NoSuchMethodException on
        // the first read.
        if (constructorRef == null) {
            // Synthetic defaults constructor: all properties, two bit masks and the marker.
            constructorRef = UserData::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                PhotoData::class.java,
                UserOnBoarding::class.java,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Property::class.java,
                List::class.java,
                List::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                List::class.java,
                List::class.java,
                CompanyData::class.java,
                String::class.java,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Boolean::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                SignatureData::class.java,
                Notification::class.java,
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            // Stored only after a successful lookup, so a failed lookup is retried on the next
            // call.
            this.constructorRef = constructorRef
        }

        // Arguments follow constructor order, then mask1, mask2 and a null for the marker
        // parameter. Example: input {"saveId":"a","id":null} gives mask1 = -4 and mask2 = -1, so
        // saveId is "a", id is null, and every other property takes its declared default.
        val instance = constructorRef!!.newInstance(
            saveId,
            id,
            firstName,
            lastName,
            email,
            workEmail,
            emailVerifiedAt,
            photo,
            onBoarding,
            ageGroupId,
            genderId,
            property,
            properties,
            propertySubscriptions,
            bio,
            linkedInUrl,
            status,
            roles,
            notificationTypes,
            company,
            phone,
            hidden,
            unreadNotifications,
            isManagementTeamUI,
            needToSeeTutorial,
            signedWaiver,
            signature,
            homeNotification,
            onOffOverride,
            vacationUntilDate,
            vacationFromDate,
            workHoursStartMonday,
            workHoursEndMonday,
            workHoursStartTuesday,
            workHoursEndTuesday,
            workHoursStartWednesday,
            workHoursEndWednesday,
            workHoursStartThursday,
            workHoursEndThursday,
            workHoursStartFriday,
            workHoursEndFriday,
            workHoursStartSaturday,
            workHoursEndSaturday,
            workHoursStartSunday,
            workHoursEndSunday,
            isCurrentlyAvailable,
            isVacationOn,
            addedToGlobalProxyGroup,
            mask1,
            mask2,
            null
        )

        // Reassign vars with default values
        instance.hideInDirectory = hideInDirectory ?: instance.hideInDirectory
        // The elvis falls back to the value the constructor already set, so an absent key leaves
        // that property as constructed instead of overwriting it with null.
        instance.showTutorial = showTutorial ?: instance.showTutorial

        // The instance is returned only after both post-construction assignments have run.
        return instance
    }

    /**
     * Writes one object with every property under the same key fromJson reads, so the output can
     * be read back by this adapter. Whether a null property value is actually written is up to the
     * writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: UserData?) {
        // Rejects a null UserData. Callers that need to write null must use a nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The keys are written in the same order as the options list. Changing a key here without
        // changing the options list breaks the round trip.
        writer.beginObject()
        writer.name("saveId")
        stringAdapter.toJson(writer, value.saveId)
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("first_name")
        nullableStringAdapter.toJson(writer, value.firstName)
        writer.name("last_name")
        nullableStringAdapter.toJson(writer, value.lastName)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value.email)
        writer.name("work_email")
        nullableStringAdapter.toJson(writer, value.workEmail)
        writer.name("email_verified_at")
        nullableStringAdapter.toJson(writer, value.emailVerifiedAt)
        writer.name("photo")
        nullablePhotoDataAdapter.toJson(writer, value.photo)
        writer.name("onboarding")
        nullableUserOnBoardingAdapter.toJson(writer, value.onBoarding)
        writer.name("age_group_id")
        nullableIntAdapter.toJson(writer, value.ageGroupId)
        writer.name("gender_id")
        nullableIntAdapter.toJson(writer, value.genderId)
        writer.name("property")
        nullablePropertyAdapter.toJson(writer, value.property)
        writer.name("properties")
        nullableListOfPropertyAdapter.toJson(writer, value.properties)
        writer.name("property_subscriptions")
        nullableListOfPropertyAdapter.toJson(writer, value.propertySubscriptions)
        writer.name("bio")
        nullableStringAdapter.toJson(writer, value.bio)
        writer.name("linkedin")
        nullableStringAdapter.toJson(writer, value.linkedInUrl)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value.status)
        writer.name("roles")
        nullableListOfUserRoleAdapter.toJson(writer, value.roles)
        writer.name("notification_types")
        nullableListOfNotificationTypeAdapter.toJson(writer, value.notificationTypes)
        writer.name("company")
        nullableCompanyDataAdapter.toJson(writer, value.company)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value.phone)
        writer.name("hidden")
        nullableIntAdapter.toJson(writer, value.hidden)
        writer.name("unread_notifications_count")
        // Non-null Int properties go through the primitive adapter, matching the reader.
        intAdapter.toJson(writer, value.unreadNotifications)
        writer.name("isManagementTeamUI")
        nullableBooleanAdapter.toJson(writer, value.isManagementTeamUI)
        writer.name("needs_to_see_tutorial")
        intAdapter.toJson(writer, value.needToSeeTutorial)
        writer.name("signed_waiver")
        intAdapter.toJson(writer, value.signedWaiver)
        writer.name("signature")
        nullableSignatureDataAdapter.toJson(writer, value.signature)
        writer.name("home_notification")
        nullableNotificationAdapter.toJson(writer, value.homeNotification)
        writer.name("on_off_override")
        nullableIntAdapter.toJson(writer, value.onOffOverride)
        writer.name("vacation_until_date")
        nullableStringAdapter.toJson(writer, value.vacationUntilDate)
        writer.name("vacation_from_date")
        nullableStringAdapter.toJson(writer, value.vacationFromDate)
        writer.name("work_hours_start_monday")
        nullableStringAdapter.toJson(writer, value.workHoursStartMonday)
        writer.name("work_hours_end_monday")
        nullableStringAdapter.toJson(writer, value.workHoursEndMonday)
        writer.name("work_hours_start_tuesday")
        nullableStringAdapter.toJson(writer, value.workHoursStartTuesday)
        writer.name("work_hours_end_tuesday")
        nullableStringAdapter.toJson(writer, value.workHoursEndTuesday)
        writer.name("work_hours_start_wednesday")
        nullableStringAdapter.toJson(writer, value.workHoursStartWednesday)
        writer.name("work_hours_end_wednesday")
        nullableStringAdapter.toJson(writer, value.workHoursEndWednesday)
        writer.name("work_hours_start_thursday")
        nullableStringAdapter.toJson(writer, value.workHoursStartThursday)
        writer.name("work_hours_end_thursday")
        nullableStringAdapter.toJson(writer, value.workHoursEndThursday)
        writer.name("work_hours_start_friday")
        nullableStringAdapter.toJson(writer, value.workHoursStartFriday)
        writer.name("work_hours_end_friday")
        nullableStringAdapter.toJson(writer, value.workHoursEndFriday)
        writer.name("work_hours_start_saturday")
        nullableStringAdapter.toJson(writer, value.workHoursStartSaturday)
        writer.name("work_hours_end_saturday")
        nullableStringAdapter.toJson(writer, value.workHoursEndSaturday)
        writer.name("work_hours_start_sunday")
        nullableStringAdapter.toJson(writer, value.workHoursStartSunday)
        writer.name("work_hours_end_sunday")
        nullableStringAdapter.toJson(writer, value.workHoursEndSunday)
        writer.name("is_currently_available")
        nullableBooleanAdapter.toJson(writer, value.isCurrentlyAvailable)
        writer.name("is_vacation_on")
        nullableBooleanAdapter.toJson(writer, value.isVacationOn)
        writer.name("added_to_global_proxy_group")
        nullableIntAdapter.toJson(writer, value.addedToGlobalProxyGroup)
        writer.name("hideInDirectory")
        // These two are written like any other property, although fromJson sets them only after
        // construction.
        booleanAdapter.toJson(writer, value.hideInDirectory)
        writer.name("showTutorial")
        booleanAdapter.toJson(writer, value.showTutorial)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming UserData, useful in logs and error messages. The capacity is
     * only a size hint for the builder.
     */
    override fun toString(): String {
        return buildString(capacity = 30) {
            append("GeneratedJsonAdapter(").append("UserData").append(')')
        }
    }
}

/*
 * Converts ProfileAttributes to and from a JSON object. fromJson walks the object key by key and
 * stores each recognized value in a local variable. After the object closes, it checks the
 * required lists and builds the instance. toJson writes every field under its JSON name in a fixed
 * order. The options table, the numbered branches in fromJson and the field names must stay
 * aligned, because keys are matched by position in that table.
 */
package com.priletia.aspen.mobile.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Every element adapter is resolved from the given Moshi once, when this adapter is built, and
 * then reused for each read and write.
 */
class ProfileAttributesJsonAdapter(moshi: Moshi) : JsonAdapter<ProfileAttributes>() {
    /**
     * The position in this list is the number selectName returns: age_groups is 0 and
     * door_access_properties is 10, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("age_groups",
            "genders",
            "roles",
            "about",
            "industries",
            "service_request_categories",
            "amenity_categories",
            "notification_types",
            "serviceRequestContactReferences",
            "door_access_beta",
            "door_access_properties")

    /**
     * Shared by ageGroups, genders and serviceRequestCategories, which have the same type; the
     * last argument only names the field in error messages.
     */
    private val nullableListOfProfileAttributeAdapter: JsonAdapter<List<ProfileAttribute>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ProfileAttribute::class.java),
                    emptySet(), "ageGroups")

    private val listOfNullableStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
                    emptySet(), "roles")

    private val nullableAboutDataAdapter: JsonAdapter<AboutData?> =
            moshi.adapter(AboutData::class.java, emptySet(), "about")

    private val listOfIndustryDataAdapter: JsonAdapter<List<IndustryData>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, IndustryData::class.java),
                    emptySet(), "industries")

    private val listOfAmenityCategoryAdapter: JsonAdapter<List<AmenityCategory>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, AmenityCategory::class.java),
                    emptySet(), "amenityCategories")

    private val nullableListOfNotificationTypeAdapter: JsonAdapter<List<NotificationType>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, NotificationType::class.java),
                    emptySet(), "notificationTypesAtt")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
                    emptySet(), "serviceRequestContactReferences")

    /**
     * javaObjectType gives the boxed Integer class that list elements need; both door access lists
     * use this adapter.
     */
    private val nullableListOfIntAdapter: JsonAdapter<List<Int>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
                    emptySet(), "doorAccessBetaCompanyIds")

    /**
     * Each local starts as null, so after the loop an absent key can still be told apart for the
     * required fields.
     */
    override fun fromJson(reader: JsonReader): ProfileAttributes {
        var ageGroups: List<ProfileAttribute>? = null
        var genders: List<ProfileAttribute>? = null
        var roles: List<String>? = null
        var about: AboutData? = null
        var industries: List<IndustryData>? = null
        var serviceRequestCategories: List<ProfileAttribute>? = null
        var amenityCategories: List<AmenityCategory>? = null
        var notificationTypesAtt: List<NotificationType>? = null
        var serviceRequestContactReferences: List<String>? = null
        var doorAccessBetaCompanyIds: List<Int>? = null
        var doorAccessProperties: List<Int>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Names not in options return -1 and fall through to the skip branch.
            when (reader.selectName(options)) {
                // Nullable fields accept a JSON null and simply keep null. If a key repeats, the
                // later value overwrites the earlier one.
                0 -> ageGroups = nullableListOfProfileAttributeAdapter.fromJson(reader)
                1 -> genders = nullableListOfProfileAttributeAdapter.fromJson(reader)
                2 -> {
                    // A key that is present with a null value fails at once: {"roles": null}
                    // throws unexpectedNull naming roles. An absent key is caught only after the
                    // loop.
                    roles = listOfNullableStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("roles",
                            "roles", reader)
                }
                3 -> about = nullableAboutDataAdapter.fromJson(reader)
                4 -> {
                    industries = listOfIndustryDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("industries",
                            "industries", reader)
                }
                5 -> serviceRequestCategories = nullableListOfProfileAttributeAdapter.fromJson(reader)
                6 -> {
                    // The first name is the Kotlin property and the second is the JSON key; they
                    // differ here, unlike roles.
                    amenityCategories = listOfAmenityCategoryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amenityCategories",
                            "amenity_categories", reader)
                }
                7 -> notificationTypesAtt = nullableListOfNotificationTypeAdapter.fromJson(reader)
                8 -> {
                    serviceRequestContactReferences = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("serviceRequestContactReferences",
                        "serviceRequestContactReferences", reader)
                }
                9 -> doorAccessBetaCompanyIds = nullableListOfIntAdapter.fromJson(reader)
                10 -> doorAccessProperties = nullableListOfIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required lists are checked in argument order. For {"roles": []}, roles passes and
        // industries throws missingProperty. Absent nullable fields stay null.
        return ProfileAttributes(ageGroups = ageGroups, genders = genders, roles = roles ?: throw
        Util.missingProperty("roles", "roles", reader), about = about, industries = industries
        ?: throw Util.missingProperty("industries", "industries", reader),
            serviceRequestCategories = serviceRequestCategories, amenityCategories =
            amenityCategories ?: throw Util.missingProperty("amenityCategories",
                "amenity_categories", reader), notificationTypesAtt = notificationTypesAtt,
            serviceRequestContactReferences = serviceRequestContactReferences ?:
                    throw Util.missingProperty("serviceRequestContactReferences",
                            "serviceRequestContactReferences", reader),
            doorAccessBetaCompanyIds = doorAccessBetaCompanyIds,
            doorAccessProperties = doorAccessProperties

        )
    }

    /**
     * A null top-level value is rejected; callers writing nullable values need the nullSafe
     * wrapper.
     */
    override fun toJson(writer: JsonWriter, value: ProfileAttributes?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("age_groups")
        // A null list goes to the nullable adapter as a JSON null. Whether the name then appears
        // depends on the writer's serializeNulls setting.
        nullableListOfProfileAttributeAdapter.toJson(writer, value.ageGroups)
        writer.name("genders")
        nullableListOfProfileAttributeAdapter.toJson(writer, value.genders)
        writer.name("roles")
        listOfNullableStringAdapter.toJson(writer, value.roles)
        writer.name("about")
        nullableAboutDataAdapter.toJson(writer, value.about)
        writer.name("industries")
        listOfIndustryDataAdapter.toJson(writer, value.industries)
        writer.name("service_request_categories")
        nullableListOfProfileAttributeAdapter.toJson(writer, value.serviceRequestCategories)
        writer.name("amenity_categories")
        listOfAmenityCategoryAdapter.toJson(writer, value.amenityCategories)
        writer.name("notification_types")
        nullableListOfNotificationTypeAdapter.toJson(writer, value.notificationTypesAtt)
        writer.name("serviceRequestContactReferences")
        listOfStringAdapter.toJson(writer, value.serviceRequestContactReferences)
        writer.name("door_access_beta")
        nullableListOfIntAdapter.toJson(writer, value.doorAccessBetaCompanyIds)
        writer.name("door_access_properties")
        nullableListOfIntAdapter.toJson(writer, value.doorAccessProperties)
        writer.endObject()
    }

    /**
     * Gives a fixed label that identifies this adapter in logs and debug output.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(ProfileAttributes)"
    }
}

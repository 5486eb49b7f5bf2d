/*
 * Converts AssigneeData to and from a JSON object with snake_case keys, delegating each value to a
 * Moshi adapter that is obtained once in the constructor and shared by every property of the same
 * type. fromJson matches each key to a position in the options table, stores the decoded value in
 * a local and, once the object closes, builds AssigneeData with every property passed explicitly.
 * toJson writes the same twenty-six keys in the same order. The nested photo and roles values go
 * through the adapters Moshi supplies for PhotoData and RoleData.
 */
package com.priletia.aspen.mobile.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AssigneeDataJsonAdapter(moshi: Moshi) : JsonAdapter<AssigneeData>() {
    /**
     * selectName returns a key's position in this list, and the branches in fromJson hard-code
     * those positions, so adding, removing or reordering a name here must be matched there; for
     * example "id" is position 10, so it lands in the branch that sets id. A key not in the list
     * yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("age_group_id",
        "bio", "company_id", "created_at", "deleted_at", "email", "email_verified_at",
        "first_name", "gender_id", "hidden", "id", "last_name", "linkedin",
        "notification_types", "phone", "phone_verification_code",
        "phone_verification_sent_at", "phone_verified_at", "photo", "photo_id",
        "photo_url", "property_id", "roles", "status", "updated_at", "work_email")

    /**
     * javaObjectType asks for boxed Integer rather than primitive int, so a JSON null decodes to
     * null instead of failing; this one adapter serves all seven Int? properties even though it is
     * created with the first property's name.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "ageGroupId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "bio")

    /**
     * Types.newParameterizedType builds the List<String> type at runtime, since a plain class
     * literal cannot carry the element type.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
        String::class.java), emptySet(), "notificationTypes")

    private val nullablePhotoDataAdapter: JsonAdapter<PhotoData?> = moshi.adapter(PhotoData::class.java,
        emptySet(), "photo")

    private val nullableListOfRoleDataAdapter: JsonAdapter<List<RoleData>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
        RoleData::class.java), emptySet(), "roles")

    /**
     * Capacity 34 is the exact result length: 21 characters for "GeneratedJsonAdapter(", 12 for
     * "AssigneeData" and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("AssigneeData").append(')') }

    /**
     * Every local starts at null, so a missing key and a key given as JSON null both leave the
     * property null; a key that appears twice keeps its later value because each branch simply
     * overwrites. A value of the wrong JSON type makes the delegate adapter throw, which aborts
     * the whole object.
     */
    override fun fromJson(reader: JsonReader): AssigneeData {
        var ageGroupId: Int? = null
        var bio: String? = null
        var companyId: Int? = null
        var createdAt: String? = null
        var deletedAt: String? = null
        var email: String? = null
        var emailVerifiedAt: String? = null
        var firstName: String? = null
        var genderId: Int? = null
        var hidden: Int? = null
        var id: Int? = null
        var lastName: String? = null
        var linkedin: String? = null
        var notificationTypes: List<String>? = null
        var phone: String? = null
        var phoneVerificationCode: String? = null
        var phoneVerificationSentAt: String? = null
        var phoneVerifiedAt: String? = null
        var photo: PhotoData? = null
        var photoId: Int? = null
        var photoUrl: String? = null
        var propertyId: Int? = null
        var roles: List<RoleData>? = null
        var status: String? = null
        var updatedAt: String? = null
        var workEmail: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> ageGroupId = nullableIntAdapter.fromJson(reader)
                1 -> bio = nullableStringAdapter.fromJson(reader)
                2 -> companyId = nullableIntAdapter.fromJson(reader)
                3 -> createdAt = nullableStringAdapter.fromJson(reader)
                4 -> deletedAt = nullableStringAdapter.fromJson(reader)
                5 -> email = nullableStringAdapter.fromJson(reader)
                6 -> emailVerifiedAt = nullableStringAdapter.fromJson(reader)
                7 -> firstName = nullableStringAdapter.fromJson(reader)
                8 -> genderId = nullableIntAdapter.fromJson(reader)
                9 -> hidden = nullableIntAdapter.fromJson(reader)
                10 -> id = nullableIntAdapter.fromJson(reader)
                11 -> lastName = nullableStringAdapter.fromJson(reader)
                12 -> linkedin = nullableStringAdapter.fromJson(reader)
                13 -> notificationTypes = nullableListOfStringAdapter.fromJson(reader)
                14 -> phone = nullableStringAdapter.fromJson(reader)
                15 -> phoneVerificationCode = nullableStringAdapter.fromJson(reader)
                16 -> phoneVerificationSentAt = nullableStringAdapter.fromJson(reader)
                17 -> phoneVerifiedAt = nullableStringAdapter.fromJson(reader)
                18 -> photo = nullablePhotoDataAdapter.fromJson(reader)
                19 -> photoId = nullableIntAdapter.fromJson(reader)
                20 -> photoUrl = nullableStringAdapter.fromJson(reader)
                21 -> propertyId = nullableIntAdapter.fromJson(reader)
                22 -> roles = nullableListOfRoleDataAdapter.fromJson(reader)
                23 -> status = nullableStringAdapter.fromJson(reader)
                24 -> updatedAt = nullableStringAdapter.fromJson(reader)
                25 -> workEmail = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // An unknown key needs both its name and its whole value skipped, nested
                    // objects and arrays included, so the loop resumes at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consuming the closing brace leaves the reader just past this object, so an enclosing
        // adapter, such as one reading a list, can continue.
        reader.endObject()
        // Arguments are passed by name, so their order need not follow the constructor; none of
        // AssigneeData's default values are relied on.
        return AssigneeData(
            ageGroupId = ageGroupId,
            bio = bio,
            companyId = companyId,
            createdAt = createdAt,
            deletedAt = deletedAt,
            email = email,
            emailVerifiedAt = emailVerifiedAt,
            firstName = firstName,
            genderId = genderId,
            hidden = hidden,
            id = id,
            lastName = lastName,
            linkedin = linkedin,
            notificationTypes = notificationTypes,
            phone = phone,
            phoneVerificationCode = phoneVerificationCode,
            phoneVerificationSentAt = phoneVerificationSentAt,
            phoneVerifiedAt = phoneVerifiedAt,
            photo = photo,
            photoId = photoId,
            photoUrl = photoUrl,
            propertyId = propertyId,
            roles = roles,
            status = status,
            updatedAt = updatedAt,
            workEmail = workEmail
        )
    }

    override fun toJson(writer: JsonWriter, value: AssigneeData?) {
        // Wrapping this adapter with nullSafe() makes the wrapper write JSON null itself, so this
        // method is never reached with null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written for each value; a null property reaches nullValue on the writer,
        // which drops the key and its null unless serializeNulls is enabled.
        writer.beginObject()
        writer.name("age_group_id")
        nullableIntAdapter.toJson(writer, value.ageGroupId)
        writer.name("bio")
        nullableStringAdapter.toJson(writer, value.bio)
        writer.name("company_id")
        nullableIntAdapter.toJson(writer, value.companyId)
        writer.name("created_at")
        nullableStringAdapter.toJson(writer, value.createdAt)
        writer.name("deleted_at")
        nullableStringAdapter.toJson(writer, value.deletedAt)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value.email)
        writer.name("email_verified_at")
        nullableStringAdapter.toJson(writer, value.emailVerifiedAt)
        writer.name("first_name")
        nullableStringAdapter.toJson(writer, value.firstName)
        writer.name("gender_id")
        nullableIntAdapter.toJson(writer, value.genderId)
        writer.name("hidden")
        nullableIntAdapter.toJson(writer, value.hidden)
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("last_name")
        nullableStringAdapter.toJson(writer, value.lastName)
        writer.name("linkedin")
        nullableStringAdapter.toJson(writer, value.linkedin)
        writer.name("notification_types")
        nullableListOfStringAdapter.toJson(writer, value.notificationTypes)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value.phone)
        writer.name("phone_verification_code")
        nullableStringAdapter.toJson(writer, value.phoneVerificationCode)
        writer.name("phone_verification_sent_at")
        nullableStringAdapter.toJson(writer, value.phoneVerificationSentAt)
        writer.name("phone_verified_at")
        nullableStringAdapter.toJson(writer, value.phoneVerifiedAt)
        writer.name("photo")
        nullablePhotoDataAdapter.toJson(writer, value.photo)
        writer.name("photo_id")
        nullableIntAdapter.toJson(writer, value.photoId)
        writer.name("photo_url")
        nullableStringAdapter.toJson(writer, value.photoUrl)
        writer.name("property_id")
        nullableIntAdapter.toJson(writer, value.propertyId)
        writer.name("roles")
        nullableListOfRoleDataAdapter.toJson(writer, value.roles)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value.status)
        writer.name("updated_at")
        nullableStringAdapter.toJson(writer, value.updatedAt)
        writer.name("work_email")
        nullableStringAdapter.toJson(writer, value.workEmail)
        writer.endObject()
    }
}

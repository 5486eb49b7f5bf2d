/*
 * Converts InvitesData to and from JSON objects by hand, matching each of the nine snake_case keys
 * to one constructor argument. fromJson collects values into locals while walking the object, then
 * builds the model once at the end; toJson writes every key in a fixed order. Int and String
 * values go through two nullable delegate adapters taken from the shared Moshi instance, so a JSON
 * null becomes a null field.
 */
package com.priletia.aspen.mobile.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

internal class InvitesDataJsonAdapter(moshi: Moshi) : JsonAdapter<InvitesData>() {
    /**
     * The index order here is what the when branches in fromJson rely on, so adding or reordering
     * a key means renumbering those branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "user_id",
            "email",
            "code",
            "approved",
            "company_id",
            "property_id",
            "first_name",
            "last_name"
        )
    /**
     * Shared by all five Int fields; the boxed Integer class is requested so the delegate can
     * yield null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(),
        "id"
    )
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "email"
    )

    override fun toString(): String {
        return buildString(33) {
            append("GeneratedJsonAdapter(").append("InvitesData").append(')')
        }
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): InvitesData {
        var id: Int? = null
        var userId: Int? = null
        var email: String? = null
        var code: String? = null
        var approved: Int? = null
        var companyId: Int? = null
        var propertyId: Int? = null
        var firstName: String? = null
        var lastName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a key that is not listed.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped: skipName consumes the name and skipValue the whole
                    // value, nested or not, so parsing goes on with the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                // A key that appears twice keeps its last value, and an absent key leaves its
                // field null.
                0 -> id = nullableIntAdapter.fromJson(reader)
                1 -> userId = nullableIntAdapter.fromJson(reader)
                2 -> email = nullableStringAdapter.fromJson(reader)
                3 -> code = nullableStringAdapter.fromJson(reader)
                4 -> approved = nullableIntAdapter.fromJson(reader)
                5 -> companyId = nullableIntAdapter.fromJson(reader)
                6 -> propertyId = nullableIntAdapter.fromJson(reader)
                7 -> firstName = nullableStringAdapter.fromJson(reader)
                8 -> lastName = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return InvitesData(
            id = id,
            userId = userId,
            email = email,
            code = code,
            approved = approved,
            companyId = companyId,
            propertyId = propertyId,
            firstName = firstName,
            lastName = lastName
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: InvitesData?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written even when its value is null; whether null pairs appear in the
        // output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("user_id")
        nullableIntAdapter.toJson(writer, value.userId)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value.email)
        writer.name("code")
        nullableStringAdapter.toJson(writer, value.code)
        writer.name("approved")
        nullableIntAdapter.toJson(writer, value.approved)
        writer.name("company_id")
        nullableIntAdapter.toJson(writer, value.companyId)
        writer.name("property_id")
        nullableIntAdapter.toJson(writer, value.propertyId)
        writer.name("first_name")
        nullableStringAdapter.toJson(writer, value.firstName)
        writer.name("last_name")
        nullableStringAdapter.toJson(writer, value.lastName)
        writer.endObject()
    }
}

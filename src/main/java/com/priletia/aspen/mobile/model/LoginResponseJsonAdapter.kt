/*
 * Reads and writes LoginResponse as a JSON object with the keys access_token and user, passing the
 * nested user object to the UserData adapter that Moshi supplies. Unknown keys are skipped and
 * missing ones leave null fields.
 */
package com.priletia.aspen.mobile.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

internal class LoginResponseJsonAdapter(moshi: Moshi) : JsonAdapter<LoginResponse>() {
    /**
     * Positions 0 and 1 match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("access_token", "user")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "accessToken"
    )
    /**
     * Nested user JSON is parsed by whatever adapter Moshi finds for UserData, so its field rules
     * live there.
     */
    private val nullableUserDataAdapter: JsonAdapter<UserData?> = moshi.adapter(
        UserData::class.java,
        emptySet(), "user"
    )

    override fun toString(): String {
        return buildString(35) {
            append("GeneratedJsonAdapter(").append("LoginResponse").append(')')
        }
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): LoginResponse {
        var accessToken: String? = null
        var user: UserData? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> accessToken = nullableStringAdapter.fromJson(reader)
                1 -> user = nullableUserDataAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return LoginResponse(
            accessToken = accessToken,
            user = user
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: LoginResponse?) {
        // toJson always writes both keys in order, but a null value throws instead, so nullable
        // writes need nullSafe.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("access_token")
        nullableStringAdapter.toJson(writer, value.accessToken)
        writer.name("user")
        nullableUserDataAdapter.toJson(writer, value.user)
        writer.endObject()
    }
}

/*
 * Converts CommentData to and from a JSON object with snake_case keys, handing each value to one
 * of three nullable adapters that the Moshi instance supplies at construction. fromJson gathers
 * values into locals as keys arrive in any order and builds CommentData only after the object
 * closes. toJson writes every property in a fixed order. No state is kept between calls beyond
 * those adapters and the key table.
 */
package com.priletia.aspen.mobile.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CommentDataJsonAdapter(moshi: Moshi) : JsonAdapter<CommentData>() {
    /**
     * The position of each key is the index that selectName returns, so the when branches in
     * fromJson depend on this order; inserting a key in the middle would shift every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("comment_text", "created_at",
            "deleted_at", "id", "service_request_id", "updated_at", "user", "user_id", "bot_comment")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "commentText")

    /**
     * Asks for the boxed Integer type so a JSON null can be read into Int? instead of failing as a
     * primitive int would.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "id")

    private val nullableUserDataAdapter: JsonAdapter<UserData?> = moshi.adapter(UserData::class.java,
            emptySet(), "user")

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("CommentData").append(')') }

    /**
     * A key missing from the JSON leaves its local null, so CommentData receives null for it; a
     * key repeated in the object overwrites the earlier value. beginObject throws if the next
     * token is not the start of an object.
     */
    override fun fromJson(reader: JsonReader): CommentData {
        var commentText: String? = null
        var createdAt: String? = null
        var deletedAt: String? = null
        var id: Int? = null
        var serviceRequestId: Int? = null
        var updatedAt: String? = null
        var user: UserData? = null
        var userId: Int? = null
        var botComment: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> commentText = nullableStringAdapter.fromJson(reader)
                1 -> createdAt = nullableStringAdapter.fromJson(reader)
                2 -> deletedAt = nullableStringAdapter.fromJson(reader)
                3 -> id = nullableIntAdapter.fromJson(reader)
                4 -> serviceRequestId = nullableIntAdapter.fromJson(reader)
                5 -> updatedAt = nullableStringAdapter.fromJson(reader)
                6 -> user = nullableUserDataAdapter.fromJson(reader)
                7 -> userId = nullableIntAdapter.fromJson(reader)
                8 -> botComment = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CommentData(
                commentText = commentText,
                createdAt = createdAt,
                deletedAt = deletedAt,
                id = id,
                serviceRequestId = serviceRequestId,
                updatedAt = updatedAt,
                user = user,
                userId = userId,
                botComment = botComment
        )
    }

    /**
     * All nine keys are written even when a property is null; whether a null entry actually
     * appears in the output depends on the writer's serializeNulls setting. A null CommentData
     * throws instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value: CommentData?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("comment_text")
        nullableStringAdapter.toJson(writer, value.commentText)
        writer.name("created_at")
        nullableStringAdapter.toJson(writer, value.createdAt)
        writer.name("deleted_at")
        nullableStringAdapter.toJson(writer, value.deletedAt)
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("service_request_id")
        nullableIntAdapter.toJson(writer, value.serviceRequestId)
        writer.name("updated_at")
        nullableStringAdapter.toJson(writer, value.updatedAt)
        writer.name("user")
        nullableUserDataAdapter.toJson(writer, value.user)
        writer.name("user_id")
        nullableIntAdapter.toJson(writer, value.userId)
        writer.name("bot_comment")
        nullableIntAdapter.toJson(writer, value.botComment)
        writer.endObject()
    }
}

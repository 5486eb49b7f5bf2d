/*
 * Converts between JSON objects and NotificationModel, a class with a no-argument constructor and
 * mutable properties. fromJson reads keys against an alphabetical option list, decodes each value
 * with a shared String? or Int? delegate and records in a per-key flag that the key appeared. Once
 * the object closes, it constructs the model and assigns only the flagged properties. toJson
 * writes all eight keys in the same alphabetical order.
 */
package com.priletia.aspen.mobile.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * GENERATED CODE - DO NOT MODIFY BY HAND
 */
@Suppress("DEPRECATION", "unused", "RedundantVisibilityModifier",
    "RedundantUnitReturnType", "SpellCheckingInspection", "LocalVariableName", "MemberVisibilityCanBePrivate",
    "PropertyName", "RemoveRedundantBackticks", "ObjectPropertyName", "RemoveExplicitTypeArguments",
    "UNCHECKED_CAST")
public class NotificationModelJsonAdapter(moshi: Moshi) : JsonAdapter<NotificationModel>() {
  /**
   * Indices here must match the when branches in fromJson; "author_name" is 0 and "type" is 7.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("author_name",
      "badge",
      "conversation_id",
      "entity_id",
      "message",
      "message_text",
      "title",
      "type")

  /**
   * Shared by all five String? properties, not only authorName.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "authorName")

  /**
   * The boxed Integer type lets a JSON null reach the Int? properties.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "badge")

  /**
   * Capacity 39 is 21 for "GeneratedJsonAdapter(", 17 for "NotificationModel" and 1 for ")".
   */
  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("NotificationModel").append(')') }

  public override fun fromJson(reader: JsonReader): NotificationModel {
    var authorName: String? = null
    var badge: Int? = null
    var conversationId: Int? = null
    var entityId: Int? = null
    var message: String? = null
    var messageText: String? = null
    var title: String? = null
    var type: String? = null
    // The flags separate a key that was absent from one that held JSON null: both leave the local
    // null, but only a present key overwrites the property.
    var authorName_isSet = false
    var badge_isSet = false
    var conversationId_isSet = false
    var entityId_isSet = false
    var message_isSet = false
    var messageText_isSet = false
    var title_isSet = false
    var type_isSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives -1 for keys outside the list; a repeated key overwrites the earlier
      // value.
      when (reader.selectName(options)) {
        0 -> {
          authorName = nullableStringAdapter.fromJson(reader)
          authorName_isSet = true
        }
        1 -> {
          // A badge that is not an integer, such as 2.5 or "x", makes the delegate throw and
          // aborts the whole read.
          badge = nullableIntAdapter.fromJson(reader)
          badge_isSet = true
        }
        2 -> {
          conversationId = nullableIntAdapter.fromJson(reader)
          conversationId_isSet = true
        }
        3 -> {
          entityId = nullableIntAdapter.fromJson(reader)
          entityId_isSet = true
        }
        4 -> {
          message = nullableStringAdapter.fromJson(reader)
          message_isSet = true
        }
        5 -> {
          messageText = nullableStringAdapter.fromJson(reader)
          messageText_isSet = true
        }
        6 -> {
          title = nullableStringAdapter.fromJson(reader)
          title_isSet = true
        }
        7 -> {
          type = nullableStringAdapter.fromJson(reader)
          type_isSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Properties are assigned after construction, so absent keys keep whatever NotificationModel's
    // initializers set, all null as shown; e.g. {"badge":3,"extra":true} yields badge 3, skips
    // extra and leaves the other seven at their initial values.
    val result = NotificationModel()
    return result.apply {
      this.authorName = if (authorName_isSet) authorName else this.authorName
      this.badge = if (badge_isSet) badge else this.badge
      this.conversationId = if (conversationId_isSet) conversationId else this.conversationId
      this.entityId = if (entityId_isSet) entityId else this.entityId
      this.message = if (message_isSet) message else this.message
      this.messageText = if (messageText_isSet) messageText else this.messageText
      this.title = if (title_isSet) title else this.title
      this.type = if (type_isSet) type else this.type
    }
  }

  public override fun toJson(writer: JsonWriter, value: NotificationModel?): Unit {
    // Null input is refused; wrapping with nullSafe() handles it before this method runs.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written, nulls included, subject to the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("author_name")
    nullableStringAdapter.toJson(writer, value.authorName)
    writer.name("badge")
    nullableIntAdapter.toJson(writer, value.badge)
    writer.name("conversation_id")
    nullableIntAdapter.toJson(writer, value.conversationId)
    writer.name("entity_id")
    nullableIntAdapter.toJson(writer, value.entityId)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value.message)
    writer.name("message_text")
    nullableStringAdapter.toJson(writer, value.messageText)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value.type)
    writer.endObject()
  }
}

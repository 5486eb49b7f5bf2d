/*
 * Converts between JSON objects and Notification values, mapping thirteen snake_case keys onto its
 * properties. fromJson matches each key to an index in a fixed option list and decodes the value
 * with one of four shared delegate adapters. It also clears that index's bit in a mask, then
 * builds the object through a cached reflective constructor that applies the class's defaults
 * wherever a bit is still set. toJson writes the same keys, in the same order, from the object's
 * properties.
 */
package com.priletia.aspen.mobile.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * GENERATED CODE - DO NOT MODIFY BY HAND
 */
@Suppress("DEPRECATION", "unused", "RedundantVisibilityModifier",
    "RedundantUnitReturnType", "SpellCheckingInspection", "LocalVariableName", "MemberVisibilityCanBePrivate",
    "PropertyName", "RemoveRedundantBackticks", "ObjectPropertyName", "RemoveExplicitTypeArguments",
    "UNCHECKED_CAST")
public class NotificationJsonAdapter(moshi: Moshi) : JsonAdapter<Notification>() {
  /**
   * Order fixes the indices selectName returns, and each index must match its when branch and mask
   * bit in fromJson; e.g. "type" is 6 and clears bit 6 with 0xffffffbf.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("created_at",
      "id",
      "read_at",
      "updated_at",
      "title",
      "message",
      "type",
      "type_id",
      "details",
      "sent_by",
      "unread_count",
      "url",
      "pdf_notification")

  /**
   * One instance serves every String? property, not only the created-at one.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "notificationCreatedAt")

  private val nullableUserDataAdapter: JsonAdapter<UserData?> = moshi.adapter(UserData::class.java,
      emptySet(), "sentBy")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "unreadCount")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "pdfNotification")

  @Volatile
  private var constructorRef: Constructor<Notification>? = null

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("Notification").append(')') }

  public override fun fromJson(reader: JsonReader): Notification {
    var notificationCreatedAt: String? = null
    var notificationId: String? = null
    var readAt: String? = null
    var notificationUpdatedAt: String? = null
    var title: String? = null
    var message: String? = null
    var type: String? = null
    var typeId: String? = null
    var details: String? = null
    var sentBy: UserData? = null
    var unreadCount: Int? = null
    var url: String? = null
    // false only keeps the local non-null; if the key is absent its bit stays set and the
    // constructor uses the class default instead.
    var pdfNotification: Boolean = false
    // Each cleared bit marks a property read from JSON; set bits fall back to the constructor default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Example: a body with only "id" and "title" ends with mask0 = 0xffffffed (bits 1 and 4
        // cleared), so the other eleven properties take their defaults.
        0 -> {
          notificationCreatedAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          notificationId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          readAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          notificationUpdatedAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          type = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          typeId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          details = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          sentBy = nullableUserDataAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          unreadCount = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          url = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          // Only this non-null Boolean rejects a JSON null, with an error naming both property and
          // key; the other properties accept null.
          pdfNotification = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pdfNotification",
              "pdf_notification", reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes nested objects or arrays whole, so reading resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Parameter types must match Notification's properties in order, followed by the Int mask and
    // the marker; changing the class means changing this list, the newInstance arguments and
    // options together.
    val localConstructor: Constructor<Notification> = this.constructorRef
        ?: Notification::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, UserData::class.java,
            Int::class.javaObjectType, String::class.java, Boolean::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The trailing null fills the marker slot; reflection wraps any exception the constructor
    // throws.
    return localConstructor.newInstance(
        notificationCreatedAt,
        notificationId,
        readAt,
        notificationUpdatedAt,
        title,
        message,
        type,
        typeId,
        details,
        sentBy,
        unreadCount,
        url,
        pdfNotification,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value: Notification?): Unit {
    // Null is refused rather than written; wrapping with nullSafe() handles it before this method
    // runs.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is named, in options order; whether a null property yields a null entry depends on
    // the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("created_at")
    nullableStringAdapter.toJson(writer, value.notificationCreatedAt)
    writer.name("id")
    nullableStringAdapter.toJson(writer, value.notificationId)
    writer.name("read_at")
    nullableStringAdapter.toJson(writer, value.readAt)
    writer.name("updated_at")
    nullableStringAdapter.toJson(writer, value.notificationUpdatedAt)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value.message)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value.type)
    writer.name("type_id")
    nullableStringAdapter.toJson(writer, value.typeId)
    writer.name("details")
    nullableStringAdapter.toJson(writer, value.details)
    writer.name("sent_by")
    nullableUserDataAdapter.toJson(writer, value.sentBy)
    writer.name("unread_count")
    nullableIntAdapter.toJson(writer, value.unreadCount)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value.url)
    writer.name("pdf_notification")
    booleanAdapter.toJson(writer, value.pdfNotification)
    writer.endObject()
  }
}

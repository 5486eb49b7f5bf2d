/*
 * Reads and writes PhotoData as a JSON object with ten snake_case keys, each mapped to a camelCase
 * property. fromJson walks the object once and sends every known key through one of two shared
 * adapters, one for Int and one for String, clearing one bit of a mask for each key it sees. It
 * then builds the instance through a cached reflective constructor that uses the mask to choose
 * which parameters keep PhotoData's declared defaults. toJson writes every property back under the
 * same keys.
 */
package com.priletia.aspen.mobile.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PhotoDataJsonAdapter(moshi: Moshi) : JsonAdapter<PhotoData>() {
  /**
   * The order of these keys sets the index that selectName returns, so index n in fromJson and bit
   * n of the mask both stand for the nth name here.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "file_url", "created_at",
      "directory", "filename", "mime", "name", "public", "thumbnail", "updated_at")

  /**
   * Shared by both integer fields, id and public.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "photoId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "fileUrl")

  @Volatile
  private var constructorRef: Constructor<PhotoData>? = null

  /**
   * Capacity 31 is the exact length of GeneratedJsonAdapter(PhotoData).
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("PhotoData").append(')') }

  override fun fromJson(reader: JsonReader): PhotoData {
    var photoId: Int? = null
    var fileUrl: String? = null
    var createdAt: String? = null
    var directory: String? = null
    var filename: String? = null
    var mime: String? = null
    var name: String? = null
    var public: Int? = null
    var thumbnail: String? = null
    var updatedAt: String? = null
    // Starts with all bits set, which means every parameter uses its default. Reading a key clears
    // its bit, so an explicit JSON null still replaces the default with null. If only id and mime
    // arrive, bits 0 and 5 are cleared and the mask ends as 0xffffffde.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key repeats in the object it is read again, and the later value wins.
      when (reader.selectName(options)) {
        0 -> {
          photoId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          fileUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          createdAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          directory = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          filename = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          mime = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          public = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          thumbnail = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          updatedAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The types must match PhotoData's ten constructor parameters in order, followed by the mask
    // Int and the marker. The trailing null passed to newInstance fills the marker slot.
    val localConstructor = this.constructorRef
        ?: PhotoData::class.java.getDeclaredConstructor(java.lang.Integer::class.java,
        java.lang.String::class.java, java.lang.String::class.java, java.lang.String::class.java,
        java.lang.String::class.java, java.lang.String::class.java, java.lang.String::class.java,
        java.lang.Integer::class.java, java.lang.String::class.java, java.lang.String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(photoId, fileUrl, createdAt, directory, filename, mime,
        name, public, thumbnail, updatedAt, mask0, null)
  }

  /**
   * Fields are written in options order. Whether null properties show up in the output depends on
   * the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: PhotoData?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableIntAdapter.toJson(writer, value.photoId)

    writer.name("file_url")
    nullableStringAdapter.toJson(writer, value.fileUrl)

    writer.name("created_at")
    nullableStringAdapter.toJson(writer, value.createdAt)

    writer.name("directory")
    nullableStringAdapter.toJson(writer, value.directory)

    writer.name("filename")
    nullableStringAdapter.toJson(writer, value.filename)

    writer.name("mime")
    nullableStringAdapter.toJson(writer, value.mime)

    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)

    writer.name("public")
    nullableIntAdapter.toJson(writer, value.public)

    writer.name("thumbnail")
    nullableStringAdapter.toJson(writer, value.thumbnail)

    writer.name("updated_at")
    nullableStringAdapter.toJson(writer, value.updatedAt)

    writer.endObject()
  }
}

/*
 * Converts ConfigurationsResponse to and from JSON for Moshi. fromJson walks the object once and
 * matches each key against options by index. It hands each value to a per-type nullable adapter
 * built once in the constructor, and records in a bitmask which keys appeared. That mask and the
 * read values go to the class's synthetic defaults constructor, which is found by reflection on
 * first use and then cached. toJson writes the eight keys in a fixed order through the same
 * delegate adapters.
 */
package com.priletia.aspen.mobile.model.configuration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ```
 * data class ConfigurationsResponse (
 *   @Json(name = "chat_enabled")
 *   val chatEnabled: Boolean? = null,
 *   @Json(name = "app")
 *   val app: AppConfiguration? = null,
 *   @Json(name = "colors")
 *   val colors: AppColors? = null,
 *   @Json(name = "labels")
 *   val labels: AppLabels? = null,
 *   @Json(name = "assets")
 *   val assets: AppAssets? = null,
 *   @Json(name = "other")
 *   val other: AppOther? = null,
 *   @Json(name = "client")
 *   val client: AppClient? = null,
 *   @Json(name = "proxy")
 *   val proxy: ProxyParams? = null
 * )
 * ```
 */
class ConfigurationsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ConfigurationsResponse>() {
  @Volatile
  private var constructorRef: Constructor<ConfigurationsResponse>? = null

  /**
   * The key order here defines the index that selectName returns. It must stay in step with the
   * when branches in fromJson and with the bit positions cleared in mask0.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("chat_enabled", "app", "colors",
      "labels", "assets", "other", "client", "proxy")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "chatEnabled")

  private val nullableAppConfigurationAdapter: JsonAdapter<AppConfiguration?> =
      moshi.adapter(AppConfiguration::class.java, emptySet(), "app")

  private val nullableAppColorsAdapter: JsonAdapter<AppColors?> = moshi.adapter(AppColors::class.java,
      emptySet(), "colors")

  private val nullableAppLabelsAdapter: JsonAdapter<AppLabels?> = moshi.adapter(AppLabels::class.java,
      emptySet(), "labels")

  private val nullableAppAssetsAdapter: JsonAdapter<AppAssets?> = moshi.adapter(AppAssets::class.java,
      emptySet(), "assets")

  private val nullableAppOtherAdapter: JsonAdapter<AppOther?> = moshi.adapter(AppOther::class.java,
      emptySet(), "other")

  private val nullableAppClientAdapter: JsonAdapter<AppClient?> = moshi.adapter(AppClient::class.java,
      emptySet(), "client")

  private val nullableProxyParamsAdapter: JsonAdapter<ProxyParams?> =
      moshi.adapter(ProxyParams::class.java, emptySet(), "proxy")

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("ConfigurationsResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): ConfigurationsResponse {
    var chatEnabled: Boolean? = null
    var app: AppConfiguration? = null
    var colors: AppColors? = null
    var labels: AppLabels? = null
    var assets: AppAssets? = null
    var other: AppOther? = null
    var client: AppClient? = null
    var proxy: ProxyParams? = null
    // With all 32 bits set, every parameter takes its default; reading option n clears bit n.
    // Example: a body with only colors and proxy gives -1 and ~4 and ~128 = 0xFFFFFF7B, so only
    // those two come from parsed values.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          chatEnabled = nullableBooleanAdapter.fromJson(reader)
          // An explicit JSON null also clears the bit, so the parsed null is passed instead of the
          // default; for these fields both are null anyway.
          mask0 = mask0 and (0xfffffffe).toInt()
        }
        1 -> {
          app = nullableAppConfigurationAdapter.fromJson(reader)
          mask0 = mask0 and (0xfffffffd).toInt()
        }
        2 -> {
          colors = nullableAppColorsAdapter.fromJson(reader)
          mask0 = mask0 and (0xfffffffb).toInt()
        }
        3 -> {
          labels = nullableAppLabelsAdapter.fromJson(reader)
          mask0 = mask0 and (0xfffffff7).toInt()
        }
        4 -> {
          assets = nullableAppAssetsAdapter.fromJson(reader)
          mask0 = mask0 and (0xffffffef).toInt()
        }
        5 -> {
          other = nullableAppOtherAdapter.fromJson(reader)
          mask0 = mask0 and (0xffffffdf).toInt()
        }
        6 -> {
          client = nullableAppClientAdapter.fromJson(reader)
          mask0 = mask0 and (0xffffffbf).toInt()
        }
        7 -> {
          proxy = nullableProxyParamsAdapter.fromJson(reader)
          mask0 = mask0 and (0xffffff7f).toInt()
        }
        -1 -> {
          // For an unknown key, skipName drops the name and skipValue drops the whole value,
          // including nested objects or arrays, so extra fields are ignored.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Looks up the constructor that takes the eight properties plus an int mask and a marker. The
    // DefaultConstructorMarker parameter keeps it distinct from the public constructor.
    @Suppress("UNCHECKED_CAST")
    val constructorRef = this.constructorRef ?: ConfigurationsResponse::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
        AppConfiguration::class.java, AppColors::class.java, AppLabels::class.java,
        AppAssets::class.java, AppOther::class.java, AppClient::class.java, ProxyParams::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
            it }
    // The trailing null fills the marker parameter. Parameters whose mask bit is still set receive
    // their declared default instead of the passed value.
    return constructorRef.newInstance(
        chatEnabled,
        app,
        colors,
        labels,
        assets,
        other,
        client,
        proxy,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: ConfigurationsResponse?) {
    // A null top-level value is rejected here. Callers that need null output wrap this adapter
    // with nullSafe(), which handles null before this method runs.
    if (value == null) { throw
        NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.") }
    writer.beginObject()
    // Every key is named in a fixed order. Whether a null section is actually emitted depends on
    // the writer's serializeNulls setting, since a JsonWriter drops a name whose value is null
    // unless that setting is on.
    writer.name("chat_enabled")
    nullableBooleanAdapter.toJson(writer, value.chatEnabled)
    writer.name("app")
    nullableAppConfigurationAdapter.toJson(writer, value.app)
    writer.name("colors")
    nullableAppColorsAdapter.toJson(writer, value.colors)
    writer.name("labels")
    nullableAppLabelsAdapter.toJson(writer, value.labels)
    writer.name("assets")
    nullableAppAssetsAdapter.toJson(writer, value.assets)
    writer.name("other")
    nullableAppOtherAdapter.toJson(writer, value.other)
    writer.name("client")
    nullableAppClientAdapter.toJson(writer, value.client)
    writer.name("proxy")
    nullableProxyParamsAdapter.toJson(writer, value.proxy)
    writer.endObject()
  }
}

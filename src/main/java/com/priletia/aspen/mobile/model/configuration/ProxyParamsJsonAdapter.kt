/*
 * Converts ProxyParams to and from JSON with Moshi. fromJson matches each key against options and
 * hands the value to a nullable String, Int or List<Int> adapter. It records in a bit mask which
 * defaultable fields were seen, then builds the object through the Kotlin synthetic
 * default-argument constructor, which is looked up once by reflection and cached. toJson writes
 * all seven keys in a fixed order through the same delegate adapters.
 */
package com.priletia.aspen.mobile.model.configuration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProxyParamsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProxyParams>() {

    /**
     * selectName returns a key's position in this list, and the when branches in fromJson match on
     * that index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("app_id", "client",
            "proof_of_vaccination_required", "proxy_enabled", "vaccination_exemptions",
            "door_access_properties", "door_access_beta")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "appId")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "proofOfVaccinationRequired")

    /**
     * One adapter serves all three list fields; the last argument only names a property for error
     * messages.
     */
    private val nullableListOfIntAdapter: JsonAdapter<List<Int>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType), emptySet(), "vaccinationExemptions")

    /**
     * Volatile so that a constructor cached by one thread is seen by others; if two threads race
     * on first use, both look it up, which only repeats the reflection.
     */
    @Volatile
    private var constructorRef: Constructor<ProxyParams>? = null

    override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("ProxyParams").append(')') }

    override fun fromJson(reader: JsonReader): ProxyParams {
        var appId: String? = null
        var client: String? = null
        var proofOfVaccinationRequired: Int? = null
        var proxyEnabled: Int? = null
        var vaccinationExemptions: List<Int>? = null
        var doorAccessProperties: List<Int>? = null
        var doorAccessBetaCompanyIds: List<Int>? = null

        reader.beginObject()
        // A set bit tells the synthetic constructor to use that parameter's default value
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    appId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    client = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    proofOfVaccinationRequired = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    proxyEnabled = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    vaccinationExemptions = nullableListOfIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    doorAccessProperties = nullableListOfIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    // No bit is cleared here; doorAccessBetaCompanyIds has no default, so the
                    // constructor takes the parsed value as given, or null if the key never
                    // appeared.
                    doorAccessBetaCompanyIds = nullableListOfIntAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()

        var localConstructorRef = constructorRef
        if (localConstructorRef == null) {
            // The parameter types match the synthetic constructor: the seven properties, the Int
            // mask, then the DefaultConstructorMarker.
            localConstructorRef = ProxyParams::class.java.getDeclaredConstructor(

                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = localConstructorRef
        }
        // Each property whose bit is still set takes its declared default of null. For example, a
        // payload with only client gives -1 AND 0xfffffffd = -3, so appId and the other
        // defaultable fields default to null. The trailing null fills the marker slot.
        return localConstructorRef!!.newInstance(

                appId,
                client,
                proofOfVaccinationRequired,
                proxyEnabled,
                vaccinationExemptions,
                doorAccessProperties,
                doorAccessBetaCompanyIds,
                mask0,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value: ProxyParams?) {
        // Null is rejected here; to write a null ProxyParams, the caller must wrap this adapter
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every key is written even when its value is null, in the same order as options. Whether
        // null values appear in the output is left to the delegate adapters and the writer.
        writer.beginObject()
        writer.name("app_id")
        nullableStringAdapter.toJson(writer, value.appId)

        writer.name("client")
        nullableStringAdapter.toJson(writer, value.client)

        writer.name("proof_of_vaccination_required")
        nullableIntAdapter.toJson(writer, value.proofOfVaccinationRequired)

        writer.name("proxy_enabled")
        nullableIntAdapter.toJson(writer, value.proxyEnabled)

        writer.name("vaccination_exemptions")
        nullableListOfIntAdapter.toJson(writer, value.vaccinationExemptions)

        writer.name("door_access_properties")
        nullableListOfIntAdapter.toJson(writer, value.doorAccessProperties)

        writer.name("door_access_beta")
        nullableListOfIntAdapter.toJson(writer, value.doorAccessBetaCompanyIds)
        writer.endObject()
    }
}

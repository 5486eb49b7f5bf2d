/*
 * Holds proxy and door-access configuration values read from JSON under snake_case keys, and lets
 * them pass between Android components as a Parcelable. writeToParcel writes the fields in
 * declaration order. The Parcel constructor reads them back in that same order, and CREATOR is how
 * Android reaches that constructor, so all three must change together. Each nullable value is
 * preceded by a 1 or 0 presence flag, so null survives the round trip.
 */
package com.priletia.aspen.mobile.model.configuration

import android.os.Parcel
import android.os.Parcelable
import com.priletia.aspen.mobile.model.JsonModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates ProxyParamsJsonAdapter for this class; every property except
 * doorAccessBetaCompanyIds has a null default, so only doorAccessBetaCompanyIds must be passed in
 * a direct constructor call.
 */
@JsonClass(generateAdapter = true)
data class ProxyParams(
    @Json(name = "app_id")
    val appId: String? = null,
    @Json(name = "client")
    val client: String? = null,
    @Json(name = "proof_of_vaccination_required")
    val proofOfVaccinationRequired: Int? = null,
    @Json(name = "proxy_enabled")
    val proxyEnabled: Int? = null,
    @Json(name = "vaccination_exemptions")
    val vaccinationExemptions: List<Int>? = null,
    @Json(name = "door_access_properties")
    val doorAccessProperties: List<Int>? = null,
    @Json(name = "door_access_beta")
    var doorAccessBetaCompanyIds: List<Int>?
) : JsonModel(), Parcelable {

    /**
     * Reads in exactly the order writeToParcel wrote; a nonzero flag Int means the value follows,
     * zero means null. Named arguments are evaluated in the order written here, so the reads
     * happen top to bottom.
     */
    constructor(`in`: Parcel) : this(
        appId = `in`.readString(),
        client = `in`.readString(),
        proofOfVaccinationRequired = if (`in`.readInt() != 0) `in`.readInt() else null,
        proxyEnabled = if (`in`.readInt() != 0) `in`.readInt() else null,
        vaccinationExemptions = if (`in`.readInt() != 0) {
            // The element count written before the elements; the loop counts it down to zero,
            // reading one Int per step, so a parcel holding 1, 2, 3, 7 yields [3, 7].
            var size = `in`.readInt()
            val categoriesTemp = ArrayList<Int>(size)
            while (size != 0) {
                categoriesTemp.add(`in`.readInt())
                --size
            }
            categoriesTemp
        } else null,
        doorAccessProperties = if (`in`.readInt() != 0) {
            var size = `in`.readInt()
            val categoriesTemp = ArrayList<Int>(size)
            while (size != 0) {
                categoriesTemp.add(`in`.readInt())
                --size
            }
            categoriesTemp
        } else null,
        doorAccessBetaCompanyIds = if (`in`.readInt() != 0) {
            var size = `in`.readInt()
            val categoriesTemp = ArrayList<Int>(size)
            while (size != 0) {
                categoriesTemp.add(`in`.readInt())
                --size
            }
            categoriesTemp
        } else null
    )

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun toJson(): String {
        return ""
    }

    /**
     * Lists are written as flag, size, then each element: [3, 7] becomes 1, 2, 3, 7, and null
     * becomes a single 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(appId)
        dest.writeString(client)
        if (proofOfVaccinationRequired != null) {
            dest.writeInt(1)
            dest.writeInt(proofOfVaccinationRequired)
        } else {
            dest.writeInt(0)
        }
        if (proxyEnabled != null) {
            dest.writeInt(1)
            dest.writeInt(proxyEnabled)
        } else {
            dest.writeInt(0)
        }
        if (vaccinationExemptions != null) {
            dest.writeInt(1)
            dest.writeInt(vaccinationExemptions.size)
            vaccinationExemptions.forEach {
                dest.writeInt(it)
            }
        } else {
            dest.writeInt(0)
        }
        if (doorAccessProperties != null) {
            dest.writeInt(1)
            dest.writeInt(doorAccessProperties.size)
            doorAccessProperties.forEach {
                dest.writeInt(it)
            }
        } else {
            dest.writeInt(0)
        }
        // Same flag, size and elements layout as the other lists; the run branch writes the 0 flag
        // only when the list is null.
        doorAccessBetaCompanyIds?.let { companyIdList ->
            dest.writeInt(1)
            dest.writeInt(companyIdList.size)
            companyIdList.forEach {
                dest.writeInt(it)
            }
        } ?: run {
            dest.writeInt(0)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks for the creator
         * when unparcelling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ProxyParams> = object : Parcelable.Creator<ProxyParams> {
            // Returns an all-null array for the caller to fill.
            override fun newArray(size: Int): Array<ProxyParams?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(`in`: Parcel): ProxyParams {
                return ProxyParams(`in`)
            }
        }
    }
}

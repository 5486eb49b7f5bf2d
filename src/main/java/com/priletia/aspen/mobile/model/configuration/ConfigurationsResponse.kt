/*
 * Holds the app configuration payload as eight nullable sections and carries it in two forms: JSON
 * through toJson, and an Android Parcel through writeToParcel and CREATOR. A Parcel has no field
 * names, so createFromParcel must read values in exactly the order writeToParcel wrote them.
 * chatEnabled, app, other and proxy are each written as an int presence flag followed by inline
 * data. colors, labels, assets and client go through writeParcelable and readParcelable.
 */
package com.priletia.aspen.mobile.model.configuration

import android.os.Parcel
import android.os.Parcelable
import com.priletia.aspen.mobile.model.JsonModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi

@JsonClass(generateAdapter = true)
data class ConfigurationsResponse(
        @Json(name = "chat_enabled")
        val chatEnabled: Boolean? = null,
        @Json(name = "app")
        val app: AppConfiguration? = null,
        @Json(name = "colors")
        val colors: AppColors? = null,
        @Json(name = "labels")
        val labels: AppLabels? = null,
        @Json(name = "assets")
        val assets: AppAssets? = null,
        @Json(name = "other")
        val other: AppOther? = null,
        @Json(name = "client")
        val client: AppClient? = null,
        @Json(name = "proxy")
        val proxy: ProxyParams? = null
) : JsonModel(), Parcelable {

    override fun toJson(): String {
        return Moshi.Builder().build().adapter(ConfigurationsResponse::class.java).toJson(this)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ConfigurationsResponse> = object : Parcelable.Creator<ConfigurationsResponse> {

            override fun createFromParcel(parcel: Parcel): ConfigurationsResponse {
                // Reads in the same order writeToParcel writes. For chatEnabled, a leading 1 means
                // a value int follows (1 gives true, 0 gives false); a leading 0 means null and
                // nothing more is read.
                return ConfigurationsResponse(
                        chatEnabled = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                        app = if (parcel.readInt() != 0) AppConfiguration.CREATOR.createFromParcel(parcel) else null,
                        colors = parcel.readParcelable(ConfigurationsResponse::class.java.classLoader),
                        labels = parcel.readParcelable(ConfigurationsResponse::class.java.classLoader),
                        assets = parcel.readParcelable(ConfigurationsResponse::class.java.classLoader),
                        other = if (parcel.readInt() != 0) AppOther.CREATOR.createFromParcel(parcel) else null,
                        client = parcel.readParcelable(ConfigurationsResponse::class.java.classLoader),
                        proxy = if (parcel.readInt() != 0) ProxyParams.CREATOR.createFromParcel(parcel) else null
                )
            }

            override fun newArray(size: Int): Array<ConfigurationsResponse?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Example: chatEnabled = false writes 1 then 0, while null writes a single 0, which
        // createFromParcel reads as absent.
        chatEnabled?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        app?.let {
            parcel.writeInt(1)
            // This is written inline without a class name, so createFromParcel must call
            // AppConfiguration.CREATOR directly rather than readParcelable.
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        // writeParcelable records the class name itself, and handles null, so no separate presence
        // flag is written for these four sections.
        parcel.writeParcelable(colors, flags)
        parcel.writeParcelable(labels, flags)
        parcel.writeParcelable(assets, flags)
        other?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        parcel.writeParcelable(client, flags)
        proxy?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
    }
}

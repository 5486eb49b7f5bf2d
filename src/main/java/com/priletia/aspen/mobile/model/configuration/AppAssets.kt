/*
 * Holds five nullable strings that are mapped from JSON keys such as "logo_url" and can travel
 * between Android components in a Parcel. writeToParcel writes the fields in a fixed order, and
 * the Parcel constructor, reached through CREATOR, reads them back in that same order, so the two
 * lists must change together.
 */
package com.priletia.aspen.mobile.model.configuration

import android.os.Parcel
import android.os.Parcelable
import com.priletia.aspen.mobile.model.JsonModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppAssets(
  @Json(name = "logo_url") val logoUrl: String? = null,
  @Json(name = "logo_black_url") val logoBlackUrl: String? = null,
  @Json(name = "home_screen_photo_url") val homeScreenPhotoUrl: String? = null,
  @Json(name = "font") val font: String? = null,
  @Json(name = "proxy_image_url") val proxyImageUrl: String? = null
) : JsonModel(), Parcelable {
  /**
   * Reads by position, so the first string becomes logoUrl and the fifth becomes proxyImageUrl,
   * matching the write order below; a null that was written comes back as null.
   */
  constructor(parcel: Parcel) : this(
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readString()
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(logoUrl)
    parcel.writeString(logoBlackUrl)
    parcel.writeString(homeScreenPhotoUrl)
    parcel.writeString(font)
    parcel.writeString(proxyImageUrl)
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun toJson(): String {
    TODO("Not yet implemented")
  }

  companion object CREATOR : Parcelable.Creator<AppAssets> {
    override fun createFromParcel(parcel: Parcel): AppAssets {
      return AppAssets(parcel)
    }

    override fun newArray(size: Int): Array<AppAssets?> {
      return arrayOfNulls(size)
    }
  }
}

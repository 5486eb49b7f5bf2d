/*
 * Holds four optional ids and an optional list of UnitsData. It is read from JSON by its Moshi
 * adapter and passed between Android components as a Parcelable. writeToParcel and CREATOR must
 * agree on the exact sequence of ints and objects.
 */
package com.priletia.aspen.mobile.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Pivot(
  @Json(name = "company_id")
  var companyId: Int? = null,
  @Json(name = "contact_id")
  var contactId: Int? = null,
  @Json(name = "property_id")
  var propertyId: Int? = null,
  @Json(name = "units")
  var units: MutableList<UnitsData>? = null,
  @Json(name = "user_id")
  var userId: Int? = null
) : Parcelable {
  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<Pivot> {
      // Reads in the same order writeToParcel wrote, relying on Kotlin's left-to-right evaluation
      // of arguments. Each field starts with a presence flag, 0 for null, and is followed by the
      // value when the flag is 1. For companyId 5 and contactId null, the stream begins 1, 5, 0.
      override fun createFromParcel(parcel: Parcel): Pivot =
              Pivot(if (parcel.readInt() == 0) null else parcel.readInt(),
                      if (parcel.readInt() == 0) null else parcel.readInt(),
                      if (parcel.readInt() == 0) null else parcel.readInt(),
                      if (parcel.readInt() == 0) null else ArrayList<UnitsData>().apply {
                        // The element count read here sets how many times the loop runs. An
                        // element that reads back as null fails at the !! assertion.
                        repeat(parcel.readInt()) {
                          add(parcel.readParcelable(Pivot::class.java.classLoader)!!)
                        }
                      },
                      if (parcel.readInt() == 0) null else parcel.readInt())

      override fun newArray(size: Int): Array<Pivot?> = arrayOfNulls(size)
    }
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    if (companyId == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeInt(companyId!!)
    }
    if (contactId == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeInt(contactId!!)
    }
    if (propertyId == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeInt(propertyId!!)
    }
    if (units == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeInt(units!!.size)
      units!!.forEach {
        parcel.writeParcelable(it, flags)
      }
    }
    if (userId == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeInt(userId!!)
    }
  }

  override fun describeContents(): Int = 0
}

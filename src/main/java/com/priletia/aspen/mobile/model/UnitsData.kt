/*
 * A floor count and a units string that map to JSON and can be passed between Android components
 * as a Parcelable; the parcel constructor and writeToParcel must keep the same field order.
 */
package com.priletia.aspen.mobile.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi

@JsonClass(generateAdapter = true)
data class UnitsData (
    @Json(name = "floor") var floor: Int?,
    @Json(name = "units") var units: String?
) : Parcelable {

	/**
	 * Builds labels from "1" up to floor, so a floor of 3 gives ["1","2","3"]; a null floor counts
	 * as 1, while 0 or less gives an empty list.
	 */
	val floors: List<String>
		get() {
			val floorsList = mutableListOf<String>()
			for (i in 1..(floor ?: 1)) {
				floorsList.add(i.toString())
			}
			return floorsList
		}

	fun toJson(): String {
		// A new Moshi is built on each call, and @JsonClass makes it use the generated
		// UnitsDataJsonAdapter.
		val moshi = Moshi.Builder().build()
		val jsonAdapter = moshi.adapter(UnitsData::class.java)
		return jsonAdapter.toJson(this)
	}

    constructor(parcel: Parcel) : this(
		parcel.readValue(Int::class.java.classLoader) as? Int,
		parcel.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeValue records the type as well as the value, so a null floor reads back as null.
        dest.writeValue(floor)
        dest.writeString(units)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<UnitsData> {
        override fun createFromParcel(parcel: Parcel): UnitsData {
            return UnitsData(parcel)
        }

        override fun newArray(size: Int): Array<UnitsData?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Two onboarding flags, set_password and profile_data, held as nullable ints, mapped to JSON and
 * passed as a Parcelable.
 */
package com.priletia.aspen.mobile.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserOnBoarding(
    @Json(name = "set_password") var setPassword: Int?,
    @Json(name = "profile_data") var profileData: Int?
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int
    )

    /**
     * Both values go through writeValue so that a null survives the round trip; the parcel
     * constructor reads them back in this same order, set_password first.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(setPassword)
        dest.writeValue(profileData)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserOnBoarding> {
        override fun createFromParcel(parcel: Parcel): UserOnBoarding {
            return UserOnBoarding(parcel)
        }

        override fun newArray(size: Int): Array<UserOnBoarding?> {
            return arrayOfNulls(size)
        }
    }
}

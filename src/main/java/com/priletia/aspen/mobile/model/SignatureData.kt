package com.priletia.aspen.mobile.model

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

/**
 * signature is the stored image as a data URL, "data:image/png;base64,...".
 */
@JsonClass(generateAdapter = true)
@Parcelize
data class SignatureData(
    @Json(name = "signature") val signature: String?
) : Parcelable

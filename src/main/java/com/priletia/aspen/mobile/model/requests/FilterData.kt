/*
 * Carries optional filter, sort and lookup fields on top of PaginationData, and can be turned into
 * JSON or passed between Android components as a Parcelable. Every field starts as null. toJson
 * sends the object through Moshi, using the @Json names as keys. The Parcel constructor and
 * writeToParcel copy the same eighteen properties by position, so both must list them in the same
 * order.
 */
package com.priletia.aspen.mobile.model.requests

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi

@JsonClass(generateAdapter = true)
class FilterData() : PaginationData(), Parcelable {
  var filter: String? = null
  var active: Int? = null
  var role: String? = null
  var status: String? = null

  @Json(name = "property_id")
  var propertyId: Int? = null

  @Json(name = "amenity_category_id")
  var amenityCategoryId: Int? = null

  @Json(name = "amenity_id")
  var amenityId: Int? = null

  @Json(name = "user_id")
  var userId: Int? = null

  @Json(name = "company_id")
  var companyId: Int? = null

  @Json(name = "order_by")
  var orderBy: String? = null

  @Json(name = "order_direction")
  var orderDirection: String? = null

  @Json(name = "submitted_by_id")
  var submittedBy: Int? = null

  @Json(name = "assigned_to_id")
  var assignedTo: Int? = null

  @Json(name = "read_status")
  var readStatus: String? = null

  @Json(name = "email")
  var email: String? = null

  @Json(name = "first_name")
  var firstName: String? = null

  @Json(name = "last_name")
  var lastName: String? = null

  @Json(name = "exclude_dm")
  var excludeDm: Int? = null

  /**
   * Chains to the empty constructor so the null defaults are set first, then reads the values back
   * in the exact order writeToParcel wrote them; if either list shifts, values land in the wrong
   * properties.
   */
  constructor(parcel: Parcel) : this() {
    filter = parcel.readString()
    // readValue paired with writeValue keeps a null Int as null, and the safe cast turns anything
    // other than an Int into null.
    active = parcel.readValue(Int::class.java.classLoader) as? Int
    role = parcel.readString()
    status = parcel.readString()
    propertyId = parcel.readValue(Int::class.java.classLoader) as? Int
    amenityCategoryId = parcel.readValue(Int::class.java.classLoader) as? Int
    amenityId = parcel.readValue(Int::class.java.classLoader) as? Int
    userId = parcel.readValue(Int::class.java.classLoader) as? Int
    companyId = parcel.readValue(Int::class.java.classLoader) as? Int
    orderBy = parcel.readString()
    orderDirection = parcel.readString()
    submittedBy = parcel.readValue(Int::class.java.classLoader) as? Int
    assignedTo = parcel.readValue(Int::class.java.classLoader) as? Int
    readStatus = parcel.readString()
    email = parcel.readString()
    firstName = parcel.readString()
    lastName = parcel.readString()
    excludeDm = parcel.readValue(Int::class.java.classLoader) as? Int
  }

  override fun toJson(): String {
    val moshi = Moshi
        .Builder()
        .build()
    val jsonAdapter: JsonAdapter<FilterData> = moshi.adapter(FilterData::class.java)
    return jsonAdapter.toJson(this)
  }

  /**
   * Strings go through writeString, which accepts null, while the nullable Ints go through
   * writeValue, since writeInt takes only a primitive.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(filter)
    parcel.writeValue(active)
    parcel.writeString(role)
    parcel.writeString(status)
    parcel.writeValue(propertyId)
    parcel.writeValue(amenityCategoryId)
    parcel.writeValue(amenityId)
    parcel.writeValue(userId)
    parcel.writeValue(companyId)
    parcel.writeString(orderBy)
    parcel.writeString(orderDirection)
    parcel.writeValue(submittedBy)
    parcel.writeValue(assignedTo)
    parcel.writeString(readStatus)
    parcel.writeString(email)
    parcel.writeString(firstName)
    parcel.writeString(lastName)
    parcel.writeValue(excludeDm)
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * Naming the companion CREATOR gives FilterData the static CREATOR field that Android looks up
   * to rebuild instances from a Parcel.
   */
  companion object CREATOR : Parcelable.Creator<FilterData> {
    override fun createFromParcel(parcel: Parcel): FilterData {
      return FilterData(parcel)
    }

    override fun newArray(size: Int): Array<FilterData?> {
      return arrayOfNulls(size)
    }
  }
}

/*
 * Models a property that a Moshi-generated adapter builds from JSON and that Android passes
 * between components as a Parcelable. The Json annotations map snake_case keys such as
 * "property_name" and "number_of_floors" onto the constructor fields, and floors derives display
 * labels from the floor count. writeToParcel and CREATOR.createFromParcel must handle the fields
 * in exactly the same sequence, because a Parcel holds no field names. Nested AmenityData, Pivot
 * and UserData values are written and read through their own writeToParcel and CREATOR.
 */
package com.priletia.aspen.mobile.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Property(
        @field:Json(name = "id") var propertyId: Int? = null,
        var active: Int? = null,
        @field:Json(name = "property_name") val propertyName: String? = null,
        @field:Json(name = "website") var propertyWebsite: String? = null,
        @field:Json(name = "lat") val lat: Double? = null,
        @field:Json(name = "lng") val lng: Double? = null,
        @field:Json(name = "photo_url") val photoUrl: String? = null,

        @field:Json(name = "number_of_floors") var numberOfFloors: Int? = null,
        @field:Json(name = "amenities") var propertyAmenities: List<AmenityData>? = null,
        @Json(name = "pivot") var pivot: Pivot? = null,
        @field:Json(name = "tenant_contacts") var tenantContacts: List<UserData>? = null,
        @field:Json(name = "tenants") var tenants: List<UserData>? = null,
        @field:Json(name = "security_phone") var securityPhone: String? = null

) : Parcelable {
    /**
     * Rebuilt on every access as the labels "1" through the floor count, using 1 when
     * numberOfFloors is null; for example 3 gives ["1", "2", "3"], while 0 or a negative count
     * gives an empty list because the range 1..0 is empty.
     */
    val floors: List<String>
        get() {
            val numberOfFloors = numberOfFloors ?: 1
            val floorList = ArrayList<String>()
            for (i in 1..numberOfFloors) {
                floorList.add(i.toString())
            }
            return floorList
        }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the read order in createFromParcel; adding, removing or reordering a
     * field on one side only shifts every later read onto the wrong values.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each nullable number is preceded by a presence flag, 0 for null and 1 for present, so
        // that the reader knows whether a value follows.
        if(propertyId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(propertyId!!)
        }

        if(active == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(active!!)
        }

        // Strings need no flag because Parcel.writeString accepts null and readString gives it
        // back as null.
        dest.writeString(propertyName)
        dest.writeString(propertyWebsite)

        if(lat == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(lat)
        }

        if(lng == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(lng)
        }

        dest.writeString(photoUrl)

        if(numberOfFloors == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(numberOfFloors!!)
        }

        if(propertyAmenities == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The element count goes between the presence flag and the elements so that the reader
            // knows how many records to read; two amenities are written as 1, 2, then two
            // AmenityData records.
            dest.writeInt(propertyAmenities!!.size)
            for(amenityData in propertyAmenities!!) {
                amenityData.writeToParcel(dest, 0)
            }

        }

        if(pivot == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The nested Pivot writes its own fields inline, and Pivot.CREATOR must consume
            // exactly those bytes before the tenant contacts are read.
            pivot!!.writeToParcel(dest, 0)
        }

        if(tenantContacts == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(tenantContacts!!.size)
            for(tenantContact in tenantContacts!!) {
                tenantContact.writeToParcel(dest, 0)
            }
        }

        if(tenants == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(tenants!!.size)
            for(tenant in tenants!!) {
                tenant.writeToParcel(dest, 0)
            }
        }

        dest.writeString(securityPhone)


    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Property> = object : Parcelable.Creator<Property> {
            override fun createFromParcel(source: Parcel): Property {
                // Each flag is read before its value, mirroring writeToParcel; any nonzero flag
                // counts as present.
                val hasPropertyId = source.readInt()
                var propertyId: Int? = null

                if(hasPropertyId != 0) {
                    propertyId = source.readInt()
                }

                val hasActive = source.readInt()
                var active: Int? = null

                if(hasActive != 0) {
                    active = source.readInt()
                }

                val propertyName = source.readString()
                val propertyWebsite = source.readString()

                val hasLat = source.readInt()
                var lat: Double? = null

                if(hasLat != 0) {
                    lat = source.readDouble()
                }

                val hasLng = source.readInt()
                var lng: Double? = null

                if(hasLng != 0) {
                    lng = source.readDouble()
                }

                val photoUrl = source.readString()


                val hasNumberOfFloors = source.readInt()
                var numberOfFloors: Int? = null

                if(hasNumberOfFloors != 0) {
                    numberOfFloors = source.readInt()
                }

                val hasPropertyAmenities = source.readInt()
                var amenities: ArrayList<AmenityData>? = null

                if(hasPropertyAmenities != 0) {
                    var amenityCount: Int = source.readInt()
                    // The list is sized up front from the count that writeToParcel stored just
                    // before the elements.
                    amenities = ArrayList<AmenityData>(amenityCount)

                    // Counts down to zero, so a stored count of 0 yields an empty list rather than
                    // null, which keeps an empty list distinct from an absent one.
                    while(amenityCount != 0) {
                        amenities!!.add(AmenityData.CREATOR.createFromParcel(source))
                        amenityCount--
                    }
                }

                val hasPivot = source.readInt()
                var pivot: Pivot? = null

                if(hasPivot != 0) {
                    // Delegates to Pivot's creator, which reads the nested fields where
                    // writeToParcel placed them.
                    pivot = Pivot.CREATOR.createFromParcel(source)
                }

                val hasTenantContacts = source.readInt()
                var tenantContacts: ArrayList<UserData>? = null

                if(hasTenantContacts != 0) {
                    var tenantContactCount: Int = source.readInt()
                    tenantContacts = ArrayList<UserData>(tenantContactCount)

                    while(tenantContactCount != 0) {
                        tenantContacts!!.add(UserData.CREATOR.createFromParcel(source))
                        tenantContactCount--
                    }
                }

                val hasTenants = source.readInt()
                var tenants: ArrayList<UserData>? = null

                if(hasTenants != 0) {
                    var tenantsCount: Int = source.readInt()
                    tenants = ArrayList<UserData>(tenantsCount)

                    while(tenantsCount != 0) {
                        tenants!!.add(UserData.CREATOR.createFromParcel(source))
                        tenantsCount--
                    }
                }

                // The security phone is read last because it is the last value writeToParcel
                // writes.
                val securityPhone = source.readString()




                // The arguments are positional and must follow the constructor's declaration
                // order; swapping two values of the same type, such as lat and lng, would still
                // compile but would produce a wrong object.
                return Property(propertyId, active, propertyName, propertyWebsite, lat,
                        lng, photoUrl, numberOfFloors, amenities, pivot, tenantContacts, tenants, securityPhone)
            }

            // Supplies the typed array that Parcel needs when it reads arrays of Property.
            override fun newArray(size: Int): Array<Property?> {
                return arrayOfNulls(size)
            }
        }
    }
}

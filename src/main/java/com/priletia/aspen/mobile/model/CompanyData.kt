/*
 * Holds one company record that is read from and written to JSON by Moshi under snake_case keys,
 * and carries extra local-only fields that JSON never sees. getUpdateCompanyData copies the
 * editable subset into an UpdateCompanyData request and packs units into a JSON string through
 * unitsToJson. writeToParcel and Creator.createFromParcel form one hand-written Parcelable format,
 * so both must write and read every field in exactly the same order. Each nullable number,
 * boolean, object or list is preceded by a presence int, so adding or reordering a field means
 * changing both methods together.
 */
package com.priletia.aspen.mobile.model

import android.os.Parcel
import android.os.Parcelable
import com.priletia.aspen.mobile.extensions.toInt
import com.priletia.aspen.mobile.model.requests.UpdateCompanyData
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * With Moshi's generated adapter, a key missing from the JSON leaves the constructor default, so
 * an absent credits, global or district manager key gives 0 rather than null.
 */
@JsonClass(generateAdapter = true)
data class CompanyData(
    @Json(name = "id") var companyId: Int? = null,
    @Json(name = "legal_name") var legalName: String? = null,
    @Json(name = "operating_name") var operatingName: String? = null,
    var industry: String? = null,
    var description: String? = null,
    @Json(name = "image_url") var imageUrl: String? = null,
    @Json(name = "active") var companyStatus: Boolean? = null,
    var website: String? = null,
    @Json(name = "properties") var companyProperties: List<Property>? = null,
    @Json(name = "hidden") var hidden: Boolean? = null,
    @Json(name = "credits") var credits: Int? = 0,
    @Json(name = "credits_each_year") var creditsEachYear: Int? = 0,
    @Json(name = "global") var global: Int? = 0,
    @Json(name = "district_manager_id") var districtManagerId: Int? = 0,
    @Json(name = "uses_district_manager") var usesDistrictManager: Int? = 0,
    @Json(name = "district_manager") var districtManager: UserData? = null,

    /**
     * Local-only values, excluded from JSON serialization.
     * They are null by default because they are optional.
     */
    @Transient
    var propertyId: Int? = null,
    @Transient
    var contactInviteEmail: String? = null,
    @Transient
    var companyPropertyList: List<CompanyPropertyData>? = null,
    @Transient
    var units: List<UnitsData>? = null,
    ) : Parcelable {

    /**
     * Only editable fields are copied; companyId, imageUrl, companyStatus, global and the district
     * manager fields stay out of the request.
     */
    fun getUpdateCompanyData(): UpdateCompanyData {
        val data = UpdateCompanyData()
        data.legalName = this.legalName
        data.operatingName = this.operatingName
        data.industry = this.industry
        data.description = this.description
        data.website = this.website
        data.propertyId = this.propertyId
        data.contactInviteEmail = this.contactInviteEmail
        // The request takes hidden as an Int, so the Boolean passes through the toInt extension,
        // and null stays null.
        data.hidden = this.hidden?.toInt()

        data.credits = this.credits
        data.creditsEachYear = this.creditsEachYear
        // The request carries units as a JSON text string rather than a list.
        data.units = unitsToJson()

        return data
    }

    /**
     * The operating name wins over the legal name, with an empty string as the final fallback;
     * operatingName null and legalName "Acme" gives "Acme".
     */
    val companyName: String get() = operatingName ?: legalName ?: ""

    /**
     * A null status counts as inactive, the same as false.
     */
    fun isActive(): Boolean = companyStatus == true

    /**
     * A fresh Moshi instance is built on every call, and the parameterized List<UnitsData> type is
     * needed because a plain List class would lose the element type.
     */
    fun unitsToJson(): String {
        val moshi = Moshi.Builder().build()
        val listType = Types.newParameterizedType(
            List::class.java,
            UnitsData::class.java
        )
        val adapter = moshi.adapter<List<UnitsData>>(listType)
        return adapter.toJson(units).toString()
    }

    /**
     * Kotlin's toString on a null Int? returns the text "null", not an empty string.
     */
    fun getCreditsToString(): String = credits.toString()


    /**
     * Only the exact value 1 marks a global company; null, 0 or any other number reads as false.
     */
    val isGlobalCompany: Boolean get() = (global == 1)

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nullable primitive is written as presence flag 1 and then its value, or as a single 0;
     * companyId 42 becomes the ints 1, 42, and a null companyId becomes 0. Strings need no flag
     * because writeString stores null on its own.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (companyId != null) {
            parcel.writeInt(1)
            parcel.writeInt(companyId!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(legalName)
        parcel.writeString(operatingName)
        parcel.writeString(industry)
        parcel.writeString(description)
        parcel.writeString(imageUrl)
        if (companyStatus != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (companyStatus!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(website)
        // A list is written as a flag, then its size, then each element through its own
        // writeToParcel, so the reader must rebuild elements with the matching CREATOR and not
        // with readParcelable.
        if (companyProperties != null) {
            parcel.writeInt(1)
            parcel.writeInt(companyProperties!!.size)
            companyProperties!!.forEach { property -> property.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
        if (hidden != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (hidden!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }

        if (credits != null) {
            parcel.writeInt(1)
            parcel.writeInt(credits!!)
        } else {
            parcel.writeInt(0)
        }
        if (creditsEachYear != null) {
            parcel.writeInt(1)
            parcel.writeInt(creditsEachYear!!)
        } else {
            parcel.writeInt(0)
        }
        if (global != null) {
            parcel.writeInt(1)
            parcel.writeInt(global!!)
        } else {
            parcel.writeInt(0)
        }
        if (districtManagerId != null) {
            parcel.writeInt(1)
            parcel.writeInt(districtManagerId!!)
        } else {
            parcel.writeInt(0)
        }
        if (usesDistrictManager != null) {
            parcel.writeInt(1)
            parcel.writeInt(usesDistrictManager!!)
        } else {
            parcel.writeInt(0)
        }

        // The nested user is written inline with no size or class name, so UserData.CREATOR must
        // read exactly what UserData writes.
        if (districtManager != null) {
            parcel.writeInt(1)
            districtManager!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        // These transient fields are skipped by JSON but kept in the parcel, so local state
        // survives passing the object between components.
        if (propertyId != null) {
            parcel.writeInt(1)
            parcel.writeInt(propertyId!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(contactInviteEmail)
        if (companyPropertyList != null) {
            parcel.writeInt(1)
            parcel.writeInt(companyPropertyList!!.size)
            companyPropertyList!!.forEach { property -> property.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
        if (units != null) {
            parcel.writeInt(1)
            parcel.writeInt(units!!.size)
            // Units use writeParcelable, which also stores the class name, so they are read back
            // with readParcelable and a class loader instead of a fixed CREATOR.
            units!!.forEach { unit -> parcel.writeParcelable(unit, flags) }
        } else {
            parcel.writeInt(0)
        }
    }


    class Creator : Parcelable.Creator<CompanyData> {
        override fun createFromParcel(parcel: Parcel): CompanyData {
            // The flag is read first, and the value is read only when the flag is nonzero, which
            // mirrors the writer's 1-then-value or lone 0.
            val companyId = if (parcel.readInt() != 0) parcel.readInt() else null
            val legalName = parcel.readString()
            val operatingName = parcel.readString()
            val industry = parcel.readString()
            val description = parcel.readString()
            val imageUrl = parcel.readString()
            // Booleans come back from the stored 1 or 0, so any nonzero value reads as true.
            val companyStatus = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            val website = parcel.readString()
            val companyProperties = if (parcel.readInt() != 0) {
                val arraySize = parcel.readInt()
                val items = ArrayList<Property>(arraySize)
                for (i in 0 until arraySize) {
                    items.add(Property.CREATOR.createFromParcel(parcel))
                }
                items
            } else {
                null
            }
            val hidden = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            val credits = if (parcel.readInt() != 0) parcel.readInt() else null
            val creditsEachYear = if (parcel.readInt() != 0) parcel.readInt() else null
            val global = if (parcel.readInt() != 0) parcel.readInt() else null
            val districtManagerId = if (parcel.readInt() != 0) parcel.readInt() else null
            val usesDistrictManager = if (parcel.readInt() != 0) parcel.readInt() else null
            val districtManager = if (parcel.readInt() != 0) UserData.CREATOR.createFromParcel(parcel) else null
            val propertyId = if (parcel.readInt() != 0) parcel.readInt() else null
            val contactInviteEmail = parcel.readString()
            val companyPropertyList = if (parcel.readInt() != 0) {
                val arraySize = parcel.readInt()
                val items = ArrayList<CompanyPropertyData>(arraySize)
                for (i in 0 until arraySize) {
                    items.add(CompanyPropertyData.CREATOR.createFromParcel(parcel))
                }
                items
            } else {
                null
            }
            val units = if (parcel.readInt() != 0) {
                val arraySize = parcel.readInt()
                // readParcelable can return null, so the list is built as nullable elements and
                // then cast unchecked to the non-null type the constructor expects.
                val items = ArrayList<UnitsData?>(arraySize)
                for (i in 0 until arraySize) {
                    items.add(parcel.readParcelable<UnitsData>(
                        CompanyData::class.java.classLoader))
                }
                @Suppress("UNCHECKED_CAST")
                items as ArrayList<UnitsData>
            } else {
                null
            }

            // The arguments are positional and must follow the constructor's parameter order.
            return CompanyData(
                companyId,
                legalName,
                operatingName,
                industry,
                description,
                imageUrl,
                companyStatus,
                website,
                companyProperties,
                hidden,
                credits,
                creditsEachYear,
                global,
                districtManagerId,
                usesDistrictManager,
                districtManager,
                propertyId,
                contactInviteEmail,
                companyPropertyList,
                units
            )
        }

        /**
         * Android uses this to allocate typed arrays when a CompanyData array is unparceled.
         */
        override fun newArray(size: Int): Array<CompanyData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CompanyData> = Creator()
    }
}

/*
 * Carries a property, its units and a contact between the app and the server, as JSON through
 * Moshi and between Android components as a Parcelable. Ids can sit in the nested objects or in
 * the flat id fields, and updatePropertyData merges both into a small update payload.
 * writeToParcel and Creator.createFromParcel must stay in step. Each nullable object or Int is
 * written as a 1/0 presence flag, with its data following only when the flag is 1. Any field that
 * is added, removed or moved must change in both methods at the same position.
 */
package com.priletia.aspen.mobile.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@JsonClass(generateAdapter = true)
data class CompanyPropertyData(
    var property: Property? = null,
    var units: MutableList<UnitsData>? = null,
    var unitsJson: String? = null,
    var contact: UserData? = null,
    var contactId: Int? = null,
    var contact_id: Int? = null,
    var property_id: Int? = null,
    var contact_invite_email: String? = null,
    @Transient
    var contactInviteEmail: String? = null
) : JsonModel(), Parcelable {
    /**
     * A new Moshi instance is built on each call, and the output leaves out contactInviteEmail.
     */
    override fun toJson(): String {
        val moshi = Moshi.Builder().build()
        return moshi.adapter(CompanyPropertyData::class.java).toJson(this)
    }

    // Builds a payload holding only the ids and the invite e-mail needed for an update.
    val updatePropertyData: CompanyPropertyData get() {
        // The receiver is captured first because inside apply the bare names refer to the new
        // object. Nested objects win over flat ids: with contact null and contact_id 7 the payload
        // gets 7, while a contact with id 3 gives 3.
        val source = this
        return CompanyPropertyData().apply {
            contact_id = if (source.contact == null) source.contact_id else source.contact?.id
            // Copies the transient e-mail into the JSON-visible field so it is serialised.
            contact_invite_email = source.contactInviteEmail
            property_id = if (source.property == null) source.property_id else source.property?.propertyId
        }
    }

    fun unitsToJson(): String {
        // A parameterized type is needed to get a List<UnitsData> adapter; the result is also
        // stored in unitsJson.
        val type = Types.newParameterizedType(
            MutableList::class.java,
            UnitsData::class.java
        )
        unitsJson = Moshi.Builder().build().adapter<List<UnitsData>>(type).toJson(units)
        return unitsJson.toString()
    }

    class Creator : Parcelable.Creator<CompanyPropertyData> {
        override fun createFromParcel(source: Parcel?): CompanyPropertyData {
            return CompanyPropertyData(
                source!!.readInt().let {
                    if (it != 0) {
                        Property.CREATOR.createFromParcel(source)
                    } else {
                        null
                    }
                },
                source.readInt().let {
                    if (it != 0) {
                        // Units are read as flag, count, then count parcelables, matching the loop
                        // in writeToParcel.
                        val count = source.readInt()
                        val units = ArrayList<UnitsData>(count)
                        for (i in 0 until count) {
                            // The non-null assertion throws if a null entry comes back from the
                            // parcel.
                            units.add(source.readParcelable(CompanyPropertyData::class.java.classLoader)!!)
                        }
                        return@let units
                    } else {
                        return@let null
                    }
                },
                source.readString(),
                source.readInt().let {
                    if (it != 0) {
                        UserData.CREATOR.createFromParcel(source)
                    } else {
                        null
                    }
                },
                source.readInt().let {
                    if (it != 0) {
                        source.readInt()
                    } else null
                },
                source.readInt().let {
                    if (it != 0) {
                        source.readInt()
                    } else null
                },
                source.readInt().let {
                    if (it != 0) {
                        source.readInt()
                    } else null
                },
                source.readString(),
                source.readString(),
            )
        }

        override fun newArray(size: Int): Array<CompanyPropertyData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CompanyPropertyData> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        property?.let {
            // Nested objects use their own writeToParcel, not writeParcelable, so no class name is
            // stored and the Creator must call the matching CREATOR directly.
            dest!!.writeInt(1)
            it.writeToParcel(dest, 0)
        } ?: kotlin.run {
            dest!!.writeInt(0)
        }
        units?.let { listOfUnits ->
            dest!!.writeInt(1)
            dest.writeInt(listOfUnits.size)
            listOfUnits.forEach {
                dest.writeParcelable(it, flags)
            }
        } ?: kotlin.run {
            dest!!.writeInt(0)
        }
        dest!!.writeString(unitsJson)
        contact?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, 0)
        } ?: kotlin.run {
            dest.writeInt(0)
        }
        // Boxed Ints use the same flag scheme, so null survives the round trip and does not turn
        // into 0.
        contactId?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: kotlin.run {
            dest.writeInt(0)
        }
        contact_id?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: kotlin.run {
            dest.writeInt(0)
        }
        property_id?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: kotlin.run {
            dest.writeInt(0)
        }
        // Unlike in JSON, both e-mail fields travel in the parcel.
        dest.writeString(contact_invite_email)
        dest.writeString(contactInviteEmail)
    }
}

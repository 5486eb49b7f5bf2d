/*
 * Holds one equipment record decoded from JSON by a Moshi-generated adapter, with each JSON key
 * set by its @Json name, and lets the record travel through Android Parcels. writeToParcel
 * flattens the fields in a fixed order, and the private Parcel constructor reads them back in that
 * same order, so the two must always change together. Nullable non-string values are preceded by
 * an int flag: 1 means present and 0 means null. Strings rely on Parcel's own null handling.
 * Android rebuilds instances through the CREATOR companion.
 */
package com.priletia.aspen.mobile.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property defaults to null, so a JSON object missing any key still decodes.
 */
@JsonClass(generateAdapter = true)
data class EquipmentData(
    @Json(name = "id")
    var id: Int? = null,

    @Json(name = "equipment_name")
    var equipmentName: String? = null,

    @Json(name = "system")
    var system: String? = null,

    @Json(name = "make")
    var make: String? = null,

    @Json(name = "model")
    var model: String? = null,

    @Json(name = "asset_tag_number")
    var assetTagNumber: String? = null,

    @Json(name = "serial_number")
    var serialNumber: String? = null,

    @Json(name = "warranty_expiry")
    var warrantyExpiry: String? = null,

    @Json(name = "install_date")
    var installDate: String? = null,

    @Json(name = "install_cost")
    var installCost: String? = null,

    @Json(name = "replacement_cost")
    var replacementCost: String? = null,

    @Json(name = "property_id")
    var propertyId: Int? = null,

    @Json(name = "floor")
    var floor: String? = null,

    @Json(name = "unit")
    var unit: String? = null,

    @Json(name = "details")
    var details: String? = null,

    @Json(name = "condition")
    var condition: String? = null,

    @Json(name = "est_useful_life")
    var estUsefulLife: String? = null,

    @Json(name = "comment")
    var comment: String? = null,

    @Json(name = "status")
    var status: String? = null,

    @Json(name = "created_at")
    var createdAt: String? = null,

    @Json(name = "updated_at")
    var updatedAt: String? = null,

    @Json(name = "property")
    var property: Property? = null,

    @Json(name = "attachments")
    var attachments: List<Attachment>? = null
) : Parcelable {

    // Reads values in exactly the order writeToParcel writes them, so a missing or reordered read
    // shifts every later field. A flag of 0 yields null, and a flag of 1 reads the next int, so an
    // id of 5 arrives as 1 then 5.
    private constructor(parcel: Parcel) : this(
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { Property.CREATOR.createFromParcel(parcel) },
        parcel.readInt().takeIf { it != 0 }?.let {
            // The element count follows the presence flag. An empty list comes back empty rather
            // than null, because its flag is 1 and its size is 0.
            val size = parcel.readInt()
            val list = ArrayList<Attachment>(size)
            repeat(size) { list.add(Attachment.CREATOR.createFromParcel(parcel)) }
            list
        }
    )

    // A present id is written as 1 then the value, and a null id as 0 alone, matching the flag
    // check in the constructor.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        id?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        parcel.writeString(equipmentName)
        parcel.writeString(system)
        parcel.writeString(make)
        parcel.writeString(model)
        parcel.writeString(assetTagNumber)
        parcel.writeString(serialNumber)
        parcel.writeString(warrantyExpiry)
        parcel.writeString(installDate)
        parcel.writeString(installCost)
        parcel.writeString(replacementCost)
        
        // Uses the same flag-then-value layout as id, placed between replacementCost and floor to
        // match the read order.
        propertyId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        
        parcel.writeString(floor)
        parcel.writeString(unit)
        parcel.writeString(details)
        parcel.writeString(condition)
        parcel.writeString(estUsefulLife)
        parcel.writeString(comment)
        parcel.writeString(status)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        
        // After the presence flag, the nested property writes itself inline. The constructor reads
        // it back through Property.CREATOR.
        property?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        
        // Writes the flag, then the count, then each attachment in list order, which is the layout
        // the constructor's size loop expects.
        attachments?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            for (attachment in it) {
                attachment.writeToParcel(parcel, 0)
            }
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int = 0

    // createFromParcel simply delegates to the private constructor.
    companion object CREATOR : Parcelable.Creator<EquipmentData> {
        override fun createFromParcel(parcel: Parcel): EquipmentData {
            return EquipmentData(parcel)
        }

        override fun newArray(size: Int): Array<EquipmentData?> {
            return arrayOfNulls(size)
        }
    }
}

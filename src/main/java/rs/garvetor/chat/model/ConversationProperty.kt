/*
 * Models a conversation's property with optional daily hours, reports whether it is open now, and
 * travels between Android components as a Parcelable whose writer and CREATOR must keep the same
 * field order.
 */
package rs.garvetor.chat.model

import android.os.Parcel
import android.os.Parcelable
import java.text.SimpleDateFormat
import java.util.Date
import rs.garvetor.chat.extensions.getCurrentTime

data class ConversationProperty(
        val propertyId: Int?,
        val closing_time: String?,
        val opening_time: String?,
        val photo_url: String,
        val property_name: String
) : Parcelable {
    /**
     * Returns true only when both hours are set and the current time lies between them, bounds
     * included; e.g. opening 08:00 and closing 22:00 give true at 22:00 but false at 22:01.
     */
    fun isOpen(): Boolean {
        if (opening_time != null && closing_time != null) {
            val currentTime: String = Date().getCurrentTime()

            // All three values are parsed with this one HH:mm pattern, so only hour and minute
            // take part in the comparison.
            val format = SimpleDateFormat("HH:mm")

            val dCurrentTime = format.parse(currentTime)
            val dOpeningTime = format.parse(opening_time)
            val dClosingTime = format.parse(closing_time)

            return !dCurrentTime.after(dClosingTime) && !dCurrentTime.before(dOpeningTime)
        } else {
            return false
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // A Parcel int cannot hold null, so a leading 1 or 0 says whether propertyId follows.
            if (propertyId != null) {
                writeInt(1)
                writeInt(propertyId)
            } else {
                writeInt(0)
            }

            writeString(closing_time)
            writeString(opening_time)
            writeString(photo_url)
            writeString(property_name)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConversationProperty> = object : Parcelable.Creator<ConversationProperty> {
            override fun createFromParcel(source: Parcel): ConversationProperty {
                // Reads in write order; the !! on photo_url and property_name throws if either was
                // written as null.
                return ConversationProperty(
                        propertyId = if (source.readInt() != 0) source.readInt() else null,
                        closing_time = source.readString(),
                        opening_time = source.readString(),
                        photo_url = source.readString()!!,
                        property_name = source.readString()!!
                )
            }

            override fun newArray(size: Int): Array<ConversationProperty?> {
                return arrayOfNulls(size)
            }
        }
    }
}

/*
 * Converts the single required navigation argument, orderTask, to and from a Bundle under the key
 * "orderTask". The storage form is chosen at runtime from OrderTaskData's type: Parcelable first,
 * then Serializable, and any other type throws UnsupportedOperationException.
 */
package com.priletia.aspen.mobile.ui.main.maintenance

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.priletia.aspen.mobile.model.OrderTaskData
import java.io.Serializable

data class MaintenanceTaskDetailsFragmentArgs(val orderTask: OrderTaskData) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // If OrderTaskData implements both interfaces, it is stored as a Parcelable.
        if (Parcelable::class.java.isAssignableFrom(OrderTaskData::class.java)) {
            result.putParcelable("orderTask", orderTask as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(OrderTaskData::class.java)) {
            result.putSerializable("orderTask", orderTask as Serializable)
        } else {
            throw UnsupportedOperationException(OrderTaskData::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MaintenanceTaskDetailsFragmentArgs {
            // The class loader is set so the bundle can rebuild OrderTaskData when it reads the
            // value.
            bundle.setClassLoader(MaintenanceTaskDetailsFragmentArgs::class.java.classLoader)
            val __orderTask : OrderTaskData?
            if (bundle.containsKey("orderTask")) {
                if (Parcelable::class.java.isAssignableFrom(OrderTaskData::class.java) ||
                        Serializable::class.java.isAssignableFrom(OrderTaskData::class.java)) {
                    // This is an unchecked cast of whatever is stored under the key, so a value of
                    // another type fails here with ClassCastException.
                    __orderTask = bundle.get("orderTask") as OrderTaskData?
                } else {
                    throw UnsupportedOperationException(OrderTaskData::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A present key holding null is rejected, because orderTask is non-null in the
                // data class.
                if (__orderTask == null) {
                    throw IllegalArgumentException("Argument \"orderTask\" is marked as non-null but was passed a null value.")
                }
            } else {
                // A missing key is also an error, because the argument has no default value.
                throw IllegalArgumentException("Required argument \"orderTask\" is missing and does not have an android:defaultValue")
            }
            return MaintenanceTaskDetailsFragmentArgs(__orderTask)
        }
    }
}

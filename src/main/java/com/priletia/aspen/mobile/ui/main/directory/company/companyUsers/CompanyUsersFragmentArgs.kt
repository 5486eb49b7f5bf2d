/*
 * Carries the two required navigation arguments, a company and a property, to and from a Bundle.
 * toBundle stores each under a fixed key, choosing putParcelable or putSerializable by whether the
 * model class implements Parcelable or Serializable. fromBundle reads the same keys back and
 * rebuilds the object. The key strings "companyData" and "property" must match in both directions.
 * Both paths throw when a type implements neither interface, and fromBundle also throws on a
 * missing key or a null value, so an instance is never built with an absent argument.
 */
package com.priletia.aspen.mobile.ui.main.directory.company.companyUsers

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import com.priletia.aspen.mobile.model.CompanyData
import com.priletia.aspen.mobile.model.Property

import java.io.Serializable

data class CompanyUsersFragmentArgs(
    val companyData: CompanyData,
    val property: Property
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a class implementing both interfaces is stored as
        // Parcelable. The test is on the declared class, not the runtime object.
        if (Parcelable::class.java.isAssignableFrom(CompanyData::class.java)) {
            result.putParcelable("companyData", this.companyData as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(CompanyData::class.java)) {
            result.putSerializable("companyData", this.companyData as Serializable)
        } else {
            throw UnsupportedOperationException(CompanyData::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The same rule as for companyData applies, under the "property" key.
        if (Parcelable::class.java.isAssignableFrom(Property::class.java)) {
            result.putParcelable("property", this.property as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Property::class.java)) {
            result.putSerializable("property", this.property as Serializable)
        } else {
            throw UnsupportedOperationException(Property::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CompanyUsersFragmentArgs {
            // Sets the class loader so app classes stored as Parcelable or Serializable can be
            // unmarshalled when read.
            bundle.setClassLoader(CompanyUsersFragmentArgs::class.java.classLoader)
            val __companyData : CompanyData?
            if (bundle.containsKey("companyData")) {
                // Either interface is accepted because bundle.get returns whichever form was
                // stored. The cast then requires the value to be a CompanyData.
                if (Parcelable::class.java.isAssignableFrom(CompanyData::class.java) ||
                        Serializable::class.java.isAssignableFrom(CompanyData::class.java)) {
                    __companyData = bundle.get("companyData") as CompanyData?
                } else {
                    throw UnsupportedOperationException(CompanyData::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but mapped to null is rejected, with a message different
                // from the one for a missing key.
                if (__companyData == null) {
                    throw IllegalArgumentException("Argument \"companyData\" is marked as non-null but was passed a null value.")
                }
            } else {
                // For example, a bundle holding only "property" fails here, before property is
                // read at all.
                throw IllegalArgumentException("Required argument \"companyData\" is missing and does not have an android:defaultValue")
            }
            val __property : Property?
            if (bundle.containsKey("property")) {
                if (Parcelable::class.java.isAssignableFrom(Property::class.java) ||
                        Serializable::class.java.isAssignableFrom(Property::class.java)) {
                    __property = bundle.get("property") as Property?
                } else {
                    throw UnsupportedOperationException(Property::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__property == null) {
                    throw IllegalArgumentException("Argument \"property\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"property\" is missing and does not have an android:defaultValue")
            }
            // Both locals are known non-null after the checks above, so they pass to the non-null
            // constructor parameters.
            return CompanyUsersFragmentArgs(__companyData, __property)
        }
    }
}

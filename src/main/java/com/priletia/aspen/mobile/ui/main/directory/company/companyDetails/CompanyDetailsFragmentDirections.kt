/*
 * Creates the navigation directions used to leave the company details screen. Each companion
 * function wraps its arguments in a NavDirections object. The object's actionId picks the
 * destination, and its arguments getter builds a new Bundle on every read. The users action
 * carries a CompanyData and a Property, the edit action carries only an int id, and the
 * assign-property action carries no arguments.
 */
package com.priletia.aspen.mobile.ui.main.directory.company.companyDetails

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.model.CompanyData
import com.priletia.aspen.mobile.model.Property
import java.io.Serializable

/**
 * The private constructor leaves the companion functions as the only way to obtain these
 * directions.
 */
class CompanyDetailsFragmentDirections private constructor() {
    private data class ActionCompanyDetailsToCompanyUsers(
        val companyData: CompanyData,
        val property: Property
    ) : NavDirections {
        override val actionId get() = R.id.action_companyDetails_to_companyUsers

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle get() {
            val result = Bundle()
            // Parcelable is tested before Serializable, so a type implementing both is stored with
            // putParcelable. A type implementing neither makes reading arguments throw
            // UnsupportedOperationException; creating the object does not fail.
            if (Parcelable::class.java.isAssignableFrom(CompanyData::class.java)) {
                result.putParcelable("companyData", this.companyData as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(CompanyData::class.java)) {
                result.putSerializable("companyData", this.companyData as Serializable)
            } else {
                throw UnsupportedOperationException(CompanyData::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            // Property goes through the same check under its own key "property", so each value is
            // read back separately by its key.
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
    }

    private data class ActionCompanyDetailsToEditCompany(
        val companyId: Int
    ) : NavDirections {
        override val actionId get() = R.id.action_companyDetails_to_editCompany

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle get() {
            val result = Bundle()
            // The id is stored as a plain int under "companyId", so unlike the users action,
            // building this bundle has no type check that can throw.
            result.putInt("companyId", this.companyId)
            return result
        }
    }

    companion object {
        fun actionCompanyDetailsToCompanyUsers(
            companyData: CompanyData,
            property: Property
        ): NavDirections = ActionCompanyDetailsToCompanyUsers(companyData, property)

        fun actionCompanyDetailsToEditCompany(companyId: Int): NavDirections =
            ActionCompanyDetailsToEditCompany(companyId)

        fun actionCompanyDetailsToAssignProperty(): NavDirections =
            ActionOnlyNavDirections(R.id.action_companyDetails_to_assignProperty)
    }
}

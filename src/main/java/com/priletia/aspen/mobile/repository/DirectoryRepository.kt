/*
 * Gathers the Api calls for companies, users, properties, invites, roles and notification
 * subscriptions into one injected repository. Nearly every method hands its arguments straight to
 * one Api call and returns that call's result unchanged. Request objects such as FilterData,
 * UpdateCompanyData, UpdateUserData and CompanyPropertyData are turned into wire form through
 * their serialize() method first. updatePropertyData is the exception: it builds a merged string
 * map before calling the Api. Error mapping comes from BaseRepository, so callers can pass
 * failures from these results to getErrorMessage.
 */
package com.priletia.aspen.mobile.repository

import com.priletia.aspen.mobile.api.Api
import com.priletia.aspen.mobile.model.CompanyData
import com.priletia.aspen.mobile.model.CompanyPropertyData
import com.priletia.aspen.mobile.model.Property
import com.priletia.aspen.mobile.model.requests.FilterData
import com.priletia.aspen.mobile.model.requests.InviteUserRequest
import com.priletia.aspen.mobile.model.requests.MovePropertyData
import com.priletia.aspen.mobile.model.requests.PropertyIdsRequest
import com.priletia.aspen.mobile.model.requests.UpdateCompanyData
import com.priletia.aspen.mobile.model.requests.UpdateUserData
import com.priletia.aspen.mobile.utils.ResourceProvider
import com.squareup.moshi.Moshi
import io.reactivex.Flowable
import javax.inject.Inject
import okhttp3.MultipartBody

/**
 * Built by injection with the Moshi and ResourceProvider handed on to BaseRepository, plus the Api
 * that every method here calls.
 */
class DirectoryRepository @Inject constructor(
    moshi: Moshi,
    resourceProvider: ResourceProvider,
    private val api: Api
) : BaseRepository(moshi, resourceProvider) {

    /**
     * propertyId may be null and is passed through as is; fetchCompany below fetches a single
     * company by id instead.
     */
    fun fetchCompanies(propertyId: Int?) =
        api.fetchCompanies(propertyId)

    fun getCompanies(filterData: FilterData) =
        api.getCompanies(filterData.serialize())

    fun getUsers(filterData: FilterData) =
        api.getUsers(filterData.serialize())

    fun getTenantsForChat(filterData: FilterData) =
        api.getTenantsForChat(filterData.serialize())

    fun getInvitesUsers() =
        api.getInvitesUsers()

    /**
     * userId and filter default to null, so callers may pass only the active flag.
     */
    fun getProperties(active: Int?, userId: Int? = null, filter: String? = null) =
        api.getProperties(active, userId, filter)

    /**
     * Delegates to api.getPendingAndOverdueCount with the serialized filter.
     */
    fun getPendingAnhOverdueCount(filterData: FilterData) =
        api.getPendingAndOverdueCount(filterData.serialize())

    fun getSwitchableProperties() =
        api.getSwitchableProperties()

    fun getAssignableProperties(companyId: Int? = null): Flowable<List<Property>> =
        api.getAssignableProperties(companyId)

    fun deactivateCompany(companyId: Int) =
        api.deactivateCompany(companyId)

    /**
     * bodyPart is an optional multipart part sent next to the serialized company data; it defaults
     * to null.
     */
    fun updateCompany(
        companyId: Int,
        updateCompanyData: UpdateCompanyData,
        bodyPart: MultipartBody.Part? = null
    ) = api.updateCompany(companyId, updateCompanyData.serialize(), bodyPart)

    fun updatePropertyData(
        companyId: Int?,
        companyPropertyData: Map<String, String>?,
        units: String?,
        propertyId: Int?
    ) = run {
        // Entries from companyPropertyData are copied first, then units is put under "units", so
        // it replaces any "units" entry already in the map. For example, {"a":"1","units":"2"}
        // with units "5" sends {a=1, units=5}, and two nulls send an empty map.
        val data = HashMap<String, String>().apply {
            companyPropertyData?.let { putAll(it) }
            units?.let {
                put("units", it)
            }
        }
        api.updatePropertyData(companyId, data, propertyId)
    }

    /**
     * Delegates to api.removePropertyFromVCompany; both ids may be null.
     */
    fun removePropertyFromCompany(companyId: Int?, propertyId: Int?) =
        api.removePropertyFromVCompany(companyId, propertyId)

    fun moveProperty(companyId: Int?, propertyId: Int?, movePropertyData: MovePropertyData) =
        api.moveProperty(companyId, propertyId, movePropertyData)

    /**
     * Unlike updatePropertyData, units goes to the Api as its own argument rather than being
     * merged into a map. companyPropertyData is serialized only when it is not null, otherwise
     * null is passed.
     */
    fun assignToNewProperty(
        companyId: Int?,
        companyPropertyData: CompanyPropertyData?,
        units: String?,
        propertyId: Int?
    ): Flowable<CompanyData> = api.assignToNewProperty(
            companyId,
            companyPropertyData?.serialize(),
            propertyId,
            units
        )

    fun createCompany(
        updateCompanyData: UpdateCompanyData,
        bodyPart: MultipartBody.Part? = null
    ) = api.createCompany(updateCompanyData.serialize(), bodyPart)

    fun activateUser(userId: Int) =
        api.activateUser(userId)

    fun deactivateUser(userId: Int) =
        api.deactivateUser(userId)

    /**
     * Delegates to api.destroyUser.
     */
    fun deleteUser(userId: Int) =
        api.destroyUser(userId)

    /**
     * As with updateCompany, bodyPart is an optional multipart part that defaults to null.
     */
    fun updateUser(
        userId: Int,
        updateUserData: UpdateUserData,
        bodyPart: MultipartBody.Part? = null
    ) = api.updateUser(userId, updateUserData.serialize(), bodyPart)

    fun activateCompany(companyId: Int) =
        api.activateCompany(companyId)

    fun updateProperty(propertyId: Int, userId: Int?, propertyAdminEmail: String?) =
        api.updateProperty(propertyId, userId, propertyAdminEmail)

    fun fetchCompany(companyId: Int?) =
        api.getCompany(companyId)

    /**
     * Delegates to api.getManagementTeam with the serialized filter.
     */
    fun getAspenTeam(filterData: FilterData) =
        api.getManagementTeam(filterData.serialize())

    fun inviteManagementUser(inviteUserRequest: InviteUserRequest) =
        api.inviteManagementUser(inviteUserRequest)

    fun getAvailableRoles() =
        api.getAvailableRoles()

    fun subscribeForPropertiesNotifications(propertyIds: PropertyIdsRequest) =
        api.subscribeForPropertiesNotifications(propertyIds)

}

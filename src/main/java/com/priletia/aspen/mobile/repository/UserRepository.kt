/*
 * Wraps the app's network API for accounts, amenities, bookings, service requests, maintenance
 * orders, notifications and waivers, handing back the RxJava Flowable or Completable from each
 * call and leaving most responses untouched. Calls whose responses include the signed-in user also
 * write that user through userDao, so anything observing getCurrentUser sees the change. login and
 * resetPassword first store the access token in UserPreferences, then save the user and register
 * them with the chat SDK. The chat SDK is given a user only when both an id and a token are known
 * and it does not already report that id as set. These side effects run inside map, so nothing is
 * stored until a caller subscribes and a response arrives.
 */
package com.priletia.aspen.mobile.repository

import androidx.lifecycle.LiveData

import com.priletia.aspen.mobile.api.Api
import com.priletia.aspen.mobile.database.AppDatabase
import com.priletia.aspen.mobile.model.AmenityCategory
import com.priletia.aspen.mobile.model.AmenityData
import com.priletia.aspen.mobile.model.AssigneeData
import com.priletia.aspen.mobile.model.BookingData
import com.priletia.aspen.mobile.model.CommentData
import com.priletia.aspen.mobile.model.LoginResponse
import com.priletia.aspen.mobile.model.MaintenanceOrderData
import com.priletia.aspen.mobile.model.Notification
import com.priletia.aspen.mobile.model.ProfileAttributes
import com.priletia.aspen.mobile.model.Property
import com.priletia.aspen.mobile.model.ResponseData
import com.priletia.aspen.mobile.model.ServiceRequestResponse
import com.priletia.aspen.mobile.model.SetPasswordDataResponse
import com.priletia.aspen.mobile.model.TenantResource
import com.priletia.aspen.mobile.model.TimeSlotData
import com.priletia.aspen.mobile.model.UserData
import com.priletia.aspen.mobile.model.Waiver
import com.priletia.aspen.mobile.model.configuration.ConfigurationsResponse
import com.priletia.aspen.mobile.model.requests.AddCommentRequest
import com.priletia.aspen.mobile.model.requests.AmenityIdRequest
import com.priletia.aspen.mobile.model.requests.BookAmenityRequest
import com.priletia.aspen.mobile.model.requests.ChangeAssigneeData
import com.priletia.aspen.mobile.model.requests.ChangeStatusData
import com.priletia.aspen.mobile.model.requests.FilterData
import com.priletia.aspen.mobile.model.requests.LoginData
import com.priletia.aspen.mobile.model.requests.LogoutData
import com.priletia.aspen.mobile.model.requests.MassInvitationData
import com.priletia.aspen.mobile.model.requests.NotificationRequestData
import com.priletia.aspen.mobile.model.requests.PropertyIdsRequest
import com.priletia.aspen.mobile.model.requests.ResetPasswordData
import com.priletia.aspen.mobile.model.requests.SetEmailData
import com.priletia.aspen.mobile.model.requests.SetPasswordData
import com.priletia.aspen.mobile.model.requests.SignWaiverRequest
import com.priletia.aspen.mobile.model.requests.UpdateTaskRequest
import com.priletia.aspen.mobile.model.requests.UpdateUserData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.utils.ResourceProvider
import com.squareup.moshi.Moshi

import io.reactivex.Completable
import io.reactivex.Flowable

import javax.inject.Inject

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.Response

import rs.garvetor.chat.ChatSdk

/**
 * moshi and resourceProvider go only to BaseRepository; the other four dependencies are kept for
 * the calls below, and userPreferences and appDatabase are shared state that several calls write
 * to as responses arrive.
 */
class UserRepository @Inject constructor(
        moshi: Moshi, resourceProvider: ResourceProvider, private val api: Api, private val userPreferences: UserPreferences, private val appDatabase: AppDatabase,
        private val chatSdk: ChatSdk
) : BaseRepository(moshi, resourceProvider) {

    /**
     * Each call runs getUser() on the DAO again, so keep one reference when observing rather than
     * calling it repeatedly.
     */
    fun getCurrentUser(): LiveData<UserData>
        = appDatabase.userDao().getUser()

    /**
     * Writes the user to the local database first, then registers them with the chat SDK using the
     * token already held in userPreferences. Chat registration is skipped if the SDK already
     * reports this id as set, if the id is null, or if no token is stored yet. So callers that
     * want chat set up must store the token before calling this.
     */
    fun updateCurrentUser(userData: UserData) {
        appDatabase.userDao().insert(userData)
        if(!chatSdk.isUserSet(userData.id)) {
            userData.id?.let { userId ->
                userPreferences.authentication?.let { chatSdk.setUser(userId, it) }
            }
        }
    }

    /**
     * Sends the serialized credentials to the API, then handles the response inside map.
     */
    fun login(loginData: LoginData): Flowable<LoginResponse> {
        val params = loginData.serialize()
        return api.login(params).map {
            // The token is stored before updateCurrentUser runs, because updateCurrentUser reads
            // it from userPreferences to register the chat user. If these lines were swapped, chat
            // registration would be skipped on a first login.
            userPreferences.authentication = it.accessToken
            // If the response has no user, the token is still stored, but the local user row and
            // chat state are left unchanged.
            it.user?.let { user ->
                updateCurrentUser(user)
                // Runs after updateCurrentUser may already have set the chat user. Its own
                // isUserSet check then skips a second setUser for the same id.
                initChatSdk(user.id, it.accessToken)
            }
            it
        }
    }

    fun logout(logoutData: LogoutData): Completable {
        return api.logout(logoutData)
    }

    fun verifyTenantAccess(accessCode: String?): Completable {
        return api.verifyAccess(accessCode)
    }

    fun overrideWorkingHours(on: Boolean): Completable {
        // Picks one of two endpoints instead of passing the flag to the server. For example, true
        // calls overrideWorkingHoursOn and false calls overrideWorkingHoursOff.
        return if(on) api.overrideWorkingHoursOn() else api.overrideWorkingHoursOff()
    }

    fun rejectTenantAccess(accessCode: String?): Completable {
        return api.rejectAccess(accessCode)
    }

    fun getPredefinedServiceRequestFromQRCode(id: String?): Flowable<ServiceRequestResponse>{
        return api.getPredefinedServiceRequestFromQRCode(id)
    }

    fun invite(massInvitationData: MassInvitationData): Completable {
        // Breaks the invitation object into its emails, propertyId and companyId fields, which go
        // to the API as separate arguments.
        return api.invite(massInvitationData.emails, massInvitationData.propertyId, massInvitationData.companyId)
    }

    /**
     * Caches the user that comes back in the response, so local data and chat registration follow
     * the server after the password is set.
     */
    fun setPassword(setPasswordData: SetPasswordData): Flowable<SetPasswordDataResponse> {
        return api.setPassword(setPasswordData).map {
            updateCurrentUser(it.userData)
            it
        }
    }

    /**
     * Handled the same way as setPassword but sent to a different endpoint. The returned userData
     * is cached through updateCurrentUser.
     */
    fun changePassword(setPasswordData: SetPasswordData): Flowable<SetPasswordDataResponse> {
        return api.changePassword(setPasswordData).map {
            updateCurrentUser(it.userData)
            it
        }
    }

    fun changeEmail(userId: Int?, changeEmailData: SetEmailData): Flowable<UserData> {
        return api.changeEmail(userId, changeEmailData)
    }

    /**
     * With storeData false, the fetched user is passed through as is: the local row and the chat
     * SDK are not touched. The default true caches the user like the other user-returning calls.
     */
    fun fetchUser(storeData: Boolean = true): Flowable<UserData> {
        return api.fetchUser().map {
            if (storeData)
                updateCurrentUser(it)
            it
        }
    }
    fun refreshUserAddedToGlobalGroup(): Flowable<Boolean> {
        return api.refreshUserAddedToGlobalGroup()
    }

    /**
     * bodyPart is an optional multipart file part sent next to the serialized fields. The returned
     * user replaces the cached one.
     */
    fun updateProfile(updateUserData: UpdateUserData, bodyPart: MultipartBody.Part? = null): Flowable<UserData> {
        return api.updateProfile(updateUserData.serialize(), bodyPart).map {
            updateCurrentUser(it)
            it
        }
    }

    fun updateVacationMode(startDate: String, endDate: String): Flowable<Any> {
        // An empty startDate switches vacation mode off and endDate is ignored. For example, ("",
        // "x") calls turnVacationOff, while any non-empty startDate calls turnVacationOn with both
        // dates.
        return if (startDate.isEmpty()) api.turnVacationOff() else api.turnVacationOn(startDate, endDate)
    }

    fun updateNotificationSettings(ids: List<Int>): Flowable<UserData> {
        // An empty id list goes to a separate endpoint with the argument 0 instead of sending an
        // empty list. Both branches cache the returned user the same way.
        return if (ids.isEmpty()) api.updateNotificationSettingsEmpty(0).map {
            updateCurrentUser(it)
            it
        } else api.updateNotificationSettings(ids).map {
            updateCurrentUser(it)
            it
        }
    }

    fun forgotPassword(email: String): Completable {
        // Builds a request with only the email field set.
        return api.forgotPassword(ResetPasswordData().apply { this.email = email })
    }

    /**
     * Follows the same order as login: the token is stored first so updateCurrentUser can register
     * the chat user, then initChatSdk runs as a guarded second attempt.
     */
    fun resetPassword(resetPasswordData: ResetPasswordData): Flowable<LoginResponse> {
        return api.resetPassword(resetPasswordData).map {
            userPreferences.authentication = it.accessToken
            it.user?.let { user ->
                updateCurrentUser(user)
                initChatSdk(user.id, it.accessToken)
            }
            it
        }
    }

    fun getProfileAttributes(): Flowable<ProfileAttributes> {
        // Saves the attributes in userPreferences on each emission, so later readers of the
        // preferences see the latest server values.
        return api.getProfileAttributes().map {
            userPreferences.profileAttributes = it
            it
        }
    }

    fun checkMinVersion(): Flowable<Int> {
        return api.checkMinVersion()
    }

    fun getConfigurations(): Flowable<ConfigurationsResponse> {
        return api.getConfigurations()
    }

    fun postQuestionsComments(content: String): Completable {
        return api.postQuestionsComments(content)
    }

    fun deactivateAccount(): Completable {
        return api.deactivateAccount()
    }

    /**
     * The filter is serialized before sending, and the category id is passed as its own argument,
     * which may be null.
     */
    fun getAmenities(filterData: FilterData, selectedCategoryId: Int?): Flowable<List<AmenityData>> {
        return api.getAmenities(filterData.serialize(), selectedCategoryId)
    }

    fun getAmenity(amenityId: Int?): Flowable<AmenityData> {
        return api.getAmenity(amenityId)
    }

    fun getFavoritesAmenities(filterData: FilterData): Flowable<List<AmenityData>> {
        return api.getFavoritesAmenities(filterData.serialize())
    }

    fun getAmenityCategories(filterData: FilterData): Flowable<List<AmenityCategory>> {
        return api.getAmenityCategories(filterData.serialize())
    }

    fun getAvailableTimeSlots(amenityId: Int?, date: String?): Flowable<List<TimeSlotData>> {
        return api.getAvailableTimeSlots(amenityId, date)
    }

    fun getUpcomingBookings(filterData: FilterData): Flowable<ResponseData<List<BookingData>>> {
        return api.getUpcomingBookings(filterData.serialize())
    }

    fun deleteBooking(amenityBookingId: Int): Completable {
        return api.deleteBooking(amenityBookingId)
    }

    fun book(bookAmenityRequest: BookAmenityRequest): Flowable<BookingData> {
        return api.book(bookAmenityRequest)
    }

    fun bookEvent(bookAmenityRequest: BookAmenityRequest): Flowable<BookingData> {
        return api.bookEvent(bookAmenityRequest)
    }

    fun getAmenityIcons(): Flowable<List<String>> {
        return api.getAmenityIcons()
    }

    fun updateAmenity(amenityId: Int?, amenity: AmenityData?): Completable {
        return api.updateAmenity(amenityId, amenity)
    }

    fun createAmenity(amenity: AmenityData?): Completable {
        return api.createAmenity(amenity)
    }

    fun deactivateAmenity(amenityId: Int?): Completable {
        return api.deactivateAmenity(amenityId)
    }

    fun activateAmenity(amenityId: Int?): Completable {
        return api.activateAmenity(amenityId)
    }

    fun getPropertiesByAmenityCategory(amenityCategoryId: Int?): Flowable<List<Property>> {
        return api.getCategoryProperties(amenityCategoryId)
    }

    /**
     * userId and filter default to null, so callers can pass only the active flag.
     */
    fun getProperties(active: Int?, userId: Int? = null, filter: String? = null): Flowable<List<Property>> {
        return api.getProperties(active, userId, filter)
    }

    fun getAccess(filterData: FilterData): Flowable<Boolean> {
        return api.getAccess(filterData.serialize())
    }

    fun getProperty(propertyId: Int?): Flowable<Property>{
        return api.getProperty(propertyId)
    }

    /**
     * Wraps the id in AmenityIdRequest. markAsNotFavorite below does the same, and both return the
     * property list from the response.
     */
    fun markAsFavorite(amenityCategoryId: Int?): Flowable<List<Property>> {
        return api.markAsFavorite(AmenityIdRequest(amenityCategoryId))
    }

    fun markAsNotFavorite(amenityCategoryId: Int?): Flowable<List<Property>> {
        return api.markAsNotFavorite(AmenityIdRequest(amenityCategoryId))
    }

    fun resendInvitations(userId: Int): Completable {
        return api.resendInvitations(userId)
    }

    fun destroyUser(userId: Int): Completable {
        return api.destroyUser(userId)
    }

    fun getServiceRequests(filterData: FilterData): Flowable<ResponseData<List<ServiceRequestResponse>>> {
        return api.getServiceRequests(filterData.serialize())
    }

    fun checkWorkingHours(propertyId: Int?): Flowable<Boolean> {
        return api.checkWorkingHours(propertyId)
    }

    /**
     * The request fields arrive as a ready-made string map and are passed through unchanged,
     * together with an optional attachment part.
     */
    fun createServiceRequest(serviceRequestData: Map<String, String>, bodyPart: MultipartBody.Part?): Flowable<ServiceRequestResponse> {
        return api.createServiceRequests(serviceRequestData, bodyPart)
    }

    fun getServiceRequestInfo(id: Int?): Flowable<ServiceRequestResponse> {
        return api.getServiceRequestInfo(id)
    }

    fun storeDevice(token: String): Flowable<Any> {
        // Sends the fixed platform value "android" along with the push token.
        return api.storeDevice("android", token)
    }

    fun getNotifications(filterData: FilterData): Flowable<ResponseData<List<Notification>>> {
        return api.getNotifications(filterData.serialize())
    }

    fun clearNotifications(): Flowable<Any> {
        return api.clearNotifications()
    }

    fun markAsRead(id: String?): Completable {
        return api.markAsRead(id)
    }

    fun createNotification(notificationRequest: NotificationRequestData): Completable {
        return api.createNotification(notificationRequest)
    }

    fun deleteDevice(token: String?): Completable {
        return api.deleteDevice(token)
    }

    fun addServiceRequestComment(addCommentRequest: AddCommentRequest): Flowable<CommentData> {
        return api.addServiceRequestComment(addCommentRequest)
    }

    fun addMaintenanceOrderComment(addCommentRequest: AddCommentRequest): Flowable<CommentData> {
        return api.addMaintenanceOrderComment(addCommentRequest)
    }

    fun getAssignableUsers(serviceRequestId: String?): Flowable<List<AssigneeData>> {
        return api.getAssignableUsers(serviceRequestId)
    }

    fun changeServiceRequestStatus(serviceRequestId: Int, changeStatusData: ChangeStatusData): Flowable<ServiceRequestResponse> {
        return api.changeServiceRequestStatus(serviceRequestId, changeStatusData)
    }

    fun changeServiceRequestAssignee(serviceRequestId: Int, changeAssigneeData: ChangeAssigneeData): Flowable<ServiceRequestResponse> {
        return api.changeServiceRequestAssignee(serviceRequestId, changeAssigneeData)
    }

    fun changeMaintenanceOrderAssignee(serviceRequestId: Int?, changeAssigneeData: ChangeAssigneeData): Flowable<MaintenanceOrderData> {
        return api.changeMaintenanceOrderAssignee(serviceRequestId, changeAssigneeData)
    }

    /**
     * Subscribing returns the updated user, which is cached so local notification settings match
     * the server.
     */
    fun subscribeForPropertiesNotifications(propertyIds: PropertyIdsRequest): Flowable<UserData> {
        return api.subscribeForPropertiesNotifications(propertyIds).map {
            updateCurrentUser(it)
            it
        }
    }

    /**
     * Unsubscribing caches the returned user in the same way as subscribing. The id list may be
     * null and is passed to the API as is.
     */
    fun unsubscribeForPropertiesNotifications(propertyIds: List<Int>?): Flowable<UserData> {
        return api.unsubscribeForPropertiesNotifications(propertyIds).map {
            updateCurrentUser(it)
            it
        }
    }

    fun getServiceRequestRoles(): Flowable<List<String>> {
        return api.getServiceRequestRoles()
    }

    fun getMaintenanceRoles(): Flowable<List<String>> {
        return api.getMaintenanceRoles()
    }

    fun markAsSeen(): Completable {
        return api.markAsSeen()
    }

    fun getTutorials(role: String?): Flowable<List<String>> {
        // The platform value "android" is sent along with the role.
        return api.getTutorials(role, "android")
    }

    fun requestBookingMode(amenityId: Int): Flowable<AmenityData> {
        return api.requestBookingMode(amenityId)
    }

    fun getMyWaivers(waiverType: String?): Flowable<List<Waiver>>{
        return api.getMyWaivers(waiverType)
    }

    /**
     * These waiver calls return the raw Retrofit Response, so the caller can read the status and
     * the body stream itself instead of getting a parsed model.
     */
    fun getMainWaiver(): Flowable<Response<ResponseBody>> {
        return api.getMainWaiver()
    }

    fun getWaiverPDF(amenityId: Int?, waiverDate: String?): Flowable<Response<ResponseBody>> {
        return api.getWaiverPDF(amenityId, waiverDate)
    }
    fun getPDF(integer: Int?, waiverDate: String?): Flowable<Response<ResponseBody>> {
        return api.getPDF(integer, waiverDate)
    }

    fun signMainWaiver(signWaiverRequest: SignWaiverRequest): Flowable<Response<ResponseBody>> {
        return api.signMainWaiver(signWaiverRequest)
    }

    fun signGymWaiver(signWaiverRequest: SignWaiverRequest): Flowable<Waiver> {
        return api.signGymWaiver(signWaiverRequest)
    }

    /**
     * Calls the same getBooking endpoint as getBooking below. The two methods behave identically.
     */
    fun checkDeepLinkToken(bookingId: Int?): Flowable<BookingData> {
        return api.getBooking(bookingId)
    }

    fun getBooking(bookingId: Int?): Flowable<BookingData> {
        return api.getBooking(bookingId)
    }

    fun getTenantResources(propertyId: Int?): Flowable<List<TenantResource>> {
        return api.getTenantResources(propertyId)
    }

    fun getMaintenanceOrders(filterData: FilterData): Flowable<ResponseData<List<MaintenanceOrderData>>> {
        return api.getMaintenanceOrders(filterData.serialize())
    }

    fun getMaintenanceOrder(id: Int?): Flowable<MaintenanceOrderData> {
        return api.getMaintenanceOrder(id)
    }

    fun completeOrder(id: Int?): Flowable<Any> {
        return api.completeOrder(id)
    }

    /**
     * The order id and task update are both nullable and passed through without checks.
     */
    fun saveTask(maintenceorderId: Int?, updateTaskRequest: UpdateTaskRequest?): Flowable<Any> {
        return api.saveTask(maintenceorderId,updateTaskRequest)
    }

    fun getProxyCode(): Flowable<Any> {
        return api.getProxyCode()
    }
    /**
     * Does nothing unless both userId and token are non-null, and calls setUser only if the SDK
     * does not already report this id as set. This makes it harmless to call after
     * updateCurrentUser has already registered the user.
     */
    fun initChatSdk(userId: Int?, token: String?) {
        if(userId != null && token != null) {
            if (!chatSdk.isUserSet(userId))
                chatSdk.setUser(userId, token)
        }
    }
}

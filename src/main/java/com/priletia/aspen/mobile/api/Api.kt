/*
 * Declares the Retrofit endpoints the app uses to reach its backend: sign-in and password flows,
 * invitations, service requests, maintenance orders, companies, users, properties, amenities,
 * bookings, waivers, notifications and profile settings. Retrofit builds the implementation from
 * the annotations. Each call maps its arguments onto a path, query string, form, multipart parts
 * or a converted body, and returns an RxJava 2 stream. Flowable methods emit the converted
 * response, Completable methods only signal success or failure, and Response<ResponseBody> methods
 * return the raw body together with its status and headers. Relative paths resolve under the base
 * URL, while paths that start with a slash replace the base URL's path.
 */
package com.priletia.aspen.mobile.api

import com.priletia.aspen.mobile.model.AmenityCategory
import com.priletia.aspen.mobile.model.AmenityData
import com.priletia.aspen.mobile.model.AssigneeData
import com.priletia.aspen.mobile.model.BookingData
import com.priletia.aspen.mobile.model.CommentData
import com.priletia.aspen.mobile.model.CompanyData
import com.priletia.aspen.mobile.model.InvitesData
import com.priletia.aspen.mobile.model.LoginResponse
import com.priletia.aspen.mobile.model.MaintenanceOrderData
import com.priletia.aspen.mobile.model.Notification
import com.priletia.aspen.mobile.model.PendingAndOverdueResponse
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
import com.priletia.aspen.mobile.model.requests.AvailableRolesRequest
import com.priletia.aspen.mobile.model.requests.BookAmenityRequest
import com.priletia.aspen.mobile.model.requests.ChangeAssigneeData
import com.priletia.aspen.mobile.model.requests.ChangeStatusData
import com.priletia.aspen.mobile.model.requests.InviteUserRequest
import com.priletia.aspen.mobile.model.requests.LogoutData
import com.priletia.aspen.mobile.model.requests.MovePropertyData
import com.priletia.aspen.mobile.model.requests.NotificationRequestData
import com.priletia.aspen.mobile.model.requests.PropertyIdsRequest
import com.priletia.aspen.mobile.model.requests.ResetPasswordData
import com.priletia.aspen.mobile.model.requests.SetEmailData
import com.priletia.aspen.mobile.model.requests.SetPasswordData
import com.priletia.aspen.mobile.model.requests.SignWaiverRequest
import com.priletia.aspen.mobile.model.requests.UpdateTaskRequest

import io.reactivex.Completable
import io.reactivex.Flowable

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Streaming

/**
 * Without this, Kotlin would emit wildcard types such as Map<String, ? extends Object> in the Java
 * signatures. Suppressing them keeps plain parameterized types that Retrofit and its converters
 * resolve directly.
 */
@JvmSuppressWildcards
interface Api {

    /**
     * Each map entry becomes one form field named by its key, and the reply is converted into a
     * LoginResponse.
     */
    @FormUrlEncoded
    @POST("login")
    fun login(@FieldMap loginData: Map<String, Any?>): Flowable<LoginResponse>

    @POST("set-password")
    fun setPassword(@Body setPasswordData: SetPasswordData): Flowable<SetPasswordDataResponse>

    /**
     * Uses the same body and response types as setPassword and differs only in the path.
     */
    @POST("change-password")
    fun changePassword(@Body setPasswordData: SetPasswordData): Flowable<SetPasswordDataResponse>

    /**
     * All arguments travel in the query string. The POST carries an empty body, and the reply is
     * read as a single Boolean.
     */
    @POST("get-access")
    fun getAccess(@QueryMap filterData: Map<String, Any>): Flowable<Boolean>

    /**
     * The code is substituted into the path. Completable means only the outcome matters, and any
     * response body is ignored.
     */
    @POST("verify-access/{code}")
    fun verifyAccess(@Path("code") accessCode: String?): Completable

    @POST("reject-access/{code}")
    fun rejectAccess(@Path("code") code: String?): Completable

    @POST("logout")
    fun logout(@Body logoutData: LogoutData): Completable

    @POST("forgot-password")
    fun forgotPassword(@Body resetPasswordData: ResetPasswordData): Completable

    /**
     * Sends the same ResetPasswordData as forgotPassword but, unlike it, returns a LoginResponse,
     * the same result type as login.
     */
    @POST("reset-password")
    fun resetPassword(@Body resetPasswordData: ResetPasswordData): Flowable<LoginResponse>

    /**
     * The Int is converted to its decimal string as the user_id form value.
     */
    @FormUrlEncoded
    @POST("invitations/resend")
    fun resendInvitations(@Field(value = "user_id") userId: Int): Completable

    /**
     * Each list element becomes its own emails[] field, so two emails produce two fields with the
     * brackets percent-encoded on the wire, and an empty list sends none. Null property_id or
     * company_id values are left out of the form. The argument named type is the one sent as
     * company_id.
     */
    @POST("mass-invitations")
    @FormUrlEncoded
    fun invite(@Field("emails[]") emails: List<String>,
               @Field(value = "property_id") propertyId: String?,
               @Field(value = "company_id") type: String?): Completable

    /**
     * The body is an InviteUserRequest despite the parameter name, and it is converted as a whole.
     */
    @POST("management-team-invitations")
    fun inviteManagementUser(@Body addCommentRequest: InviteUserRequest): Completable

    /**
     * A null property_id drops the query parameter, so the request goes out with no filter.
     */
    @GET("tenant-resource")
    fun getTenantResources(@Query("property_id") propertyId: Int?): Flowable<List<TenantResource>>

    /**
     * Each filter entry becomes one query parameter. Values are non-null by type, which Retrofit
     * requires for query map entries. The page of results arrives inside a ResponseData wrapper,
     * as with the other paged list calls.
     */
    @GET("maintenance-orders")
    fun getMaintenanceOrders(@QueryMap filterData: Map<String, Any>): Flowable<ResponseData<List<MaintenanceOrderData>>>

    @GET("service-requests")
    fun getServiceRequests(@QueryMap filterData: Map<String, Any>): Flowable<ResponseData<List<ServiceRequestResponse>>>

    @GET("pap-team/tenants")
    fun getTenantsForChat(@QueryMap filterData: Map<String, Any>): Flowable<ResponseData<List<UserData>>>

    @GET("users/management-team")
    fun getManagementTeam(@QueryMap filterData: Map<String, Any>): Flowable<ResponseData<List<UserData>>>

    /**
     * Although typed nullable, the id has to be set, because Retrofit refuses to build a URL from
     * a null path value.
     */
    @GET("service-requests/{id}")
    fun getServiceRequestInfo(@Path(value = "id") id: Int?): Flowable<ServiceRequestResponse>

    @GET("service-requests/roles")
    fun getServiceRequestRoles(): Flowable<List<String>>

    /**
     * The argument named id is sent as the role query parameter; a null role omits it.
     */
    @GET("service-requests/assignable-users")
    fun getAssignableUsers(@Query(value = "role") id: String?): Flowable<List<AssigneeData>>

    /**
     * Replaces the assignee using a PUT with a converted body, and returns the updated service
     * request.
     */
    @PUT("service-requests/{id}/assign")
    fun changeServiceRequestAssignee(@Path(value = "id") id: Int, @Body changeAssigneeData: ChangeAssigneeData): Flowable<ServiceRequestResponse>

    @GET("users")
    fun getUsers(@QueryMap filterData: Map<String, Any>): Flowable<ResponseData<List<UserData>>>

    @PUT("service-requests/{id}/change-status")
    fun changeServiceRequestStatus(@Path("id") id: Int, @Body changeStatusData: ChangeStatusData): Flowable<ServiceRequestResponse>

    /**
     * A null image part is left out. The remaining fields go in as separate string parts.
     */
    @Multipart
    @POST("service-requests")
    fun createServiceRequests(@PartMap requestServiceData: Map<String, String>, @Part image: MultipartBody.Part?): Flowable<ServiceRequestResponse>

    @POST("service-request-comments")
    fun addServiceRequestComment(@Body addCommentRequest: AddCommentRequest): Flowable<CommentData>

    @GET("companies")
    fun getCompanies(@QueryMap filterData: Map<String, Any>): Flowable<ResponseData<List<CompanyData>>>

    /**
     * Multipart request: each map entry becomes a string part, and the image, when present, is
     * added as its own part.
     */
    @Multipart
    @POST("admin/companies")
    fun createCompany(@PartMap companyData: Map<String, String>,
                      @Part image: MultipartBody.Part?): Flowable<CompanyData>

    /**
     * Sent as a POST with the literal query _method=PATCH after the substituted id. The server
     * receives a multipart body with PATCH named in the query string.
     */
    @Multipart
    @POST("admin/companies/{id}?_method=PATCH")
    fun updateCompany(@Path(value = "id") companyId: Int,
                      @PartMap companyData: Map<String, String>,
                      @Part image: MultipartBody.Part?): Flowable<CompanyData>

    /**
     * Activation toggles carry no body and report only success or failure.
     */
    @POST("admin/companies/{id}/activate")
    fun activateCompany(@Path("id") companyId: Int): Completable

    @POST("admin/companies/{id}/deactivate")
    fun deactivateCompany(@Path("id") companyId: Int): Completable

    @GET("request-accesses")
    fun getInvitesUsers(): Flowable<List<InvitesData>>

    @POST("admin/users/{id}/deactivate")
    fun deactivateUser(@Path(value = "id") userId: Int): Completable

    @POST("admin/users/{id}/activate")
    fun activateUser(@Path(value = "id") userId: Int): Completable

    /**
     * Uses POST on a destroy path rather than DELETE, so the request carries an empty body.
     */
    @POST("admin/users/{id}/destroy")
    fun destroyUser(@Path(value = "id") userId: Int): Completable

    /**
     * Returns the user as converted after the email change; the id path value must be non-null.
     */
    @POST("admin/users/{id}/change-email")
    fun changeEmail(@Path(value = "id") userId: Int?, @Body changeEmail: SetEmailData): Flowable<UserData>

    /**
     * Uses the same POST plus _method=PATCH form as updateCompany, with string parts and an
     * optional image part.
     */
    @Multipart
    @POST("admin/users/{id}?_method=PATCH")
    fun updateUser(@Path(value = "id") userId: Int,
                   @PartMap userData: Map<String, String>,
                   @Part image: MultipartBody.Part?): Flowable<UserData>

    @GET("switchable-properties")
    fun getSwitchableProperties(): Flowable<List<Property>>

    /**
     * The whole response body is converted into one Int.
     */
    @GET("mobile/minimum-android-version")
    fun checkMinVersion(): Flowable<Int>



    /**
     * A null id omits the field, leaving an empty form body.
     */
    @FormUrlEncoded
    @POST("user/notifications/mark-as-read")
    fun markAsRead(@Field(value = "id") id: String?): Completable

    /**
     * Flowable<Any> has no fixed result type, so callers get whatever the converter produces for
     * the reply.
     */
    @POST("user/notifications/mark-all-as-read")
    fun clearNotifications(): Flowable<Any>

    @GET("user/notifications")
    fun getNotifications(@QueryMap filterData: Map<String, Any>): Flowable<ResponseData<List<Notification>>>

    /**
     * Multipart profile update sent as POST with _method=PATCH in the query string.
     */
    @Multipart
    @POST("profile?_method=PATCH")
    fun updateProfile(@PartMap memberData: Map<String, String>,
                      @Part image: MultipartBody.Part?): Flowable<UserData>

    /**
     * Each id is repeated as notification_type_ids[]: for example, listOf(1, 4) yields
     * notification_type_ids[]=1 and notification_type_ids[]=4, while an empty list adds nothing.
     */
    @POST("profile?_method=PATCH")
    fun updateNotificationSettings(@Query("notification_type_ids[]") ids: List<Int>): Flowable<UserData>

    /**
     * Same endpoint as the list variant, but it sends a single scalar notification_type_ids value
     * without brackets. This is the form used when no ids are selected, since an empty list would
     * add no parameter at all.
     */
    @POST("profile?_method=PATCH")
    fun updateNotificationSettingsEmpty(@Query("notification_type_ids") ids: Int): Flowable<UserData>

    @POST("profile/deactivate")
    fun deactivateAccount(): Completable

    @GET("user")
    fun fetchUser(): Flowable<UserData>

    @FormUrlEncoded
    @POST("feedback")
    fun postQuestionsComments(@Field(value = "content") content: String): Completable

    /**
     * Uses PUT with no body, and the reply is converted without a fixed type.
     */
    @PUT("maintenance-orders/{id}/complete")
    fun completeOrder(@Path(value = "id") id: Int?): Flowable<Any>

    @GET("maintenance-orders/{id}")
    fun getMaintenanceOrder(@Path(value = "id") id: Int?): Flowable<MaintenanceOrderData>

    @PUT("maintenance-orders/{id}/assign")
    fun changeMaintenanceOrderAssignee(@Path(value = "id") id: Int?, @Body changeAssigneeData: ChangeAssigneeData): Flowable<MaintenanceOrderData>

    /**
     * Both booking calls send the same BookAmenityRequest and return the created BookingData.
     */
    @POST("bookings")
    fun book(@Body bookAmenityRequest: BookAmenityRequest): Flowable<BookingData>

    @POST("bookings/event ")
    fun bookEvent(@Body bookAmenityRequest: BookAmenityRequest): Flowable<BookingData>

    /**
     * The leading slash makes this path replace the base URL's path instead of being appended to
     * it.
     */
    @POST("/api/booking-mode/{id}")
    fun requestBookingMode(@Path(value = "id") amenityId: Int): Flowable<AmenityData>

    @GET("amenity-categories/active")
    fun getAmenityCategories(@QueryMap filterData: Map<String, Any>): Flowable<List<AmenityCategory>>

    @GET("bookings")
    fun getUpcomingBookings(@QueryMap filterData: Map<String, Any>): Flowable<ResponseData<List<BookingData>>>

    @GET("bookings/{id}")
    fun getBooking(@Path(value = "id") bookingId: Int?): Flowable<BookingData>

    /**
     * With Streaming, the body is not buffered in memory. The caller reads the PDF from the
     * ResponseBody and must close it. A null date omits the query parameter.
     */
    @Streaming
    @GET("digital-waivers/gym/{amenity_id}")
    fun getWaiverPDF(@Path(value = "amenity_id") amenityId: Int?, @Query(value = "date") waiverDate: String?): Flowable<Response<ResponseBody>>

    /**
     * The query map and amenity_category_id are combined in one query string, and a null category
     * leaves that parameter out.
     */
    @GET("amenities")
    fun getAmenities(@QueryMap filterData: Map<String, Any>, @Query(value = "amenity_category_id") selectedCategoryId: Int?): Flowable<List<AmenityData>>

    @GET("amenities/{id}")
    fun getAmenity(@Path(value = "id") amenityId: Int?): Flowable<AmenityData>

    /**
     * The absolute path is resolved from the host root, like the other slash-prefixed paths.
     */
    @DELETE("/api/bookings/{id}")
    fun deleteBooking(@Path(value = "id") amenityBookingId: Int): Completable

    @GET("amenities/get-favorites")
    fun getFavoritesAmenities(@QueryMap filterData: Map<String, Any>): Flowable<List<AmenityData>>

    /**
     * Marking and unmarking favorites both reply with a list of Property rather than amenities.
     */
    @POST("amenities/mark-as-favorite")
    fun markAsFavorite(@Body amenityIdRequest: AmenityIdRequest): Flowable<List<Property>>

    @POST("amenities/mark-as-not-favorite")
    fun markAsNotFavorite(@Body amenityIdRequest: AmenityIdRequest): Flowable<List<Property>>

    /**
     * Sends the device type and token as two form fields.
     */
    @FormUrlEncoded
    @POST("devices")
    fun storeDevice(@Field("type") type: String, @Field("token") token: String): Flowable<Any>

    /**
     * The token itself forms the last path segment of the DELETE.
     */
    @DELETE("devices/{token}")
    fun deleteDevice(@Path("token") token: String?): Completable

    /**
     * The date goes in the query string; a null date omits it.
     */
    @GET("amenities/{id}/available-time-slots")
    fun getAvailableTimeSlots(@Path(value = "id") id: Int?, @Query(value = "date") date: String?): Flowable<List<TimeSlotData>>

    @GET("qrs/{id}")
    fun getPredefinedServiceRequestFromQRCode(@Path(value = "id") id: String?): Flowable<ServiceRequestResponse>

    @POST("user/override-working-hours-off")
    fun overrideWorkingHoursOff(): Completable

    @POST("user/override-working-hours-on")
    fun overrideWorkingHoursOn(): Completable

    /**
     * The vacation bounds are passed as query parameters on an otherwise empty POST.
     */
    @POST("user/turn-vacation-on")
    fun turnVacationOn(@Query(value = "vacation_from_date") startDate: String, @Query(value = "vacation_until_date") endDate: String): Flowable<Any>

    @POST("user/turn-vacation-off")
    fun turnVacationOff(): Flowable<Any>

    @Streaming
    @GET("digital-waivers/main-template")
    fun getMainWaiver(): Flowable<Response<ResponseBody>>

    /**
     * Streams the file in the same way as the waiver downloads; a null date omits the query
     * parameter.
     */
    @Streaming
    @GET("files/{id}")
    fun getPDF(@Path(value = "id") id: Int?, @Query(value = "date") waiverDate: String?): Flowable<Response<ResponseBody>>

    /**
     * Returns the raw Response so the caller can inspect the status and read the body itself,
     * unlike signGymWaiver, which converts the reply into a Waiver.
     */
    @POST("digital-waivers")
    fun signMainWaiver(@Body signWaiverRequest: SignWaiverRequest): Flowable<Response<ResponseBody>>

    @POST("digital-waivers-gym")
    fun signGymWaiver(@Body signWaiverRequest: SignWaiverRequest): Flowable<Waiver>

    @GET("digital-waivers/my-waivers")
    fun getMyWaivers(@Query(value = "type") type: String?): Flowable<List<Waiver>>

    @POST("user/subscribe-for-property-notifications")
    fun subscribeForPropertiesNotifications(@Body propertyIds: PropertyIdsRequest): Flowable<UserData>

    /**
     * Ids are repeated as property_ids[] on the DELETE query string. A null list adds no
     * parameter.
     */
    @DELETE("user/unsubscribe-for-property-notifications")
    fun unsubscribeForPropertiesNotifications(@Query(value = "property_ids[]") propertyIds: List<Int>?): Flowable<UserData>

    @POST("amenities/{id}/activate")
    fun activateAmenity(@Path(value = "id") amenityId: Int?): Completable

    @POST("amenities/{id}/deactivate")
    fun deactivateAmenity(@Path(value = "id") amenityId: Int?): Completable

    @POST("amenities")
    fun createAmenity(@Body amenity: AmenityData?): Completable

    /**
     * PATCH with the whole AmenityData converted as the body.
     */
    @PATCH("amenities/{id}")
    fun updateAmenity(@Path(value = "id") amenityId: Int?, @Body amenity: AmenityData?): Completable

    @GET("maintenance-orders/roles")
    fun getMaintenanceRoles(): Flowable<List<String>>

    @GET("invitations/available-roles")
    fun getAvailableRoles(): Flowable<List<AvailableRolesRequest>>

    @GET("amenity-icons")
    fun getAmenityIcons(): Flowable<List<String>>

    /**
     * Uses the same filter map convention as the list calls but returns only the counts object.
     */
    @GET("service-requests/get-pending-and-overdue-count")
    fun getPendingAndOverdueCount(@QueryMap filterData: Map<String, Any>): Flowable<PendingAndOverdueResponse>

    /**
     * A null userId or email omits its field from the form body.
     */
    @FormUrlEncoded
    @POST("properties/{id}?_method=PATCH")
    fun updateProperty(@Path(value = "id") propertyId: Int, @Field("property_admin_id") userId: Int?, @Field("property_admin_email") propertyAdminEmail: String?): Completable

    /**
     * Null active, userId or filter values are dropped from the query string.
     */
    @GET("properties")
    fun getProperties(@Query("active") active: Int?, @Query("user_id") userId: Int?, @Query("filter") filter: String?): Flowable<List<Property>>

    @GET("amenity-categories/{id}")
    fun getCategoryProperties(@Path(value = "id") amenityCategoryId: Int?): Flowable<List<Property>>

    @GET("profile-attributes")
    fun getProfileAttributes(): Flowable<ProfileAttributes>

    @GET("company-ids/{id}")
    fun fetchCompanies(@Path(value = "id") propertyId: Int?): Flowable<List<CompanyData>>

    @GET("companies/{id}")
    fun getCompany(@Path(value = "id") companyId: Int?): Flowable<CompanyData>

    @POST("users/mark-user-as-seen-tutorial")
    fun markAsSeen(): Completable

    @POST("user/notifications")
    fun createNotification(@Body notificationRequest: NotificationRequestData): Completable

    /**
     * Placeholders are matched by name, so the body parameter sitting between the two path
     * parameters has no effect on the URL. The map is converted as the body, not sent as form
     * fields.
     */
    @POST("/api/companies/{company_id}/properties/{property_id}?_method=PATCH")
    fun updatePropertyData(@Path("company_id") companyId: Int?, @Body propertyData: Map<String, String>, @Path("property_id") propertyId: Int?): Flowable<CompanyData>

    @DELETE("/api/companies/{company_id}/properties/{property_id}")
    fun removePropertyFromVCompany(@Path("company_id") companyId: Int?, @Path("property_id") propertyId: Int?): Completable

    /**
     * Posts the MovePropertyData body to the switch path and returns the resulting company.
     */
    @POST("/api/companies/{company_id}/properties/{property_id}/switch")
    fun moveProperty(@Path("company_id") companyId: Int?, @Path("property_id") propertyId: Int?, @Body movePropertyData: MovePropertyData): Flowable<CompanyData>

    @GET("configuration")
    fun getConfigurations(): Flowable<ConfigurationsResponse>

    /**
     * The platform is always sent; a null role is left out.
     */
    @GET("mobile/tutorial")
    fun getTutorials(@Query(value = "role") role: String?, @Query(value = "platform") platform: String): Flowable<List<String>>

    /**
     * The units value is appended as a query parameter next to the multipart parts. The image
     * defaults to null, so Kotlin callers can omit it, and a null part is not sent.
     */
    @Multipart
    @POST("/api/companies/{company_id}/properties/{property_id}/attach")
    fun assignToNewProperty(@Path("company_id") companyId: Int?, @PartMap propertyData: Map<String, String>?, @Path("property_id") propertyId: Int?, @Query(value = "units") units: String?, @Part image: MultipartBody.Part? = null): Flowable<CompanyData>

    @GET("companies/{id}/assignable-properties")
    fun getAssignableProperties(@Path(value = "id") companyId: Int?): Flowable<List<Property>>

    /**
     * Returns a single Boolean for the property's after-hours state.
     */
    @GET("properties/{propertyId}/is-after-hours")
    fun checkWorkingHours(@Path(value = "propertyId") id: Int?): Flowable<Boolean>

    @GET("properties/{id}")
    fun getProperty(@Path(value = "id") propertyId: Int?): Flowable<Property>

    @POST("maintenance-orders-comments")
    fun addMaintenanceOrderComment(@Body addCommentRequest: AddCommentRequest): Flowable<CommentData>

    @POST("mobile/get-proxy-code")
    fun getProxyCode(): Flowable<Any>

    /**
     * An empty POST whose reply is read as a Boolean.
     */
    @POST("users/refresh-user-added-to-global-group")
    fun refreshUserAddedToGlobalGroup(): Flowable<Boolean>

    /**
     * POST with _method=PATCH, carrying the task update as a converted body keyed by the task id
     * in the path.
     */
    @POST("maintenance-orders/tasks/{id}/update?_method=PATCH")
    fun saveTask(@Path(value = "id") id: Int?, @Body updateTaskRequest: UpdateTaskRequest?): Flowable<Any>
}

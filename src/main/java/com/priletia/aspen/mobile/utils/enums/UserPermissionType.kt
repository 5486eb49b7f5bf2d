/*
 * Lists the permission keys a user can hold, and each constant carries its key text in value.
 * Nothing here maps a string back to a constant, so the value, not the constant name, is the text
 * that has to match. Show and hide pairs, such as ShowViewEmployee and HideViewEmployee, are
 * separate constants, and holding one implies nothing about the other here.
 */
package com.priletia.aspen.mobile.utils.enums

/**
 * The value string is the constant's only link to its key text. Renaming a constant leaves its key
 * unchanged, but editing a value changes which key the constant stands for.
 */
enum class UserPermissionType (val value: String) {
    SubmitServiceRequest("submit-service-request"),
    BrowseMySubmittedServiceRequest("browse-my-submitted-service-requests"),
    BrowseServiceRequestsAssignedToMe("browse-service-requests-assigned-to-me"),
    BrowseAllServiceRequestsForMyProperty("browse-all-service-requests-for-my-properties"),
    BrowseAllServiceRequestsForMyCompany("browse-all-service-requests-in-company"),
    UploadFile("upload-file"),
    SendInvitation("send-invitation"),
    OnBoardingSendInvitation("onboarding-send-invitation"),
    OnBoardingSelectProperties("onboarding-select-properties"),
    ViewAmenities("view-amenities"),
    BookAmenities("book-amenities"),
    ViewDirectory("view-directory"),
    FutureBookingsReport("future-bookings-report"),
    PostFeedback("post-feedback"),
    ProfileShowDeactivate("profile-show-deactivate"),
    EditCompany("edit-company"),
    EditMyCompany("edit-my-company"),
    EditUser("edit-user"),
    EditUserInMyCompany("edit-user-in-my-company"),
    DeleteUserInMyCompany("delete-user-in-my-company"),
    DeleteUser("delete-user"),
    DeleteCompany("delete-company"),
    CreateCompany("create-company"),
    SideMenuShowProperty("sidemenu-show-property"),
    SideMenuShowSwitchProperty("sidemenu-show-switch-property"),
    SideMenuShowProperties("sidemenu-show-properties"),
    SideMenuShowTenantResource("sidemenu-show-tenant-resources"),
    FilterCompanyStatus("filter-company-status"),
    FilterUserStatus("filter-user-status"),
    InviteChooseProperty("invite-choose-property"),
    InviteChooseCompany("invite-choose-company"),
    PastBookingsReport("past-bookings-report"),
    ChangeServiceRequestAssignee("change-service-request-assignee"),
    ChangeServiceRequestStatus("change-service-request-status"),
    /**
     * The name mentions status, but the value only names commenting on a service request.
     */
    CommentOnServiceRequestStatus("comment-on-service-request"),
    ServiceRequestChooseProperty("service-request-choose-property"),
    HighlightOverdueServiceRequest("highlight-overdue-sr"),
    /**
     * This value uses underscores rather than the hyphens used elsewhere, so any match must use
     * this exact spelling.
     */
    ViewAllServiceRequests("view_all_service_requests"),
    FilterAmenityStatus("filter-amenity-status"),
    FilterShowAllBookings("filter-show-all-bookings"),
    /**
     * The name and the value differ here: the key reads create-custom-notification.
     */
    CreateNewNotification("create-custom-notification"),
    NotificationChangeProperty("notification-change-property"),
    ShowServiceRequestTab("show-service-request-tab"),
    ShowPeopleTab("show-people-tab"),
    TabletUser("tablet-user"),
    /**
     * The value speaks of the management team, not of a role.
     */
    EditAspenManagementRole("edit-aspen-management-team"),
    CreateAmenity("create-amenity"),
    ShowViewEmployee("show-view-employee"),
    /**
     * This value is plural, while ShowViewEmployee's value is singular.
     */
    HideViewEmployee("hide-view-employees"),
    ViewUserInMyCompany("view-user-in-my-company"),
    HideAssignProperty("hide-assign-property"),
    SendHomeNotification("send-home-notification"),
    SignWaiver("sign-waiver"),
    ViewWaivers("view-waivers"),
    ViewMaintenanceOrders("view-maintenance-orders"),
    ChangeMaintenanceOrderAssignee("change-maintenance-order-assignee"),
    CompleteMaintenanceOrder("complete-maintenance-order"),
    CommentOnMaintenanceOrder("comment-on-maintenance-order"),
	OnlyAllowSrForMyProperties("only-allow-sr-for-my-properties"),
    BookAnyProperty("book-any-property"),
	HandleRequestedAccess("handle-requested-access"),
	SetSchedule("set-schedule"),
	ViewChat("view-chat"),
	ViewPapChat("view-pap-chat")

}

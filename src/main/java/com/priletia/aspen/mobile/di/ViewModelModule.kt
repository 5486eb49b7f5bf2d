/*
 * Registers the app's ViewModel classes with Dagger as entries of one multibound map. Each
 * abstract @Binds method takes a concrete ViewModel and returns it typed as ViewModel. @IntoMap
 * with @ViewModelKey files that entry under the class named in the key. Dagger builds the map from
 * these declarations and never calls the methods, so every concrete class must itself be
 * obtainable from the graph.
 */
package com.priletia.aspen.mobile.di

import androidx.lifecycle.ViewModel
import com.priletia.aspen.mobile.ui.main.MainViewModel
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.AmenitiesViewModel
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.BookViewModel
import com.priletia.aspen.mobile.ui.main.amenitiesClub.upcomingBookings.UpcomingBookingsViewModel
import com.priletia.aspen.mobile.ui.main.chat.session.ChatViewModel
import com.priletia.aspen.mobile.ui.main.chat.session.ConversationsViewModel
import com.priletia.aspen.mobile.ui.main.choose.ChooseAssignableViewModel
import com.priletia.aspen.mobile.ui.main.choose.ChooseViewModel
import com.priletia.aspen.mobile.ui.main.choose.choose_floor.ChooseFloorViewModel
import com.priletia.aspen.mobile.ui.main.digitalWaiver.DigitalWaiversViewModel
import com.priletia.aspen.mobile.ui.main.directory.company.assignProperty.AssignPropertyViewModel
import com.priletia.aspen.mobile.ui.main.directory.company.companies.CompaniesViewModel
import com.priletia.aspen.mobile.ui.main.directory.company.companyDetails.CompanyDetailsViewModel
import com.priletia.aspen.mobile.ui.main.directory.company.createCompany.CreateCompanyViewModel
import com.priletia.aspen.mobile.ui.main.directory.company.editCompany.EditCompanyViewModel
import com.priletia.aspen.mobile.ui.main.directory.user.editUser.ChangeEmailViewModel
import com.priletia.aspen.mobile.ui.main.directory.user.editUser.EditUserViewModel
import com.priletia.aspen.mobile.ui.main.directory.user.userDetails.UserDetailsViewModel
import com.priletia.aspen.mobile.ui.main.directory.user.users.UsersViewModel
import com.priletia.aspen.mobile.ui.main.doorAccess.DoorAccessViewModel
import com.priletia.aspen.mobile.ui.main.home.serviceRequests.ServiceRequestsViewModel
import com.priletia.aspen.mobile.ui.main.home.serviceRequests.serviceRequestCreate.ServiceRequestCreateViewModel
import com.priletia.aspen.mobile.ui.main.home.serviceRequests.serviceRequestDetails.ServiceRequestDetailsViewModel
import com.priletia.aspen.mobile.ui.main.maintenance.MaintenanceOrdersViewModel
import com.priletia.aspen.mobile.ui.main.managementTeam.ManagementTeamViewModel
import com.priletia.aspen.mobile.ui.main.managementTeam.inviteTeamMember.InviteTeamMemberViewModel
import com.priletia.aspen.mobile.ui.main.notifications.NotificationViewModel
import com.priletia.aspen.mobile.ui.main.profile.ProfileViewModel
import com.priletia.aspen.mobile.ui.main.profile.ScheduleViewModel
import com.priletia.aspen.mobile.ui.main.profile.changePassword.ChangePasswordViewModel
import com.priletia.aspen.mobile.ui.main.questionsComments.QuestionsCommentsViewModel
import com.priletia.aspen.mobile.ui.main.switchProperty.SwitchPropertyViewModel
import com.priletia.aspen.mobile.ui.main.tenantResource.TenantResourcesViewModel
import com.priletia.aspen.mobile.ui.main.tutorials.TutorialViewModel
import com.priletia.aspen.mobile.ui.onboarding.forgotPassword.ForgotPasswordViewModel
import com.priletia.aspen.mobile.ui.onboarding.login.LoginViewModel
import com.priletia.aspen.mobile.ui.onboarding.login.RequestAccessViewModel
import com.priletia.aspen.mobile.ui.onboarding.property.BrowsePropertyViewModel
import com.priletia.aspen.mobile.ui.onboarding.resetPassword.ResetPasswordViewModel
import com.priletia.aspen.mobile.ui.onboarding.setupProfile.enterDetails.EnterDetailsViewModel
import com.priletia.aspen.mobile.ui.onboarding.setupProfile.finishSetup.FinishSetupViewModel
import com.priletia.aspen.mobile.ui.onboarding.setupProfile.inviteEmployees.InviteEmployeesViewModel
import com.priletia.aspen.mobile.ui.onboarding.setupProfile.selectPropertyToManage.SelectPropertyToManageViewModel
import com.priletia.aspen.mobile.ui.onboarding.setupProfile.setPassword.SetPasswordViewModel
import com.priletia.aspen.mobile.ui.photoedit.PhotoEditViewModel
import com.priletia.aspen.mobile.ui.splash.SplashViewModel
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

/**
 * The view-model map that ViewModelFactory reads: one entry per ViewModel class.
 */
@Module
abstract class ViewModelModule {

    @Binds
    @IntoMap
    @ViewModelKey(LoginViewModel::class)
    abstract fun bindLoginViewModel(loginViewModel: LoginViewModel): ViewModel

    /**
     * Dagger rejects two entries with the same key in one map at build time, so each class may be
     * keyed only once across the modules of a component.
     */
    @Binds
    @IntoMap
    @ViewModelKey(RequestAccessViewModel::class)
    abstract fun bindRequestAccessViewModel(requestAccessViewModel: RequestAccessViewModel): ViewModel

    /**
     * Dagger does not compare the key class with the parameter type, so copying an entry means
     * changing both together.
     */
    @Binds
    @IntoMap
    @ViewModelKey(MainViewModel::class)
    abstract fun bindMainViewModel(mainViewModel: MainViewModel): ViewModel

    /**
     * These methods carry no scope annotation, so any scope an entry has comes from the concrete
     * class.
     */
    @Binds
    @IntoMap
    @ViewModelKey(BrowsePropertyViewModel::class)
    abstract fun bindBrowsePropertyViewModel(browsePropertyViewModel: BrowsePropertyViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SetPasswordViewModel::class)
    abstract fun bindSetPasswordViewModel(setPasswordViewModel: SetPasswordViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(InviteEmployeesViewModel::class)
    abstract fun bindInviteEmployeesViewModel(inviteEmployeesViewModel: InviteEmployeesViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ChooseViewModel::class)
    abstract fun bindChooseViewModel(chooseViewModel: ChooseViewModel): ViewModel

    /**
     * ChooseAssignableViewModel shares a package with ChooseViewModel, but keys are whole classes,
     * so the two entries stay distinct.
     */
    @Binds
    @IntoMap
    @ViewModelKey(ChooseAssignableViewModel::class)
    abstract fun bindChooseAssignableViewModel(chooseAssignableViewModel: ChooseAssignableViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ProfileViewModel::class)
    abstract fun bindProfileViewModel(profileViewModel: ProfileViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ScheduleViewModel::class)
    abstract fun bindScheduleViewModel(scheduleViewModel: ScheduleViewModel): ViewModel

    /**
     * The order of these declarations has no effect on the map's contents.
     */
    @Binds
    @IntoMap
    @ViewModelKey(ForgotPasswordViewModel::class)
    abstract fun bindForgotPasswordViewModel(forgotPasswordViewModel: ForgotPasswordViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(EnterDetailsViewModel::class)
    abstract fun bindEnterDetailsViewModel(enterDetailsViewModel: EnterDetailsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ChangePasswordViewModel::class)
    abstract fun bindChangePasswordViewModel(changePasswordViewModel: ChangePasswordViewModel): ViewModel

    /**
     * ChangeEmailViewModel is imported from the editUser package; moving the class changes only
     * the import, because the key is the class itself.
     */
    @Binds
    @IntoMap
    @ViewModelKey(ChangeEmailViewModel::class)
    abstract fun bindChangeEmailViewModel(changeEmailViewModel: ChangeEmailViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ResetPasswordViewModel::class)
    abstract fun bindResetPasswordViewModel(resetPasswordViewModel: ResetPasswordViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(QuestionsCommentsViewModel::class)
    abstract fun bindQuestionsCommentsViewModel(questionsCommentsViewModel: QuestionsCommentsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(UsersViewModel::class)
    abstract fun bindUsersViewModel(usersViewModel: UsersViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CompaniesViewModel::class)
    abstract fun bindCompaniesViewModel(companiesViewModel: CompaniesViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CompanyDetailsViewModel::class)
    abstract fun bindCompanyDetailsViewModel(companyDetailsViewModel: CompanyDetailsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(UserDetailsViewModel::class)
    abstract fun bindUserDetailsViewModel(userDetailsViewModel: UserDetailsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(EditCompanyViewModel::class)
    abstract fun bindEditCompanyViewModel(editCompanyViewModel: EditCompanyViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(FinishSetupViewModel::class)
    abstract fun bindFinishSetupViewModel(finishSetupViewModel: FinishSetupViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(EditUserViewModel::class)
    abstract fun bindEditUserViewModel(editUserViewModel: EditUserViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SwitchPropertyViewModel::class)
    abstract fun bindSwitchPropertyViewModel(switchPropertyViewModel: SwitchPropertyViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AmenitiesViewModel::class)
    abstract fun bindAmenitiesViewModel(amenitiesViewModel: AmenitiesViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ServiceRequestCreateViewModel::class)
    abstract fun bindServiceRequestCreateViewModel(serviceRequestCreateViewModel: ServiceRequestCreateViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ServiceRequestDetailsViewModel::class)
    abstract fun bindServiceRequestDetailsViewModel(serviceRequestDetailsViewModel: ServiceRequestDetailsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ServiceRequestsViewModel::class)
    abstract fun bindServiceRequestsViewModel(serviceRequestsViewModel: ServiceRequestsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(UpcomingBookingsViewModel::class)
    abstract fun bindUpcomingBookingsViewModel(upcomingBookingsViewModel: UpcomingBookingsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(NotificationViewModel::class)
    abstract fun bindNotificationViewModel(notificationViewModel: NotificationViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CreateCompanyViewModel::class)
    abstract fun bindCreateCompanyViewModel(createCompanyViewModel: CreateCompanyViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ManagementTeamViewModel::class)
    abstract fun bindManagementTeamViewModel(managementTeamViewModel: ManagementTeamViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(InviteTeamMemberViewModel::class)
    abstract fun bindInviteTeamMemberViewModel(inviteTeamMemberViewModel: InviteTeamMemberViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AssignPropertyViewModel::class)
    abstract fun bindAssignPropertyViewModel(assignPropertyViewModel: AssignPropertyViewModel): ViewModel

    /**
     * ChooseFloorViewModel comes from a nested package under choose, which only affects the
     * import.
     */
    @Binds
    @IntoMap
    @ViewModelKey(ChooseFloorViewModel::class)
    abstract fun bindChooseFloorViewModel(chooseFloorViewModel: ChooseFloorViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SelectPropertyToManageViewModel::class)
    abstract fun bindSelectPropertyToManageViewModel(selectPropertyToManageViewModel: SelectPropertyToManageViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(TutorialViewModel::class)
    abstract fun bindTutorialViewModel(tutorialViewModel: TutorialViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SplashViewModel::class)
    abstract fun bindSplashViewModel(splashViewModel: SplashViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(DigitalWaiversViewModel::class)
    abstract fun bindDigitalWaiversViewModel(digitalWaiversViewModel: DigitalWaiversViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(MaintenanceOrdersViewModel::class)
    abstract fun bindMaintenanceOrdersViewModel(maintenanceOrdersViewModel: MaintenanceOrdersViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(DoorAccessViewModel::class)
    abstract fun bindDoorAccessViewModel(doorAccessViewModel: DoorAccessViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BookViewModel::class)
    abstract fun bindBookViewModel(bookViewModel: BookViewModel): ViewModel

    /**
     * PhotoEditViewModel is imported from outside the main and onboarding packages; the map holds
     * classes from any package under the same ViewModel value type.
     */
    @Binds
    @IntoMap
    @ViewModelKey(PhotoEditViewModel::class)
    abstract fun bindPhotoEditViewModel(photoEditViewModel: PhotoEditViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ConversationsViewModel::class)
    abstract fun bindConversationsViewModel(conversationsViewModel: ConversationsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ChatViewModel::class)
    abstract fun bindChatViewModel(chatViewModel: ChatViewModel): ViewModel

    /**
     * A ViewModel class with no method of this shape has no key in the map.
     */
    @Binds
    @IntoMap
    @ViewModelKey(TenantResourcesViewModel::class)
    abstract fun bindTenantResourcesViewModel(tenantResourcesViewModel: TenantResourcesViewModel): ViewModel
}

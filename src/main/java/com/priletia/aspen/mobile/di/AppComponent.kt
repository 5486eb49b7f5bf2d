/*
 * Declares the Dagger component that joins the app's modules into one object graph and hands its
 * objects to the Android classes that need them. Dagger generates the implementation. The app
 * builds it with instances of the modules that take constructor arguments. Screens, services,
 * dialogs, views and view holders then call the matching injectInto overload with themselves,
 * which fills their injected members. Only provideViewModelFactory returns an object; every other
 * method writes into the instance it is given. Bindings marked singleton in the modules are
 * created once per component instance and shared by every target injected through it.
 */
package com.priletia.aspen.mobile.di

import com.priletia.aspen.mobile.services.NfcHandlerService
import com.priletia.aspen.mobile.services.PushMessagingService
import com.priletia.aspen.mobile.ui.main.MainActivity
import com.priletia.aspen.mobile.ui.main.about.AboutFragment
import com.priletia.aspen.mobile.ui.main.amenitiesClub.AmenitiesClubFragment
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.AmenitiesFragment
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.AmenityDetailsFragment
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.BookingFragment
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.ChooseDateFragment
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.ChooseTimeFragment
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.CreateAmenityFragment
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.EventDetailsFragment
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.PropertiesFragment
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.SetTimeFragment
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.tabletBook.SpeechInstructionView
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.tabletBook.TabletBookDoneFragment
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.tabletBook.TabletBookTimesFragment
import com.priletia.aspen.mobile.ui.main.amenitiesClub.upcomingBookings.UpcomingBookingsFragment
import com.priletia.aspen.mobile.ui.main.chat.session.ChatSessionFragment
import com.priletia.aspen.mobile.ui.main.chat.session.ConversationsFragment
import com.priletia.aspen.mobile.ui.main.chat.session.PDFFragment
import com.priletia.aspen.mobile.ui.main.choose.ChooseAssignableItemFragment
import com.priletia.aspen.mobile.ui.main.choose.ChooseFragment
import com.priletia.aspen.mobile.ui.main.choose.choose_floor.ChooseFloorFragment
import com.priletia.aspen.mobile.ui.main.digitalWaiver.DigitalWaiverFragment
import com.priletia.aspen.mobile.ui.main.digitalWaiver.DigitalWaiversFragment
import com.priletia.aspen.mobile.ui.main.digitalWaiver.DigitalWaiversListFragment
import com.priletia.aspen.mobile.ui.main.digitalWaiver.PDFWaiverFragment
import com.priletia.aspen.mobile.ui.main.digitalWaiver.SignActivity
import com.priletia.aspen.mobile.ui.main.digitalWaiver.SignWaiverFragment
import com.priletia.aspen.mobile.ui.main.directory.DirectoryFragment
import com.priletia.aspen.mobile.ui.main.directory.DirectoryViewHolder
import com.priletia.aspen.mobile.ui.main.directory.company.assignProperty.AssignPropertyFragment
import com.priletia.aspen.mobile.ui.main.directory.company.companies.CompaniesFragment
import com.priletia.aspen.mobile.ui.main.directory.company.companyDetails.AssignedPropertiesViewHolder
import com.priletia.aspen.mobile.ui.main.directory.company.companyDetails.CompanyDetailsFragment
import com.priletia.aspen.mobile.ui.main.directory.company.companyUsers.CompanyUsersFragment
import com.priletia.aspen.mobile.ui.main.directory.company.createCompany.CreateCompanyFragment
import com.priletia.aspen.mobile.ui.main.directory.company.createCompany.addTenants.AddTenantsFragment
import com.priletia.aspen.mobile.ui.main.directory.company.editCompany.EditCompanyFragment
import com.priletia.aspen.mobile.ui.main.directory.user.editUser.ChangeUserEmailFragment
import com.priletia.aspen.mobile.ui.main.directory.user.editUser.EditUserFragment
import com.priletia.aspen.mobile.ui.main.directory.user.userDetails.UserDetailsFragment
import com.priletia.aspen.mobile.ui.main.directory.user.users.InvitesAdapter
import com.priletia.aspen.mobile.ui.main.directory.user.users.InvitesUsersFragment
import com.priletia.aspen.mobile.ui.main.directory.user.users.UsersFragment
import com.priletia.aspen.mobile.ui.main.doorAccess.DoorAccessFragment
import com.priletia.aspen.mobile.ui.main.home.serviceRequests.ServiceRequestsFragment
import com.priletia.aspen.mobile.ui.main.home.serviceRequests.serviceRequestCreate.ServiceRequestCreateFragment
import com.priletia.aspen.mobile.ui.main.home.serviceRequests.serviceRequestDetails.ServiceRequestDetailsFragment
import com.priletia.aspen.mobile.ui.main.invite.InviteEmailsListFragment
import com.priletia.aspen.mobile.ui.main.invite.InviteFragment
import com.priletia.aspen.mobile.ui.main.maintenance.MaintenanceAttachmentsFragment
import com.priletia.aspen.mobile.ui.main.maintenance.MaintenanceCommentsFragment
import com.priletia.aspen.mobile.ui.main.maintenance.MaintenanceDetailsFragment
import com.priletia.aspen.mobile.ui.main.maintenance.MaintenanceHistoryFragment
import com.priletia.aspen.mobile.ui.main.maintenance.MaintenancePagerFragment
import com.priletia.aspen.mobile.ui.main.maintenance.MaintenanceTaskDetailsFragment
import com.priletia.aspen.mobile.ui.main.maintenance.MaintenanceTasksFragment
import com.priletia.aspen.mobile.ui.main.managementTeam.ManagementTeamFragment
import com.priletia.aspen.mobile.ui.main.managementTeam.inviteTeamMember.InviteTeamMemberFragment
import com.priletia.aspen.mobile.ui.main.notifications.CreateNotificationFragment
import com.priletia.aspen.mobile.ui.main.notifications.NotificationDetailsFragment
import com.priletia.aspen.mobile.ui.main.notifications.NotificationSettingsFragment
import com.priletia.aspen.mobile.ui.main.notifications.NotificationsFragment
import com.priletia.aspen.mobile.ui.main.profile.ProfileFragment
import com.priletia.aspen.mobile.ui.main.profile.ScheduleFragment
import com.priletia.aspen.mobile.ui.main.profile.changePassword.ChangePasswordFragment
import com.priletia.aspen.mobile.ui.main.questionsComments.QuestionsCommentsFragment
import com.priletia.aspen.mobile.ui.main.switchProperty.SwitchPropertyFragment
import com.priletia.aspen.mobile.ui.main.tenantResource.TenantResourcesDialogFragment
import com.priletia.aspen.mobile.ui.main.tenantResource.TenantResourcesFragment
import com.priletia.aspen.mobile.ui.main.tutorials.TutorialFragment
import com.priletia.aspen.mobile.ui.main.tutorials.TutorialPageFragment
import com.priletia.aspen.mobile.ui.main.welcome.WelcomeFragment
import com.priletia.aspen.mobile.ui.onboarding.OnBoardingActivity
import com.priletia.aspen.mobile.ui.onboarding.forgotPassword.ForgotPasswordFragment
import com.priletia.aspen.mobile.ui.onboarding.login.LoginFragment
import com.priletia.aspen.mobile.ui.onboarding.login.RequestAccessFragment
import com.priletia.aspen.mobile.ui.onboarding.property.BrowsePropertyFragment
import com.priletia.aspen.mobile.ui.onboarding.resetPassword.ResetPasswordFragment
import com.priletia.aspen.mobile.ui.onboarding.setupProfile.enterDetails.EnterDetailsFragment
import com.priletia.aspen.mobile.ui.onboarding.setupProfile.finishSetup.FinishSetupFragment
import com.priletia.aspen.mobile.ui.onboarding.setupProfile.inviteEmployees.InviteEmployeesFragment
import com.priletia.aspen.mobile.ui.onboarding.setupProfile.selectPropertyToManage.SelectPropertyToManageFragment
import com.priletia.aspen.mobile.ui.onboarding.setupProfile.setPassword.SetPasswordFragment
import com.priletia.aspen.mobile.ui.photoedit.PhotoEditActivity
import com.priletia.aspen.mobile.ui.splash.SplashActivity
import com.priletia.aspen.mobile.ui.tablet.TabletActivity
import com.priletia.aspen.mobile.ui.tablet.TabletAmenitiesFragment
import com.priletia.aspen.mobile.ui.tablet.TabletAmenityDetailsFragment
import com.priletia.aspen.mobile.ui.tablet.TabletBookingFragment
import com.priletia.aspen.mobile.utils.ViewModelFactory
import com.priletia.aspen.mobile.views.AmenityBookedDialog
import com.priletia.aspen.mobile.views.AmenityInfoView
import com.priletia.aspen.mobile.views.AppDialog
import com.priletia.aspen.mobile.views.AppSpinnerView
import com.priletia.aspen.mobile.views.AppToolbar
import com.priletia.aspen.mobile.views.ButtonWithIcon
import com.priletia.aspen.mobile.views.CheckWaiverDialog
import com.priletia.aspen.mobile.views.CreditsView
import com.priletia.aspen.mobile.views.EditDayHoursView
import com.priletia.aspen.mobile.views.EditHoursOfOperationView
import com.priletia.aspen.mobile.views.EmailEditTextView
import com.priletia.aspen.mobile.views.InviteDialog
import com.priletia.aspen.mobile.views.NavigationTabBar
import com.priletia.aspen.mobile.views.NavigationTabBarItem
import com.priletia.aspen.mobile.views.ProfileImageView
import com.priletia.aspen.mobile.views.StepView
import com.priletia.aspen.mobile.views.TimeSlotsView
import com.priletia.aspen.mobile.views.UpdateDetailsDialog
import com.priletia.aspen.mobile.views.UserPropertyItemView
import com.priletia.aspen.mobile.views.ViewCompanyEditProperty
import com.priletia.aspen.mobile.views.ViewInfoHeader
import com.priletia.aspen.mobile.views.configurations.CustomButton
import com.priletia.aspen.mobile.views.configurations.CustomTextView

import dagger.Component

import javax.inject.Singleton

/**
 * The singleton scope lets this component hold the scoped bindings in ChatModule and MoshiModule;
 * Dagger refuses to compile a scoped binding in a component without that scope. Together the
 * listed modules must provide each requested type exactly once. Context comes only from
 * AppContextModule and Application only from AppModule. Dagger matches exact types, so a member
 * declared as Context gets the AppContextModule instance even though an Application is also a
 * Context. AppContextModule is listed here and also reached through ChatModule's includes, and
 * Dagger merges the two. AppContextModule and AppModule need constructor arguments, so the builder
 * must be given instances of them.
 */
@Singleton
@Component(
    modules = [
        AppContextModule::class,
        AppModule::class,
        MoshiModule::class,
        OkHttpModule::class,
        RetrofitModule::class,
        RoomModule::class,
        PicassoModule::class,
        ViewModelModule::class,
        ChatModule::class
    ]
)
/**
 * Adding a new injectable class means adding an overload here. Dagger chooses the overload by the
 * argument's declared type at compile time. A subclass passed as one of these types therefore gets
 * only the members that the listed class and its superclasses declare.
 */
interface AppComponent {
    /**
     * Builds the ViewModelFactory from its own binding and constructor dependencies. Whether each
     * call returns a new instance or a shared one depends on that binding's scope.
     */
    fun provideViewModelFactory(): ViewModelFactory

    /**
     * The Android system creates services, not Dagger, so a service must make this call itself
     * before it uses any injected member.
     */
    fun injectInto(nfcHandlerService: NfcHandlerService)

    /**
     * Injected members stay unset until this call returns; a lateinit one read earlier throws
     * UninitializedPropertyAccessException.
     */
    fun injectInto(pushMessagingService: PushMessagingService)

    /**
     * The framework creates activities too. This call fills only the activity's own members, not
     * those of the fragments it hosts, which need their own calls.
     */
    fun injectInto(mainActivity: MainActivity)

    /**
     * The framework can recreate fragments after a configuration change or process death. The call
     * must run for each new fragment instance, not once per screen.
     */
    fun injectInto(aboutFragment: AboutFragment)

    fun injectInto(amenitiesClubFragment: AmenitiesClubFragment)

    fun injectInto(amenitiesFragment: AmenitiesFragment)

    fun injectInto(amenityDetailsFragment: AmenityDetailsFragment)

    fun injectInto(bookingFragment: BookingFragment)

    fun injectInto(chooseDateFragment: ChooseDateFragment)

    fun injectInto(chooseTimeFragment: ChooseTimeFragment)

    fun injectInto(createAmenityFragment: CreateAmenityFragment)

    fun injectInto(eventDetailsFragment: EventDetailsFragment)

    fun injectInto(propertiesFragment: PropertiesFragment)

    fun injectInto(setTimeFragment: SetTimeFragment)

    /**
     * Views inflated from XML are built by the layout inflater, not by Dagger, so injection has to
     * be started from the view's own code.
     */
    fun injectInto(speechInstructionView: SpeechInstructionView)

    fun injectInto(tabletBookDoneFragment: TabletBookDoneFragment)

    fun injectInto(tabletBookTimesFragment: TabletBookTimesFragment)

    fun injectInto(upcomingBookingsFragment: UpcomingBookingsFragment)

    /**
     * Any ChatSdk injected into the chat screens is the single instance from ChatModule, shared
     * with every other target of this component.
     */
    fun injectInto(chatSessionFragment: ChatSessionFragment)

    fun injectInto(conversationsFragment: ConversationsFragment)

    fun injectInto(pdfFragment: PDFFragment)

    fun injectInto(chooseAssignableItemFragment: ChooseAssignableItemFragment)

    fun injectInto(chooseFragment: ChooseFragment)

    fun injectInto(chooseFloorFragment: ChooseFloorFragment)

    fun injectInto(digitalWaiverFragment: DigitalWaiverFragment)

    fun injectInto(digitalWaiversFragment: DigitalWaiversFragment)

    fun injectInto(digitalWaiversListFragment: DigitalWaiversListFragment)

    fun injectInto(pdfWaiverFragment: PDFWaiverFragment)

    /**
     * SignActivity gets nothing from the injection of the activity that launched it; it needs this
     * call of its own.
     */
    fun injectInto(signActivity: SignActivity)

    fun injectInto(signWaiverFragment: SignWaiverFragment)

    fun injectInto(directoryFragment: DirectoryFragment)

    /**
     * An adapter may create many view holders as a list scrolls. Each call repeats member
     * injection, so every unscoped dependency is built again for each holder, while singletons
     * stay shared.
     */
    fun injectInto(directoryViewHolder: DirectoryViewHolder)

    fun injectInto(assignPropertyFragment: AssignPropertyFragment)

    fun injectInto(companiesFragment: CompaniesFragment)

    fun injectInto(assignedPropertiesViewHolder: AssignedPropertiesViewHolder)

    fun injectInto(companyDetailsFragment: CompanyDetailsFragment)

    fun injectInto(companyUsersFragment: CompanyUsersFragment)

    fun injectInto(createCompanyFragment: CreateCompanyFragment)

    fun injectInto(addTenantsFragment: AddTenantsFragment)

    fun injectInto(editCompanyFragment: EditCompanyFragment)

    fun injectInto(changeUserEmailFragment: ChangeUserEmailFragment)

    fun injectInto(editUserFragment: EditUserFragment)

    fun injectInto(userDetailsFragment: UserDetailsFragment)

    /**
     * The parameter is the ViewHolder nested in InvitesAdapter. Only the holder's members are
     * filled; the adapter itself gets nothing from this call.
     */
    fun injectInto(viewHolder: InvitesAdapter.ViewHolder)

    fun injectInto(invitesUsersFragment: InvitesUsersFragment)

    fun injectInto(usersFragment: UsersFragment)

    fun injectInto(doorAccessFragment: DoorAccessFragment)

    fun injectInto(serviceRequestsFragment: ServiceRequestsFragment)

    fun injectInto(serviceRequestCreateFragment: ServiceRequestCreateFragment)

    fun injectInto(serviceRequestDetailsFragment: ServiceRequestDetailsFragment)

    fun injectInto(inviteEmailsListFragment: InviteEmailsListFragment)

    fun injectInto(inviteFragment: InviteFragment)

    fun injectInto(maintenanceAttachmentsFragment: MaintenanceAttachmentsFragment)

    fun injectInto(maintenanceCommentsFragment: MaintenanceCommentsFragment)

    fun injectInto(maintenanceDetailsFragment: MaintenanceDetailsFragment)

    fun injectInto(maintenanceHistoryFragment: MaintenanceHistoryFragment)

    /**
     * Injecting the pager fills only its own members. Any fragment shown inside it still needs its
     * own call through one of these overloads.
     */
    fun injectInto(maintenancePagerFragment: MaintenancePagerFragment)

    fun injectInto(maintenanceTaskDetailsFragment: MaintenanceTaskDetailsFragment)

    fun injectInto(maintenanceTasksFragment: MaintenanceTasksFragment)

    fun injectInto(managementTeamFragment: ManagementTeamFragment)

    fun injectInto(inviteTeamMemberFragment: InviteTeamMemberFragment)

    fun injectInto(createNotificationFragment: CreateNotificationFragment)

    fun injectInto(notificationDetailsFragment: NotificationDetailsFragment)

    fun injectInto(notificationSettingsFragment: NotificationSettingsFragment)

    fun injectInto(notificationsFragment: NotificationsFragment)

    fun injectInto(profileFragment: ProfileFragment)

    fun injectInto(scheduleFragment: ScheduleFragment)

    fun injectInto(changePasswordFragment: ChangePasswordFragment)

    fun injectInto(questionsCommentsFragment: QuestionsCommentsFragment)

    fun injectInto(switchPropertyFragment: SwitchPropertyFragment)

    fun injectInto(tenantResourcesDialogFragment: TenantResourcesDialogFragment)

    fun injectInto(tenantResourcesFragment: TenantResourcesFragment)

    fun injectInto(tutorialFragment: TutorialFragment)

    fun injectInto(tutorialPageFragment: TutorialPageFragment)

    fun injectInto(welcomeFragment: WelcomeFragment)

    /**
     * The onboarding activity and its fragments share this component with the main screens.
     * Singletons created during onboarding stay the same objects afterwards for as long as the
     * component instance lives.
     */
    fun injectInto(onBoardingActivity: OnBoardingActivity)

    fun injectInto(forgotPasswordFragment: ForgotPasswordFragment)

    fun injectInto(loginFragment: LoginFragment)

    fun injectInto(requestAccessFragment: RequestAccessFragment)

    fun injectInto(browsePropertyFragment: BrowsePropertyFragment)

    fun injectInto(resetPasswordFragment: ResetPasswordFragment)

    fun injectInto(enterDetailsFragment: EnterDetailsFragment)

    fun injectInto(finishSetupFragment: FinishSetupFragment)

    fun injectInto(inviteEmployeesFragment: InviteEmployeesFragment)

    fun injectInto(selectPropertyToManageFragment: SelectPropertyToManageFragment)

    fun injectInto(setPasswordFragment: SetPasswordFragment)

    fun injectInto(photoEditActivity: PhotoEditActivity)

    fun injectInto(splashActivity: SplashActivity)

    /**
     * The tablet screens draw on the same graph as the phone screens. The singleton JsonAdapter
     * for TabletBookData is available to them like any other binding.
     */
    fun injectInto(tabletActivity: TabletActivity)

    fun injectInto(tabletAmenitiesFragment: TabletAmenitiesFragment)

    fun injectInto(tabletAmenityDetailsFragment: TabletAmenityDetailsFragment)

    fun injectInto(tabletBookingFragment: TabletBookingFragment)

    /**
     * Dialogs are built by their callers, not by Dagger, so this call must come from the dialog or
     * from whoever creates it, before any injected member is used.
     */
    fun injectInto(amenityBookedDialog: AmenityBookedDialog)

    fun injectInto(amenityInfoView: AmenityInfoView)

    fun injectInto(appDialog: AppDialog)

    fun injectInto(appSpinnerView: AppSpinnerView)

    fun injectInto(appToolbar: AppToolbar)

    fun injectInto(buttonWithIcon: ButtonWithIcon)

    fun injectInto(checkWaiverDialog: CheckWaiverDialog)

    fun injectInto(creditsView: CreditsView)

    fun injectInto(editDayHoursView: EditDayHoursView)

    fun injectInto(editHoursOfOperationView: EditHoursOfOperationView)

    fun injectInto(emailEditTextView: EmailEditTextView)

    fun injectInto(inviteDialog: InviteDialog)

    /**
     * Injecting the tab bar does not reach its items; each NavigationTabBarItem needs its own
     * call.
     */
    fun injectInto(navigationTabBar: NavigationTabBar)

    fun injectInto(navigationTabBarItem: NavigationTabBarItem)

    fun injectInto(profileImageView: ProfileImageView)

    fun injectInto(stepView: StepView)

    fun injectInto(timeSlotsView: TimeSlotsView)

    fun injectInto(updateDetailsDialog: UpdateDetailsDialog)

    fun injectInto(userPropertyItemView: UserPropertyItemView)

    fun injectInto(viewCompanyEditProperty: ViewCompanyEditProperty)

    fun injectInto(viewInfoHeader: ViewInfoHeader)

    /**
     * A subclass of CustomButton can be passed here, but members it declares itself stay unset;
     * only CustomButton's members and those of its supertypes are injected.
     */
    fun injectInto(customButton: CustomButton)

    /**
     * At compile time Dagger checks that every injected member of every listed class has a binding
     * in the modules above, and fails the build otherwise.
     */
    fun injectInto(customTextView: CustomTextView)
}

/*
 * Builds and holds the app's object graph in the Dagger component style. A Builder collects eight
 * module objects and passes them to a private constructor. The constructor calls initialize, which
 * assigns a chain of Provider fields in dependency order. The public injectInto overloads then set
 * dependencies on activities, fragments, custom views, dialogs, view holders and services through
 * each type's MembersInjector helpers. Seven heavy objects are wrapped in DoubleCheck, so one of
 * each is shared by everything this component injects: Moshi, the OkHttp client, the Api, the
 * database, the chat SDK, Picasso and one JSON adapter. UserRepository, UserPreferences and
 * ResourceProvider are rebuilt on every injection, and view models are handed out through a
 * class-keyed provider map wrapped in ViewModelFactory.
 */
package com.priletia.aspen.mobile.di;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.priletia.aspen.mobile.api.Api;
import com.priletia.aspen.mobile.database.AppDatabase;
import com.priletia.aspen.mobile.model.TabletBookData;
import com.priletia.aspen.mobile.preferences.UserPreferences;
import com.priletia.aspen.mobile.preferences.UserPreferences_Factory;
import com.priletia.aspen.mobile.repository.DirectoryRepository;
import com.priletia.aspen.mobile.repository.DirectoryRepository_Factory;
import com.priletia.aspen.mobile.repository.UserRepository;
import com.priletia.aspen.mobile.repository.UserRepository_Factory;
import com.priletia.aspen.mobile.services.NfcHandlerService;
import com.priletia.aspen.mobile.services.NfcHandlerService_MembersInjector;
import com.priletia.aspen.mobile.services.PushMessagingService;
import com.priletia.aspen.mobile.services.PushMessagingService_MembersInjector;
import com.priletia.aspen.mobile.ui.main.MainActivity;
import com.priletia.aspen.mobile.ui.main.MainActivity_MembersInjector;
import com.priletia.aspen.mobile.ui.main.MainViewModel;
import com.priletia.aspen.mobile.ui.main.MainViewModel_Factory;
import com.priletia.aspen.mobile.ui.main.about.AboutFragment;
import com.priletia.aspen.mobile.ui.main.about.AboutFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.amenitiesClub.AmenitiesClubFragment;
import com.priletia.aspen.mobile.ui.main.amenitiesClub.AmenitiesClubFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.AmenitiesFragment;
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.AmenitiesFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.AmenitiesViewModel;
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.AmenitiesViewModel_Factory;
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.AmenityDetailsFragment;
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.AmenityDetailsFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.BookViewModel;
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.BookViewModel_Factory;
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.BookingFragment;
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.BookingFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.ChooseDateFragment;
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.ChooseDateFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.ChooseTimeFragment;
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.ChooseTimeFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.CreateAmenityFragment;
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.CreateAmenityFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.EventDetailsFragment;
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.EventDetailsFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.PropertiesFragment;
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.PropertiesFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.SetTimeFragment;
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.SetTimeFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.tabletBook.SpeechInstructionView;
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.tabletBook.SpeechInstructionView_MembersInjector;
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.tabletBook.TabletBookDoneFragment;
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.tabletBook.TabletBookDoneFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.tabletBook.TabletBookTimesFragment;
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.tabletBook.TabletBookTimesFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.amenitiesClub.upcomingBookings.UpcomingBookingsFragment;
import com.priletia.aspen.mobile.ui.main.amenitiesClub.upcomingBookings.UpcomingBookingsFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.amenitiesClub.upcomingBookings.UpcomingBookingsViewModel;
import com.priletia.aspen.mobile.ui.main.amenitiesClub.upcomingBookings.UpcomingBookingsViewModel_Factory;
import com.priletia.aspen.mobile.ui.main.chat.session.ChatSessionFragment;
import com.priletia.aspen.mobile.ui.main.chat.session.ChatSessionFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.chat.session.ChatViewModel;
import com.priletia.aspen.mobile.ui.main.chat.session.ChatViewModel_Factory;
import com.priletia.aspen.mobile.ui.main.chat.session.ConversationsFragment;
import com.priletia.aspen.mobile.ui.main.chat.session.ConversationsFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.chat.session.ConversationsViewModel;
import com.priletia.aspen.mobile.ui.main.chat.session.ConversationsViewModel_Factory;
import com.priletia.aspen.mobile.ui.main.chat.session.PDFFragment;
import com.priletia.aspen.mobile.ui.main.chat.session.PDFFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.choose.ChooseAssignableItemFragment;
import com.priletia.aspen.mobile.ui.main.choose.ChooseAssignableItemFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.choose.ChooseAssignableViewModel;
import com.priletia.aspen.mobile.ui.main.choose.ChooseAssignableViewModel_Factory;
import com.priletia.aspen.mobile.ui.main.choose.ChooseFragment;
import com.priletia.aspen.mobile.ui.main.choose.ChooseFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.choose.ChooseViewModel;
import com.priletia.aspen.mobile.ui.main.choose.ChooseViewModel_Factory;
import com.priletia.aspen.mobile.ui.main.choose.choose_floor.ChooseFloorFragment;
import com.priletia.aspen.mobile.ui.main.choose.choose_floor.ChooseFloorFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.choose.choose_floor.ChooseFloorViewModel;
import com.priletia.aspen.mobile.ui.main.choose.choose_floor.ChooseFloorViewModel_Factory;
import com.priletia.aspen.mobile.ui.main.digitalWaiver.DigitalWaiverFragment;
import com.priletia.aspen.mobile.ui.main.digitalWaiver.DigitalWaiverFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.digitalWaiver.DigitalWaiversFragment;
import com.priletia.aspen.mobile.ui.main.digitalWaiver.DigitalWaiversFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.digitalWaiver.DigitalWaiversListFragment;
import com.priletia.aspen.mobile.ui.main.digitalWaiver.DigitalWaiversListFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.digitalWaiver.DigitalWaiversViewModel;
import com.priletia.aspen.mobile.ui.main.digitalWaiver.DigitalWaiversViewModel_Factory;
import com.priletia.aspen.mobile.ui.main.digitalWaiver.PDFWaiverFragment;
import com.priletia.aspen.mobile.ui.main.digitalWaiver.PDFWaiverFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.digitalWaiver.SignActivity;
import com.priletia.aspen.mobile.ui.main.digitalWaiver.SignActivity_MembersInjector;
import com.priletia.aspen.mobile.ui.main.digitalWaiver.SignWaiverFragment;
import com.priletia.aspen.mobile.ui.main.digitalWaiver.SignWaiverFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.directory.DirectoryFragment;
import com.priletia.aspen.mobile.ui.main.directory.DirectoryFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.directory.DirectoryViewHolder;
import com.priletia.aspen.mobile.ui.main.directory.DirectoryViewHolder_MembersInjector;
import com.priletia.aspen.mobile.ui.main.directory.company.assignProperty.AssignPropertyFragment;
import com.priletia.aspen.mobile.ui.main.directory.company.assignProperty.AssignPropertyFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.directory.company.assignProperty.AssignPropertyViewModel;
import com.priletia.aspen.mobile.ui.main.directory.company.assignProperty.AssignPropertyViewModel_Factory;
import com.priletia.aspen.mobile.ui.main.directory.company.companies.CompaniesFragment;
import com.priletia.aspen.mobile.ui.main.directory.company.companies.CompaniesFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.directory.company.companies.CompaniesViewModel;
import com.priletia.aspen.mobile.ui.main.directory.company.companies.CompaniesViewModel_Factory;
import com.priletia.aspen.mobile.ui.main.directory.company.companyDetails.AssignedPropertiesViewHolder;
import com.priletia.aspen.mobile.ui.main.directory.company.companyDetails.AssignedPropertiesViewHolder_MembersInjector;
import com.priletia.aspen.mobile.ui.main.directory.company.companyDetails.CompanyDetailsFragment;
import com.priletia.aspen.mobile.ui.main.directory.company.companyDetails.CompanyDetailsFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.directory.company.companyDetails.CompanyDetailsViewModel;
import com.priletia.aspen.mobile.ui.main.directory.company.companyDetails.CompanyDetailsViewModel_Factory;
import com.priletia.aspen.mobile.ui.main.directory.company.companyUsers.CompanyUsersFragment;
import com.priletia.aspen.mobile.ui.main.directory.company.createCompany.CreateCompanyFragment;
import com.priletia.aspen.mobile.ui.main.directory.company.createCompany.CreateCompanyFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.directory.company.createCompany.CreateCompanyViewModel;
import com.priletia.aspen.mobile.ui.main.directory.company.createCompany.CreateCompanyViewModel_Factory;
import com.priletia.aspen.mobile.ui.main.directory.company.createCompany.addTenants.AddTenantsFragment;
import com.priletia.aspen.mobile.ui.main.directory.company.createCompany.addTenants.AddTenantsFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.directory.company.editCompany.EditCompanyFragment;
import com.priletia.aspen.mobile.ui.main.directory.company.editCompany.EditCompanyFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.directory.company.editCompany.EditCompanyViewModel;
import com.priletia.aspen.mobile.ui.main.directory.company.editCompany.EditCompanyViewModel_Factory;
import com.priletia.aspen.mobile.ui.main.directory.user.editUser.ChangeEmailViewModel;
import com.priletia.aspen.mobile.ui.main.directory.user.editUser.ChangeEmailViewModel_Factory;
import com.priletia.aspen.mobile.ui.main.directory.user.editUser.ChangeUserEmailFragment;
import com.priletia.aspen.mobile.ui.main.directory.user.editUser.ChangeUserEmailFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.directory.user.editUser.EditUserFragment;
import com.priletia.aspen.mobile.ui.main.directory.user.editUser.EditUserFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.directory.user.editUser.EditUserViewModel;
import com.priletia.aspen.mobile.ui.main.directory.user.editUser.EditUserViewModel_Factory;
import com.priletia.aspen.mobile.ui.main.directory.user.userDetails.UserDetailsFragment;
import com.priletia.aspen.mobile.ui.main.directory.user.userDetails.UserDetailsFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.directory.user.userDetails.UserDetailsViewModel;
import com.priletia.aspen.mobile.ui.main.directory.user.userDetails.UserDetailsViewModel_Factory;
import com.priletia.aspen.mobile.ui.main.directory.user.users.InvitesAdapter;
import com.priletia.aspen.mobile.ui.main.directory.user.users.InvitesAdapter_ViewHolder_MembersInjector;
import com.priletia.aspen.mobile.ui.main.directory.user.users.InvitesUsersFragment;
import com.priletia.aspen.mobile.ui.main.directory.user.users.InvitesUsersFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.directory.user.users.UsersFragment;
import com.priletia.aspen.mobile.ui.main.directory.user.users.UsersFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.directory.user.users.UsersViewModel;
import com.priletia.aspen.mobile.ui.main.directory.user.users.UsersViewModel_Factory;
import com.priletia.aspen.mobile.ui.main.doorAccess.DoorAccessFragment;
import com.priletia.aspen.mobile.ui.main.doorAccess.DoorAccessFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.doorAccess.DoorAccessViewModel;
import com.priletia.aspen.mobile.ui.main.doorAccess.DoorAccessViewModel_Factory;
import com.priletia.aspen.mobile.ui.main.home.serviceRequests.ServiceRequestsFragment;
import com.priletia.aspen.mobile.ui.main.home.serviceRequests.ServiceRequestsFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.home.serviceRequests.ServiceRequestsViewModel;
import com.priletia.aspen.mobile.ui.main.home.serviceRequests.ServiceRequestsViewModel_Factory;
import com.priletia.aspen.mobile.ui.main.home.serviceRequests.serviceRequestCreate.ServiceRequestCreateFragment;
import com.priletia.aspen.mobile.ui.main.home.serviceRequests.serviceRequestCreate.ServiceRequestCreateFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.home.serviceRequests.serviceRequestCreate.ServiceRequestCreateViewModel;
import com.priletia.aspen.mobile.ui.main.home.serviceRequests.serviceRequestCreate.ServiceRequestCreateViewModel_Factory;
import com.priletia.aspen.mobile.ui.main.home.serviceRequests.serviceRequestDetails.ServiceRequestDetailsFragment;
import com.priletia.aspen.mobile.ui.main.home.serviceRequests.serviceRequestDetails.ServiceRequestDetailsFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.home.serviceRequests.serviceRequestDetails.ServiceRequestDetailsViewModel;
import com.priletia.aspen.mobile.ui.main.home.serviceRequests.serviceRequestDetails.ServiceRequestDetailsViewModel_Factory;
import com.priletia.aspen.mobile.ui.main.invite.InviteEmailsListFragment;
import com.priletia.aspen.mobile.ui.main.invite.InviteEmailsListFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.invite.InviteFragment;
import com.priletia.aspen.mobile.ui.main.invite.InviteFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.maintenance.MaintenanceAttachmentsFragment;
import com.priletia.aspen.mobile.ui.main.maintenance.MaintenanceAttachmentsFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.maintenance.MaintenanceCommentsFragment;
import com.priletia.aspen.mobile.ui.main.maintenance.MaintenanceCommentsFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.maintenance.MaintenanceDetailsFragment;
import com.priletia.aspen.mobile.ui.main.maintenance.MaintenanceDetailsFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.maintenance.MaintenanceHistoryFragment;
import com.priletia.aspen.mobile.ui.main.maintenance.MaintenanceOrdersViewModel;
import com.priletia.aspen.mobile.ui.main.maintenance.MaintenanceOrdersViewModel_Factory;
import com.priletia.aspen.mobile.ui.main.maintenance.MaintenancePagerFragment;
import com.priletia.aspen.mobile.ui.main.maintenance.MaintenancePagerFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.maintenance.MaintenanceTaskDetailsFragment;
import com.priletia.aspen.mobile.ui.main.maintenance.MaintenanceTaskDetailsFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.maintenance.MaintenanceTasksFragment;
import com.priletia.aspen.mobile.ui.main.managementTeam.ManagementTeamFragment;
import com.priletia.aspen.mobile.ui.main.managementTeam.ManagementTeamFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.managementTeam.ManagementTeamViewModel;
import com.priletia.aspen.mobile.ui.main.managementTeam.ManagementTeamViewModel_Factory;
import com.priletia.aspen.mobile.ui.main.managementTeam.inviteTeamMember.InviteTeamMemberFragment;
import com.priletia.aspen.mobile.ui.main.managementTeam.inviteTeamMember.InviteTeamMemberFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.managementTeam.inviteTeamMember.InviteTeamMemberViewModel;
import com.priletia.aspen.mobile.ui.main.managementTeam.inviteTeamMember.InviteTeamMemberViewModel_Factory;
import com.priletia.aspen.mobile.ui.main.notifications.CreateNotificationFragment;
import com.priletia.aspen.mobile.ui.main.notifications.CreateNotificationFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.notifications.NotificationDetailsFragment;
import com.priletia.aspen.mobile.ui.main.notifications.NotificationDetailsFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.notifications.NotificationSettingsFragment;
import com.priletia.aspen.mobile.ui.main.notifications.NotificationSettingsFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.notifications.NotificationViewModel;
import com.priletia.aspen.mobile.ui.main.notifications.NotificationViewModel_Factory;
import com.priletia.aspen.mobile.ui.main.notifications.NotificationsFragment;
import com.priletia.aspen.mobile.ui.main.notifications.NotificationsFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.profile.ProfileFragment;
import com.priletia.aspen.mobile.ui.main.profile.ProfileFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.profile.ProfileViewModel;
import com.priletia.aspen.mobile.ui.main.profile.ProfileViewModel_Factory;
import com.priletia.aspen.mobile.ui.main.profile.ScheduleFragment;
import com.priletia.aspen.mobile.ui.main.profile.ScheduleFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.profile.ScheduleViewModel;
import com.priletia.aspen.mobile.ui.main.profile.ScheduleViewModel_Factory;
import com.priletia.aspen.mobile.ui.main.profile.changePassword.ChangePasswordFragment;
import com.priletia.aspen.mobile.ui.main.profile.changePassword.ChangePasswordFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.profile.changePassword.ChangePasswordViewModel;
import com.priletia.aspen.mobile.ui.main.profile.changePassword.ChangePasswordViewModel_Factory;
import com.priletia.aspen.mobile.ui.main.questionsComments.QuestionsCommentsFragment;
import com.priletia.aspen.mobile.ui.main.questionsComments.QuestionsCommentsFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.questionsComments.QuestionsCommentsViewModel;
import com.priletia.aspen.mobile.ui.main.questionsComments.QuestionsCommentsViewModel_Factory;
import com.priletia.aspen.mobile.ui.main.switchProperty.SwitchPropertyFragment;
import com.priletia.aspen.mobile.ui.main.switchProperty.SwitchPropertyFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.switchProperty.SwitchPropertyViewModel;
import com.priletia.aspen.mobile.ui.main.switchProperty.SwitchPropertyViewModel_Factory;
import com.priletia.aspen.mobile.ui.main.tenantResource.TenantResourcesDialogFragment;
import com.priletia.aspen.mobile.ui.main.tenantResource.TenantResourcesDialogFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.tenantResource.TenantResourcesFragment;
import com.priletia.aspen.mobile.ui.main.tenantResource.TenantResourcesFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.tenantResource.TenantResourcesViewModel;
import com.priletia.aspen.mobile.ui.main.tenantResource.TenantResourcesViewModel_Factory;
import com.priletia.aspen.mobile.ui.main.tutorials.TutorialFragment;
import com.priletia.aspen.mobile.ui.main.tutorials.TutorialFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.tutorials.TutorialPageFragment;
import com.priletia.aspen.mobile.ui.main.tutorials.TutorialPageFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.main.tutorials.TutorialViewModel;
import com.priletia.aspen.mobile.ui.main.tutorials.TutorialViewModel_Factory;
import com.priletia.aspen.mobile.ui.main.welcome.WelcomeFragment;
import com.priletia.aspen.mobile.ui.main.welcome.WelcomeFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.onboarding.OnBoardingActivity;
import com.priletia.aspen.mobile.ui.onboarding.OnBoardingActivity_MembersInjector;
import com.priletia.aspen.mobile.ui.onboarding.forgotPassword.ForgotPasswordFragment;
import com.priletia.aspen.mobile.ui.onboarding.forgotPassword.ForgotPasswordFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.onboarding.forgotPassword.ForgotPasswordViewModel;
import com.priletia.aspen.mobile.ui.onboarding.forgotPassword.ForgotPasswordViewModel_Factory;
import com.priletia.aspen.mobile.ui.onboarding.login.LoginFragment;
import com.priletia.aspen.mobile.ui.onboarding.login.LoginFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.onboarding.login.LoginViewModel;
import com.priletia.aspen.mobile.ui.onboarding.login.LoginViewModel_Factory;
import com.priletia.aspen.mobile.ui.onboarding.login.RequestAccessFragment;
import com.priletia.aspen.mobile.ui.onboarding.login.RequestAccessFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.onboarding.login.RequestAccessViewModel;
import com.priletia.aspen.mobile.ui.onboarding.login.RequestAccessViewModel_Factory;
import com.priletia.aspen.mobile.ui.onboarding.property.BrowsePropertyFragment;
import com.priletia.aspen.mobile.ui.onboarding.property.BrowsePropertyFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.onboarding.property.BrowsePropertyViewModel;
import com.priletia.aspen.mobile.ui.onboarding.property.BrowsePropertyViewModel_Factory;
import com.priletia.aspen.mobile.ui.onboarding.resetPassword.ResetPasswordFragment;
import com.priletia.aspen.mobile.ui.onboarding.resetPassword.ResetPasswordFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.onboarding.resetPassword.ResetPasswordViewModel;
import com.priletia.aspen.mobile.ui.onboarding.resetPassword.ResetPasswordViewModel_Factory;
import com.priletia.aspen.mobile.ui.onboarding.setupProfile.enterDetails.EnterDetailsFragment;
import com.priletia.aspen.mobile.ui.onboarding.setupProfile.enterDetails.EnterDetailsFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.onboarding.setupProfile.enterDetails.EnterDetailsViewModel;
import com.priletia.aspen.mobile.ui.onboarding.setupProfile.enterDetails.EnterDetailsViewModel_Factory;
import com.priletia.aspen.mobile.ui.onboarding.setupProfile.finishSetup.FinishSetupFragment;
import com.priletia.aspen.mobile.ui.onboarding.setupProfile.finishSetup.FinishSetupFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.onboarding.setupProfile.finishSetup.FinishSetupViewModel;
import com.priletia.aspen.mobile.ui.onboarding.setupProfile.finishSetup.FinishSetupViewModel_Factory;
import com.priletia.aspen.mobile.ui.onboarding.setupProfile.inviteEmployees.InviteEmployeesFragment;
import com.priletia.aspen.mobile.ui.onboarding.setupProfile.inviteEmployees.InviteEmployeesFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.onboarding.setupProfile.inviteEmployees.InviteEmployeesViewModel;
import com.priletia.aspen.mobile.ui.onboarding.setupProfile.inviteEmployees.InviteEmployeesViewModel_Factory;
import com.priletia.aspen.mobile.ui.onboarding.setupProfile.selectPropertyToManage.SelectPropertyToManageFragment;
import com.priletia.aspen.mobile.ui.onboarding.setupProfile.selectPropertyToManage.SelectPropertyToManageFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.onboarding.setupProfile.selectPropertyToManage.SelectPropertyToManageViewModel;
import com.priletia.aspen.mobile.ui.onboarding.setupProfile.selectPropertyToManage.SelectPropertyToManageViewModel_Factory;
import com.priletia.aspen.mobile.ui.onboarding.setupProfile.setPassword.SetPasswordFragment;
import com.priletia.aspen.mobile.ui.onboarding.setupProfile.setPassword.SetPasswordFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.onboarding.setupProfile.setPassword.SetPasswordViewModel;
import com.priletia.aspen.mobile.ui.onboarding.setupProfile.setPassword.SetPasswordViewModel_Factory;
import com.priletia.aspen.mobile.ui.photoedit.PhotoEditActivity;
import com.priletia.aspen.mobile.ui.photoedit.PhotoEditActivity_MembersInjector;
import com.priletia.aspen.mobile.ui.photoedit.PhotoEditViewModel;
import com.priletia.aspen.mobile.ui.photoedit.PhotoEditViewModel_Factory;
import com.priletia.aspen.mobile.ui.splash.SplashActivity;
import com.priletia.aspen.mobile.ui.splash.SplashActivity_MembersInjector;
import com.priletia.aspen.mobile.ui.splash.SplashViewModel;
import com.priletia.aspen.mobile.ui.splash.SplashViewModel_Factory;
import com.priletia.aspen.mobile.ui.tablet.TabletActivity;
import com.priletia.aspen.mobile.ui.tablet.TabletActivity_MembersInjector;
import com.priletia.aspen.mobile.ui.tablet.TabletAmenitiesFragment;
import com.priletia.aspen.mobile.ui.tablet.TabletAmenitiesFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.tablet.TabletAmenityDetailsFragment;
import com.priletia.aspen.mobile.ui.tablet.TabletAmenityDetailsFragment_MembersInjector;
import com.priletia.aspen.mobile.ui.tablet.TabletBookingFragment;
import com.priletia.aspen.mobile.ui.tablet.TabletBookingFragment_MembersInjector;
import com.priletia.aspen.mobile.utils.ResourceProvider;
import com.priletia.aspen.mobile.utils.ResourceProvider_Factory;
import com.priletia.aspen.mobile.utils.ViewModelFactory;
import com.priletia.aspen.mobile.utils.ViewModelFactory_Factory;
import com.priletia.aspen.mobile.views.AmenityBookedDialog;
import com.priletia.aspen.mobile.views.AmenityBookedDialog_MembersInjector;
import com.priletia.aspen.mobile.views.AmenityInfoView;
import com.priletia.aspen.mobile.views.AmenityInfoView_MembersInjector;
import com.priletia.aspen.mobile.views.AppDialog;
import com.priletia.aspen.mobile.views.AppDialog_MembersInjector;
import com.priletia.aspen.mobile.views.AppSpinnerView;
import com.priletia.aspen.mobile.views.AppSpinnerView_MembersInjector;
import com.priletia.aspen.mobile.views.AppToolbar;
import com.priletia.aspen.mobile.views.AppToolbar_MembersInjector;
import com.priletia.aspen.mobile.views.ButtonWithIcon;
import com.priletia.aspen.mobile.views.ButtonWithIcon_MembersInjector;
import com.priletia.aspen.mobile.views.CheckWaiverDialog;
import com.priletia.aspen.mobile.views.CheckWaiverDialog_MembersInjector;
import com.priletia.aspen.mobile.views.CreditsView;
import com.priletia.aspen.mobile.views.CreditsView_MembersInjector;
import com.priletia.aspen.mobile.views.EditDayHoursView;
import com.priletia.aspen.mobile.views.EditDayHoursView_MembersInjector;
import com.priletia.aspen.mobile.views.EditHoursOfOperationView;
import com.priletia.aspen.mobile.views.EditHoursOfOperationView_MembersInjector;
import com.priletia.aspen.mobile.views.EmailEditTextView;
import com.priletia.aspen.mobile.views.EmailEditTextView_MembersInjector;
import com.priletia.aspen.mobile.views.InviteDialog;
import com.priletia.aspen.mobile.views.InviteDialog_MembersInjector;
import com.priletia.aspen.mobile.views.NavigationTabBar;
import com.priletia.aspen.mobile.views.NavigationTabBarItem;
import com.priletia.aspen.mobile.views.NavigationTabBarItem_MembersInjector;
import com.priletia.aspen.mobile.views.NavigationTabBar_MembersInjector;
import com.priletia.aspen.mobile.views.ProfileImageView;
import com.priletia.aspen.mobile.views.ProfileImageView_MembersInjector;
import com.priletia.aspen.mobile.views.StepView;
import com.priletia.aspen.mobile.views.StepView_MembersInjector;
import com.priletia.aspen.mobile.views.TimeSlotsView;
import com.priletia.aspen.mobile.views.TimeSlotsView_MembersInjector;
import com.priletia.aspen.mobile.views.UpdateDetailsDialog;
import com.priletia.aspen.mobile.views.UpdateDetailsDialog_MembersInjector;
import com.priletia.aspen.mobile.views.UserPropertyItemView;
import com.priletia.aspen.mobile.views.UserPropertyItemView_MembersInjector;
import com.priletia.aspen.mobile.views.ViewCompanyEditProperty;
import com.priletia.aspen.mobile.views.ViewCompanyEditProperty_MembersInjector;
import com.priletia.aspen.mobile.views.ViewInfoHeader;
import com.priletia.aspen.mobile.views.ViewInfoHeader_MembersInjector;
import com.priletia.aspen.mobile.views.configurations.CustomButton;
import com.priletia.aspen.mobile.views.configurations.CustomButton_MembersInjector;
import com.priletia.aspen.mobile.views.configurations.CustomTextView;
import com.priletia.aspen.mobile.views.configurations.CustomTextView_MembersInjector;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.picasso.Picasso;

import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import rs.garvetor.chat.ChatSdk;

/**
 * Implements the AppComponent methods on top of one self-contained graph. Two components built by
 * separate build calls each get their own DoubleCheck wrappers, so they share no cached Moshi,
 * client, database or SDK. Provider fields are written only inside initialize and then only read.
 * After construction, the only state that changes is the lazy cache inside each DoubleCheck
 * wrapper.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * This field and the other view-model Provider fields are read only by
   * mapOfClassOfAndProviderOfViewModel. Each comes from a plain factory create call with no
   * DoubleCheck, so each get constructs a new view model and resolves its dependencies again.
   * Keeping them as fields lets every map built by provideViewModelFactory reuse the same provider
   * objects instead of rebuilding the factory chain each time.
   */
  private Provider<AmenitiesViewModel> amenitiesViewModelProvider;

  private Provider<AssignPropertyViewModel> assignPropertyViewModelProvider;

  private Provider<BookViewModel> bookViewModelProvider;

  private Provider<BrowsePropertyViewModel> browsePropertyViewModelProvider;

  private Provider<ChangeEmailViewModel> changeEmailViewModelProvider;

  private Provider<ChangePasswordViewModel> changePasswordViewModelProvider;

  private Provider<ChatViewModel> chatViewModelProvider;

  private Provider<ChooseAssignableViewModel> chooseAssignableViewModelProvider;

  private Provider<ChooseViewModel> chooseViewModelProvider;

  private Provider<CompaniesViewModel> companiesViewModelProvider;

  private Provider<CompanyDetailsViewModel> companyDetailsViewModelProvider;

  private Provider<ConversationsViewModel> conversationsViewModelProvider;

  private Provider<CreateCompanyViewModel> createCompanyViewModelProvider;

  private Provider<DigitalWaiversViewModel> digitalWaiversViewModelProvider;

  /**
   * Consumed by the directory-related view-model factories, such as browse, choose, companies,
   * users, team and property assignment. It is not cached, so each such view model gets its own
   * DirectoryRepository. That repository is built from the shared Moshi and Api plus a newly
   * resolved ResourceProvider.
   */
  private Provider<DirectoryRepository> directoryRepositoryProvider;

  private Provider<DoorAccessViewModel> doorAccessViewModelProvider;

  private Provider<EditCompanyViewModel> editCompanyViewModelProvider;

  private Provider<EditUserViewModel> editUserViewModelProvider;

  private Provider<EnterDetailsViewModel> enterDetailsViewModelProvider;

  private Provider<FinishSetupViewModel> finishSetupViewModelProvider;

  private Provider<ForgotPasswordViewModel> forgotPasswordViewModelProvider;

  private Provider<InviteEmployeesViewModel> inviteEmployeesViewModelProvider;

  private Provider<InviteTeamMemberViewModel> inviteTeamMemberViewModelProvider;

  private Provider<LoginViewModel> loginViewModelProvider;

  private Provider<MainViewModel> mainViewModelProvider;

  private Provider<MaintenanceOrdersViewModel> maintenanceOrdersViewModelProvider;

  private Provider<ManagementTeamViewModel> managementTeamViewModelProvider;

  private Provider<NotificationViewModel> notificationViewModelProvider;

  private Provider<ProfileViewModel> profileViewModelProvider;

  /**
   * Cached JsonAdapter for TabletBookData, derived from the cached Moshi. The phone and tablet
   * amenity-details fragments both receive this same adapter object.
   */
  private Provider<JsonAdapter<TabletBookData>> provideAdapterProvider;

  /**
   * Not wrapped in DoubleCheck, so every get asks AppContextModule again. It is the root of the
   * context chain that UserPreferences, ResourceProvider, the database, the chat SDK and Picasso
   * hang from. It therefore has to be assigned before any of them in initialize.
   */
  private Provider<Context> provideAppContextProvider;

  /**
   * One AppDatabase per component, built lazily on the first get. Every UserRepository, whether
   * built by userRepository() or by its factory, receives this same database object, even though
   * the repositories themselves are not shared.
   */
  private Provider<AppDatabase> provideAppDatabaseProvider;

  /**
   * Read only by ChooseViewModel's factory. The Application comes from AppModule, which the
   * builder refuses to go without.
   */
  private Provider<Application> provideAppProvider;

  /**
   * One Api per component, built from the cached OkHttp client and the cached Moshi. Every
   * repository therefore reaches the backend through one client and one JSON setup.
   */
  private Provider<Api> provideAspenSyncApiProvider;

  /**
   * One ChatSdk per component. The same object is set on MainActivity, SplashActivity and
   * ChatSessionFragment. It is also passed to every UserRepository, to MainViewModel and to both
   * chat view models.
   */
  private Provider<ChatSdk> provideChatSdkProvider;

  /**
   * Cached Moshi. It is the first provider assigned in initialize because the Api, the
   * TabletBookData adapter and both repository factories take it.
   */
  private Provider<Moshi> provideMoshiProvider;

  /**
   * Cached OkHttpClient. Its factory holds the unscoped UserPreferences provider, and the single
   * client it produces feeds both the Api and Picasso.
   */
  private Provider<OkHttpClient> provideOkHttpClientProvider;

  /**
   * Cached Picasso built from the shared OkHttp client and the app context, so image requests and
   * API calls go through one client. Many fragments, dialogs, views and view holders receive this
   * one instance.
   */
  private Provider<Picasso> providePicassoProvider;

  private Provider<QuestionsCommentsViewModel> questionsCommentsViewModelProvider;

  private Provider<RequestAccessViewModel> requestAccessViewModelProvider;

  private Provider<ResetPasswordViewModel> resetPasswordViewModelProvider;

  /**
   * This field has the same name as the resourceProvider() method, which Java allows because
   * fields and methods live in separate namespaces. The field is the Provider handed to repository
   * and view-model factories. The method builds a ResourceProvider directly for member injection.
   */
  private Provider<ResourceProvider> resourceProvider;

  private Provider<ScheduleViewModel> scheduleViewModelProvider;

  private Provider<SelectPropertyToManageViewModel> selectPropertyToManageViewModelProvider;

  private Provider<ServiceRequestCreateViewModel> serviceRequestCreateViewModelProvider;

  private Provider<ServiceRequestDetailsViewModel> serviceRequestDetailsViewModelProvider;

  private Provider<ServiceRequestsViewModel> serviceRequestsViewModelProvider;

  private Provider<SetPasswordViewModel> setPasswordViewModelProvider;

  private Provider<SplashViewModel> splashViewModelProvider;

  private Provider<SwitchPropertyViewModel> switchPropertyViewModelProvider;

  private Provider<TenantResourcesViewModel> tenantResourcesViewModelProvider;

  private Provider<TutorialViewModel> tutorialViewModelProvider;

  private Provider<UpcomingBookingsViewModel> upcomingBookingsViewModelProvider;

  private Provider<UserDetailsViewModel> userDetailsViewModelProvider;

  /**
   * Unscoped, so each get yields a new UserPreferences around the app context. The OkHttp client
   * factory and many view-model factories hold this provider rather than one instance, so each of
   * them gets its own object when it resolves it.
   */
  private Provider<UserPreferences> userPreferencesProvider;

  /**
   * Unscoped provider, so every view model built through the map gets its own UserRepository. The
   * Moshi, Api, database and ChatSdk inside that repository are the shared cached objects, while
   * its ResourceProvider and UserPreferences are new.
   */
  private Provider<UserRepository> userRepositoryProvider;

  private Provider<UsersViewModel> usersViewModelProvider;

  private final DaggerAppComponent appComponent = this;

  /**
   * The only module kept after construction. resourceProvider() and userPreferences() call the
   * module's static provide helper with it at injection time. The other seven modules are needed
   * only while initialize builds the factories, so they are not stored.
   */
  private final AppContextModule appContextModule;

  /**
   * Private, so a component can only come from Builder.build. That method checks the two required
   * modules and fills the rest with defaults, which means none of these eight parameters is null
   * here.
   */
  private DaggerAppComponent(AppContextModule appContextModuleParam, AppModule appModuleParam,
      MoshiModule moshiModuleParam, OkHttpModule okHttpModuleParam,
      RetrofitModule retrofitModuleParam, RoomModule roomModuleParam,
      PicassoModule picassoModuleParam, ChatModule chatModuleParam) {
    this.appContextModule = appContextModuleParam;
    // Has to finish before the object is used: every inject method and the provider map read
    // Provider fields that stay null until initialize assigns them. appContextModule is set first
    // on the line above, and initialize does not read it.
    initialize(appContextModuleParam, appModuleParam, moshiModuleParam, okHttpModuleParam, retrofitModuleParam, roomModuleParam, picassoModuleParam, chatModuleParam);
  }

  /**
   * Entry point for callers. Set appContextModule and appModule, optionally override any of the
   * other six modules, then call build.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new ResourceProvider on each call from the app context, without going through the
   * resourceProvider field. Its callers are userRepository() and the seven inject methods that set
   * a ResourceProvider field.
   */
  private ResourceProvider resourceProvider() {
    return new ResourceProvider(AppContextModule_ProvideAppContextFactory.provideAppContext(appContextModule));
  }

  /**
   * Same pattern as resourceProvider(): a new UserPreferences on every call. Each injected object
   * therefore receives its own preferences object, distinct from the one inside any UserRepository
   * built in the same inject method.
   */
  private UserPreferences userPreferences() {
    return new UserPreferences(AppContextModule_ProvideAppContextFactory.provideAppContext(appContextModule));
  }

  /**
   * Builds what UserRepository_Factory would, but by calling the constructor directly. The four
   * cached dependencies come from their DoubleCheck providers, while ResourceProvider and
   * UserPreferences are new. So each call yields a fresh repository. For example,
   * injectMainActivity calls this once and userPreferences() once, ending up with one repository
   * and two separate UserPreferences objects that share only the app context.
   */
  private UserRepository userRepository() {
    return new UserRepository(provideMoshiProvider.get(), resourceProvider(), provideAspenSyncApiProvider.get(), userPreferences(), provideAppDatabaseProvider.get(), provideChatSdkProvider.get());
  }

  /**
   * Called only by injectConversationsFragment. It constructs the view model directly, so that
   * fragment receives a new ConversationsViewModel on every injection. That object is separate
   * from any ConversationsViewModel obtained through the provider map for the same class.
   */
  private ConversationsViewModel conversationsViewModel() {
    return new ConversationsViewModel(userRepository(), provideChatSdkProvider.get(), userPreferences());
  }

  /**
   * Rebuilt on every call. Keys are view-model classes and values are the provider fields set in
   * initialize. It is reached only through provideViewModelFactory, which runs on a fully
   * constructed component, so no value is null.
   */
  private Map<Class<? extends ViewModel>, Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel(
      ) {
    // Sized for 46 entries, matching the 46 put calls. Adding a view model means a put here, a
    // provider assignment in initialize and a bump of the count. The raw (Provider) casts let a
    // provider of a concrete view model stand in for Provider<ViewModel>. ChooseFloorViewModel and
    // PhotoEditViewModel use a no-argument factory create inline, so neither has a provider field.
    return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(46).put(LoginViewModel.class, (Provider) loginViewModelProvider).put(RequestAccessViewModel.class, (Provider) requestAccessViewModelProvider).put(MainViewModel.class, (Provider) mainViewModelProvider).put(BrowsePropertyViewModel.class, (Provider) browsePropertyViewModelProvider).put(SetPasswordViewModel.class, (Provider) setPasswordViewModelProvider).put(InviteEmployeesViewModel.class, (Provider) inviteEmployeesViewModelProvider).put(ChooseViewModel.class, (Provider) chooseViewModelProvider).put(ChooseAssignableViewModel.class, (Provider) chooseAssignableViewModelProvider).put(ProfileViewModel.class, (Provider) profileViewModelProvider).put(ScheduleViewModel.class, (Provider) scheduleViewModelProvider).put(ForgotPasswordViewModel.class, (Provider) forgotPasswordViewModelProvider).put(EnterDetailsViewModel.class, (Provider) enterDetailsViewModelProvider).put(ChangePasswordViewModel.class, (Provider) changePasswordViewModelProvider).put(ChangeEmailViewModel.class, (Provider) changeEmailViewModelProvider).put(ResetPasswordViewModel.class, (Provider) resetPasswordViewModelProvider).put(QuestionsCommentsViewModel.class, (Provider) questionsCommentsViewModelProvider).put(UsersViewModel.class, (Provider) usersViewModelProvider).put(CompaniesViewModel.class, (Provider) companiesViewModelProvider).put(CompanyDetailsViewModel.class, (Provider) companyDetailsViewModelProvider).put(UserDetailsViewModel.class, (Provider) userDetailsViewModelProvider).put(EditCompanyViewModel.class, (Provider) editCompanyViewModelProvider).put(FinishSetupViewModel.class, (Provider) finishSetupViewModelProvider).put(EditUserViewModel.class, (Provider) editUserViewModelProvider).put(SwitchPropertyViewModel.class, (Provider) switchPropertyViewModelProvider).put(AmenitiesViewModel.class, (Provider) amenitiesViewModelProvider).put(ServiceRequestCreateViewModel.class, (Provider) serviceRequestCreateViewModelProvider).put(ServiceRequestDetailsViewModel.class, (Provider) serviceRequestDetailsViewModelProvider).put(ServiceRequestsViewModel.class, (Provider) serviceRequestsViewModelProvider).put(UpcomingBookingsViewModel.class, (Provider) upcomingBookingsViewModelProvider).put(NotificationViewModel.class, (Provider) notificationViewModelProvider).put(CreateCompanyViewModel.class, (Provider) createCompanyViewModelProvider).put(ManagementTeamViewModel.class, (Provider) managementTeamViewModelProvider).put(InviteTeamMemberViewModel.class, (Provider) inviteTeamMemberViewModelProvider).put(AssignPropertyViewModel.class, (Provider) assignPropertyViewModelProvider).put(ChooseFloorViewModel.class, (Provider) ChooseFloorViewModel_Factory.create()).put(SelectPropertyToManageViewModel.class, (Provider) selectPropertyToManageViewModelProvider).put(TutorialViewModel.class, (Provider) tutorialViewModelProvider).put(SplashViewModel.class, (Provider) splashViewModelProvider).put(DigitalWaiversViewModel.class, (Provider) digitalWaiversViewModelProvider).put(MaintenanceOrdersViewModel.class, (Provider) maintenanceOrdersViewModelProvider).put(DoorAccessViewModel.class, (Provider) doorAccessViewModelProvider).put(BookViewModel.class, (Provider) bookViewModelProvider).put(PhotoEditViewModel.class, (Provider) PhotoEditViewModel_Factory.create()).put(ConversationsViewModel.class, (Provider) conversationsViewModelProvider).put(ChatViewModel.class, (Provider) chatViewModelProvider).put(TenantResourcesViewModel.class, (Provider) tenantResourcesViewModelProvider).build();
  }

  /**
   * Assigns every Provider field in dependency order. Java passes each field's current value into
   * create, so a provider has to be assigned before any factory that takes it. For example, moving
   * the userPreferencesProvider statement below the OkHttp client statement would hand null to the
   * client factory. That failure would surface only later, when the client is first requested.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final AppContextModule appContextModuleParam,
      final AppModule appModuleParam, final MoshiModule moshiModuleParam,
      final OkHttpModule okHttpModuleParam, final RetrofitModule retrofitModuleParam,
      final RoomModule roomModuleParam, final PicassoModule picassoModuleParam,
      final ChatModule chatModuleParam) {
    // DoubleCheck wraps the factory so the first get builds Moshi and later gets return that same
    // instance. Its locking makes two threads racing on the first get still produce one object.
    this.provideMoshiProvider = DoubleCheck.provider(MoshiModule_ProvideMoshiFactory.create(moshiModuleParam));
    // Plain factory with no caching; each get returns whatever AppContextModule provides at that
    // moment.
    this.provideAppContextProvider = AppContextModule_ProvideAppContextFactory.create(appContextModuleParam);
    // Takes the context provider from the line above. The OkHttp client statement below takes this
    // provider, which fixes these three statements in this order.
    this.userPreferencesProvider = UserPreferences_Factory.create(provideAppContextProvider);
    // Requires userPreferencesProvider to be assigned already. The client is cached after its
    // first creation, so the preferences object it receives on that first get is the one it keeps
    // for its lifetime.
    this.provideOkHttpClientProvider = DoubleCheck.provider(OkHttpModule_ProvideOkHttpClientFactory.create(okHttpModuleParam, userPreferencesProvider));
    // Takes both the cached client and the cached Moshi, so both of their assignments have to come
    // first.
    this.provideAspenSyncApiProvider = DoubleCheck.provider(RetrofitModule_ProvideAspenSyncApiFactory.create(retrofitModuleParam, provideOkHttpClientProvider, provideMoshiProvider));
    // The database depends only on the app context and is cached once built. Every repository that
    // receives it shares that single database object.
    this.provideAppDatabaseProvider = DoubleCheck.provider(RoomModule_ProvideAppDatabaseFactory.create(roomModuleParam, provideAppContextProvider));
    // The chat SDK likewise depends only on the app context and is cached. Both statements could
    // swap places with each other, but not with the context assignment above them.
    this.provideChatSdkProvider = DoubleCheck.provider(ChatModule_ProvideChatSdkFactory.create(chatModuleParam, provideAppContextProvider));
    // Reuses the cached OkHttp client provider, so Picasso and the Api share one client instance.
    // The Picasso object itself is cached as well.
    this.providePicassoProvider = DoubleCheck.provider(PicassoModule_ProvidePicassoFactory.create(picassoModuleParam, provideOkHttpClientProvider, provideAppContextProvider));
    // Derives the TabletBookData adapter from the cached Moshi. Caching keeps one adapter instead
    // of building a new one on every request.
    this.provideAdapterProvider = DoubleCheck.provider(MoshiModule_ProvideAdapterFactory.create(moshiModuleParam, provideMoshiProvider));
    // Assigned here because the UserRepository and DirectoryRepository factories below take it. It
    // is unscoped, so each repository they build gets a new ResourceProvider.
    this.resourceProvider = ResourceProvider_Factory.create(provideAppContextProvider);
    // The factory receives providers, not instances, and assembles a new UserRepository on each
    // get from whatever these six providers return at that time.
    this.userRepositoryProvider = UserRepository_Factory.create(provideMoshiProvider, resourceProvider, provideAspenSyncApiProvider, userPreferencesProvider, provideAppDatabaseProvider, provideChatSdkProvider);
    // From here on, each view-model factory is a thin holder of repository, preference and
    // resource providers. None is cached, so a view model's repositories live only as long as the
    // view model does.
    this.loginViewModelProvider = LoginViewModel_Factory.create(userRepositoryProvider);
    this.requestAccessViewModelProvider = RequestAccessViewModel_Factory.create(userRepositoryProvider);
    // MainViewModel is one of three view models that also take the chat SDK provider. That SDK is
    // cached, so the main screen and both chat view models share one SDK object.
    this.mainViewModelProvider = MainViewModel_Factory.create(userRepositoryProvider, userPreferencesProvider, provideChatSdkProvider);
    // Assigned just before its first consumer, browsePropertyViewModelProvider. It needs only
    // Moshi, ResourceProvider and the Api, all assigned above.
    this.directoryRepositoryProvider = DirectoryRepository_Factory.create(provideMoshiProvider, resourceProvider, provideAspenSyncApiProvider);
    this.browsePropertyViewModelProvider = BrowsePropertyViewModel_Factory.create(directoryRepositoryProvider);
    this.setPasswordViewModelProvider = SetPasswordViewModel_Factory.create(userRepositoryProvider, userPreferencesProvider);
    this.inviteEmployeesViewModelProvider = InviteEmployeesViewModel_Factory.create(userRepositoryProvider, resourceProvider);
    // Assigned late but before ChooseViewModel, its only consumer in this method. The builder
    // requires AppModule, so the module passed in here is non-null.
    this.provideAppProvider = AppModule_ProvideAppFactory.create(appModuleParam);
    // The only view model here that takes both repositories together with the Application.
    this.chooseViewModelProvider = ChooseViewModel_Factory.create(directoryRepositoryProvider, userRepositoryProvider, provideAppProvider);
    this.chooseAssignableViewModelProvider = ChooseAssignableViewModel_Factory.create(directoryRepositoryProvider);
    this.profileViewModelProvider = ProfileViewModel_Factory.create(userRepositoryProvider, userPreferencesProvider, resourceProvider);
    this.scheduleViewModelProvider = ScheduleViewModel_Factory.create(userRepositoryProvider, userPreferencesProvider);
    this.forgotPasswordViewModelProvider = ForgotPasswordViewModel_Factory.create(userRepositoryProvider);
    this.enterDetailsViewModelProvider = EnterDetailsViewModel_Factory.create(userRepositoryProvider);
    this.changePasswordViewModelProvider = ChangePasswordViewModel_Factory.create(userRepositoryProvider);
    this.changeEmailViewModelProvider = ChangeEmailViewModel_Factory.create(userRepositoryProvider);
    this.resetPasswordViewModelProvider = ResetPasswordViewModel_Factory.create(userRepositoryProvider);
    this.questionsCommentsViewModelProvider = QuestionsCommentsViewModel_Factory.create(userRepositoryProvider, resourceProvider);
    // UsersViewModel and UserDetailsViewModel take the same three providers. Each therefore builds
    // its own UserRepository, DirectoryRepository and ResourceProvider when it is created.
    this.usersViewModelProvider = UsersViewModel_Factory.create(userRepositoryProvider, directoryRepositoryProvider, resourceProvider);
    this.companiesViewModelProvider = CompaniesViewModel_Factory.create(userRepositoryProvider, directoryRepositoryProvider);
    this.companyDetailsViewModelProvider = CompanyDetailsViewModel_Factory.create(directoryRepositoryProvider, userRepositoryProvider);
    this.userDetailsViewModelProvider = UserDetailsViewModel_Factory.create(userRepositoryProvider, directoryRepositoryProvider, resourceProvider);
    this.editCompanyViewModelProvider = EditCompanyViewModel_Factory.create(userPreferencesProvider, directoryRepositoryProvider);
    this.finishSetupViewModelProvider = FinishSetupViewModel_Factory.create(userRepositoryProvider);
    this.editUserViewModelProvider = EditUserViewModel_Factory.create(userRepositoryProvider, directoryRepositoryProvider);
    this.switchPropertyViewModelProvider = SwitchPropertyViewModel_Factory.create(directoryRepositoryProvider, userRepositoryProvider, resourceProvider);
    this.amenitiesViewModelProvider = AmenitiesViewModel_Factory.create(userRepositoryProvider, userPreferencesProvider);
    this.serviceRequestCreateViewModelProvider = ServiceRequestCreateViewModel_Factory.create(userRepositoryProvider);
    this.serviceRequestDetailsViewModelProvider = ServiceRequestDetailsViewModel_Factory.create(userRepositoryProvider, userPreferencesProvider);
    // The widest factory in this method, with four providers: both repositories, preferences and
    // resources. All four are resolved again each time this view model is created.
    this.serviceRequestsViewModelProvider = ServiceRequestsViewModel_Factory.create(userRepositoryProvider, directoryRepositoryProvider, userPreferencesProvider, resourceProvider);
    this.upcomingBookingsViewModelProvider = UpcomingBookingsViewModel_Factory.create(userRepositoryProvider);
    this.notificationViewModelProvider = NotificationViewModel_Factory.create(userRepositoryProvider, resourceProvider);
    this.createCompanyViewModelProvider = CreateCompanyViewModel_Factory.create(userPreferencesProvider, directoryRepositoryProvider);
    this.managementTeamViewModelProvider = ManagementTeamViewModel_Factory.create(directoryRepositoryProvider, userRepositoryProvider, resourceProvider);
    this.inviteTeamMemberViewModelProvider = InviteTeamMemberViewModel_Factory.create(directoryRepositoryProvider);
    this.assignPropertyViewModelProvider = AssignPropertyViewModel_Factory.create(directoryRepositoryProvider);
    this.selectPropertyToManageViewModelProvider = SelectPropertyToManageViewModel_Factory.create(directoryRepositoryProvider, userRepositoryProvider);
    this.tutorialViewModelProvider = TutorialViewModel_Factory.create(userRepositoryProvider);
    // Because neither provider is cached, the splash view model and the fields set on
    // SplashActivity by injectSplashActivity hold different UserRepository and UserPreferences
    // objects.
    this.splashViewModelProvider = SplashViewModel_Factory.create(userRepositoryProvider, userPreferencesProvider);
    this.digitalWaiversViewModelProvider = DigitalWaiversViewModel_Factory.create(userRepositoryProvider);
    this.maintenanceOrdersViewModelProvider = MaintenanceOrdersViewModel_Factory.create(userRepositoryProvider, resourceProvider);
    this.doorAccessViewModelProvider = DoorAccessViewModel_Factory.create(userRepositoryProvider, userPreferencesProvider);
    this.bookViewModelProvider = BookViewModel_Factory.create(userRepositoryProvider, userPreferencesProvider);
    // ConversationsViewModel and ChatViewModel take the same three providers. The ChatSdk they get
    // is the shared cached instance, while the repository and preferences are new for each view
    // model.
    this.conversationsViewModelProvider = ConversationsViewModel_Factory.create(userRepositoryProvider, provideChatSdkProvider, userPreferencesProvider);
    this.chatViewModelProvider = ChatViewModel_Factory.create(userRepositoryProvider, provideChatSdkProvider, userPreferencesProvider);
    // Last assignment: after this statement every Provider field declared above has been set,
    // which is what the map and the inject methods rely on.
    this.tenantResourcesViewModelProvider = TenantResourcesViewModel_Factory.create(userRepositoryProvider);
  }

  /**
   * Each public overload forwards to a private inject method for its concrete type. Java picks the
   * overload at compile time from the argument's static type, not its runtime class.
   */
  @Override
  public void injectInto(MainActivity mainActivity) {
    injectMainActivity(mainActivity);
  }

  @Override
  public void injectInto(TabletActivity tabletActivity) {
    injectTabletActivity(tabletActivity);
  }

  @Override
  public void injectInto(OnBoardingActivity onBoardingActivity) {
    injectOnBoardingActivity(onBoardingActivity);
  }

  @Override
  public void injectInto(SignActivity signActivity) {
    injectSignActivity(signActivity);
  }

  @Override
  public void injectInto(SplashActivity splashActivity) {
    injectSplashActivity(splashActivity);
  }

  @Override
  public void injectInto(PhotoEditActivity photoEditActivity) {
    injectPhotoEditActivity(photoEditActivity);
  }

  @Override
  public void injectInto(LoginFragment loginFragment) {
    injectLoginFragment(loginFragment);
  }

  @Override
  public void injectInto(AmenitiesClubFragment amenitiesClubFragment) {
    injectAmenitiesClubFragment(amenitiesClubFragment);
  }

  @Override
  public void injectInto(BrowsePropertyFragment browsePropertyFragment) {
    injectBrowsePropertyFragment(browsePropertyFragment);
  }

  @Override
  public void injectInto(ProfileFragment profileFragment) {
    injectProfileFragment(profileFragment);
  }

  @Override
  public void injectInto(QuestionsCommentsFragment questionsCommentsFragment) {
    injectQuestionsCommentsFragment(questionsCommentsFragment);
  }

  @Override
  public void injectInto(InviteEmailsListFragment inviteEmailsListFragment) {
    injectInviteEmailsListFragment(inviteEmailsListFragment);
  }

  @Override
  public void injectInto(AboutFragment aboutFragment) {
    injectAboutFragment(aboutFragment);
  }

  @Override
  public void injectInto(DirectoryFragment directoryFragment) {
    injectDirectoryFragment(directoryFragment);
  }

  @Override
  public void injectInto(UsersFragment usersFragment) {
    injectUsersFragment(usersFragment);
  }

  @Override
  public void injectInto(CompaniesFragment companiesFragment) {
    injectCompaniesFragment(companiesFragment);
  }

  @Override
  public void injectInto(CompanyDetailsFragment companyDetailsFragment) {
    injectCompanyDetailsFragment(companyDetailsFragment);
  }

  @Override
  public void injectInto(UserDetailsFragment userDetailsFragment) {
    injectUserDetailsFragment(userDetailsFragment);
  }

  @Override
  public void injectInto(EditCompanyFragment editCompanyFragment) {
    injectEditCompanyFragment(editCompanyFragment);
  }

  @Override
  public void injectInto(EditUserFragment editUserFragment) {
    injectEditUserFragment(editUserFragment);
  }

  @Override
  public void injectInto(ChangeUserEmailFragment changeUserEmailFragment) {
    injectChangeUserEmailFragment(changeUserEmailFragment);
  }

  @Override
  public void injectInto(SwitchPropertyFragment switchPropertyFragment) {
    injectSwitchPropertyFragment(switchPropertyFragment);
  }

  @Override
  public void injectInto(MaintenancePagerFragment maintenancePagerFragment) {
    injectMaintenancePagerFragment(maintenancePagerFragment);
  }

  @Override
  public void injectInto(MaintenanceDetailsFragment maintenanceDetailsFragment) {
    injectMaintenanceDetailsFragment(maintenanceDetailsFragment);
  }

  @Override
  public void injectInto(MaintenanceAttachmentsFragment maintenanceAttachmentsFragment) {
    injectMaintenanceAttachmentsFragment(maintenanceAttachmentsFragment);
  }

  @Override
  public void injectInto(MaintenanceHistoryFragment maintenanceHistoryFragment) {
    // This fragment doesn't need injection
  }

  @Override
  public void injectInto(MaintenanceCommentsFragment maintenanceCommentsFragment) {
    injectMaintenanceCommentsFragment(maintenanceCommentsFragment);
  }

  @Override
  public void injectInto(CompanyUsersFragment companyUsersFragment) {
    // This fragment doesn't need injection
  }

  @Override
  public void injectInto(InviteEmployeesFragment inviteEmployeesFragment) {
    injectInviteEmployeesFragment(inviteEmployeesFragment);
  }

  @Override
  public void injectInto(ServiceRequestsFragment serviceRequestsFragment) {
    injectServiceRequestsFragment(serviceRequestsFragment);
  }

  @Override
  public void injectInto(ServiceRequestCreateFragment serviceRequestCreateFragment) {
    injectServiceRequestCreateFragment(serviceRequestCreateFragment);
  }

  @Override
  public void injectInto(ServiceRequestDetailsFragment serviceRequestDetailsFragment) {
    injectServiceRequestDetailsFragment(serviceRequestDetailsFragment);
  }

  @Override
  public void injectInto(UpcomingBookingsFragment upcomingBookingsFragment) {
    injectUpcomingBookingsFragment(upcomingBookingsFragment);
  }

  @Override
  public void injectInto(BookingFragment bookingFragment) {
    injectBookingFragment(bookingFragment);
  }

  @Override
  public void injectInto(TabletBookingFragment tabletBookingFragment) {
    injectTabletBookingFragment(tabletBookingFragment);
  }

  @Override
  public void injectInto(NotificationSettingsFragment notificationSettingsFragment) {
    injectNotificationSettingsFragment(notificationSettingsFragment);
  }

  @Override
  public void injectInto(InviteFragment inviteFragment) {
    injectInviteFragment(inviteFragment);
  }

  @Override
  public void injectInto(CreateNotificationFragment createNotificationFragment) {
    injectCreateNotificationFragment(createNotificationFragment);
  }

  @Override
  public void injectInto(NotificationsFragment notificationsFragment) {
    injectNotificationsFragment(notificationsFragment);
  }

  @Override
  public void injectInto(CreateCompanyFragment createCompanyFragment) {
    injectCreateCompanyFragment(createCompanyFragment);
  }

  @Override
  public void injectInto(NotificationDetailsFragment notificationDetailsFragment) {
    injectNotificationDetailsFragment(notificationDetailsFragment);
  }

  @Override
  public void injectInto(ManagementTeamFragment managementTeamFragment) {
    injectManagementTeamFragment(managementTeamFragment);
  }

  @Override
  public void injectInto(CreateAmenityFragment createAmenityFragment) {
    injectCreateAmenityFragment(createAmenityFragment);
  }

  @Override
  public void injectInto(InviteTeamMemberFragment inviteTeamMemberFragment) {
    injectInviteTeamMemberFragment(inviteTeamMemberFragment);
  }

  @Override
  public void injectInto(AssignPropertyFragment assignPropertyFragment) {
    injectAssignPropertyFragment(assignPropertyFragment);
  }

  @Override
  public void injectInto(ChooseFloorFragment chooseFloorFragment) {
    injectChooseFloorFragment(chooseFloorFragment);
  }

  @Override
  public void injectInto(SelectPropertyToManageFragment selectPropertyToManageFragment) {
    injectSelectPropertyToManageFragment(selectPropertyToManageFragment);
  }

  @Override
  public void injectInto(WelcomeFragment welcomeFragment) {
    injectWelcomeFragment(welcomeFragment);
  }

  @Override
  public void injectInto(PropertiesFragment propertiesFragment) {
    injectPropertiesFragment(propertiesFragment);
  }

  @Override
  public void injectInto(AmenitiesFragment amenitiesFragment) {
    injectAmenitiesFragment(amenitiesFragment);
  }

  @Override
  public void injectInto(TutorialFragment tutorialFragment) {
    injectTutorialFragment(tutorialFragment);
  }

  @Override
  public void injectInto(AmenityDetailsFragment amenityDetailsFragment) {
    injectAmenityDetailsFragment(amenityDetailsFragment);
  }

  @Override
  public void injectInto(TabletAmenityDetailsFragment tabletAmenityDetailsFragment) {
    injectTabletAmenityDetailsFragment(tabletAmenityDetailsFragment);
  }

  @Override
  public void injectInto(TutorialPageFragment tutorialPageFragment) {
    injectTutorialPageFragment(tutorialPageFragment);
  }

  @Override
  public void injectInto(FinishSetupFragment finishSetupFragment) {
    injectFinishSetupFragment(finishSetupFragment);
  }

  @Override
  public void injectInto(RequestAccessFragment requestAccessFragment) {
    injectRequestAccessFragment(requestAccessFragment);
  }

  @Override
  public void injectInto(DigitalWaiverFragment digitalWaiverFragment) {
    injectDigitalWaiverFragment(digitalWaiverFragment);
  }

  @Override
  public void injectInto(DigitalWaiversFragment digitalWaiversFragment) {
    injectDigitalWaiversFragment(digitalWaiversFragment);
  }

  @Override
  public void injectInto(DigitalWaiversListFragment digitalWaiversListFragment) {
    injectDigitalWaiversListFragment(digitalWaiversListFragment);
  }

  @Override
  public void injectInto(PDFWaiverFragment pdfWaiverFragment) {
    injectPDFWaiverFragment(pdfWaiverFragment);
  }

  @Override
  public void injectInto(SignWaiverFragment signWaiverFragment) {
    injectSignWaiverFragment(signWaiverFragment);
  }

  @Override
  public void injectInto(EnterDetailsFragment enterDetailsFragment) {
    injectEnterDetailsFragment(enterDetailsFragment);
  }

  @Override
  public void injectInto(ChooseDateFragment chooseDateFragment) {
    injectChooseDateFragment(chooseDateFragment);
  }

  @Override
  public void injectInto(ChooseTimeFragment chooseTimeFragment) {
    injectChooseTimeFragment(chooseTimeFragment);
  }

  @Override
  public void injectInto(TabletAmenitiesFragment tabletAmenitiesFragment) {
    injectTabletAmenitiesFragment(tabletAmenitiesFragment);
  }

  @Override
  public void injectInto(MaintenanceTasksFragment maintenanceTasksFragment) {
    // This fragment doesn't need injection
  }

  @Override
  public void injectInto(MaintenanceTaskDetailsFragment maintenanceTaskDetailsFragment) {
    injectMaintenanceTaskDetailsFragment(maintenanceTaskDetailsFragment);
  }

  @Override
  public void injectInto(ChooseFragment chooseFragment) {
    injectChooseFragment(chooseFragment);
  }

  @Override
  public void injectInto(SetPasswordFragment setPasswordFragment) {
    injectSetPasswordFragment(setPasswordFragment);
  }

  @Override
  public void injectInto(AddTenantsFragment addTenantsFragment) {
    injectAddTenantsFragment(addTenantsFragment);
  }

  @Override
  public void injectInto(ChooseAssignableItemFragment chooseAssignableItemFragment) {
    injectChooseAssignableItemFragment(chooseAssignableItemFragment);
  }

  @Override
  public void injectInto(SetTimeFragment setTimeFragment) {
    injectSetTimeFragment(setTimeFragment);
  }

  @Override
  public void injectInto(TabletBookDoneFragment tabletBookDoneFragment) {
    injectTabletBookDoneFragment(tabletBookDoneFragment);
  }

  @Override
  public void injectInto(ChangePasswordFragment changePasswordFragment) {
    injectChangePasswordFragment(changePasswordFragment);
  }

  @Override
  public void injectInto(ForgotPasswordFragment forgotPasswordFragment) {
    injectForgotPasswordFragment(forgotPasswordFragment);
  }

  @Override
  public void injectInto(ResetPasswordFragment resetPasswordFragment) {
    injectResetPasswordFragment(resetPasswordFragment);
  }

  @Override
  public void injectInto(TabletBookTimesFragment tabletBookTimesFragment) {
    injectTabletBookTimesFragment(tabletBookTimesFragment);
  }

  @Override
  public void injectInto(DoorAccessFragment doorAccessFragment) {
    injectDoorAccessFragment(doorAccessFragment);
  }

  @Override
  public void injectInto(InvitesUsersFragment invitesUsersFragment) {
    injectInvitesUsersFragment(invitesUsersFragment);
  }

  @Override
  public void injectInto(EventDetailsFragment eventDetailsFragment) {
    injectEventDetailsFragment(eventDetailsFragment);
  }

  @Override
  public void injectInto(ScheduleFragment scheduleFragment) {
    injectScheduleFragment(scheduleFragment);
  }

  @Override
  public void injectInto(ChatSessionFragment chatSessionFragment) {
    injectChatSessionFragment(chatSessionFragment);
  }

  @Override
  public void injectInto(ConversationsFragment conversationsFragment) {
    injectConversationsFragment(conversationsFragment);
  }

  @Override
  public void injectInto(PDFFragment pdfFragment) {
    injectPDFFragment(pdfFragment);
  }

  @Override
  public void injectInto(TenantResourcesFragment tenantResourcesFragment) {
    injectTenantResourcesFragment(tenantResourcesFragment);
  }

  @Override
  public void injectInto(TenantResourcesDialogFragment tenantResourcesDialogFragment) {
    injectTenantResourcesDialogFragment(tenantResourcesDialogFragment);
  }

  /**
   * Returns a new ViewModelFactory on every call, wrapped around a freshly built map. The
   * providers inside are the same fields each time, so separate factories create view models with
   * the same wiring.
   */
  @Override
  public ViewModelFactory provideViewModelFactory() {
    // newInstance passes the map straight to the ViewModelFactory constructor. Each call therefore
    // also rebuilds the 46-entry map.
    return ViewModelFactory_Factory.newInstance(mapOfClassOfAndProviderOfViewModel());
  }

  /**
   * The overloads from here down cover custom views, dialogs and view holders, then the two
   * services. They follow the same forwarding pattern as the screen overloads above.
   */
  @Override
  public void injectInto(ProfileImageView profileImageView) {
    injectProfileImageView(profileImageView);
  }

  @Override
  public void injectInto(CheckWaiverDialog checkWaiverDialog) {
    injectCheckWaiverDialog(checkWaiverDialog);
  }

  @Override
  public void injectInto(ViewInfoHeader viewInfoHeader) {
    injectViewInfoHeader(viewInfoHeader);
  }

  @Override
  public void injectInto(DirectoryViewHolder directoryViewHolder) {
    injectDirectoryViewHolder(directoryViewHolder);
  }

  @Override
  public void injectInto(AssignedPropertiesViewHolder assignedPropertiesViewHolder) {
    injectAssignedPropertiesViewHolder(assignedPropertiesViewHolder);
  }

  /**
   * Accepts the nested ViewHolder of InvitesAdapter. Each call builds one new UserPreferences for
   * that holder, so an adapter that injects every holder it creates makes one preferences object
   * per holder.
   */
  @Override
  public void injectInto(InvitesAdapter.ViewHolder viewHolder) {
    injectViewHolder(viewHolder);
  }

  @Override
  public void injectInto(UserPropertyItemView userPropertyItemView) {
    injectUserPropertyItemView(userPropertyItemView);
  }

  @Override
  public void injectInto(UpdateDetailsDialog updateDetailsDialog) {
    injectUpdateDetailsDialog(updateDetailsDialog);
  }

  /**
   * CustomTextView and CustomButton receive only UserPreferences. Inflating many of them on one
   * screen builds one preferences object per view.
   */
  @Override
  public void injectInto(CustomTextView customTextView) {
    injectCustomTextView(customTextView);
  }

  @Override
  public void injectInto(CustomButton customButton) {
    injectCustomButton(customButton);
  }

  @Override
  public void injectInto(AppToolbar appToolbar) {
    injectAppToolbar(appToolbar);
  }

  @Override
  public void injectInto(NavigationTabBarItem navigationTabBarItem) {
    injectNavigationTabBarItem(navigationTabBarItem);
  }

  @Override
  public void injectInto(ButtonWithIcon buttonWithIcon) {
    injectButtonWithIcon(buttonWithIcon);
  }

  @Override
  public void injectInto(AppDialog appDialog) {
    injectAppDialog(appDialog);
  }

  @Override
  public void injectInto(StepView stepView) {
    injectStepView(stepView);
  }

  @Override
  public void injectInto(CreditsView creditsView) {
    injectCreditsView(creditsView);
  }

  @Override
  public void injectInto(TimeSlotsView timeSlotsView) {
    injectTimeSlotsView(timeSlotsView);
  }

  @Override
  public void injectInto(AmenityBookedDialog amenityBookedDialog) {
    injectAmenityBookedDialog(amenityBookedDialog);
  }

  @Override
  public void injectInto(AmenityInfoView amenityInfoView) {
    injectAmenityInfoView(amenityInfoView);
  }

  @Override
  public void injectInto(ViewCompanyEditProperty viewCompanyEditProperty) {
    injectViewCompanyEditProperty(viewCompanyEditProperty);
  }

  @Override
  public void injectInto(InviteDialog inviteDialog) {
    injectInviteDialog(inviteDialog);
  }

  @Override
  public void injectInto(EditDayHoursView editDayHoursView) {
    injectEditDayHoursView(editDayHoursView);
  }

  @Override
  public void injectInto(EditHoursOfOperationView editHoursOfOperationView) {
    injectEditHoursOfOperationView(editHoursOfOperationView);
  }

  @Override
  public void injectInto(SpeechInstructionView speechInstructionView) {
    injectSpeechInstructionView(speechInstructionView);
  }

  @Override
  public void injectInto(NavigationTabBar navigationTabBar) {
    injectNavigationTabBar(navigationTabBar);
  }

  @Override
  public void injectInto(EmailEditTextView emailEditTextView) {
    injectEmailEditTextView(emailEditTextView);
  }

  @Override
  public void injectInto(AppSpinnerView appSpinnerView) {
    injectAppSpinnerView(appSpinnerView);
  }

  /**
   * The services are injected like the screens: their fields stay unset until injectInto is called
   * with the service instance.
   */
  @Override
  public void injectInto(PushMessagingService pushMessagingService) {
    injectPushMessagingService(pushMessagingService);
  }

  @Override
  public void injectInto(NfcHandlerService nfcHandlerService) {
    injectNfcHandlerService(nfcHandlerService);
  }

  /**
   * Each private inject method sets fields through the target type's MembersInjector helpers and
   * returns the same instance it was given. The public overloads ignore that return value.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    // userRepository() builds a repository that carries its own UserPreferences and
    // ResourceProvider. Those are different objects from the UserPreferences set on the activity
    // next.
    MainActivity_MembersInjector.injectUserRepository(instance, userRepository());
    MainActivity_MembersInjector.injectUserPreferences(instance, userPreferences());
    // Picasso and ChatSdk come from their cached providers, so this activity shares them with
    // every other class this component injects.
    MainActivity_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    MainActivity_MembersInjector.injectChatSdk(instance, provideChatSdkProvider.get());
    return instance;
  }

  /**
   * The tablet activity gets a repository and preferences but neither Picasso nor the ChatSdk that
   * MainActivity receives.
   */
  private TabletActivity injectTabletActivity(TabletActivity instance) {
    TabletActivity_MembersInjector.injectUserRepository(instance, userRepository());
    TabletActivity_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  /**
   * The two calls are in the reverse order from TabletActivity. Order does not matter here because
   * each call builds its own objects and sets an independent field.
   */
  private OnBoardingActivity injectOnBoardingActivity(OnBoardingActivity instance) {
    OnBoardingActivity_MembersInjector.injectUserPreferences(instance, userPreferences());
    OnBoardingActivity_MembersInjector.injectUserRepository(instance, userRepository());
    return instance;
  }

  /**
   * SignActivity receives the same pair of dependencies as OnBoardingActivity, each newly built
   * for this injection.
   */
  private SignActivity injectSignActivity(SignActivity instance) {
    SignActivity_MembersInjector.injectUserPreferences(instance, userPreferences());
    SignActivity_MembersInjector.injectUserRepository(instance, userRepository());
    return instance;
  }

  /**
   * Splash gets the same four kinds of dependency as MainActivity, in a different call order.
   * Picasso and ChatSdk are the shared instances, while the preferences and repository are new.
   */
  private SplashActivity injectSplashActivity(SplashActivity instance) {
    SplashActivity_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    SplashActivity_MembersInjector.injectUserPreferences(instance, userPreferences());
    SplashActivity_MembersInjector.injectUserRepository(instance, userRepository());
    SplashActivity_MembersInjector.injectChatSdk(instance, provideChatSdkProvider.get());
    return instance;
  }

  /**
   * The photo editor receives only preferences. Its view model, PhotoEditViewModel, has no
   * dependencies and is served by a no-argument factory in the map.
   */
  private PhotoEditActivity injectPhotoEditActivity(PhotoEditActivity instance) {
    PhotoEditActivity_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  /**
   * LoginFragment receives the shared Picasso next to a new repository and a new preferences
   * object.
   */
  private LoginFragment injectLoginFragment(LoginFragment instance) {
    LoginFragment_MembersInjector.injectUserRepository(instance, userRepository());
    LoginFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    LoginFragment_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    return instance;
  }

  /**
   * One of seven inject methods that set a ResourceProvider field. It is built by
   * resourceProvider(), so it is separate from the one inside the repository injected next.
   */
  private AmenitiesClubFragment injectAmenitiesClubFragment(AmenitiesClubFragment instance) {
    AmenitiesClubFragment_MembersInjector.injectResourceProvider(instance, resourceProvider());
    AmenitiesClubFragment_MembersInjector.injectUserRepository(instance, userRepository());
    AmenitiesClubFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  /**
   * One of five inject methods that set only Picasso. No repository or preferences object is built
   * for this fragment.
   */
  private BrowsePropertyFragment injectBrowsePropertyFragment(BrowsePropertyFragment instance) {
    BrowsePropertyFragment_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    return instance;
  }

  private ProfileFragment injectProfileFragment(ProfileFragment instance) {
    ProfileFragment_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    ProfileFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private QuestionsCommentsFragment injectQuestionsCommentsFragment(
      QuestionsCommentsFragment instance) {
    QuestionsCommentsFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private InviteEmailsListFragment injectInviteEmailsListFragment(InviteEmailsListFragment instance) {
    InviteEmailsListFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private AboutFragment injectAboutFragment(AboutFragment instance) {
    AboutFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private DirectoryFragment injectDirectoryFragment(DirectoryFragment instance) {
    DirectoryFragment_MembersInjector.injectUserRepository(instance, userRepository());
    DirectoryFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private UsersFragment injectUsersFragment(UsersFragment instance) {
    UsersFragment_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    UsersFragment_MembersInjector.injectUserRepository(instance, userRepository());
    return instance;
  }

  private CompaniesFragment injectCompaniesFragment(CompaniesFragment instance) {
    CompaniesFragment_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    CompaniesFragment_MembersInjector.injectUserRepository(instance, userRepository());
    CompaniesFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private CompanyDetailsFragment injectCompanyDetailsFragment(CompanyDetailsFragment instance) {
    CompanyDetailsFragment_MembersInjector.injectUserRepository(instance, userRepository());
    CompanyDetailsFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private UserDetailsFragment injectUserDetailsFragment(UserDetailsFragment instance) {
    UserDetailsFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private EditCompanyFragment injectEditCompanyFragment(EditCompanyFragment instance) {
    EditCompanyFragment_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    EditCompanyFragment_MembersInjector.injectUserRepository(instance, userRepository());
    EditCompanyFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private EditUserFragment injectEditUserFragment(EditUserFragment instance) {
    EditUserFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private ChangeUserEmailFragment injectChangeUserEmailFragment(ChangeUserEmailFragment instance) {
    ChangeUserEmailFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private SwitchPropertyFragment injectSwitchPropertyFragment(SwitchPropertyFragment instance) {
    SwitchPropertyFragment_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    SwitchPropertyFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  /**
   * MaintenancePagerFragment gets resources and preferences but no repository. The other
   * maintenance fragments below each get their own mix.
   */
  private MaintenancePagerFragment injectMaintenancePagerFragment(MaintenancePagerFragment instance) {
    MaintenancePagerFragment_MembersInjector.injectResourceProvider(instance, resourceProvider());
    MaintenancePagerFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private MaintenanceDetailsFragment injectMaintenanceDetailsFragment(
      MaintenanceDetailsFragment instance) {
    MaintenanceDetailsFragment_MembersInjector.injectUserRepository(instance, userRepository());
    MaintenanceDetailsFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private MaintenanceAttachmentsFragment injectMaintenanceAttachmentsFragment(
      MaintenanceAttachmentsFragment instance) {
    MaintenanceAttachmentsFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private MaintenanceCommentsFragment injectMaintenanceCommentsFragment(MaintenanceCommentsFragment instance) {
    MaintenanceCommentsFragment_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    MaintenanceCommentsFragment_MembersInjector.injectUserRepository(instance, userRepository());
    MaintenanceCommentsFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private InviteEmployeesFragment injectInviteEmployeesFragment(InviteEmployeesFragment instance) {
    InviteEmployeesFragment_MembersInjector.injectUserRepository(instance, userRepository());
    InviteEmployeesFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private ServiceRequestsFragment injectServiceRequestsFragment(ServiceRequestsFragment instance) {
    ServiceRequestsFragment_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    ServiceRequestsFragment_MembersInjector.injectUserRepository(instance, userRepository());
    ServiceRequestsFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private ServiceRequestCreateFragment injectServiceRequestCreateFragment(
      ServiceRequestCreateFragment instance) {
    ServiceRequestCreateFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    ServiceRequestCreateFragment_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    return instance;
  }

  private ServiceRequestDetailsFragment injectServiceRequestDetailsFragment(
      ServiceRequestDetailsFragment instance) {
    ServiceRequestDetailsFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    ServiceRequestDetailsFragment_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    return instance;
  }

  private UpcomingBookingsFragment injectUpcomingBookingsFragment(UpcomingBookingsFragment instance) {
    UpcomingBookingsFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private BookingFragment injectBookingFragment(BookingFragment instance) {
    BookingFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    BookingFragment_MembersInjector.injectUserRepository(instance, userRepository());
    BookingFragment_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    return instance;
  }

  private TabletBookingFragment injectTabletBookingFragment(TabletBookingFragment instance) {
    TabletBookingFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    TabletBookingFragment_MembersInjector.injectUserRepository(instance, userRepository());
    TabletBookingFragment_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    return instance;
  }

  private NotificationSettingsFragment injectNotificationSettingsFragment(
      NotificationSettingsFragment instance) {
    NotificationSettingsFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  /**
   * One of five inject methods that set only a repository. That repository still builds its own
   * preferences and resources inside userRepository().
   */
  private InviteFragment injectInviteFragment(InviteFragment instance) {
    InviteFragment_MembersInjector.injectUserRepository(instance, userRepository());
    return instance;
  }

  private CreateNotificationFragment injectCreateNotificationFragment(
      CreateNotificationFragment instance) {
    CreateNotificationFragment_MembersInjector.injectUserRepository(instance, userRepository());
    CreateNotificationFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private NotificationsFragment injectNotificationsFragment(NotificationsFragment instance) {
    NotificationsFragment_MembersInjector.injectUserRepository(instance, userRepository());
    NotificationsFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private CreateCompanyFragment injectCreateCompanyFragment(CreateCompanyFragment instance) {
    CreateCompanyFragment_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    CreateCompanyFragment_MembersInjector.injectUserRepository(instance, userRepository());
    CreateCompanyFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private NotificationDetailsFragment injectNotificationDetailsFragment(
      NotificationDetailsFragment instance) {
    NotificationDetailsFragment_MembersInjector.injectUserRepository(instance, userRepository());
    return instance;
  }

  private ManagementTeamFragment injectManagementTeamFragment(ManagementTeamFragment instance) {
    ManagementTeamFragment_MembersInjector.injectUserRepository(instance, userRepository());
    ManagementTeamFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private CreateAmenityFragment injectCreateAmenityFragment(CreateAmenityFragment instance) {
    CreateAmenityFragment_MembersInjector.injectUserRepository(instance, userRepository());
    CreateAmenityFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private InviteTeamMemberFragment injectInviteTeamMemberFragment(InviteTeamMemberFragment instance) {
    InviteTeamMemberFragment_MembersInjector.injectUserRepository(instance, userRepository());
    InviteTeamMemberFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private AssignPropertyFragment injectAssignPropertyFragment(AssignPropertyFragment instance) {
    AssignPropertyFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private ChooseFloorFragment injectChooseFloorFragment(ChooseFloorFragment instance) {
    ChooseFloorFragment_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    ChooseFloorFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private SelectPropertyToManageFragment injectSelectPropertyToManageFragment(
      SelectPropertyToManageFragment instance) {
    SelectPropertyToManageFragment_MembersInjector.injectUserRepository(instance, userRepository());
    SelectPropertyToManageFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  /**
   * WelcomeFragment receives all four common dependencies. That builds two ResourceProvider and
   * two UserPreferences objects: one of each inside the repository and one of each for the
   * fragment's fields.
   */
  private WelcomeFragment injectWelcomeFragment(WelcomeFragment instance) {
    WelcomeFragment_MembersInjector.injectResourceProvider(instance, resourceProvider());
    WelcomeFragment_MembersInjector.injectUserRepository(instance, userRepository());
    WelcomeFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    WelcomeFragment_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    return instance;
  }

  private PropertiesFragment injectPropertiesFragment(PropertiesFragment instance) {
    PropertiesFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    PropertiesFragment_MembersInjector.injectUserRepository(instance, userRepository());
    PropertiesFragment_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    return instance;
  }

  private AmenitiesFragment injectAmenitiesFragment(AmenitiesFragment instance) {
    AmenitiesFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    AmenitiesFragment_MembersInjector.injectUserRepository(instance, userRepository());
    AmenitiesFragment_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    return instance;
  }

  private TutorialFragment injectTutorialFragment(TutorialFragment instance) {
    TutorialFragment_MembersInjector.injectUserRepository(instance, userRepository());
    return instance;
  }

  /**
   * Besides a repository and preferences, this fragment gets the cached TabletBookData adapter.
   */
  private AmenityDetailsFragment injectAmenityDetailsFragment(AmenityDetailsFragment instance) {
    AmenityDetailsFragment_MembersInjector.injectUserRepository(instance, userRepository());
    AmenityDetailsFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    // The same adapter object is set on TabletAmenityDetailsFragment below, because
    // provideAdapterProvider caches its first result.
    AmenityDetailsFragment_MembersInjector.injectTabletBookAdapter(instance, provideAdapterProvider.get());
    return instance;
  }

  /**
   * Mirrors the phone amenity-details injection exactly, including the shared TabletBookData
   * adapter.
   */
  private TabletAmenityDetailsFragment injectTabletAmenityDetailsFragment(
      TabletAmenityDetailsFragment instance) {
    TabletAmenityDetailsFragment_MembersInjector.injectUserRepository(instance, userRepository());
    TabletAmenityDetailsFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    TabletAmenityDetailsFragment_MembersInjector.injectTabletBookAdapter(instance, provideAdapterProvider.get());
    return instance;
  }

  /**
   * Needs only Picasso, so injecting a tutorial page builds no repository or preferences.
   */
  private TutorialPageFragment injectTutorialPageFragment(TutorialPageFragment instance) {
    TutorialPageFragment_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    return instance;
  }

  private FinishSetupFragment injectFinishSetupFragment(FinishSetupFragment instance) {
    FinishSetupFragment_MembersInjector.injectUserRepository(instance, userRepository());
    FinishSetupFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private RequestAccessFragment injectRequestAccessFragment(RequestAccessFragment instance) {
    RequestAccessFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    RequestAccessFragment_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    return instance;
  }

  /**
   * This waiver fragment and the three that follow it (list, PDF, sign) get resources, a
   * repository and preferences. The one exception is DigitalWaiversListFragment, which gets
   * preferences only.
   */
  private DigitalWaiverFragment injectDigitalWaiverFragment(DigitalWaiverFragment instance) {
    DigitalWaiverFragment_MembersInjector.injectResourceProvider(instance, resourceProvider());
    DigitalWaiverFragment_MembersInjector.injectUserRepository(instance, userRepository());
    DigitalWaiverFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private DigitalWaiversFragment injectDigitalWaiversFragment(DigitalWaiversFragment instance) {
    DigitalWaiversFragment_MembersInjector.injectResourceProvider(instance, resourceProvider());
    DigitalWaiversFragment_MembersInjector.injectUserRepository(instance, userRepository());
    DigitalWaiversFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private DigitalWaiversListFragment injectDigitalWaiversListFragment(
      DigitalWaiversListFragment instance) {
    DigitalWaiversListFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private PDFWaiverFragment injectPDFWaiverFragment(PDFWaiverFragment instance) {
    PDFWaiverFragment_MembersInjector.injectResourceProvider(instance, resourceProvider());
    PDFWaiverFragment_MembersInjector.injectUserRepository(instance, userRepository());
    PDFWaiverFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private SignWaiverFragment injectSignWaiverFragment(SignWaiverFragment instance) {
    SignWaiverFragment_MembersInjector.injectResourceProvider(instance, resourceProvider());
    SignWaiverFragment_MembersInjector.injectUserRepository(instance, userRepository());
    SignWaiverFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private EnterDetailsFragment injectEnterDetailsFragment(EnterDetailsFragment instance) {
    EnterDetailsFragment_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    EnterDetailsFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private ChooseDateFragment injectChooseDateFragment(ChooseDateFragment instance) {
    ChooseDateFragment_MembersInjector.injectUserRepository(instance, userRepository());
    ChooseDateFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private ChooseTimeFragment injectChooseTimeFragment(ChooseTimeFragment instance) {
    ChooseTimeFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private TabletAmenitiesFragment injectTabletAmenitiesFragment(TabletAmenitiesFragment instance) {
    TabletAmenitiesFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    TabletAmenitiesFragment_MembersInjector.injectUserRepository(instance, userRepository());
    TabletAmenitiesFragment_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    return instance;
  }

  /**
   * Unlike MaintenanceDetailsFragment, this fragment receives no preferences object, only a
   * repository.
   */
  private MaintenanceTaskDetailsFragment injectMaintenanceTaskDetailsFragment(
      MaintenanceTaskDetailsFragment instance) {
    MaintenanceTaskDetailsFragment_MembersInjector.injectUserRepository(instance, userRepository());
    return instance;
  }

  private ChooseFragment injectChooseFragment(ChooseFragment instance) {
    ChooseFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private SetPasswordFragment injectSetPasswordFragment(SetPasswordFragment instance) {
    SetPasswordFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private AddTenantsFragment injectAddTenantsFragment(AddTenantsFragment instance) {
    AddTenantsFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private ChooseAssignableItemFragment injectChooseAssignableItemFragment(
      ChooseAssignableItemFragment instance) {
    ChooseAssignableItemFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private SetTimeFragment injectSetTimeFragment(SetTimeFragment instance) {
    SetTimeFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private TabletBookDoneFragment injectTabletBookDoneFragment(TabletBookDoneFragment instance) {
    TabletBookDoneFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private ChangePasswordFragment injectChangePasswordFragment(ChangePasswordFragment instance) {
    ChangePasswordFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private ForgotPasswordFragment injectForgotPasswordFragment(ForgotPasswordFragment instance) {
    ForgotPasswordFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private ResetPasswordFragment injectResetPasswordFragment(ResetPasswordFragment instance) {
    ResetPasswordFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private TabletBookTimesFragment injectTabletBookTimesFragment(TabletBookTimesFragment instance) {
    TabletBookTimesFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  /**
   * DoorAccessFragment gets preferences and Picasso. Its view model, built through the map,
   * receives its own repository and preferences.
   */
  private DoorAccessFragment injectDoorAccessFragment(DoorAccessFragment instance) {
    DoorAccessFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    DoorAccessFragment_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    return instance;
  }

  private InvitesUsersFragment injectInvitesUsersFragment(InvitesUsersFragment instance) {
    InvitesUsersFragment_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    InvitesUsersFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private EventDetailsFragment injectEventDetailsFragment(EventDetailsFragment instance) {
    EventDetailsFragment_MembersInjector.injectUserRepository(instance, userRepository());
    EventDetailsFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  /**
   * Receives only a repository. ScheduleViewModel, built through the map, creates another
   * repository and preferences object of its own.
   */
  private ScheduleFragment injectScheduleFragment(ScheduleFragment instance) {
    ScheduleFragment_MembersInjector.injectUserRepository(instance, userRepository());
    return instance;
  }

  /**
   * The chat session fragment gets the shared ChatSdk and preferences but no repository.
   * ConversationsFragment below is instead given a ready-built view model.
   */
  private ChatSessionFragment injectChatSessionFragment(ChatSessionFragment instance) {
    ChatSessionFragment_MembersInjector.injectChatSdk(instance, provideChatSdkProvider.get());
    ChatSessionFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private ConversationsFragment injectConversationsFragment(ConversationsFragment instance) {
    // Sets a view model object directly rather than a factory. Each injection runs
    // conversationsViewModel(), producing a new ConversationsViewModel with its own UserRepository
    // and UserPreferences but the shared ChatSdk.
    ConversationsFragment_MembersInjector.injectViewModel(instance, conversationsViewModel());
    ConversationsFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  /**
   * PDFFragment, TenantResourcesFragment and the dialog version below each receive only
   * preferences.
   */
  private PDFFragment injectPDFFragment(PDFFragment instance) {
    PDFFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private TenantResourcesFragment injectTenantResourcesFragment(TenantResourcesFragment instance) {
    TenantResourcesFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private TenantResourcesDialogFragment injectTenantResourcesDialogFragment(
      TenantResourcesDialogFragment instance) {
    TenantResourcesDialogFragment_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  /**
   * ProfileImageView gets the shared Picasso plus a new preferences object. CheckWaiverDialog,
   * ViewInfoHeader and UpdateDetailsDialog follow the same pattern.
   */
  private ProfileImageView injectProfileImageView(ProfileImageView instance) {
    ProfileImageView_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    ProfileImageView_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private CheckWaiverDialog injectCheckWaiverDialog(CheckWaiverDialog instance) {
    CheckWaiverDialog_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    CheckWaiverDialog_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private ViewInfoHeader injectViewInfoHeader(ViewInfoHeader instance) {
    ViewInfoHeader_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    ViewInfoHeader_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  /**
   * DirectoryViewHolder, AssignedPropertiesViewHolder and UserPropertyItemView get Picasso only,
   * so injecting many list rows builds no per-row objects beyond what Picasso itself does.
   */
  private DirectoryViewHolder injectDirectoryViewHolder(DirectoryViewHolder instance) {
    DirectoryViewHolder_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    return instance;
  }

  private AssignedPropertiesViewHolder injectAssignedPropertiesViewHolder(
      AssignedPropertiesViewHolder instance) {
    AssignedPropertiesViewHolder_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    return instance;
  }

  /**
   * Named injectViewHolder because its target is the nested InvitesAdapter.ViewHolder. The
   * matching injector class joins the outer and inner names with an underscore.
   */
  private InvitesAdapter.ViewHolder injectViewHolder(InvitesAdapter.ViewHolder instance) {
    InvitesAdapter_ViewHolder_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private UserPropertyItemView injectUserPropertyItemView(UserPropertyItemView instance) {
    UserPropertyItemView_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    return instance;
  }

  private UpdateDetailsDialog injectUpdateDetailsDialog(UpdateDetailsDialog instance) {
    UpdateDetailsDialog_MembersInjector.injectPicasso(instance, providePicassoProvider.get());
    UpdateDetailsDialog_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  /**
   * The view and dialog inject methods from here to the services set only UserPreferences. Each
   * one builds a new preferences object per injected view.
   */
  private CustomTextView injectCustomTextView(CustomTextView instance) {
    CustomTextView_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private CustomButton injectCustomButton(CustomButton instance) {
    CustomButton_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private AppToolbar injectAppToolbar(AppToolbar instance) {
    AppToolbar_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private NavigationTabBarItem injectNavigationTabBarItem(NavigationTabBarItem instance) {
    NavigationTabBarItem_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private ButtonWithIcon injectButtonWithIcon(ButtonWithIcon instance) {
    ButtonWithIcon_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private AppDialog injectAppDialog(AppDialog instance) {
    AppDialog_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private StepView injectStepView(StepView instance) {
    StepView_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private CreditsView injectCreditsView(CreditsView instance) {
    CreditsView_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private TimeSlotsView injectTimeSlotsView(TimeSlotsView instance) {
    TimeSlotsView_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private AmenityBookedDialog injectAmenityBookedDialog(AmenityBookedDialog instance) {
    AmenityBookedDialog_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private AmenityInfoView injectAmenityInfoView(AmenityInfoView instance) {
    AmenityInfoView_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private ViewCompanyEditProperty injectViewCompanyEditProperty(ViewCompanyEditProperty instance) {
    ViewCompanyEditProperty_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private InviteDialog injectInviteDialog(InviteDialog instance) {
    InviteDialog_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private EditDayHoursView injectEditDayHoursView(EditDayHoursView instance) {
    EditDayHoursView_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private EditHoursOfOperationView injectEditHoursOfOperationView(
      EditHoursOfOperationView instance) {
    EditHoursOfOperationView_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private SpeechInstructionView injectSpeechInstructionView(SpeechInstructionView instance) {
    SpeechInstructionView_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  /**
   * NavigationTabBar and each NavigationTabBarItem are injected separately, so a bar with its
   * items produces one preferences object for the bar and one per item.
   */
  private NavigationTabBar injectNavigationTabBar(NavigationTabBar instance) {
    NavigationTabBar_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private EmailEditTextView injectEmailEditTextView(EmailEditTextView instance) {
    EmailEditTextView_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  private AppSpinnerView injectAppSpinnerView(AppSpinnerView instance) {
    AppSpinnerView_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  /**
   * The push and NFC services are the only non-UI targets. Each injection builds a new repository
   * with its own preferences, alongside the separate preferences object set on the service.
   */
  private PushMessagingService injectPushMessagingService(PushMessagingService instance) {
    PushMessagingService_MembersInjector.injectUserPreferences(instance, userPreferences());
    PushMessagingService_MembersInjector.injectUserRepository(instance, userRepository());
    return instance;
  }

  /**
   * Same two dependencies as the push service, in the opposite call order. The order has no effect
   * on the result.
   */
  private NfcHandlerService injectNfcHandlerService(NfcHandlerService instance) {
    NfcHandlerService_MembersInjector.injectUserRepository(instance, userRepository());
    NfcHandlerService_MembersInjector.injectUserPreferences(instance, userPreferences());
    return instance;
  }

  /**
   * Collects module objects before a component exists. Fields start null, and only the setters
   * below and build's defaults fill them.
   */
  public static final class Builder {
    /**
     * One field per module parameter of the DaggerAppComponent constructor, in the same order that
     * build passes them.
     */
    private AppContextModule appContextModule;

    private AppModule appModule;

    private MoshiModule moshiModule;

    private OkHttpModule okHttpModule;

    private RetrofitModule retrofitModule;

    private RoomModule roomModule;

    private PicassoModule picassoModule;

    private ChatModule chatModule;

    /**
     * Private, so builders come only from DaggerAppComponent.builder().
     */
    private Builder() {
    }

    /**
     * Each setter rejects null through checkNotNull, which throws NullPointerException, and
     * returns the builder for chaining. Calling a setter twice keeps the last module given.
     */
    public Builder appContextModule(AppContextModule appContextModule) {
      this.appContextModule = Preconditions.checkNotNull(appContextModule);
      return this;
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder moshiModule(MoshiModule moshiModule) {
      this.moshiModule = Preconditions.checkNotNull(moshiModule);
      return this;
    }

    public Builder okHttpModule(OkHttpModule okHttpModule) {
      this.okHttpModule = Preconditions.checkNotNull(okHttpModule);
      return this;
    }

    public Builder retrofitModule(RetrofitModule retrofitModule) {
      this.retrofitModule = Preconditions.checkNotNull(retrofitModule);
      return this;
    }

    public Builder roomModule(RoomModule roomModule) {
      this.roomModule = Preconditions.checkNotNull(roomModule);
      return this;
    }

    public Builder picassoModule(PicassoModule picassoModule) {
      this.picassoModule = Preconditions.checkNotNull(picassoModule);
      return this;
    }

    public Builder chatModule(ChatModule chatModule) {
      this.chatModule = Preconditions.checkNotNull(chatModule);
      return this;
    }

    /**
     * Validates, fills in defaults and constructs the component. Because defaults are written back
     * into this builder, a second build call reuses the same module objects but still yields a
     * separate component with its own cached singletons.
     */
    public AppComponent build() {
      // AppContextModule and AppModule have no default here. If either was never set,
      // checkBuilderRequirement throws IllegalStateException naming the missing module class,
      // before any default is created.
      Preconditions.checkBuilderRequirement(appContextModule, AppContextModule.class);
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      // The other six modules fall back to no-argument instances. A caller that sets only the two
      // required modules still gets a complete graph.
      if (moshiModule == null) {
        this.moshiModule = new MoshiModule();
      }
      if (okHttpModule == null) {
        this.okHttpModule = new OkHttpModule();
      }
      if (retrofitModule == null) {
        this.retrofitModule = new RetrofitModule();
      }
      if (roomModule == null) {
        this.roomModule = new RoomModule();
      }
      if (picassoModule == null) {
        this.picassoModule = new PicassoModule();
      }
      if (chatModule == null) {
        this.chatModule = new ChatModule();
      }
      // All eight module references are non-null here, which is what the private constructor and
      // initialize rely on.
      return new DaggerAppComponent(appContextModule, appModule, moshiModule, okHttpModule, retrofitModule, roomModule, picassoModule, chatModule);
    }
  }
}

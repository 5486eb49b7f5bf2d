/*
 * Collects a signature, full name, initials and, in main-waiver mode, emergency-contact details,
 * validates them, and submits them through BookViewModel as a main-waiver signing, a gym-waiver
 * signing or an amenity booking. The mode comes from boolean arguments read in onViewCreated. The
 * view model is created and its state observed before the current user is loaded once, and only
 * then does setupViews fill the fields and register validators. SignActivity captures the
 * signature, and UserPreferences carries it as Base64 text that is decoded into the preview here.
 * When the view model reports FINISHED, navigation depends on the mode, the host activity and the
 * user's permissions.
 */
package com.priletia.aspen.mobile.ui.main.digitalWaiver

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.addPhoneNumberFormatter
import com.priletia.aspen.mobile.extensions.getPhoneNumber
import com.priletia.aspen.mobile.extensions.isValidPhoneNumber
import com.priletia.aspen.mobile.extensions.observeOnce
import com.priletia.aspen.mobile.extensions.removeSpecialCharacters
import com.priletia.aspen.mobile.extensions.serverDateFormatted
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.extensions.showError
import com.priletia.aspen.mobile.library.input_validator.ZCValidator
import com.priletia.aspen.mobile.library.input_validator.ZCValidatorImpl
import com.priletia.aspen.mobile.library.input_validator.concrete_rules.ZCRuleName
import com.priletia.aspen.mobile.library.input_validator.concrete_rules.ZCRuleRequired
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.ui.main.MainActivity
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.BookViewModel
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.utils.ResourceProvider
import com.priletia.aspen.mobile.utils.enums.UserPermissionType
import com.priletia.aspen.mobile.views.AmenityBookedDialog
import com.priletia.aspen.mobile.utils.events.AddToCalendarEvent
import com.google.android.material.textfield.TextInputLayout
import kotlinx.android.synthetic.main.fragment_sign_waiver_fragment.*
import org.greenrobot.eventbus.EventBus
import javax.inject.Inject
import kotlin.text.substringAfterLast

class SignWaiverFragment : BaseFragment() {
    @Inject
    lateinit var resourceProvider: ResourceProvider

    @Inject
    lateinit var userPreferences: UserPreferences

    @Inject
    lateinit var userRepository: UserRepository

    lateinit var viewModel: BookViewModel
    /**
     * Each register call adds a field with its rules and a callback that receives the failure
     * messages. validateAllWithCompletion returns the Boolean that gates submission.
     */
    private var validator: ZCValidator<TextInputLayout> = ZCValidatorImpl()
    /**
     * When both flags are true, main waiver wins, both in the submit handler and in the FINISHED
     * branch. When neither is true, the screen books an amenity.
     */
    var isMainWaiver: Boolean = false
    var isGymWaiverReminder: Boolean = false

    var amenityId: Int? = null

    override fun getLayout(): Int {
        return R.layout.fragment_sign_waiver_fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component.injectInto(this)
    }

    /**
     * Both a missing arguments bundle and a missing key give false.
     */
    private fun isFromDoorAccess(): Boolean = (arguments?.getBoolean("arg_is_from_door_access", false) ?: false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! throws if the fragment has no arguments bundle at all; a bundle without the key
        // yields the default false.
        isMainWaiver = arguments?.getBoolean("arg_is_main_waiver", false)!!
        isGymWaiverReminder = arguments?.getBoolean("arg_is_gym_waiver_reminder", false)!!

        initViewModel()

        // initViewModel must run first because this callback writes viewModel.user. Fields and
        // validators are set up only once the user has arrived.
        userRepository.getCurrentUser().observeOnce(Observer {
            viewModel.user = it
            setupViews()
        })
    }

    private fun setupViews() {
        // The stored signature is a data URI; keep only the Base64 part after the comma
        if (viewModel.user?.signature?.signature != null) {
            // get(1) throws if the stored value has no comma. Whenever the user has a saved
            // signature, it replaces whatever signature preferences held before.
            userPreferences.setSignatureImage(viewModel.user?.signature?.signature?.split(",")?.get(1))
        }

        et_full_name.setText(viewModel.user?.fullName)
        et_initials.setText(viewModel.user?.userInitials)

        // Only the first failure message is shown; when the list is empty, null is passed to
        // showError.
        validator.register(til_full_name, arrayListOf(ZCRuleRequired(getString(R.string.full_name_field_is_required)), ZCRuleName(getString(R.string.full_name_field_is_invalid)))) {
            til_full_name.showError(it.firstOrNull(), userPreferences.errorColor)
        }

        validator.register(til_initials, arrayListOf(ZCRuleRequired(getString(R.string.initials_field_is_required)), ZCRuleName(getString(R.string.initials_field_is_invalid)))) {
            til_initials.showError(it.firstOrNull(), userPreferences.errorColor)
        }

        // The emergency-contact, relationship and phone rules exist only in main-waiver mode, so
        // validateAllWithCompletion checks those fields only then.
        if (isMainWaiver) {
            // Characters added by the formatter are stripped again by removeSpecialCharacters
            // before the phone check on submit.
            til_phone?.addPhoneNumberFormatter()
            validator.register(til_emergency_contact, arrayListOf(ZCRuleRequired(getString(R.string.emergency_contact_field_is_required)), ZCRuleName(getString(R.string.emergency_contact_field_is_invalid)))) {
                til_emergency_contact?.let { it1 -> it1.showError(it.firstOrNull(), userPreferences.errorColor) }
            }

            validator.register(til_relationship_member, arrayListOf(ZCRuleRequired(getString(R.string.relationship_member_field_is_required)), ZCRuleName(getString(R.string.relationship_member_field_is_invalid)))) {
                til_relationship_member?.let { it1 -> it1.showError(it.firstOrNull(), userPreferences.errorColor) }
            }

            validator.register(til_phone, arrayListOf(ZCRuleRequired(getString(R.string.phone_field_is_required)))) {
                til_phone?.let { it1 -> it1.showError(it.firstOrNull(), userPreferences.errorColor) }
            }
        }

        main_waiver_part?.let { it.setVisibleOrGone(isMainWaiver) }

        // This button and the signature view both open SignActivity. The new signature appears
        // when onResume decodes it from preferences.
        drive_signature_button.setOnClickListener {
            hideKeyboard()
            val intent = Intent(activity, SignActivity::class.java)
            startActivity(intent)
        }

        signature.setOnClickListener {
            hideKeyboard()
            val intent = Intent(activity, SignActivity::class.java)
            startActivity(intent)
        }

        btn_sign.setOnClickListener {
            // Without a stored signature, the validator still runs so field errors become visible,
            // and the signature button gets a red border. Nothing is submitted in this case.
            if (userPreferences.getSignatureImage().isNullOrEmpty()){
                validator.validateAllWithCompletion()
                drive_signature_button.setBackgroundDrawable(resources.getDrawable(R.drawable.background_red_border))
            } else {
                // Field values are copied into the view model only after validation passes,
                // replacing the values set in initViewModel.
                if (validator.validateAllWithCompletion()) {
                    viewModel.signature = userPreferences.getSignatureImage()
                    viewModel.initials = et_initials.text.toString()
                    viewModel.printedName = et_full_name.text.toString()

                    if (isMainWaiver) {
                        viewModel.yourEmergencyContact = et_emergency_contact?.text.toString()
                        viewModel.relationshipToMember = et_relationship_member?.text.toString()
                        viewModel.contactPhone = et_phone?.text.toString().removeSpecialCharacters()

                        // The phone check sits outside the validator. If it fails, the
                        // invalid-phone error is shown on til_phone and no request is sent.
                        if(viewModel.contactPhone.getPhoneNumber(context).isValidPhoneNumber(activity)){
                            viewModel.signMainWaiver()
                        } else {
                            til_phone?.let { it.showError(getString(R.string.phone_field_invalid), userPreferences.errorColor) }
                        }

                    } else if (isGymWaiverReminder) {
                        viewModel.signGymWaiver()
                    } else {
                        viewModel.book()
                    }
                }
            }
        }

        if (!userPreferences.getSignatureImage().isNullOrEmpty()) {
            // Flag 0 is Base64.DEFAULT. This block repeats the onResume decoding so the preview is
            // set once setupViews runs.
            val imageBytes = Base64.decode(userPreferences.getSignatureImage(), 0)
            val decodedImage =
                BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
            iv_signature.setImageBitmap(decodedImage)
        }
    }

    private fun initViewModel() {
        // The view model is scoped to this fragment, so it is kept across configuration changes of
        // this fragment.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get<BookViewModel>(BookViewModel::class.java)
        viewModel.fetchUser()

        // Bundle.getInt returns 0 for a missing key, so these values are null only when there is
        // no arguments bundle.
        viewModel.selectedAmenityId = arguments?.getInt("arg_amenity_id")
        viewModel.bookingId = arguments?.getInt("arg_booking_id")

        // A non-zero notification booking id replaces the plain one: arg_booking_id 12 with
        // arg_notification_booking_id 40 gives bookingId 40. With no arguments bundle, null != 0
        // holds, so bookingId is reassigned null.
        if (arguments?.getInt("arg_notification_booking_id", 0) != 0){
            viewModel.bookingId = arguments?.getInt("arg_notification_booking_id")
        }

        viewModel.startTime = arguments?.getString("arg_start_time")
        viewModel.endTime = arguments?.getString("arg_end_time")
        viewModel.selectedDate = arguments?.getString("arg_selected_date")

        // The fields are still empty or at their layout defaults here, because setupViews fills
        // them later. The submit handler sets these values again.
        viewModel.signature = userPreferences.getSignatureImage()
        viewModel.initials = et_initials.text.toString()
        viewModel.printedName = et_full_name.text.toString()

        // Observing with viewLifecycleOwner stops delivery once the view is destroyed.
        viewModel.state.observe(viewLifecycleOwner, androidx.lifecycle.Observer {

            when (it?.state) {
                BookViewModel.BookViewModelStateType.READY -> {
                    showProgress(false)
                }
                BookViewModel.BookViewModelStateType.IN_PROGRESS -> {
                    showProgress(true)
                    hideKeyboard()
                }
                BookViewModel.BookViewModelStateType.FINISHED -> {
                    if (isMainWaiver) {
                        if (activity is MainActivity) {
                            // Main-waiver completion inside MainActivity goes to door access when
                            // opened from there, otherwise to the amenities club.
                            if (isFromDoorAccess()) {
                                (activity as MainActivity).showScreen(R.id.nav_door_access)
                            } else {
                                (activity as MainActivity).showScreen(R.id.nav_amenities_club, null, true)
                            }
                        } else {
                            // Outside MainActivity, the permissions decide the next step.
                            // Select-properties is checked before send-invitation, and
                            // setup-complete is the fallback.
                            if (viewModel.user?.hasPermission(UserPermissionType.OnBoardingSelectProperties) == true) {
                                showSelectPropertyToManage()
                            } else if (viewModel.user?.hasPermission(UserPermissionType.OnBoardingSendInvitation) == true) {
                                showInviteEmployeesScreen()
                            } else {
                                showSetupCompleteScreen()
                            }
                        }
                    } else if (isGymWaiverReminder) {
                        // The last path segment of the file URL must parse as an Int. For example,
                        // ".../files/57" stores 57, while a non-numeric segment throws
                        // NumberFormatException.
                        viewModel.signedWaiver?.fileUrl?.let { userPreferences.setPDFToShow(it.substringAfterLast("/").toInt()) }
                        (activity as MainActivity).showScreen(R.id.nav_amenities_club, null, true)
                    } else {
                        val startDateComponent = viewModel.bookingData?.date?.let { date -> date.serverDateFormatted("yyyy-MM-dd", "MMM dd, yyyy") }
                        // The server's 24-hour times are reformatted for display; for example,
                        // "14:30" becomes "02:30 PM".
                        val startTimeComponent = viewModel.bookingData?.startTime?.let { date -> date.serverDateFormatted("HH:mm", "hh:mm a") }
                        val endTimeComponent = viewModel.bookingData?.endTime?.let { date -> date.serverDateFormatted("HH:mm", "hh:mm a") }
                        val bookingDate = getString(R.string.booking_date, startDateComponent, startTimeComponent, endTimeComponent)
                        val propertyName = viewModel.bookingData?.amenity?.property?.propertyName
                        val subtitleFormat = getString(R.string.amenity_gym_booked_subtitle, viewModel.bookingData?.amenity?.amenityName, bookingDate, propertyName)
                        (activity as MainActivity).showScreen(R.id.nav_amenities_club, null, true)
                        viewModel.bookingData?.digitalWaiver?.fileWaiver?.fileUrl?.let { userPreferences.setPDFToShow(it.substringAfterLast("/").toInt()) }
                        // The dialog's checkbox starts from the stored preference. Confirming
                        // saves the choice and posts AddToCalendarEvent only when it is checked.
                        showAmenityBookedDialog(userPreferences.addAmenityToCalendar, getString(R.string.amenity_booked), subtitleFormat, object : AmenityBookedDialog.AppDialogListener {
                            override fun onAppDialogConfirm(checked: Boolean) {
                                userPreferences.addAmenityToCalendar = checked
                                if (checked)
                                    EventBus.getDefault().post(AddToCalendarEvent(viewModel.bookingData))
                            }

                            override fun onAppDialogCancel() {}
                        })
                    }
                    showProgress(false)
                }
                BookViewModel.BookViewModelStateType.ERROR -> {
                    showProgress(false)
                    // On ERROR the progress indicator is hidden and the view model's message is
                    // shown as a toast; the form stays as it was so the user can retry.
                    toast(it.message)
                }
                else -> {}
            }
        })

    }

    private fun showSetupCompleteScreen() {
        findNavController().navigate(R.id.action_signWaiver_to_finishSetup)
    }

    private fun showInviteEmployeesScreen() {
        findNavController().navigate(R.id.action_signWaiver_to_inviteEmployees)
    }

    private fun showSelectPropertyToManage() {
        findNavController().navigate(R.id.action_signWaiver_to_selectPropertyToManage)
    }

    override fun onResume() {
        super.onResume()

        // This picks up a signature saved by SignActivity when the user returns to this screen.
        if (!userPreferences.getSignatureImage().isNullOrEmpty()) {
            val imageBytes = Base64.decode(userPreferences.getSignatureImage(), 0)
            val decodedImage =
                BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
            iv_signature.setImageBitmap(decodedImage)
        }
    }
}

/*
 * Builds and sends a notification from a form: title, description, an optional URL, audience
 * checkboxes, a property and company choice, and an expiration date. onViewCreated injects
 * dependencies, wires every view and validator in setupUI, then binds to the view model's state in
 * initViewModel. Checkbox listeners, onActivityResult and send all write into the shared
 * viewModel.notificationRequest, so the request reflects whatever the form last set. A tap on the
 * send button updates the URL rule, runs the validators, copies the form into the request and
 * calls createAndSendNotification. Progress, success and error feedback then arrive through the
 * observed state.
 */
package com.priletia.aspen.mobile.ui.main.notifications

import android.app.DatePickerDialog
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.observeOnce
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.extensions.showError
import com.priletia.aspen.mobile.library.input_validator.ZCValidator
import com.priletia.aspen.mobile.library.input_validator.ZCValidatorImpl
import com.priletia.aspen.mobile.library.input_validator.concrete_rules.ZCRuleRegex
import com.priletia.aspen.mobile.library.input_validator.concrete_rules.ZCRuleRequired
import com.priletia.aspen.mobile.model.ChooseParam
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.ui.main.MainActivity
import com.priletia.aspen.mobile.ui.main.choose.ChooseFragment
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.utils.AnimationsUtilities
import com.priletia.aspen.mobile.utils.ViewModelStateType
import com.priletia.aspen.mobile.utils.enums.ChooseType
import com.priletia.aspen.mobile.utils.enums.NavigationTabType
import com.priletia.aspen.mobile.utils.enums.UserPermissionType
import com.priletia.aspen.mobile.views.AppDialog
import com.priletia.aspen.mobile.views.AppSpinnerView
import com.priletia.aspen.mobile.views.NavigationTabBar
import com.priletia.aspen.mobile.views.configurations.CustomButton
import com.priletia.aspen.mobile.views.configurations.CustomTextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject

class CreateNotificationFragment : BaseFragment() {

    @Inject
    lateinit var userPreferences: UserPreferences

    @Inject
    lateinit var userRepository: UserRepository

    override fun getLayout() = R.layout.fragment_create_notification

    /**
     * Used both as the InputFilter cap on the title field and as the denominator in its counter
     * text, so the two always agree.
     */
    private val titleMaxLength = 20

    private val descriptionMaxLength = 160

    /**
     * Assigned only in initViewModel. Listeners that touch notificationRequest rely on running
     * after that point, or the lateinit access throws.
     */
    lateinit var viewModel: NotificationViewModel

    /**
     * Holds the fields checked on send: title and description are always registered, while the URL
     * field is registered or unregistered on each tap by updateUrlValidatorState.
     */
    private var validator: ZCValidator<TextInputLayout> = ZCValidatorImpl()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Injection has to come before setupUI, because setupUI reads userPreferences and
        // userRepository right away. Both are lateinit and would throw if read first.
        component.injectInto(this)

        setupUI()
        initViewModel()
    }

    /**
     * Receive result from the Choose View using targetRequestCode concept.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Branches on resultCode, not requestCode. The chooser is expected to report back with its
        // ChooseType's resultCode, the same value showChooseDialog passes to setTargetFragment.
        if (resultCode == ChooseType.Company.resultCode) {
            // The cast is to a nullable type. If data is null or the extra is absent, param is
            // null, companyId becomes null and the field text is set to null.
            val param = data?.getParcelableExtra("arg_chosen_param") as ChooseParam?
            viewModel.notificationRequest.companyId = param?.id

            requireView().findViewById<AppSpinnerView>(R.id.asv_company)
                .findViewById<TextInputEditText>(R.id.et_text).setError(null)

            requireView().findViewById<AppSpinnerView>(R.id.asv_company)
                .findViewById<TextInputEditText>(R.id.et_text).setText(param?.name)

        } else if (resultCode == ChooseType.Property.resultCode) {
            val param = data?.getParcelableExtra("arg_chosen_param") as ChooseParam?
            viewModel.notificationRequest.propertyId = param?.id
            // A new property invalidates any earlier company, so the company id is dropped and its
            // field is blanked before the property name is shown.
            viewModel.notificationRequest.companyId = null
            requireView().findViewById<AppSpinnerView>(R.id.asv_property)
                .findViewById<TextInputEditText>(R.id.et_text).setError(null)

            requireView().findViewById<AppSpinnerView>(R.id.asv_company)
                .findViewById<TextInputEditText>(R.id.et_text).setText("")

            requireView().findViewById<AppSpinnerView>(R.id.asv_property)
                .findViewById<TextInputEditText>(R.id.et_text).setText(param?.name)

            // Company selection becomes available after a property is picked, but only while the
            // home checkbox is unchecked.
            requireView().findViewById<AppSpinnerView>(R.id.asv_company)
                .setEnable(!requireView().findViewById<AppCompatCheckBox>(R.id.cb_home_notif).isChecked)
        }
    }

    private fun setupUI() {
        // The user's primary colour tints both checkboxes. The first checkbox label also embeds
        // the app name from preferences.
        val colorStateList = ColorStateList.valueOf(userPreferences.primaryColor)
        requireView().findViewById<AppCompatCheckBox>(R.id.cb_aspen_notif).text =
            getString(R.string.notification_for_all_employees, userPreferences.mobileApplicationName)
        requireView().findViewById<AppCompatCheckBox>(R.id.cb_aspen_notif).buttonTintList = colorStateList
        requireView().findViewById<AppCompatCheckBox>(R.id.cb_home_notif).buttonTintList = colorStateList
        context?.getColor(R.color.dark_text)?.also {
            requireView().findViewById<AppCompatCheckBox>(R.id.cb_aspen_notif).setTextColor(it)
        }
        context?.getColor(R.color.dark_text)?.also {
            requireView().findViewById<AppCompatCheckBox>(R.id.cb_home_notif).setTextColor(it)
        }

        // Counters start at "0" of the maximum; the TextWatchers below refresh them after every
        // edit.
        requireView().findViewById<CustomTextView>(R.id.notification_title_counter).text =
            getString(R.string.notification_text_counter, 0.toString(), titleMaxLength)
        requireView().findViewById<CustomTextView>(R.id.notification_description_counter).text =
            getString(R.string.notification_text_counter, 0.toString(), descriptionMaxLength)

        // Company starts disabled. Only the property branch of onActivityResult enables it.
        requireView().findViewById<AppSpinnerView>(R.id.asv_company).setEnable(false)

        requireView().findViewById<AppSpinnerView>(R.id.asv_property)
            .setDetailDisclosure(getString(R.string.all),
                object : AppSpinnerView.AppSpinnerListener {
                    override fun onItemSelected(position: Int?) {
                        showChooseDialog(ChooseType.Property)
                    }
                })

        // Expiration starts with no text. For home notifications send treats empty text as missing
        // and shows select_date instead of sending.
        requireView().findViewById<AppSpinnerView>(R.id.asv_expiration_date)
            .setDetailDatePicker(null,
                object : AppSpinnerView.AppSpinnerListener {
                    override fun onItemSelected(position: Int?) {
                        showDatePickerDialog()
                    }
                })

        requireView().findViewById<AppSpinnerView>(R.id.asv_company)
            .setDetailDisclosure(getString(R.string.all),
                object : AppSpinnerView.AppSpinnerListener {
                    override fun onItemSelected(position: Int?) {
                        showChooseDialog(ChooseType.Company)
                    }
                })

        // LengthFilter rejects input past the cap. With a cap of 20, a 21st character is dropped
        // and the counter stays at 20 of 20.
        requireView().findViewById<TextInputEditText>(R.id.et_title)
            .filters = arrayOf(InputFilter.LengthFilter(titleMaxLength))

        requireView().findViewById<TextInputEditText>(R.id.et_title)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    requireView().findViewById<CustomTextView>(R.id.notification_title_counter).text =
                        getString(R.string.notification_text_counter, s?.length.toString(), titleMaxLength)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

        requireView().findViewById<TextInputEditText>(R.id.et_description)
            .filters = arrayOf(InputFilter.LengthFilter(descriptionMaxLength))

        requireView().findViewById<TextInputEditText>(R.id.et_description)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    requireView().findViewById<CustomTextView>(R.id.notification_description_counter).text =
                        getString(R.string.notification_text_counter, s?.length.toString(), descriptionMaxLength)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

        // The URL rule is refreshed before validation so that validateAllWithCompletion sees the
        // URL field only when it should be checked. send runs only if every registered rule
        // passes.
        requireView().findViewById<CustomButton>(R.id.create_and_send_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                updateUrlValidatorState()
                if (validator.validateAllWithCompletion()) {
                    send()
                }
            }
        })

        // Tapping anywhere on the description layout moves focus into its edit text and opens the
        // keyboard.
        requireView().findViewById<TextInputLayout>(R.id.til_description).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                requireView().findViewById<TextInputEditText>(R.id.et_description).requestFocus()
                showKeyboard()
            }
        })

        // Each registered callback shows only the first error message, in the user's errorColor,
        // on the layout passed in.
        validator.register(
            requireView().findViewById<TextInputLayout>(R.id.til_description),
            arrayListOf(
                ZCRuleRequired(getString(R.string.notification_description_is_required))
            ),
            { errors ->
                requireView().findViewById<TextInputLayout>(R.id.til_description).showError(
                    errors.firstOrNull(), userPreferences.errorColor)
            }
        )

        validator.register(
            requireView().findViewById<TextInputLayout>(R.id.til_title),
            arrayListOf(
                ZCRuleRequired(getString(R.string.notification_title_is_required))
            ),
            { errors ->
                requireView().findViewById<TextInputLayout>(R.id.til_title).showError(
                    errors.firstOrNull(), userPreferences.errorColor)
            }
        )

        requireView().findViewById<AppCompatCheckBox>(R.id.cb_aspen_notif)
            .setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    requireView().findViewById<AppSpinnerView>(R.id.asv_property).setEnable(false)
                    requireView().findViewById<AppSpinnerView>(R.id.asv_company).setEnable(false)

                    requireView().findViewById<AppSpinnerView>(R.id.asv_property)
                        .findViewById<TextInputEditText>(R.id.et_text).setError(null)

                    requireView().findViewById<AppSpinnerView>(R.id.asv_property)
                        .findViewById<TextInputEditText>(R.id.et_text).setText(R.string.all)

                    requireView().findViewById<AppSpinnerView>(R.id.asv_company)
                        .findViewById<TextInputEditText>(R.id.et_text).setError(null)

                    requireView().findViewById<AppSpinnerView>(R.id.asv_company)
                        .findViewById<TextInputEditText>(R.id.et_text).setText(R.string.all)

                    viewModel.notificationRequest.propertyId = null
                    viewModel.notificationRequest.companyId = null

                    // If home was checked, this fires the home listener's else branch, which
                    // collapses the home section. If home was already unchecked, no listener runs.
                    requireView().findViewById<AppCompatCheckBox>(R.id.cb_home_notif).isChecked = false

                } else if (!requireView().findViewById<AppCompatCheckBox>(R.id.cb_home_notif).isChecked) {
                    requireView().findViewById<AppSpinnerView>(R.id.asv_property).setEnable(true)
                }
            }

        requireView().findViewById<AppCompatCheckBox>(R.id.cb_home_notif)
            .setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    requireView().findViewById<AppSpinnerView>(R.id.asv_property).setEnable(true)
                    requireView().findViewById<AppSpinnerView>(R.id.asv_company).setEnable(false)

                    requireView().findViewById<AppSpinnerView>(R.id.asv_property)
                        .findViewById<TextInputEditText>(R.id.et_text).setError(null)

                    requireView().findViewById<AppSpinnerView>(R.id.asv_property)
                        .findViewById<TextInputEditText>(R.id.et_text).setText("")

                    requireView().findViewById<AppSpinnerView>(R.id.asv_company)
                        .findViewById<TextInputEditText>(R.id.et_text).setError(null)

                    requireView().findViewById<AppSpinnerView>(R.id.asv_company)
                        .findViewById<TextInputEditText>(R.id.et_text).setText(R.string.all)

                    viewModel.notificationRequest.propertyId = null
                    viewModel.notificationRequest.companyId = null

                    requireView().findViewById<AppCompatCheckBox>(R.id.cb_aspen_notif).isChecked = false
                    val homePartView = requireView().findViewById<LinearLayout>(R.id.home_notification_part)
                    // Expands the home section of the layout; unchecking collapses it again.
                    AnimationsUtilities.expand(homePartView)
                } else {
                    val homePartView = requireView().findViewById<LinearLayout>(R.id.home_notification_part)
                    AnimationsUtilities.collapse(homePartView)
                }
            }

        // Observed once per setupUI call. Without NotificationChangeProperty the property, company
        // and first checkbox are hidden. Without SendHomeNotification the home checkbox is hidden.
        userRepository.getCurrentUser().observeOnce(Observer { userData ->
            val propertyPermission = userData.hasPermission(UserPermissionType.NotificationChangeProperty)
            val sendHomePermission = userData.hasPermission(UserPermissionType.SendHomeNotification)

            requireView().findViewById<AppSpinnerView>(R.id.asv_property).setVisibleOrGone(propertyPermission)
            requireView().findViewById<AppSpinnerView>(R.id.asv_company).setVisibleOrGone(propertyPermission)
            requireView().findViewById<AppCompatCheckBox>(R.id.cb_aspen_notif).setVisibleOrGone(propertyPermission)

            requireView().findViewById<AppCompatCheckBox>(R.id.cb_home_notif)
                .setVisibleOrGone(sendHomePermission)
        })
    }

    private fun initViewModel() {
        // Scoped to this fragment, so the request object survives view recreation as long as the
        // fragment lives.
        viewModel = ViewModelProviders.of(this, viewModelFactory)[NotificationViewModel::class.java]

        // The observer's owner is the fragment, not its view. Removing old observers first keeps a
        // recreated view from stacking duplicate observers that would show dialogs or toasts
        // twice.
        viewModel.state.removeObservers(this)
        viewModel.state.observe(this, Observer { state ->
            when (state?.state) {
                ViewModelStateType.READY -> {
                    showProgress(false)
                }

                ViewModelStateType.IN_PROGRESS -> {
                    showProgress(true)
                }

                // On success a dialog is shown; confirming it switches the main tab bar to
                // ServiceRequests. The cast to MainActivity throws if another activity hosts this
                // fragment.
                ViewModelStateType.FINISHED -> {
                    showInfoDialog(
                        AppDialog.AppDialogType.SUCCESS,
                        getString(R.string.notification_send),
                        getString(R.string.thank_you_for_using, userPreferences.mobileApplicationName),
                        getString(R.string.ok),
                        null,
                        object : AppDialog.AppDialogListener {
                            override fun onAppDialogConfirm(commentMessage: String?, extendedDelayDate: String?, password: String?) {
                                (activity as MainActivity).findViewById<NavigationTabBar>(R.id.main_navigation_tab_bar)?.selectItem(NavigationTabType.ServiceRequests)
                            }

                            override fun onAppDialogCancel() {}
                        }
                    )
                    showProgress(false)
                }

                ViewModelStateType.ERROR -> {
                    showProgress(false)
                    // Hides progress and surfaces the state's message as a toast; the form keeps
                    // its contents so the user can retry.
                    toast(state.message)
                }

                else -> {}
            }
        })
    }

    /**
     * The URL is checked only when it could be sent as part of a home notification and is
     * non-empty. In every other case the rule is removed and the field's error is cleared, so an
     * empty or irrelevant URL never blocks sending. The method returns false when the rule was
     * registered and true when it was removed.
     */
    private fun updateUrlValidatorState(): Boolean {
        if (requireView().findViewById<AppCompatCheckBox>(R.id.cb_home_notif).isChecked &&
            requireView().findViewById<TextInputEditText>(R.id.et_url).text.toString().isNotEmpty()) {
            val urlRegex =
                "^(http:\\/\\/www\\.|https:\\/\\/www\\.|http:\\/\\/|https:\\/\\/)?[a-z0-9]+([\\-\\.]{1}[a-z0-9]+)*\\.[a-z]{2,5}(:[0-9]{1,5})?(\\/.*)?$"
            validator.register(
                requireView().findViewById<TextInputLayout>(R.id.til_url),
                arrayListOf(
                    ZCRuleRegex(urlRegex, getString(R.string.website_invalid_format))
                ),
                { errors ->
                    requireView().findViewById<TextInputLayout>(R.id.til_url).showError(
                        errors.firstOrNull(), userPreferences.errorColor)
                }
            )

            return false
        } else {
            validator.unregister(requireView().findViewById<TextInputLayout>(R.id.til_url))
            requireView().findViewById<TextInputLayout>(R.id.til_url).showError(null, R.color.app_gray)
            return true
        }
    }

    /**
     * Copies every form value into the request before any home-specific check, so the request is
     * already filled even when sending is blocked.
     */
    private fun send() {
        viewModel.notificationRequest.title = requireView().findViewById<TextInputEditText>(R.id.et_title).text.toString()
        viewModel.notificationRequest.description = requireView().findViewById<TextInputEditText>(R.id.et_description).text.toString()
        viewModel.notificationRequest.notificationToAspen = requireView().findViewById<AppCompatCheckBox>(R.id.cb_aspen_notif).isChecked
        viewModel.notificationRequest.homeAspen = requireView().findViewById<AppCompatCheckBox>(R.id.cb_home_notif).isChecked
        // Holds the yyyy-MM-dd text written by the date picker, or an empty string if no date was
        // chosen.
        viewModel.notificationRequest.homeNotificationExpiration =
            requireView().findViewById<AppSpinnerView>(R.id.asv_expiration_date).findViewById<TextInputEditText>(R.id.et_text).text.toString()
        viewModel.notificationRequest.url = requireView().findViewById<TextInputEditText>(R.id.et_url).text.toString()
        // Home notifications also need a property and an expiration date. Only the first missing
        // one gets an error, and nothing is sent until both are present; other notifications send
        // directly.
        if (requireView().findViewById<AppCompatCheckBox>(R.id.cb_home_notif).isChecked) {
            if (requireView().findViewById<AppSpinnerView>(R.id.asv_property)
                    .findViewById<TextInputEditText>(R.id.et_text).text.isNullOrEmpty()) {
                requireView().findViewById<AppSpinnerView>(R.id.asv_property)
                    .findViewById<TextInputEditText>(R.id.et_text).setError(getString(R.string.select_property))
            } else if (requireView().findViewById<AppSpinnerView>(R.id.asv_expiration_date)
                    .findViewById<TextInputEditText>(R.id.et_text).text.isNullOrEmpty()) {
                requireView().findViewById<AppSpinnerView>(R.id.asv_expiration_date)
                    .findViewById<TextInputEditText>(R.id.et_text).setError(getString(R.string.select_date))
            } else {
                viewModel.createAndSendNotification()
            }
        } else {
            viewModel.createAndSendNotification()
        }
    }

    /**
     * Show choose dialog, where we choose company or property, depending on the given choose type.
     */
    private fun showChooseDialog(chooseType: ChooseType) {
        // The current user is fetched so its id can go to the chooser along with the selected
        // property id. That id is null when no property is chosen or everyone was selected.
        userRepository.getCurrentUser().observeOnce(Observer { userData ->
            val transaction = currentFragmentManager?.beginTransaction()
            // If no fragment manager is available, no transaction is created and nothing is shown.
            transaction?.also {
                val fragment = ChooseFragment.newInstance(
                    chooseType, propertyId = viewModel.notificationRequest.propertyId?.toInt(),
                    userId = userData.id
                )
                // Makes this fragment the target, so the chooser's result arrives in
                // onActivityResult.
                fragment.setTargetFragment(this, chooseType.resultCode)
                fragment.show(it, "ChooseFragment")
            }
        })
    }

    private fun showDatePickerDialog() {
        // The same Calendar is reused in the listener. set changes only the date fields, and
        // format prints only the date.
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        // The picker opens a week ahead using today's year and month; for example, on the 10th it
        // opens on the 17th.
        val day = calendar.get(Calendar.DAY_OF_MONTH) + 7

        val dialog = DatePickerDialog(
            requireContext(),
            R.style.DatePickerTheme,
            DatePickerDialog.OnDateSetListener { _, yearSelected, monthSelected, daySelected ->
                calendar.set(yearSelected, monthSelected, daySelected)
                // Locale.US keeps the yyyy-MM-dd digits in ASCII whatever the device locale, so
                // the stored string has a fixed format.
                val date = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.time)
                requireView().findViewById<AppSpinnerView>(R.id.asv_expiration_date).setText(date)
            },
            year,
            month,
            day
        )
        // Sets the earliest selectable moment one second before now. Earlier days cannot be picked
        // while today stays selectable.
        dialog.datePicker.minDate = System.currentTimeMillis() - 1000
        dialog.show()
    }
}

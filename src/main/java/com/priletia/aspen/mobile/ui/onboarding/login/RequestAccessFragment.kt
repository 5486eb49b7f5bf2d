/*
 * Collects a property, a company, an email and a first and last name, then asks the view model to
 * request access. Property and company are picked in a ChooseFragment dialog, and the choice
 * returns through onActivityResult, where the branch is chosen by result code. The company picker
 * stays disabled until a property has been chosen. On button press every registered field is
 * validated, then the text fields are copied into viewModel.filterData before getAccess runs. The
 * view model's state drives a progress display, a success dialog that leaves the screen, or an
 * error toast.
 */
package com.priletia.aspen.mobile.ui.onboarding.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.showError
import com.priletia.aspen.mobile.library.input_validator.ZCValidator
import com.priletia.aspen.mobile.library.input_validator.ZCValidatorImpl
import com.priletia.aspen.mobile.library.input_validator.concrete_rules.ZCRuleEmail
import com.priletia.aspen.mobile.library.input_validator.concrete_rules.ZCRuleRequired
import com.priletia.aspen.mobile.model.ChooseParam
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.ui.main.choose.ChooseFragment
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.utils.ViewModelStateType
import com.priletia.aspen.mobile.utils.enums.ChooseType
import com.priletia.aspen.mobile.views.AppDialog
import com.priletia.aspen.mobile.views.AppSpinnerView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.fragment_request_access.*
import javax.inject.Inject

class RequestAccessFragment : BaseFragment() {

    override fun getLayout() = R.layout.fragment_request_access

    private lateinit var viewModel: RequestAccessViewModel

    @Inject
    lateinit var picasso: Picasso

    @Inject
    lateinit var userPreferences: UserPreferences

    private var selectedProperty: ChooseParam? = null
    private var selectedCompany: ChooseParam? = null
    /**
     * Registrations point at views of the current layout, so they are added in setupView and
     * cleared with unregisterAll in onDestroyView.
     */
    private var validator: ZCValidator<TextInputLayout> = ZCValidatorImpl()
    /**
     * Set before each picker opens, but results are routed by resultCode in onActivityResult, not
     * by this field.
     */
    private var type: ChooseType = ChooseType.Property

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens here so picasso and userPreferences are set before setupView uses them
        // in onViewCreated.
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model must exist first because the click listener and onActivityResult write
        // into viewModel.filterData.
        initViewModel()
        setupView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        validator.unregisterAll()
        viewModel.dispose()
    }

    private fun setupView() {
        picasso.load(userPreferences.logoBlack).into(iv_logo)

        // Enabled only in the Property branch of onActivityResult, so a company cannot be picked
        // before a property.
        asv_company.setEnable(false)

        asv_property.setDetailDisclosure(null, object : AppSpinnerView.AppSpinnerListener {
            override fun onItemSelected(position: Int?) {
                type = ChooseType.Property
                showChooseDialog(type)
            }
        })

        asv_company.setDetailDisclosure(null, object : AppSpinnerView.AppSpinnerListener {
            override fun onItemSelected(position: Int?) {
                type = ChooseType.CompanySimple
                showChooseDialog(type)
            }
        })

        btn_get_access.setOnClickListener {
            // Every field's callback shows its first error. Values are copied only when all rules
            // pass.
            if (validator.validateAllWithCompletion()) {
                viewModel.filterData.email = et_email.text.toString()
                viewModel.filterData.firstName = et_first_name.text.toString()
                viewModel.filterData.lastName = et_last_name.text.toString()

                viewModel.getAccess()
            }
        }

        // The spinners are validated through their inner til_text layout because onActivityResult
        // writes the chosen name into et_text, and the required rule checks that text.
        validator.register(asv_property.findViewById(R.id.til_text),
                arrayListOf(ZCRuleRequired(getString(R.string.property_field_is_required)))) {
            asv_property.showError(it.firstOrNull())
        }

        validator.register(asv_company.findViewById(R.id.til_text),
                arrayListOf(ZCRuleRequired(getString(R.string.company_field_is_required)))) {
            asv_company.showError(it.firstOrNull())
        }

        // Rules run in list order and the callback shows only the first error, so an empty email
        // shows the required message rather than the format one.
        validator.register(til_email, arrayListOf(
                ZCRuleRequired(getString(R.string.email_field_is_required)),
                ZCRuleEmail(getString(R.string.email_field_is_invalid))
        )) { errors ->
            til_email.showError(errors.firstOrNull(), userPreferences.errorColor)
        }

        validator.register(til_first_name, arrayListOf(
                ZCRuleRequired(getString(R.string.first_name_field_is_required))
        )) { errors ->
            til_first_name.showError(errors.firstOrNull(), userPreferences.errorColor)
        }

        validator.register(til_last_name, arrayListOf(
                ZCRuleRequired(getString(R.string.last_name_field_is_required))
        )) { errors ->
            til_last_name.showError(errors.firstOrNull(), userPreferences.errorColor)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each branch matches a ChooseType resultCode, which is also the request code that
        // showChooseDialog passes to setTargetFragment. Any other result code falls through and
        // changes nothing.
        when (resultCode) {
            ChooseType.CompanySimple.resultCode -> {
                // Missing data or a missing extra leaves selectedCompany and companyId null.
                selectedCompany = data?.getParcelableExtra("arg_chosen_param")
                viewModel.filterData.companyId = selectedCompany?.id?.toInt()
                asv_company.findViewById<TextInputEditText>(R.id.et_text).error = null
                asv_company.findViewById<TextInputEditText>(R.id.et_text).setText(selectedCompany?.name)
            }
            ChooseType.Property.resultCode -> {
                selectedProperty = data?.getParcelableExtra("arg_chosen_param")
                viewModel.filterData.propertyId = selectedProperty?.id?.toInt()
                asv_property.findViewById<TextInputEditText>(R.id.et_text).error = null
                // A new property clears the shown company name and enables the company picker,
                // which is then opened with the new property's id.
                asv_company.findViewById<TextInputEditText>(R.id.et_text).setText("")
                asv_property.findViewById<TextInputEditText>(R.id.et_text).setText(selectedProperty?.name)
                asv_company.setEnable(true)
            }
        }
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(RequestAccessViewModel::class.java)
        // Observing with viewLifecycleOwner ties the observer to the view, so it stops when the
        // view is destroyed.
        viewModel.state.observe(viewLifecycleOwner, Observer { state ->
            when (state?.state) {
                ViewModelStateType.READY -> showProgress(false)
                ViewModelStateType.IN_PROGRESS -> {
                    showProgress(true)
                    hideKeyboard()
                }
                ViewModelStateType.FINISHED -> {
                    showProgress(false)

                    // isSecondRequest on the view model decides which success subtitle is shown.
                    val message = if (viewModel.isSecondRequest) R.string.get_access_second_success_subtitle
                    else R.string.get_access_success_subtitle

                    showInfoDialog(AppDialog.AppDialogType.SUCCESS, R.string.done, message,
                            R.string.done, null, object : AppDialog.AppDialogListener {
                        override fun onAppDialogConfirm(commentMessage: String?, extendedDelayDate: String?, password: String?) {
                            // Confirming the success dialog leaves this screen through the
                            // activity's back handling.
                            activity?.onBackPressed()
                        }
                        override fun onAppDialogCancel() {
                        }
                    })
                }
                ViewModelStateType.ERROR -> {
                    showProgress(false)
                    toast(state.message)
                }
                else -> {}
            }
        })
    }

    fun showChooseDialog(chooseType: ChooseType) {
        // When currentFragmentManager is null, no transaction is made and no dialog appears.
        val transaction = currentFragmentManager?.beginTransaction()
        transaction?.apply {
            ChooseFragment.newInstance(
                    chooseType = chooseType,
                    propertyId = selectedProperty?.id?.toInt()
            ).apply {
                // The target fragment and request code let the picker's result reach
                // onActivityResult here.
                setTargetFragment(this@RequestAccessFragment, chooseType.resultCode)
            }.show(this, "ChooseFragment")
        }
    }
}

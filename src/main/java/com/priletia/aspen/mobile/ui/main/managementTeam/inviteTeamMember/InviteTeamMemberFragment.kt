/*
 * Builds the screen that sends an invitation for an email address, with a role and, for some
 * roles, a property. onViewCreated first runs initViewModel, which observes the view model's state
 * and role list and then asks for the roles. It then runs setupViews, which registers field
 * validation and the send button. All inputs collect in the view model's shared inviteUserRequest:
 * the role spinner fills role, the property picker fills propertyId through onActivityResult, and
 * the send button fills email just before sending.
 */
package com.priletia.aspen.mobile.ui.main.managementTeam.inviteTeamMember

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.observeOnce
import com.priletia.aspen.mobile.extensions.showError
import com.priletia.aspen.mobile.library.input_validator.ZCValidator
import com.priletia.aspen.mobile.library.input_validator.ZCValidatorImpl
import com.priletia.aspen.mobile.library.input_validator.concrete_rules.ZCRuleEmail
import com.priletia.aspen.mobile.library.input_validator.concrete_rules.ZCRuleRequired
import com.priletia.aspen.mobile.model.ChooseParam
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.ui.main.choose.ChooseFragment
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.utils.ViewModelStateType
import com.priletia.aspen.mobile.utils.enums.ChooseType
import com.priletia.aspen.mobile.utils.enums.RoleType
import com.priletia.aspen.mobile.views.AppSpinnerView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import kotlinx.android.synthetic.main.fragment_invite_team_member.view.*
import javax.inject.Inject

class InviteTeamMemberFragment : BaseFragment() {

    @Inject
    lateinit var userPreferences: UserPreferences

    @Inject
    lateinit var userRepository: UserRepository

    internal lateinit var viewModel: InviteTeamMemberViewModel

    override fun getLayout(): Int =
        R.layout.fragment_invite_team_member

    /**
     * This first instance is replaced in setupViews, so each new view starts with a fresh
     * validator registered against that view's fields.
     */
    private var validator: ZCValidator<TextInputLayout> = ZCValidatorImpl()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs here, before onViewCreated, so userPreferences and userRepository are set
        // before setupViews and the pickers use them.
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViewModel runs first so the lateinit viewModel is assigned before any handler set up
        // in setupViews can read it.
        initViewModel()
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with initViewModel, which runs again and re-observes on the next onViewCreated.
        viewModel.dispose()
    }

    private fun setupViews() {
        validator = ZCValidatorImpl()
        // Rules run in order, required before format, and the callback shows only the first
        // failing message.
        validator.register(
            view!!.til_email,
            arrayListOf(
                ZCRuleRequired(getString(R.string.email_field_is_required)),
                ZCRuleEmail(getString(R.string.email_field_is_invalid))
            )
        ) { errors ->
            view!!.til_email.showError(errors.firstOrNull(), userPreferences.errorColor)
        }

        // The property spinner is checked through the text input layout inside it, but its error
        // is shown on the spinner view itself.
        validator.register(
            view!!.asv_property.findViewById<TextInputLayout>(R.id.til_text),
            arrayListOf(
                ZCRuleRequired(getString(R.string.property_field_is_required))
            )
        ) { errors ->
            view!!.asv_property.showError(errors.firstOrNull())
        }

        view!!.fragment_invite_next.setOnClickListener {
            // The request goes out only when validation passes. Role and propertyId were already
            // written by the spinner and picker callbacks, so only the email is added here.
            if (validator.validateAllWithCompletion()) {
                val request = viewModel.inviteUserRequest
                request.email = view!!.et_email.text.toString()
                viewModel.inviteManagementUser()
            }
        }
    }

    private fun showChooseDialog(chooseType: ChooseType) {
        // The current user's id is read once and passed to the picker, which is then opened as a
        // dialog.
        userRepository.getCurrentUser().observeOnce(Observer {
            val fragmentManager = currentFragmentManager ?: return@Observer
            val fragmentTransaction = fragmentManager?.beginTransaction() ?: return@Observer
            ChooseFragment.newInstance(chooseType = chooseType, userId = it.id)
                .apply {
                    // The request code is the choose type's resultCode, which onActivityResult
                    // later compares against the result code.
                    setTargetFragment(this@InviteTeamMemberFragment, chooseType.resultCode)
                    show(fragmentTransaction, "ChooseFragment")
                }
        })
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory)
            .get(InviteTeamMemberViewModel::class.java)


        viewModel.state.observe(viewLifecycleOwner, Observer { value ->
            when (value?.state) {
                ViewModelStateType.READY -> {
                    showProgress(false)
                }
                ViewModelStateType.IN_PROGRESS -> {
                    showProgress(true)
                }
                // A finished invite closes the screen through the activity's back handling.
                ViewModelStateType.FINISHED -> {
                    showProgress(false)
                    activity?.onBackPressed()
                }
                ViewModelStateType.ERROR -> {
                    showProgress(false)
                    toast(value?.message)
                }
                else -> {
                }
            }

        })
        viewModel.availableRoles.observe(viewLifecycleOwner, Observer {
            // Roles are filtered by the same known-display-name test that builds the spinner
            // labels below, so spinner positions index straight into shownRoles.
            val shownRoles = viewModel.availableRoles.value?.filter { role ->
                RoleType.getRoleType(role.role)?.resId != null
            }
            // The first shown role is the default, matching the spinner's initial selection of
            // 0 passed to setData below.
            viewModel.inviteUserRequest.role = shownRoles?.firstOrNull()?.role
            showPropertyPart(shownRoles?.firstOrNull()?.propertyRequired)


            // Roles without a known display name are left out of the spinner
            shownRoles?.mapNotNull { role ->
                RoleType.getRoleType(role.role)?.resId?.let { resId -> getString(resId) }
            }?.let {
                view!!.asv_role.setData(
                    it,
                    object :
                        AppSpinnerView.AppSpinnerListener {
                        override fun onItemSelected(position: Int?) {
                            position?.let {
                                // For example, roles [A known, B unknown, C known] give shownRoles
                                // [A, C]. Choosing position 1 then sets role C and shows or hides
                                // the property field by C's flag.
                                viewModel.inviteUserRequest.role =
                                    shownRoles?.getOrNull(it)?.role
                                showPropertyPart(shownRoles?.getOrNull(it)?.propertyRequired)
                            }
                        }
                    },
                    0
                )

            }
            showProgress(false)
        })
        // The result reaches the availableRoles observer above, which sets the default role and
        // fills the spinner.
        viewModel.loadAvailableRoles()
    }

    fun showPropertyPart(propertyRequired: Boolean?) {
        // A null flag is treated like false.
        if (propertyRequired == true) {
            // The field is labelled with the "all" text. Tapping it opens the property picker.
            view!!.asv_property.setDetailDisclosure(
                getString(R.string.all),
                object : AppSpinnerView.AppSpinnerListener {
                    override fun onItemSelected(position: Int?) {
                        showChooseDialog(ChooseType.Property)
                    }
                }
            )
            view!!.asv_property.visibility = View.VISIBLE
        } else {
            view!!.asv_property.visibility = View.GONE
            // Hiding the field also clears any property chosen under an earlier role, so it is not
            // sent with a role that does not need one.
            viewModel.inviteUserRequest.propertyId = null
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This checks resultCode, not requestCode, against the Property code.
        if (resultCode == ChooseType.Property.resultCode) {
            val result: ChooseParam? = data?.getParcelableExtra("arg_chosen_param")
            viewModel.inviteUserRequest.propertyId = result?.id?.toInt()
            // The earlier required-field error is cleared before the chosen name is shown.
            view!!.asv_property.findViewById<TextInputEditText>(R.id.et_text).error = null
            view!!.asv_property.findViewById<TextInputEditText>(R.id.et_text).setText(result?.name)
        }
    }
}

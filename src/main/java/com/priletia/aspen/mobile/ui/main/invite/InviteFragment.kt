/*
 * Lets the user pick a property and then a company through a chooser dialog, then passes both
 * choices on to the next screen. Each spinner's disclosure opens ChooseFragment with this fragment
 * as its target, and the chosen item comes back in onActivityResult, told apart by the ChooseType
 * result code. The company spinner starts disabled and is enabled only once a property result
 * arrives, which also empties the company field. The Next button checks both fields' text and
 * navigates with both selections in a Bundle.
 */
package com.priletia.aspen.mobile.ui.main.invite

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.observeOnce
import com.priletia.aspen.mobile.model.ChooseParam
import com.priletia.aspen.mobile.model.UserData
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.ui.main.choose.ChooseFragment
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.utils.enums.ChooseType
import com.priletia.aspen.mobile.views.AppSpinnerView
import com.google.android.material.textfield.TextInputEditText
import kotlinx.android.synthetic.main.fragment_invite.view.*
import javax.inject.Inject

// Text field inside a spinner view
private val AppSpinnerView.et_text: TextInputEditText
    get() = findViewById(R.id.et_text)

class InviteFragment : BaseFragment(), AppSpinnerView.AppSpinnerListener {

    companion object {
        /**
         * Bundle keys under which the chosen company and property are handed to the emails list
         * screen.
         */
        const val ARG_SELECTED_COMPANY = "arg_selected_company"
        const val ARG_SELECTED_PROPERTY = "arg_selected_property"
    }

    // Filled only from a chooser result in onActivityResult, so it is null until a company has
    // been picked.
    private var selectedCompany : ChooseParam? = null
    // Its id, converted to Int, goes to ChooseFragment as propertyId, so a company chooser opened
    // after a property pick receives that property.
    private var selectedProperty : ChooseParam? = null
    @Inject lateinit var userRepository: UserRepository
    // Records which chooser was opened last; it is set just before each showChooseDialog call.
    private var type : ChooseType = ChooseType.Property
    override fun getLayout(): Int = R.layout.fragment_invite

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection runs before setupViews, so userRepository is set before any spinner click can
        // reach showChooseDialog.
        component.injectInto(this)
        setupViews()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both choosers return the same extra key, so only the result code tells them apart; any
        // other code is ignored.
        if (resultCode == ChooseType.Company.resultCode) {
            selectedCompany = data?.getParcelableExtra("arg_chosen_param")
            requireView().asv_company.et_text.error = null
            requireView().asv_company.et_text.setText(selectedCompany?.name)
        } else if (resultCode == ChooseType.Property.resultCode) {
            selectedProperty = data?.getParcelableExtra("arg_chosen_param")
            requireView().asv_property.et_text.error = null
            // Choosing a property empties the company field, so Next reports "select company"
            // until a company is picked again.
            requireView().asv_company.et_text.setText("")
            requireView().asv_property.et_text.setText(selectedProperty?.name)
            requireView().asv_company.setEnable(true)
        }
    }

    private fun setupViews() {
        // Stays disabled until a property result enables it in onActivityResult.
        requireView().asv_company.setEnable(false)
        requireView().asv_property.setDetailDisclosure(null, object : AppSpinnerView.AppSpinnerListener{
            override fun onItemSelected(position: Int?) {
                type = ChooseType.Property
                showChooseDialog(type)
            }
        })
        requireView().asv_company.setDetailDisclosure(null, object : AppSpinnerView.AppSpinnerListener{
            override fun onItemSelected(position: Int?) {
                type = ChooseType.Company
                showChooseDialog(type)
            }
        })
        requireView().fragment_invite_next.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Validation reads the fields' text rather than the selected values, and the
                // property is checked first; its error is cleared only once it passes.
                if (requireView().asv_property.et_text.text.isNullOrEmpty()){
                    requireView().asv_property.et_text.error = "select property"
                } else if (requireView().asv_company.et_text.text.isNullOrEmpty()) {
                    requireView().asv_property.et_text.error = null
                    requireView().asv_company.et_text.error = "select company"
                } else {
                    val args = Bundle().apply {
                        putParcelable(ARG_SELECTED_COMPANY, selectedCompany)
                        putParcelable(ARG_SELECTED_PROPERTY, selectedProperty)
                    }
                    findNavController().navigate(R.id.action_inviteFragment_to_inviteEmailsListFragment, args)
                }
            }
        })
    }

    // Required by the interface but empty, since each spinner gets its own anonymous listener in
    // setupViews.
    override fun onItemSelected(position: Int?) {
    }

    fun showChooseDialog(chooseType: ChooseType) {
        // The dialog is built inside the observer, so it opens only after the current user's data
        // is delivered, using that user's id.
        userRepository.getCurrentUser().observeOnce(Observer<UserData> { data ->
            val fragmentTransaction = currentFragmentManager?.beginTransaction()
            fragmentTransaction?.let {
                val chooseFragment = ChooseFragment
                        .newInstance(
                                chooseType = chooseType,
                                propertyId = selectedProperty?.id?.toInt(),
                                userId = data.id,
                        )
                // The type's result code is passed as the request code, matching the codes
                // onActivityResult compares against.
                chooseFragment.setTargetFragment(this, chooseType.resultCode)
                chooseFragment.show(it, "ChooseFragment")
            }
        })

    }
}

/*
 * Shows one company's info header and, below it, a child user list for one property, while turning
 * the view model's state into a progress indicator and error toasts. Injection runs in onCreate,
 * before any view exists. Each onViewCreated sets up the view model first and then the views, both
 * from the same navigation arguments. onDestroyView disposes the view model whenever the view is
 * torn down.
 */
package com.priletia.aspen.mobile.ui.main.directory.company.companyUsers

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.navArgs

import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.ui.main.directory.company.companyDetails.CompanyDetailsViewModel
import com.priletia.aspen.mobile.ui.main.directory.user.users.UsersFragment
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.utils.ViewModelState
import com.priletia.aspen.mobile.views.ViewInfoHeader

class CompanyUsersFragment : BaseFragment() {

    /**
     * Read lazily from the fragment's arguments on first access, so a missing or null companyData
     * or property throws at that moment.
     */
    private val args: CompanyUsersFragmentArgs by navArgs()
    private lateinit var viewModel: CompanyDetailsViewModel
    /**
     * Kept in a field, so the null check in setupViews decides whether a child fragment still has
     * to be created.
     */
    private var usersFragment: UsersFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component.injectInto(this)
    }

    override fun getLayout(): Int = R.layout.fragment_company_users

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This runs on every view teardown, not only when the fragment itself is destroyed.
        viewModel.dispose()
    }

    private fun setupViews() {
        val companyData = args.companyData
        val property = args.property
        // The child list is only attached once; it survives view recreation
        if (usersFragment == null) {
            usersFragment = UsersFragment.newInstance(property.propertyId, companyData)
            // Using replace rather than add means any fragment already in fl_users is swapped out.
            // The commit is asynchronous, so the child is not attached when this line returns.
            childFragmentManager.beginTransaction().replace(R.id.fl_users, usersFragment!!).commit()
        }

        // The header is looked up twice, and the non-null assertion throws if the layout has no
        // vih_company_info.
        requireView().findViewById<ViewInfoHeader>(R.id.vih_company_info)!!.set(companyData)
        requireView().findViewById<ViewInfoHeader>(R.id.vih_company_info)!!.setOptions(false, false)
    }

    private fun initViewModel() {
        viewModel =
            ViewModelProviders.of(this, viewModelFactory).get(CompanyDetailsViewModel::class.java)
        // This is assigned from the arguments on every view creation, overwriting any value the
        // retained view model held.
        viewModel.companyData = args.companyData
        viewModel.state.observe(viewLifecycleOwner, Observer<ViewModelState<CompanyDetailsViewModel.CompanyDetailsStateType>> { state ->
            when (state?.state) {
                CompanyDetailsViewModel.CompanyDetailsStateType.READY,
                CompanyDetailsViewModel.CompanyDetailsStateType.FINISHED -> showProgress(false)
                CompanyDetailsViewModel.CompanyDetailsStateType.IN_PROGRESS -> showProgress(true)
                CompanyDetailsViewModel.CompanyDetailsStateType.ERROR -> {
                    showProgress(false)
                    // The message may be null and is passed to toast unchanged.
                    toast(state?.message)
                }
                else -> {}
            }
        })
    }
}

/*
 * Shows a dialog where the user picks one entry from a list whose kind is set by ChooseType, with
 * delayed search and paged loading, and hands the pick back to the target fragment. newInstance
 * packs the caller's options into arguments. onViewCreated injects dependencies, then
 * initViewModel copies those arguments into ChooseViewModel's fields and filters, observes its
 * state and starts the first load, and only then does setupViews wire the search box, buttons and
 * list. When a load finishes the observer refills ChooseAdapter, and the scroll listener asks the
 * view model for further chunks. Done and invite-new both send an Intent through
 * targetFragment.onActivityResult with the type's result code and then dismiss.
 */
package com.priletia.aspen.mobile.ui.main.choose

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.setAssetColor
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.model.ChooseParam
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.ui.shared.BaseDialogFragment
import com.priletia.aspen.mobile.ui.shared.PaginationListener
import com.priletia.aspen.mobile.utils.ViewModelState
import com.priletia.aspen.mobile.utils.ViewModelStateType
import com.priletia.aspen.mobile.utils.enums.ChooseType
import com.priletia.aspen.mobile.utils.enums.RoleType
import kotlinx.android.synthetic.main.fragment_choose.*
import java.util.Locale
import javax.inject.Inject

class ChooseFragment : BaseDialogFragment() {

    companion object {
        private const val ARG_CHOOSE_TYPE = "arg_choose_type"
        private const val ARG_SELECTED_ID = "arg_selected_id"
        private const val ARG_SERVICE_REQUEST_ID = "arg_service_request_id"
        private const val ARG_USER_ID = "arg_user_id"
        private const val ARG_PROPERTY_ID = "arg_property_id"
        private const val ARG_COMPANY_ID = "arg_company_id"
        private const val ARG_ROLE = "arg_role"
        private const val ARG_STATUS = "arg_status"
        private const val ARG_COMPANY_EXCLUDE_DM = "arg_company_exclude_dm"
        const val ARG_CHOSEN_PARAM = "arg_chosen_param"
        const val ARG_NEW_INVITE = "arg_new_invite"

        @JvmStatic
        fun newInstance(
            chooseType: ChooseType,
            selectedId: String? = null,
            propertyId: Int? = null,
            userId: Int? = null,
            companyId: Int? = null,
            role: String? = null,
            status: String? = null,
            companyExcludeDm: Boolean = false) =
                ChooseFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_CHOOSE_TYPE, chooseType.value)
                        // A null selectedId is stored as an empty string, so the FINISHED branch
                        // still gets a non-null value and matches it against item ids.
                        putString(ARG_SELECTED_ID, selectedId ?: "")
                        putString(ARG_ROLE, role)
                        // Company and user ids are only stored when given, so initViewModel can
                        // use containsKey to tell an absent id from a real one.
                        companyId?.let { putInt(ARG_COMPANY_ID, companyId) }
                        userId?.let { putInt(ARG_USER_ID, userId) }
                        // A missing propertyId is stored as -1, which initViewModel skips. The
                        // invite-new button sends it as text, so with no property it passes "-1".
                        propertyId?.let { putInt(ARG_PROPERTY_ID, propertyId) } ?: putInt(ARG_PROPERTY_ID, -1)
                        putString(ARG_STATUS, status)
                        putBoolean(ARG_COMPANY_EXCLUDE_DM, companyExcludeDm)
                    }
                }
    }

    override fun getLayout() = R.layout.fragment_choose

    @Inject
    lateinit var userPreferences: UserPreferences

    private lateinit var adapter: ChooseAdapter
    internal lateinit var viewModel: ChooseViewModel

    /**
     * Bound to the main looper, so delayed searches run on the UI thread.
     */
    internal var handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Holds the latest pending search so that the next keystroke can cancel it. It stays
     * uninitialised until the first text change.
     */
    internal lateinit var workRunnable: Runnable

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection and view model setup must come before setupViews, which reads userPreferences
        // and viewModel.chooseType.
        component.injectInto(this)
        initViewModel()
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view model's work is released together with the view, not with the fragment.
        viewModel.dispose()
    }

    private fun setupViews() {

        if (viewModel.chooseType == ChooseType.UserForChat) {
            sv_choose.findViewById<EditText>(R.id.et_search).hint = getString(R.string.new_chat_search_hint)
            sv_choose.findViewById<EditText>(R.id.et_search).setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        }

        sv_choose.findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int,
                                           count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int,
                                       before: Int, count: Int) {
                val query = s.toString()
                // The query is stored at once rather than when the search runs, so the chat branch
                // of the state observer sees the current text.
                viewModel.query = query

                // Cancel the pending search before scheduling a new one
                if (this@ChooseFragment::workRunnable.isInitialized) {
                    handler.removeCallbacks(workRunnable)
                }

                workRunnable = Runnable {
                    viewModel.searchText()
                }

                // Debounces typing: three quick keystrokes under 200 ms apart cancel the first two
                // runnables, so searchText runs once, 200 ms after the last key.
                handler.postDelayed(workRunnable, 200)
            }
        })

        iv_close.setAssetColor(userPreferences.primaryColor)
        iv_close.setOnClickListener {
            dismiss()
        }

        btn_done.setOnClickListener {
            // -1 means no row is checked.
            if (adapter.checkedItem == -1) {
                toast(R.string.choose_error)
            } else {
                val intent = Intent()
                val checkedItem = adapter.getCheckedItem()
                // The property filter goes back as extraData text, so property 42 gives "42". With
                // no filter, extraData is left unchanged.
                viewModel.filterData.propertyId?.let { propertyId ->
                    checkedItem?.extraData = propertyId.toString()
                }
                intent.putExtra(ARG_CHOSEN_PARAM, checkedItem)
                targetFragment?.onActivityResult(
                    targetRequestCode,
                    viewModel.chooseType?.resultCode ?: 0,
                    intent)
                dismiss()
            }
        }

        tv_invite_new.setOnClickListener {
            val intent = Intent()
            // The flag tells the receiver to invite someone new instead of using a picked item.
            // The ChooseParam carries only the property id.
            intent.putExtra(ARG_NEW_INVITE, true)
            intent.putExtra(
                ARG_CHOSEN_PARAM,
                    ChooseParam(null, null, arguments?.getInt(ARG_PROPERTY_ID).toString())
            )
            targetFragment?.onActivityResult(
                targetRequestCode,
                viewModel.chooseType?.resultCode ?: 0,
                intent)
            dismiss()
        }

        sv_choose.setSearchArrowVisible(false)
        // Invite-new is offered only for the plain User type.
        tv_invite_new.setVisibleOrGone(viewModel.chooseType == ChooseType.User)

        adapter = ChooseAdapter()
        adapter.setIsChat(viewModel.chooseType == ChooseType.UserForChat)

        rv_choose.adapter = adapter
        val layoutManager = LinearLayoutManager(context)
        rv_choose.layoutManager = layoutManager
        // Paging is driven by the view model's isLastPage and isLoading flags. loadMoreItems
        // fetches the next chunk into the same list.
        rv_choose.addOnScrollListener(object : PaginationListener(layoutManager) {

            override fun loadMoreItems() {
                viewModel.getItemsNewChuck()
            }

            override fun isLastPage(): Boolean {
                return viewModel.isLastPage
            }

            override fun isLoading(): Boolean {
                return viewModel.isLoading
            }
        })
    }

    private fun initViewModel() {

        viewModel = ViewModelProviders.of(this, viewModelFactory)[ChooseViewModel::class.java]
        arguments?.getString(ARG_CHOOSE_TYPE)?.let {
            // The type decides the title, the chat styling, result codes and how results are
            // shown.
            viewModel.chooseType = ChooseType.getChooseType(it)

            viewModel.chooseType?.title?.let { titleResId ->
                tv_title.text = getString(titleResId)
            }
        }

        viewModel.filterData.status = arguments?.getString(ARG_STATUS)

        // Passing a company switches the role to Tenant. For the User type, the title resource is
        // formatted with the lowercased tenant-contact label.
        if (arguments?.containsKey(ARG_COMPANY_ID) == true) {
            viewModel.companyId = arguments?.getInt(ARG_COMPANY_ID)
            viewModel.userRole = RoleType.Tenant

            if (viewModel.chooseType == ChooseType.User) {
                viewModel.chooseType?.title?.let { title ->
                    tv_title.text = getString(
                        title,
                        getString(RoleType.TenantContact.resId).toLowerCase(Locale.getDefault()))
                }
            }
        }
        if (arguments?.containsKey(ARG_SERVICE_REQUEST_ID) == true) {
            viewModel.serviceRequestId = arguments?.getInt(ARG_SERVICE_REQUEST_ID)
        }
        if (arguments?.containsKey(ARG_USER_ID) == true) {
            viewModel.userId = arguments?.getInt(ARG_USER_ID)
        }

        // Driven by the view model's state stream: progress hides the list and the keyboard,
        // errors show a toast, and FINISHED rebuilds the adapter.
        viewModel.state.observe(viewLifecycleOwner, Observer<ViewModelState<ViewModelStateType>> {
            when (it.state) {
                ViewModelStateType.READY -> showProgress(false)
                ViewModelStateType.IN_PROGRESS -> {
                    showProgress(true)
                    hideKeyboard()
                }
                ViewModelStateType.FINISHED -> {
                    showProgress(false)

                    val selectedId = arguments?.getString(ARG_SELECTED_ID)
                    if (selectedId != null) {
                        // Pre-selects the row whose id equals the given selectedId. With no match,
                        // the current check is kept.
                        val index = viewModel.items.indexOfFirst { it.id == selectedId }
                        if (index >= 0) {
                            adapter.checkedItem = index
                        }
                    }
                    // In chat mode the list is filled only once a query is typed, so an empty
                    // search box shows no results.
                    if (viewModel.chooseType != ChooseType.UserForChat) {
                        adapter.setItems(viewModel.items)
                    } else {
                        if (viewModel.query.isNotEmpty()) {
                            adapter.setItems(viewModel.items)
                        }
                    }
                }
                ViewModelStateType.ERROR -> {
                    showProgress(false)
                    toast(it.message)
                }
            }
        })

        // With arguments present, -1 leaves propertyId unset. With no arguments, the safe call
        // gives null, so propertyId is set to null.
        if (arguments == null || arguments?.getInt(ARG_PROPERTY_ID) != -1) {
            viewModel.filterData.propertyId = arguments?.getInt(ARG_PROPERTY_ID)
        }
        if (arguments?.getBoolean(ARG_COMPANY_EXCLUDE_DM) == true) {
            // excludeDm is sent as the number 1 and is otherwise left unchanged.
            viewModel.filterData.excludeDm = 1
        }
        viewModel.filterData.role = arguments?.getString(ARG_ROLE)
        // The first load runs last, after every filter field above has been set.
        viewModel.getItems()
    }

    private fun showProgress(show: Boolean) {
        // The progress indicator and the list are never visible at the same time.
        progress.setVisibleOrGone(show)
        rv_choose.setVisibleOrGone(!show)
    }
}

/*
 * Shows a dialog where the user picks one item from a searchable, paged list, then hands the pick
 * back to the fragment that opened it through onActivityResult. newInstance packs the choose type,
 * optional company and property ids, an optional preloaded user list, a view type and a
 * delete-button flag into arguments. onViewCreated injects dependencies, then initViewModel copies
 * those arguments into ChooseAssignableViewModel and either fills the list from them or asks the
 * view model to load. setupViews then wires search, paging and buttons; it must run after
 * initViewModel because it reads viewModel.chooseType.
 */
package com.priletia.aspen.mobile.ui.main.choose

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.setAssetColor
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.model.ChooseParam
import com.priletia.aspen.mobile.model.UserData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.ui.shared.BaseDialogFragment
import com.priletia.aspen.mobile.ui.shared.PaginationListener
import com.priletia.aspen.mobile.utils.ViewModelStateType
import com.priletia.aspen.mobile.utils.enums.ChooseType
import com.priletia.aspen.mobile.utils.enums.RoleType
import kotlinx.android.synthetic.main.fragment_choose_assignalbe_item.*
import java.util.Locale
import javax.inject.Inject

class ChooseAssignableItemFragment : BaseDialogFragment() {

    /**
     * Selects an alternate layout; each value replaces the done button's listener with one that
     * reports its own fixed result code instead of the choose type's.
     */
    enum class ChooseViewType {
        DELETE,
        MOVE
    }

    private lateinit var viewModel: ChooseAssignableViewModel

    private lateinit var adapter: ChooseAdapter

    @Inject
    lateinit var userPreferences: UserPreferences

    override fun getLayout(): Int = R.layout.fragment_choose_assignalbe_item

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come before setupViews, which reads userPreferences.primaryColor.
        component.injectInto(this)

        initViewModel()
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Runs on every view teardown, so any view model work is stopped together with the view it
        // updates.
        viewModel.dispose()
    }

    /**
     * Posts to the main looper so the delayed search runs on the UI thread; workRunnable keeps the
     * last scheduled search so the next keystroke can cancel it.
     */
    private var handler = Handler(Looper.getMainLooper())
    private lateinit var workRunnable: Runnable
    private fun setupViews() {

        iv_close.setAssetColor(userPreferences.primaryColor)

        sv_choose.findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(query: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Debounce: drop the pending search and schedule a new one
                if (::workRunnable.isInitialized) handler.removeCallbacks(workRunnable)
                workRunnable = Runnable { viewModel.searchText(query.toString()) }

                // Example: typing "a" schedules a search for 200 ms later; typing "b" 100 ms later
                // cancels it and schedules "ab", so only one search runs, 200 ms after the last
                // keystroke.
                handler.postDelayed(workRunnable, 200);
            }
        })

        iv_close.setOnClickListener {
            dismiss()
        }

        btn_done.setOnClickListener {
            // -1 means no row is checked, so nothing is returned and the dialog stays open.
            if (adapter.checkedItem == -1) {
                toast(R.string.choose_error)
            } else {
                val intent = Intent()
                val chosenParam = adapter.getCheckedItem()
                // When a property is set, its id travels as text in extraData so the caller
                // receives both the pick and the property.
                viewModel.filterData.propertyId?.let { chosenParam?.extraData = it.toString() }
                intent.putExtra(ARG_CHOSEN_PARAM, chosenParam)
                // Falls back to result code 0 when the choose type could not be resolved from the
                // arguments.
                targetFragment?.onActivityResult(targetRequestCode, viewModel.chooseType?.resultCode ?: 0, intent)
                dismiss()
            }
        }

        // Returns no pick, only the new-invite flag, plus a ChooseParam with null fields carrying
        // just the property id when one is set.
        tv_invite_new.setOnClickListener {
            val intent = Intent()
            intent.putExtra(ARG_NEW_INVITE, true)
            viewModel.filterData.propertyId?.let {
                intent.putExtra(ARG_CHOSEN_PARAM, ChooseParam(null, null, extraData = "$it"))
            }

            targetFragment?.onActivityResult(targetRequestCode, viewModel.chooseType?.resultCode ?: 0, intent)
            dismiss()
        }

        sv_choose.setSearchArrowVisible(false)
        // The invite link appears only for the User type; this depends on initViewModel having
        // already set chooseType.
        tv_invite_new.setVisibleOrGone(viewModel.chooseType == ChooseType.User)

        // The adapter may already exist from initViewModel's preloaded-list path; creating a new
        // one here would drop those items.
        if (!::adapter.isInitialized) adapter = ChooseAdapter()
        rv_choose.adapter = adapter

        val layoutManager = LinearLayoutManager(context)
        rv_choose.layoutManager = layoutManager

        // PaginationListener consults isLastPage and isLoading before calling loadMoreItems, which
        // asks the view model for the next chunk.
        rv_choose.addOnScrollListener(object : PaginationListener(layoutManager) {
            override fun loadMoreItems() {
                viewModel.getItemsNewChuck()
            }

            override fun isLastPage(): Boolean = viewModel.isLastPage

            override fun isLoading(): Boolean = viewModel.isLoading

        })

        // setOnClickListener replaces the default done listener set above, so in this mode a pick
        // is reported with REASSIGN_RESULT_CODE.
        if (arguments?.getSerializable(ARG_VIEW_TYPE) == ChooseViewType.DELETE) {
            tv_title.text = resources.getString(R.string.remove_property)
            tv_description.visibility = View.VISIBLE
            tv_description.text = resources.getString(R.string.reassign_employees_text)
            btn_done.text = resources.getString(R.string.reassign_and_delete)
            btn_done.setOnClickListener {
                if (adapter.checkedItem == -1) {
                    toast(R.string.choose_error)
                } else {
                    val intent = Intent()
                    val chosenParam = adapter.getCheckedItem()
                    viewModel.filterData.propertyId?.let { chosenParam?.extraData = it.toString() }
                    intent.putExtra(ARG_CHOSEN_PARAM, chosenParam)
                    targetFragment?.onActivityResult(targetRequestCode, REASSIGN_RESULT_CODE, intent)
                    dismiss()
                }
            }

            // newInstance always writes this flag, defaulting to true; a missing key reads as
            // false.
            tv_delete.setVisibleOrGone(arguments?.getBoolean(ARG_SHOW_DELETE_BUTTON) == true)
            tv_delete.setOnClickListener {
                val intent = Intent()
                // Deleting without reassigning sends an empty intent; only the result code carries
                // meaning.
                targetFragment?.onActivityResult(targetRequestCode, DELETE_RESULT_CODE, intent)
                dismiss()
            }

        } else if (arguments?.getSerializable(ARG_VIEW_TYPE) == ChooseViewType.MOVE) {
            // Move mode reports the pick with MOVE_RESULT_CODE and, unlike delete mode, shows a
            // cancel link.
            tv_title.text = resources.getString(R.string.move_to_another_property)
            tv_description.visibility = View.VISIBLE
            tv_description.text = resources.getString(R.string.move_to_another_property_text)
            btn_done.text = resources.getString(R.string.next)
            btn_done.setOnClickListener {
                if (adapter.checkedItem == -1) {
                    toast(R.string.choose_error)
                } else {
                    val intent = Intent()
                    val chosenParam = adapter.getCheckedItem()
                    viewModel.filterData.propertyId?.let { chosenParam?.extraData = it.toString() }
                    intent.putExtra(ARG_CHOSEN_PARAM, chosenParam)
                    targetFragment?.onActivityResult(targetRequestCode, MOVE_RESULT_CODE, intent)
                    dismiss()
                }
            }

            tv_cancel.visibility = View.VISIBLE
            tv_cancel.setOnClickListener {
                dismiss()
            }
        }
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory)
            .get(ChooseAssignableViewModel::class.java)

        // Sets the title from the resolved type; for the User type it is overwritten below with
        // the role name formatted into it.
        arguments?.getString(ARG_CHOOSE_TYPE)?.let {
            viewModel.chooseType = ChooseType.getChooseType(it)
            viewModel.chooseType?.let { chooseType ->
                tv_title.text = getString(chooseType.title)
            }
        }

        // The containsKey check is needed because getInt returns 0 for a missing key; without it
        // companyId would become 0 instead of staying unset.
        if (arguments?.containsKey(ARG_COMPANY_ID) == true) viewModel.companyId = arguments?.getInt(ARG_COMPANY_ID)

        if (viewModel.chooseType == ChooseType.User) {
            viewModel.chooseType?.let { chooseType ->
                tv_title.text = getString(chooseType.title, getString(RoleType.TenantContact.resId).toLowerCase(Locale.getDefault()))
            }
        }

        // Observing with viewLifecycleOwner ties the observer to the view, so updates are not
        // delivered after the view is destroyed.
        viewModel.state.observe(viewLifecycleOwner, Observer { state ->
            state?.state?.let { stateType ->
                when (stateType) {
                    ViewModelStateType.IN_PROGRESS -> {
                        showProgress(true)
                        // Closes the keyboard while results load.
                        hideKeyboard()
                    }
                    ViewModelStateType.FINISHED -> {
                        showProgress(false)
                        // Replaces the adapter's rows with the view model's current list, which
                        // holds all chunks loaded so far.
                        adapter.setItems(viewModel.items)
                    }
                    ViewModelStateType.ERROR -> {
                        showProgress(false)
                        toast(state.message)
                    }
                    ViewModelStateType.READY -> showProgress(false)
                    else -> {

                    }
                }
            }
        })

        // newInstance stores -1 for "no property", so only a real id is copied into the filter.
        if (arguments?.getInt(ARG_PROPERTY_ID) != -1)
            viewModel.filterData.propertyId = arguments?.getInt(ARG_PROPERTY_ID)

        // With a preloaded list, no load is requested. Each user maps to a ChooseParam keyed by
        // its id as text; e.g. id 7 with an empty full name is labelled with the invited-email
        // string, otherwise it is labelled with the full name.
        if (arguments?.containsKey(ARG_LIST_ITEMS) == true) {
            viewModel.items.clear()
            arguments?.getParcelableArrayList<UserData>(ARG_LIST_ITEMS)?.let { usersData ->
                viewModel.items.addAll(usersData.map { userData -> if (userData.fullName.isEmpty()) ChooseParam(userData.id.toString(), getString(R.string.email_invited, userData.email)) else ChooseParam(userData.id.toString(), userData.fullName) })
            }
            if (!::adapter.isInitialized) adapter = ChooseAdapter()
            adapter.setItems(viewModel.items)
        } else viewModel.getItems()
    }

    /**
     * The progress indicator and the list are never shown together.
     */
    private fun showProgress(show: Boolean) {
        progress.setVisibleOrGone(show)
        rv_choose.setVisibleOrGone(!show)
    }

    companion object {

        /**
         * Public so the caller can read the chosen item and the invite flag from the result
         * intent.
         */
        const val ARG_CHOSEN_PARAM = "arg_chosen_param"
        const val ARG_NEW_INVITE = "arg_new_invite"
        private const val ARG_CHOOSE_TYPE = "arg_choose_type"
        private const val ARG_COMPANY_ID = "arg_company_id"
        private const val ARG_VIEW_TYPE = "arg_view_type"
        private const val ARG_LIST_ITEMS = "arg_list_items"
        private const val ARG_SHOW_DELETE_BUTTON = "arg_delete_button"
        private const val ARG_PROPERTY_ID = "arg_property_id"
        /**
         * Distinct result codes tell the caller which action produced the result.
         */
        const val REASSIGN_RESULT_CODE = 9582
        const val MOVE_RESULT_CODE = 1832
        const val DELETE_RESULT_CODE = 9302

        @JvmStatic
        fun newInstance(chooseType: ChooseType, companyId: Int? = null, propertyId: Int? = null, tenants: ArrayList<UserData>? = null, viewType: ChooseViewType? = null, showDeleteButton: Boolean = true): ChooseAssignableItemFragment {
            val fragment = ChooseAssignableItemFragment()
            val args = Bundle()
            args.putString(ARG_CHOOSE_TYPE, chooseType.value)
            companyId?.let { args.putInt(ARG_COMPANY_ID, companyId) }
            tenants?.let { args.putParcelableArrayList(ARG_LIST_ITEMS, it) }
            viewType?.let { args.putSerializable(ARG_VIEW_TYPE, viewType) }
            args.putBoolean(ARG_SHOW_DELETE_BUTTON, showDeleteButton)
            args.putInt(ARG_PROPERTY_ID, propertyId ?: -1)
            fragment.arguments = args
            return fragment
        }
    }
}

/*
 * Shows a dialog that lists the properties the user can switch to and lets them pick one. When the
 * view is created, it builds a SwitchPropertyViewModel, observes its state and asks it to load
 * properties. Fetched items go to the adapter along with the preselected index, and tapping an
 * item updates the selection in both places. In onboarding mode the button hands the chosen
 * Property to enterDetailsListener. Otherwise the button asks the view model to update the user
 * and, once that succeeds, reports the new property id to the target fragment through
 * onActivityResult.
 */
package com.priletia.aspen.mobile.ui.main.switchProperty

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.setAssetColor
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.model.Property
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.ui.onboarding.property.PropertiesAdapter
import com.priletia.aspen.mobile.ui.shared.BaseDialogFragment
import com.priletia.aspen.mobile.views.configurations.CustomButton
import com.priletia.aspen.mobile.views.configurations.CustomTextView
import com.squareup.picasso.Picasso
import javax.inject.Inject

class SwitchPropertyFragment :
    BaseDialogFragment(),
    PropertiesAdapter.PropertiesListener {

    /**
     * Must be assigned before the switch button is tapped in onboarding mode, because the click
     * handler calls it without any check.
     */
    lateinit var enterDetailsListener: EnterDetailListener

    private var isOnBoarding = false

    companion object {

        /**
         * Result code passed to the target fragment's onActivityResult after the user's property
         * was updated; the Intent carries the new id under ARG_PROPERTY_ID.
         */
        const val SWITCH_PROPERTY_RESULT_CODE = 1352
        private const val ARG_PROPERTY_ID = "arg_property_id"
        private const val ARG_IS_ON_BOARDING = "arg_is_on_boarding"

        @JvmStatic
        fun newInstance(propertyId: Int?, onBoarding: Boolean = false): SwitchPropertyFragment {
            val fragment = SwitchPropertyFragment()
            val bundle = Bundle()
            // Both arguments are stored only when an id is given, so a null propertyId also drops
            // the onboarding flag and the dialog opens in normal mode.
            propertyId?.let {
                bundle.putInt(ARG_PROPERTY_ID, propertyId)
                bundle.putBoolean(ARG_IS_ON_BOARDING, onBoarding)
            }
            fragment.arguments = bundle
            return fragment
        }

    }

    @Inject
    lateinit var picasso: Picasso

    @Inject
    lateinit var userPreferences: UserPreferences

    private lateinit var viewModel: SwitchPropertyViewModel

    private lateinit var adapter: PropertiesAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component.injectInto(this)
    }

    interface EnterDetailListener {
        fun onPropertyChose(item: Property)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the view model's subscriptions; the view model makes a new CompositeDisposable on
        // its next request, so a recreated view can still load.
        viewModel.dispose()
    }

    private fun setupViews() {
        isOnBoarding = arguments?.getBoolean(ARG_IS_ON_BOARDING) ?: false

        requireView().findViewById<CustomTextView>(R.id.title).setVisibleOrGone(!isOnBoarding)

        requireView().findViewById<ImageView>(R.id.iv_close).apply {
            setAssetColor(userPreferences.primaryColor)
            setOnClickListener { dismiss() }
        }

        requireView().findViewById<CustomButton>(R.id.btn_switch_property).setOnClickListener {
            if (isOnBoarding) {
                // selectedIndex stays -1 until a property matching the argument id, or a tapped
                // item, is found in the loaded list.
                if (viewModel.selectedIndex < 0) {
                    toast(getString(R.string.no_selected_property))
                } else {
                    enterDetailsListener.onPropertyChose(viewModel.properties[viewModel.selectedIndex])
                    dismiss()
                }
            } else {
                // Progress, success and errors for this request come back through the state
                // observer in initViewModel, not here.
                viewModel.updateUser()
            }
        }

        adapter = PropertiesAdapter(picasso, this)
        requireView().findViewById<RecyclerView>(R.id.rv_properties).adapter = adapter
    }

    private fun initViewModel() {
        viewModel =
            ViewModelProviders.of(this, viewModelFactory).get(SwitchPropertyViewModel::class.java)
        // Null states are ignored; each state type first sets the progress overlay and then does
        // its own work.
        viewModel.state.observe(this, Observer { state ->
            when (state?.state ?: return@Observer) {
                SwitchPropertyViewModel.SwitchPropertyStateType.READY -> showProgress(false)
                SwitchPropertyViewModel.SwitchPropertyStateType.IN_PROGRESS -> {
                    showProgress(true)
                    hideKeyboard()
                }
                // The selection is recomputed before the items reach the adapter, because the view
                // model's list was just replaced and its earlier index may no longer match.
                SwitchPropertyViewModel.SwitchPropertyStateType.PROPERTIES_FETCHED -> {
                    showProgress(false)
                    setSelectProperty()
                    adapter.setItems(viewModel.properties)
                }
                SwitchPropertyViewModel.SwitchPropertyStateType.USER_UPDATED -> {
                    showProgress(false)
                    // With no target fragment no result is sent, but the dialog is still
                    // dismissed. The index is valid here because updateUser posts USER_UPDATED
                    // only after checking that it is not negative.
                    targetFragment?.let { targetFragment ->
                        val intent = Intent().apply {
                            putExtra(
                                ARG_PROPERTY_ID,
                                viewModel.properties[viewModel.selectedIndex].propertyId
                            )
                        }
                        targetFragment.onActivityResult(
                            targetRequestCode,
                            SWITCH_PROPERTY_RESULT_CODE,
                            intent
                        )
                    }
                    dismiss()
                }
                SwitchPropertyViewModel.SwitchPropertyStateType.ERROR -> {
                    showProgress(false)
                    toast(state.message)
                }
            }
        })
        viewModel.loadProperties()
    }

    private fun setSelectProperty() {
        arguments?.apply {
            // getInt returns 0 when the key is missing, so without a passed id the selection
            // becomes the property whose id is 0, or -1 if there is none.
            val selectedId = getInt(ARG_PROPERTY_ID)
            viewModel.selectProperty(selectedId)
        }
        adapter.selectedIndex = viewModel.selectedIndex
    }

    /**
     * Null items, or items without an id, are ignored. Otherwise the index is looked up in the
     * view model and the whole list is redrawn, so both the old and the new row refresh.
     */
    override fun onPropertySelected(item: Property?) {
        item?.let {
            it.propertyId?.let {
                viewModel.selectProperty(it)
                adapter.selectedIndex = viewModel.selectedIndex
                adapter.notifyDataSetChanged()
            }
        }

    }

    /**
     * Shows the progress overlay and hides the list, or the reverse, so only one of them is ever
     * visible.
     */
    private fun showProgress(show: Boolean) {
        requireView().findViewById<FrameLayout>(R.id.progress).setVisibleOrGone(show)
        requireView().findViewById<RecyclerView>(R.id.rv_properties).setVisibleOrGone(!show)
    }

    override fun getLayout(): Int {
        return R.layout.fragment_switch_property
    }

}

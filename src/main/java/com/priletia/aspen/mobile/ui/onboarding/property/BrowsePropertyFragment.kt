package com.priletia.aspen.mobile.ui.onboarding.property

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.model.Property
import com.priletia.aspen.mobile.ui.main.MainActivity
import com.priletia.aspen.mobile.ui.onboarding.OnBoardingActivity
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.utils.ViewModelStateType
import com.priletia.aspen.mobile.views.AppToolbar
import com.squareup.picasso.Picasso
import javax.inject.Inject

/**
 * Lists properties in a two-column grid. It is hosted by either MainActivity or
 * OnBoardingActivity, and the toolbar and selection handling depend on which.
 */
class BrowsePropertyFragment : BaseFragment(), PropertiesAdapter.PropertiesListener, AppToolbar.AppToolbarListener {

    @Inject
    lateinit var picasso: Picasso

    private lateinit var adapter: PropertiesAdapter
    private lateinit var viewModel: BrowsePropertyViewModel

    override fun getLayout(): Int = R.layout.fragment_browse_property

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen before onViewCreated, because setupViews builds the adapter with
        // picasso and initViewModel uses viewModelFactory.
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViewModel runs first because setupViews reads viewModel.properties. The observer
        // touches adapter only once the view lifecycle is started, after setupViews has set it.
        initViewModel()
        setupViews()
    }

    override fun onDismissPopup() {}

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels any in-flight request. getProperties recreates the disposable container when the
        // view is created again.
        viewModel.dispose()
    }

    private fun setupViews() {
        // MainActivity has no back toolbar of its own here, so it is hidden there.
        if (activity is MainActivity) {
            requireView().findViewById<AppToolbar>(R.id.browse_toolbar).visibility = View.GONE
        } else {
            requireView().findViewById<AppToolbar>(R.id.browse_toolbar).setTitle(getString(R.string.property_list))
            requireView().findViewById<AppToolbar>(R.id.browse_toolbar).setType(AppToolbar.AppToolbarType.Back)
            requireView().findViewById<AppToolbar>(R.id.browse_toolbar).listener = this
        }

        adapter = PropertiesAdapter(picasso, this)
        // Shows any list a retained ViewModel already holds while the reload runs.
        adapter.setItems(viewModel.properties)

        requireView().findViewById<RecyclerView>(R.id.browse_property_recycler).apply {
            layoutManager = GridLayoutManager(this@BrowsePropertyFragment.context, 2)
            adapter = this@BrowsePropertyFragment.adapter
        }
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(BrowsePropertyViewModel::class.java)

        viewModel.state.observe(viewLifecycleOwner, Observer { state ->
            state?.state?.let {
                when (it) {
                    ViewModelStateType.IN_PROGRESS -> {
                        showProgress(true)
                        hideKeyboard()
                    }

                    ViewModelStateType.FINISHED -> {
                        showProgress(false)

                        adapter.setItems(viewModel.properties)
                    }

                    ViewModelStateType.ERROR -> {
                        showProgress(false)
                        toast(state.message)
                    }

                    ViewModelStateType.READY -> {
                        showProgress(false)
                    }
                }
            }
        })
        viewModel.getProperties()
    }

    override fun onPropertySelected(item: Property?) {
        // The selection is stored on whichever host activity is present, even when the property
        // has no website.
        if (activity is OnBoardingActivity) {
            (activity as OnBoardingActivity).selectedProperty = item
        }
        if (activity is MainActivity) {
            (activity as MainActivity).selectedPropertyToView = item
        }
        // With lat 40.1 and lng -105.2, this gives daddr=40.1,-105.2, routed from the device's
        // current location.
        var direction: String = "http://maps.google.com/maps?saddr=My%20Location&daddr=${item?.lat},${item?.lng}"
        // The web view opens only for properties that have a website.
        item?.propertyWebsite?.let { showWebView(it, direction, R.drawable.ic_direction) }

    }

    override fun onBackClicked() {
        findNavController().popBackStack()
    }

    override fun onMenuClicked() {}
    override fun onLogoutClicked() {}
}

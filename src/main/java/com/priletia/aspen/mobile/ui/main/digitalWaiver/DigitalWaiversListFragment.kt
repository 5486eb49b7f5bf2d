/*
 * Shows one page of waivers for the type passed in its arguments, and opens a waiver's detail
 * screen on tap. After injection, onViewCreated sets up the view model, which observes its state
 * and starts the fetch, and then builds the list adapter. Each FINISHED state picks one of three
 * layouts, depending on whether waivers came back and whether the type is gym.
 */
package com.priletia.aspen.mobile.ui.main.digitalWaiver

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.model.Waiver
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.utils.ViewModelStateType
import com.priletia.aspen.mobile.utils.enums.WaiverType
import kotlinx.android.synthetic.main.fragment_digital_waivers_list.view.*
import javax.inject.Inject

class DigitalWaiversListFragment : BaseFragment(), DigitalWaiversAdapter.WaiversListener {

    override fun getLayout(): Int {
        return R.layout.fragment_digital_waivers_list
    }

    @Inject
    lateinit var userPreferences: UserPreferences


    lateinit var viewModel: DigitalWaiversViewModel

    lateinit var adapter: DigitalWaiversAdapter


    companion object {
        const val ARG_WAIVER_TYPE = "arg_waiver_type"
        const val ARG_WAIVER_SIGNED = "arg_waiver_signed"

        /**
         * Stores the type's value and signed flag in the arguments so they survive fragment
         * recreation; the value is later read back as the view model's waiverType.
         */
        @JvmStatic
        fun newInstance(type: WaiverType) =
            DigitalWaiversListFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_WAIVER_TYPE, type.value)
                    putInt(ARG_WAIVER_SIGNED, type.signed)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model must exist before setupViews runs, because setupViews reads its
        // waiverSigned.
        initViewModel()
        setupViews()
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders
            .of(this, viewModelFactory)
            .get(DigitalWaiversViewModel::class.java)

        viewModel.waiverType = arguments?.getString(ARG_WAIVER_TYPE)

        // setup viewModel states
        viewModel.state.removeObservers(this)
        viewModel.state.observe(this.viewLifecycleOwner, Observer {
            when (it?.state) {
                ViewModelStateType.READY -> {
                    showProgress(false)
                }
                ViewModelStateType.IN_PROGRESS -> {
                    showProgress(true)
                }
                ViewModelStateType.FINISHED -> {
                    showProgress(false)
                    // The null-safe equals is case-sensitive and returns false for a null type. A
                    // null or empty result for "gym" shows the empty-state panel. For any other
                    // type, such as "aspen-club", the list stays visible with one blank row.
                    if ((viewModel.waivers == null ||
                                viewModel.waivers?.size == 0) &&
                        viewModel.waiverType.equals(
                            "gym",
                            false
                        )
                    ) {
                        requireView().ll_empty_list.visibility = View.VISIBLE
                        requireView().waivers_recycler.visibility = View.GONE
                        requireView().labels.visibility = View.GONE
                    } else if (viewModel.waivers == null ||
                        viewModel.waivers?.size == 0
                    ) {
                        requireView().ll_empty_list.visibility = View.GONE
                        requireView().waivers_recycler.visibility = View.VISIBLE
                        requireView().labels.visibility = View.VISIBLE
                        // a blank placeholder item stands in for the missing waivers
                        adapter.setItems(arrayListOf(Waiver()))
                    } else {
                        requireView().ll_empty_list.visibility = View.GONE
                        requireView().waivers_recycler.visibility = View.VISIBLE
                        requireView().labels.visibility = View.VISIBLE
                        adapter.setItems(viewModel.waivers)
                    }
                }
                // On failure the spinner is hidden and the error message is shown as a toast; the
                // list keeps whatever it showed before.
                ViewModelStateType.ERROR -> {
                    showProgress(false)
                    toast(it.message)
                }
                else -> {}
            }
        })

        viewModel.fetchWaivers()
    }

    private fun setupViews() {
        val context = context
        // Rows get the view model's signed flag and the stored primary color.
        adapter = DigitalWaiversAdapter(
            context,
            this,
            viewModel.waiverSigned,
            userPreferences.primaryColor
        )
        requireView().waivers_recycler.layoutManager = LinearLayoutManager(context)
        requireView().waivers_recycler.adapter = adapter
    }

    override fun onClickWaiver(item: Waiver?, waiverSigned: Int?) {
        // Optional values are added only when present, so the detail screen must cope with missing
        // keys. The gym reminder flag is always true, the signed flag follows whether fileWaiver
        // is set, and the main-waiver flag is true only for the "aspen-club" type.
        val args = Bundle().apply {
            item?.fileId?.let { putInt("arg_file_id", it) }
            item?.booking?.amenityId?.let { putInt("arg_amenity_id", it) }
            item?.booking?.date?.let { putString("arg_waiver_date", it) }
            waiverSigned?.let { putInt("arg_waiver_signed", it) }
            item?.canSign?.let { putBoolean("arg_show_sign_button", it) }
            putBoolean("arg_is_signed_waiver", item?.fileWaiver != null)
            putBoolean("arg_is_gym_waiver_reminder", true)
            item?.booking?.id?.let { putInt("arg_booking_id", it) }
            putBoolean("arg_is_main_waiver", viewModel.waiverType.equals("aspen-club", false))
        }
        findNavController().navigate(R.id.action_waivers_to_pdWaiver, args)
    }
}

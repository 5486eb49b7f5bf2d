/*
 * Shows the attachments of a maintenance order's equipment in a refreshable list, and downloads a
 * tapped attachment through the system DownloadManager. The order id travels from the fragment
 * arguments into MaintenanceOrdersViewModel, whose state stream drives the progress display, error
 * toasts and list setup once the order is fetched. A tap stores the file id on the view model and
 * checks storage permissions. With both granted the download starts at once; otherwise permissions
 * are requested, and a later resume starts it if the hosting MainActivity has canDownload set.
 */
package com.priletia.aspen.mobile.ui.main.maintenance

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.model.Attachment
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.ui.main.MainActivity
import com.priletia.aspen.mobile.ui.main.maintenance.MaintenanceOrdersViewModel.MaintenanceOrderViewModelStateType
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.utils.ViewModelState
import kotlinx.android.synthetic.main.fragment_maintenance_attachment.*
import javax.inject.Inject

class MaintenanceAttachmentsFragment : BaseFragment(), AttachmentsAdapter.AttachmentListener {
    companion object {
        /**
         * Key for the order id; it is left out of the bundle when newInstance receives null.
         */
        private const val ARG_MAINTENANCE_ORDER_ID = "arg_maintenance_order_id"

        @JvmStatic
        fun newInstance(maintenanceOrderId: Int?): MaintenanceAttachmentsFragment {
            return MaintenanceAttachmentsFragment().apply {
                arguments = Bundle().apply {
                    // With a null id the key is omitted, so the Bundle getInt in initViewModel
                    // falls back to 0.
                    if (maintenanceOrderId != null) {
                        putInt(ARG_MAINTENANCE_ORDER_ID, maintenanceOrderId)
                    }
                }
            }
        }
    }

    lateinit var viewModel: MaintenanceOrdersViewModel
    lateinit var adapter: AttachmentsAdapter
    /**
     * Supplies the bearer token for download requests; it is filled by component.injectInto in
     * onCreate.
     */
    @Inject lateinit var userPreferences: UserPreferences

    override fun getLayout() = R.layout.fragment_maintenance_attachment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs here, before onViewCreated and before any download reads userPreferences.
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(MaintenanceOrdersViewModel::class.java)
        viewModel.maintenanceOrderId = arguments?.getInt(ARG_MAINTENANCE_ORDER_ID)
        // Drops observers left from an earlier view creation, so each state change is handled once
        // when the view is recreated.
        viewModel.state.removeObservers(this)
        viewModel.state.observe(this, Observer<ViewModelState<MaintenanceOrderViewModelStateType>> { state ->
            when (state?.state) {
                MaintenanceOrderViewModelStateType.IN_PROGRESS -> showProgress(true)
                MaintenanceOrderViewModelStateType.ERROR -> {
                    showProgress(false)
                    // Ends a failed pull-to-refresh, because setupViews is not reached on error.
                    srl_attachments.isRefreshing = false
                    toast(state.message)
                }
                MaintenanceOrderViewModelStateType.FETCHED_ORDER -> {
                    showProgress(false)
                    // The list is rebuilt only on FETCHED_ORDER, so every successful refresh
                    // replaces the adapter.
                    setupViews()
                }
                MaintenanceOrderViewModelStateType.READY -> showProgress(false)
                else -> run {
                    // Do nothing
                }
            }
        })

        // Started after observing, so the states it posts reach the observer above.
        viewModel.getMaintenanceOrder()
    }

    private fun setupViews() {
        // Pull-to-refresh refetches the whole order, and the outcome comes back through the state
        // observer.
        srl_attachments.setOnRefreshListener {
            viewModel.getMaintenanceOrder()
        }

        // Missing equipment and an empty or null attachment list both lead to the empty view.
        if (viewModel.maintenanceOrder?.equipment != null) {
            if (viewModel.maintenanceOrder?.equipment?.attachments?.isNotEmpty() == true) {
                rv_attachments.visibility = View.VISIBLE
                ll_empty_list.visibility = View.GONE
                // A new adapter and layout manager are created on every successful fetch.
                adapter = AttachmentsAdapter(context, this).apply {
                    setItems(viewModel.maintenanceOrder?.equipment?.attachments)
                }
                rv_attachments.adapter = adapter

                val layoutManager = LinearLayoutManager(context)
                rv_attachments.layoutManager = layoutManager
            } else {
                rv_attachments.visibility = View.GONE
                ll_empty_list.visibility = View.VISIBLE
            }
        } else {
            rv_attachments.visibility = View.GONE
            ll_empty_list.visibility = View.VISIBLE
        }

        // Stops the refresh spinner whichever branch ran.
        srl_attachments.isRefreshing = false
    }

    override fun onClickAttachment(item: Attachment?) {
        // Stores the file id where startDownload reads it; a null item leaves it null.
        viewModel.attachmentId = item?.fileId
        prepareDownloading()
    }

    private fun prepareDownloading() {
        if (context != null) {
            // Both write and read storage permissions must be granted before the download starts.
            if (ContextCompat.checkSelfPermission(requireContext(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(requireContext(),
                            Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                startDownload()
            } else {
                val permissions = kotlin.arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                // Requests both permissions through the host activity with request code 1554; no
                // download is started from this branch.
                activity?.let { ActivityCompat.requestPermissions(it, permissions, 1554) }
            }
        }
    }

    private fun startDownload() {
        // The base comes from the aspen.files.url system property, with a built-in default,
        // followed by /api/files/ and the id; for example, id 42 gives base/api/files/42.
        val attachmentUrl = "${System.getProperty("aspen.files.url", "https://files.tenant-service.example")}/api/files/" + viewModel.attachmentId
        val request = DownloadManager.Request(Uri.parse(attachmentUrl))
        // The stored authentication value is sent as a bearer token with the file request.
        request.addRequestHeader("authorization", "Bearer " + userPreferences.authentication)
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)

        request.setTitle("Download Attachment")
        request.setDescription("The file is downloading...")
        request.allowScanningByMediaScanner()
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)

        // The file name is the current epoch milliseconds, so each download gets a distinct name
        // without an extension in the public Downloads folder.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, System.currentTimeMillis().toString())

        // enqueue hands the request to the system service, which downloads in the background and
        // shows the notification.
        val manager = activity?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        manager.enqueue(request)
    }

    override fun onResume() {
        super.onResume()

        val activity = activity
        if (activity is MainActivity) {
            if (activity.canDownload) {
                // The flag is cleared before starting, so a later resume does not repeat the
                // download.
                activity.canDownload = false
                startDownload()
            }
        }
    }
}

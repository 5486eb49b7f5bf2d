/*
 * Shows one service request's details and lets a permitted user change its status, reassign it,
 * assign it to themselves, add comments, call the requester and view the request photo full
 * screen. onViewCreated tints the icons, then creates the view model, observes its state LiveData
 * and asks it to load the user and request data. The FINISHED state copies the loaded request into
 * serviceRequest and builds the screen through setUI, which always ends in setupRequestDetailsUI.
 * Status picks and assignee choices go through dialogs or a ChooseFragment result into view model
 * calls. Their STATUS_CHANGED, ASSIGNEE_CHANGED, SERVICES_REQUEST_CHANGED and COMMENT_ADDED states
 * then redraw, refetch or refresh the comments. Most controls are shown or hidden by the user's
 * permissions and role, by whether the user is the assignee, and by whether the request is
 * Completed.
 */
package com.priletia.aspen.mobile.ui.main.home.serviceRequests.serviceRequestDetails

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView

import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.serverDateFormatted
import com.priletia.aspen.mobile.extensions.setAssetColor
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.model.ChooseParam
import com.priletia.aspen.mobile.model.ServiceRequestResponse
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.ui.main.choose.ChooseFragment
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.utils.enums.ChooseType
import com.priletia.aspen.mobile.utils.enums.RoleType
import com.priletia.aspen.mobile.utils.enums.ServiceRequestStatus
import com.priletia.aspen.mobile.utils.enums.UserPermissionType
import com.priletia.aspen.mobile.views.AppDialog
import com.priletia.aspen.mobile.views.AppSpinnerView
import com.priletia.aspen.mobile.views.configurations.CustomButton
import com.priletia.aspen.mobile.views.configurations.CustomTextView
import com.github.chrisbanes.photoview.PhotoView
import com.squareup.picasso.Picasso

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

/**
 * Serves as the listener for the status spinner through onItemSelected. The role spinner uses its
 * own anonymous listeners instead.
 */
class ServiceRequestDetailsFragment : BaseFragment(), AppSpinnerView.AppSpinnerListener {
    companion object {
        /**
         * Key under which the request id is passed. Inside this class the id is always read
         * through the generated args.
         */
        const val ARG_SERVICE_REQUEST_ID = "serviceRequestId"
    }

    /**
     * Supplies serviceRequestId to every view model call made from this fragment.
     */
    private val args: ServiceRequestDetailsFragmentArgs by navArgs()
    /**
     * Stays null until the FINISHED state arrives, and it is assigned nowhere else. Every UI
     * builder reads it through safe calls, so a null request leaves fields empty or null instead
     * of throwing.
     */
    private var serviceRequest: ServiceRequestResponse? = null
    /**
     * Recreated on every setupRequestDetailsUI call. addComment uses it too, so it needs
     * setupRequestDetailsUI to have run first, or the lateinit access throws.
     */
    private lateinit var adapter: CommentsAdapter
    private var compositeDisposable: CompositeDisposable? = null

    /**
     * Filled by component.injectInto in onCreate. It provides the primary colour for the icons and
     * the application name for the comments adapter.
     */
    @Inject
    lateinit var userPreferences: UserPreferences

    @Inject
    lateinit var picasso: Picasso
    /**
     * Holds the same entries as the status spinner, in the same order, so a spinner position
     * indexes it directly.
     */
    private var statusList = listOf<ServiceRequestStatus>()
    /**
     * Raw status string of the loaded request. onItemSelected compares it ignoring case, so
     * picking the current status again opens no dialog.
     */
    private var selectedStatusValue: String? = null
    /**
     * Role handed to ChooseFragment. It is kept across UI rebuilds, and the change-assignee row
     * does nothing while it is null.
     */
    private var selectedRole: String? = null

    private lateinit var viewModel: ServiceRequestDetailsViewModel

    override fun getLayout(): Int = R.layout.fragment_service_request_details

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs before onViewCreated, which reads userPreferences in setupAssets and the
        // injected factory in initViewModel.
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        compositeDisposable = CompositeDisposable()
        // Icons are tinted before any data arrives, because the colour comes from preferences
        // rather than from the request.
        setupAssets()
        initViewModel()
    }

    override fun onDestroyView() {
        // The view model is disposed together with the view, while the fragment instance itself
        // may outlive it.
        viewModel.dispose()
        super.onDestroyView()
    }

    /**
     * Picking a status that differs from the current one, ignoring case, opens a dialog.
     * ExtendedDelay needs a comment dialog, and any other status needs a plain confirmation. For
     * example, with the current status Assigned, picking InProgress confirms and then calls
     * changeStatus with only the id and InProgress's value.
     */
    override fun onItemSelected(position: Int?) {
        if (position != null && !statusList[position].value.equals(selectedStatusValue, true)) {
            if (statusList[position] == ServiceRequestStatus.ExtendedDelay) {
                showInfoDialog(
                    AppDialog.AppDialogType.COMMENT,
                    R.string.change_status,
                    R.string.you_must_add_comment,
                    R.string.send,
                    R.string.cancel,
                    object : AppDialog.AppDialogListener {
                        override fun onAppDialogConfirm(commentMessage: String?, extendedDelayDate: String?, password: String?) {
                            // Forwards the dialog's comment and extended delay date along with the
                            // new status value. The password argument is ignored.
                            viewModel.changeStatus(args.serviceRequestId, statusList[position].value, commentMessage, extendedDelayDate)
                        }

                        // Cancelling sends nothing, so the request's status on the view model side
                        // is unchanged.
                        override fun onAppDialogCancel() {
                        }
                    })
            } else {
                showInfoDialog(
                    AppDialog.AppDialogType.CONFIRM,
                    R.string.change_status,
                    R.string.are_you_sure_change_status,
                    R.string.yes_im_sure,
                    R.string.no_dont_change,
                    object : AppDialog.AppDialogListener {
                        override fun onAppDialogConfirm(commentMessage: String?, extendedDelayDate: String?, password: String?) {
                            viewModel.changeStatus(args.serviceRequestId, statusList[position].value)
                        }

                        override fun onAppDialogCancel() {
                        }
                    }
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The chooser result is recognised by its result code alone; requestCode is not checked. A
        // null intent or a missing extra gives a null id and a null name, and both are still
        // passed on.
        if (resultCode == ChooseType.AssignableUsers.resultCode) {
            val chooseParam = data?.getParcelableExtra<ChooseParam>("arg_chosen_param")
            viewModel.changeAssignee(args.serviceRequestId, chooseParam?.id)
            // The label changes at once, before the view model reports ASSIGNEE_CHANGED.
            requireView().findViewById<CustomTextView>(R.id.tv_selected_user).text = chooseParam?.name
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // 1059 is the same request code sent from the phone click handler. Only the first result
        // is read, because exactly one permission is requested.
        if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_DENIED && requestCode == 1059) {
            callService()
        }
    }

    private fun initViewModel() {
        // Scoped to this fragment through the injected factory. It holds userData, assignableRoles
        // and the loaded serviceRequestResponse, which this fragment reads.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(ServiceRequestDetailsViewModel::class.java)

        // Observing with viewLifecycleOwner removes the observer when the view is destroyed. This
        // keeps the many requireView calls from running without a view.
        viewModel.state.observe(viewLifecycleOwner, Observer { state ->
            when (state?.state) {
                ServiceRequestDetailsViewModel.ServiceRequestViewModelStateType.READY -> showProgress(false)
                ServiceRequestDetailsViewModel.ServiceRequestViewModelStateType.IN_PROGRESS -> showProgress(true)
                // Redraws from the serviceRequest that is already held; this branch does not copy
                // the request from the view model again.
                ServiceRequestDetailsViewModel.ServiceRequestViewModelStateType.STATUS_CHANGED -> {
                    showProgress(false)
                    setupRequestDetailsUI()
                }
                ServiceRequestDetailsViewModel.ServiceRequestViewModelStateType.ASSIGNEE_CHANGED -> {
                    showProgress(false)
                    setupRequestDetailsUI()
                }
                // Asks the view model to reload the request info rather than redrawing right away.
                ServiceRequestDetailsViewModel.ServiceRequestViewModelStateType.SERVICES_REQUEST_CHANGED -> {
                    showProgress(false)
                    viewModel.fetchServiceRequestInfo(args.serviceRequestId)
                }
                ServiceRequestDetailsViewModel.ServiceRequestViewModelStateType.COMMENT_ADDED -> {
                    showProgress(false)
                    addComment()
                }
                ServiceRequestDetailsViewModel.ServiceRequestViewModelStateType.FINISHED -> {
                    // The only assignment of serviceRequest. Every later redraw reads this copy.
                    serviceRequest = viewModel.serviceRequestResponse
                    showProgress(false)
                    setUI()
                }
                ServiceRequestDetailsViewModel.ServiceRequestViewModelStateType.ERROR -> {
                    showProgress(false)
                    // The message may be null; it is passed to toast unchecked.
                    toast(state?.message)
                }
                else -> {
                }
            }
        })

        // Starts the load only after the observer is registered.
        viewModel.fetchUserDataAndServiceRequestData(args.serviceRequestId)
    }

    /**
     * Tints six icons with the user's primary colour from preferences.
     */
    private fun setupAssets() {
        requireView().findViewById<ImageView>(R.id.iv_buildings)
            .setAssetColor(userPreferences.primaryColor)
        requireView().findViewById<ImageView>(R.id.iv_marker)
            .setAssetColor(userPreferences.primaryColor)
        requireView().findViewById<ImageView>(R.id.iv_date)
            .setAssetColor(userPreferences.primaryColor)
        requireView().findViewById<ImageView>(R.id.iv_residential_permission)
            .setAssetColor(userPreferences.primaryColor)
        requireView().findViewById<ImageView>(R.id.iv_repeat)
            .setAssetColor(userPreferences.primaryColor)
        requireView().findViewById<ImageView>(R.id.iv_clock)
            .setAssetColor(userPreferences.primaryColor)
    }

    /**
     * True only when userData exists, has the change-assignee permission, and the request is not
     * Completed.
     */
    private fun userCanChangeAssignee(): Boolean {
        return viewModel.userData?.hasPermission(UserPermissionType.ChangeServiceRequestAssignee) == true && canChangeAssignee()
    }

    /**
     * For a permitted user this fills the selected-user label and the role spinner, then always
     * calls setupRequestDetailsUI. That method ends in setAssigneeInfo, which sets the same label
     * and spinner again, so their final content comes from there.
     */
    private fun setUI() {
        if (userCanChangeAssignee()) {
            if (canChangeAssignee()) {
                if (serviceRequest?.assignee != null) {
                    requireView().findViewById<CustomTextView>(R.id.tv_selected_user).text =
                        getString(R.string.full_name, serviceRequest?.assignee?.firstName, serviceRequest?.assignee?.lastName)
                } else {
                    requireView().findViewById<CustomTextView>(R.id.tv_selected_user).setText(R.string.select_user)
                }
                // Becomes the index of the assignee's first role in assignableRoles, or stays 0
                // when none matches.
                var defaultPosition = 0

                var disableFirst = false
                val selectedRolesArrayList = arrayListOf<String>()
                // Example: assignableRoles [A, B, C] with an assignee whose first role is B gives
                // defaultPosition 1 and selectedRole B. Only the first role of the assignee is
                // compared.
                viewModel.assignableRoles.forEachIndexed { index, role ->
                    selectedRolesArrayList.add(role)
                    if (role == serviceRequest?.assignee?.roles?.get(0)?.name) {
                        defaultPosition = index
                        selectedRole = role
                        disableFirst = false
                    } else {
                        disableFirst = false
                    }
                }
                // When nothing matched and no role was kept from an earlier build, the assignee's
                // own first role is put in front and the first item is disabled. Example: roles
                // [A, B] with assignee role X gives [X, A, B]. With no assignee, nothing is added,
                // but disableFirst is still true.
                if (selectedRole == null) {
                    selectedRole = serviceRequest?.assignee?.roles?.get(0)?.name
                    selectedRole?.let {
                        selectedRolesArrayList.add(0, it)
                    }
                    disableFirst = true
                }
                // The spinner receives a copy of the list. The listener below reads the original
                // list, which holds the same items.
                requireView().findViewById<AppSpinnerView>(R.id.spinner_select_role).setData(
                    ArrayList(selectedRolesArrayList),
                    object : AppSpinnerView.AppSpinnerListener {
                        override fun onItemSelected(position: Int?) {
                            if (position != null) {
                                // Maps the reported position to the list entry one index lower.
                                selectedRole = selectedRolesArrayList[position - 1]
                            }
                        }
                    },
                    defaultPosition, disableFirst
                )

                requireView().findViewById<View>(R.id.ll_change_assignee).visibility = View.VISIBLE
                // The chooser opens only once a role is known; until then a tap is ignored.
                requireView().findViewById<View>(R.id.ll_change_assignee).setOnClickListener {
                    selectedRole?.let {
                        showChangeAssignee()
                    }
                }
            } else {
                // Shows the change-assignee row only when the request has no assignee yet, and
                // shows the assigned-user text.
                requireView().findViewById<View>(R.id.ll_change_assignee).setVisibleOrGone(serviceRequest?.assignee == null)
                setTVAssignee()
            }
        }
        setupRequestDetailsUI()
    }

    /**
     * Runs after COMMENT_ADDED. It clears the input, scrolls to the top and refreshes the list
     * from the comments of the held serviceRequest, which this method does not reload. It relies
     * on adapter already existing.
     */
    private fun addComment() {
        val comments = serviceRequest?.comments
        comments?.run {
            // The scroll happens only when the request has a comments list at all.
            requireView().findViewById<RecyclerView>(R.id.rv_comments).scrollToPosition(0)
        }
        val editText = requireView().findViewById<EditText>(R.id.et_comment)

        editText.text.clear()

        comments?.let { comments ->
            if (comments.isNotEmpty()) {
                // An empty list leaves the adapter's old items in place, but the two lines below
                // hide the list and its title.
                adapter.setItems(comments)
            }
            requireView().findViewById<CustomTextView>(R.id.tv_comments).setVisibleOrGone(comments.isNotEmpty())
            requireView().findViewById<RecyclerView>(R.id.rv_comments).setVisibleOrGone(comments.isNotEmpty())
        }
    }

    /**
     * Lists the statuses the spinner may offer, with the current one first, so the spinner's
     * default position 0 shows it. Example: InProgress gives [InProgress, ExtendedDelay,
     * Completed]. Completed, a null status or any unmatched string gives an empty list, which
     * shows the plain status text instead. The match is exact and case-sensitive.
     */
    private fun getPossibleStates(): List<ServiceRequestStatus> {
        return when (serviceRequest?.status) {
            ServiceRequestStatus.Assigned.value -> listOf(
                ServiceRequestStatus.Assigned,
                ServiceRequestStatus.InProgress,
                ServiceRequestStatus.Completed
            )
            ServiceRequestStatus.OverdueAssigned.value -> listOf(
                ServiceRequestStatus.OverdueAssigned,
                ServiceRequestStatus.InProgress,
                ServiceRequestStatus.Completed
            )
            ServiceRequestStatus.InProgress.value -> listOf(
                ServiceRequestStatus.InProgress,
                ServiceRequestStatus.ExtendedDelay,
                ServiceRequestStatus.Completed
            )
            ServiceRequestStatus.ExtendedDelay.value -> listOf(
                ServiceRequestStatus.ExtendedDelay,
                ServiceRequestStatus.InProgress
            )

            else -> listOf()
        }
    }

    /**
     * Also true when the request or its status is null; only an exact Completed value blocks
     * reassignment.
     */
    private fun canChangeAssignee(): Boolean {
        return serviceRequest?.status != ServiceRequestStatus.Completed.value
    }

    /**
     * Opens ChooseFragment as a dialog listing assignable users for selectedRole. The target
     * fragment routes its result back to onActivityResult. Nothing opens when
     * currentFragmentManager is null.
     */
    private fun showChangeAssignee() {
        val transaction = currentFragmentManager?.beginTransaction()
        transaction?.let { ft ->
            val changeAssigneeFragment = ChooseFragment.newInstance(
                chooseType = ChooseType.AssignableUsers, role = selectedRole
            )
            // The request code passed is ChooseType.User's result code; onActivityResult filters
            // by the result code only.
            changeAssigneeFragment.setTargetFragment(this, ChooseType.User.resultCode)
            changeAssigneeFragment.show(ft, "ChooseFragment")
        }
    }

    /**
     * Fills the creator section. A missing user shows the deleted-user text, an active user shows
     * the full name, and any other user shows the inactive text. The company falls back to a
     * default label, while email and phone are set even when null.
     */
    private fun setCreatedBy() {
        if (serviceRequest?.userData == null) {
            requireView().findViewById<CustomTextView>(R.id.tv_created_by).text = getString(R.string.deleted_user)
        } else if (serviceRequest?.userData?.isActive() == true) {
            requireView().findViewById<CustomTextView>(R.id.tv_created_by).text =
                getString(R.string.full_name, serviceRequest?.userData?.firstName, serviceRequest?.userData?.lastName)
        } else {
            requireView().findViewById<CustomTextView>(R.id.tv_created_by).text = getString(R.string.inactive)
        }
        if (serviceRequest?.userData?.company?.companyName != null) {
            requireView().findViewById<CustomTextView>(R.id.tv_company_name).text = serviceRequest?.userData?.company?.companyName
        } else {
            requireView().findViewById<CustomTextView>(R.id.tv_company_name).text = getString(R.string.info_company)
        }

        requireView().findViewById<CustomTextView>(R.id.tv_email).text = serviceRequest?.userData?.email
        requireView().findViewById<CustomTextView>(R.id.tv_phone).text = serviceRequest?.userData?.phone
    }

    /**
     * Fills the property, floor/unit, creation time, status and description. createdAt is
     * formatted twice, once as a date and once as a 12-hour time. The repeat section shows only
     * when repeated is exactly 1.
     */
    private fun setDetails() {
        requireView().findViewById<CustomTextView>(R.id.tv_request_property).text = serviceRequest?.property?.propertyName
        requireView().findViewById<CustomTextView>(R.id.tv_request_floor_unit).text =
            getString(R.string.floor_unit, serviceRequest?.floor, serviceRequest?.unit)
        requireView().findViewById<CustomTextView>(R.id.tv_request_created_at).text =
            getString(
                R.string.date_time,
                serviceRequest?.createdAt?.serverDateFormatted(outputFormat = "MMM dd, yyyy"),
                serviceRequest?.createdAt?.serverDateFormatted(outputFormat = "hh:mm a")
            )
        requireView().findViewById<LinearLayout>(R.id.repeat_part).setVisibleOrGone(serviceRequest?.repeated == 1)

        requireView().findViewById<CustomTextView>(R.id.tv_request_status).text = serviceRequest?.status
        requireView().findViewById<CustomTextView>(R.id.tv_request_description).text = serviceRequest?.details
        // The permission section is shown based on residentialPermissionId, but its label comes
        // from residentialSrPermission.
        requireView().findViewById<LinearLayout>(R.id.residential_permission_part)
            .setVisibleOrGone(serviceRequest?.residentialPermissionId != null)
        requireView().findViewById<CustomTextView>(R.id.tv_residential_permission).text =
            getString(R.string.service_request_permission_label, serviceRequest?.residentialSrPermission?.label)
    }

    /**
     * Shows the assignee label and name only when an assignee exists. The name text is left as it
     * was when there is none.
     */
    private fun setTVAssignee() {
        serviceRequest?.assignee?.let {
            requireView().findViewById<CustomTextView>(R.id.tv_assigned_user).text =
                getString(R.string.full_name, serviceRequest?.assignee?.firstName, serviceRequest?.assignee?.lastName)
        }

        requireView().findViewById<CustomTextView>(R.id.tv_assignee).setVisibleOrGone(serviceRequest?.assignee != null)
        requireView().findViewById<CustomTextView>(R.id.tv_assigned_user).setVisibleOrGone(serviceRequest?.assignee != null)
    }

    /**
     * Builds everything that depends on permissions, role and assignee: the assign-to-me button,
     * status spinner, comments, phone call, photo and assignee controls. It runs after the first
     * load and after status or assignee changes.
     */
    private fun setupRequestDetailsUI() {
        setCreatedBy()
        setDetails()

        // Without the change-assignee permission, the change row is hidden and only the read-only
        // assignee text is shown.
        if (viewModel.userData?.hasPermission(UserPermissionType.ChangeServiceRequestAssignee) == true) {
            if (viewModel.userData?.id != serviceRequest?.assignee?.id &&
                canChangeAssignee()
            ) {
                // The assign-to-me listener is set only when the user is not already the assignee
                // and the request is not Completed. It sends the user's id as a string, so a null
                // id becomes "null".
                requireView().findViewById<CustomButton>(R.id.btn_assign_to_me).setOnClickListener {
                    showInfoDialog(
                        AppDialog.AppDialogType.CONFIRM,
                        R.string.change_assignee,
                        R.string.are_you_sure_you_want_to_assign_to_yourself,
                        R.string.yes_im_sure,
                        R.string.no_dont_change,
                        object : AppDialog.AppDialogListener {
                            override fun onAppDialogConfirm(commentMessage: String?, extendedDelayDate: String?, password: String?) {
                                viewModel.changeAssignee(args.serviceRequestId, "${viewModel.userData?.id}")
                            }

                            override fun onAppDialogCancel() {
                            }
                        })
                }
            }
        } else {
            requireView().findViewById<View>(R.id.ll_change_assignee).visibility = View.GONE
            setTVAssignee()
        }

        // The button shows under the same conditions its listener needs, plus the permission check
        // inside userCanChangeAssignee.
        requireView().findViewById<CustomButton>(R.id.btn_assign_to_me).setVisibleOrGone(
            viewModel.userData?.id != serviceRequest?.assignee?.id &&
                userCanChangeAssignee()
        )

        // Cleaners and building operators may only change the status of their own requests
        var assignedToMe = true

        // Only cleaners and building operators who are not the assignee lose status control. When
        // both ids are null they count as equal, so assignedToMe stays true.
        if (viewModel.userData?.id != serviceRequest?.assignee?.id) {
            when (viewModel.userData?.role) {
                RoleType.Cleaner, RoleType.BuildingOperator -> {
                    assignedToMe = false
                }
                else -> {
                }
            }
        }

        // The status spinner replaces the plain status text only with the permission and
        // ownership, and only when at least one next status exists.
        if (viewModel.userData?.hasPermission(UserPermissionType.ChangeServiceRequestStatus) == true &&
            assignedToMe
        ) {
            requireView().findViewById<LinearLayout>(R.id.request_status_part).visibility = View.GONE
            requireView().findViewById<AppSpinnerView>(R.id.spinner_request_status).visibility = View.VISIBLE
            statusList = getPossibleStates()
            if (statusList.isNotEmpty()) {
                val statusArrayList = arrayListOf<String>()
                statusList.forEach {
                    statusArrayList.add(getString(it.resId))
                }
                // This fragment is the listener, and position 0 is the current status because
                // getPossibleStates lists it first.
                requireView().findViewById<AppSpinnerView>(R.id.spinner_request_status).setData(statusArrayList, this, 0)
            } else {
                requireView().findViewById<LinearLayout>(R.id.request_status_part).visibility = View.VISIBLE
                requireView().findViewById<AppSpinnerView>(R.id.spinner_request_status).visibility = View.GONE
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.request_status_part).visibility = View.VISIBLE
            requireView().findViewById<AppSpinnerView>(R.id.spinner_request_status).visibility = View.GONE
        }
        // Recorded after the spinner is filled. onItemSelected compares against it to tell a real
        // change from reselecting the current status.
        selectedStatusValue = serviceRequest?.status

        if (viewModel.userData?.hasPermission(UserPermissionType.CommentOnServiceRequestStatus) == true) {
            // The comment box is only ever made visible here and never hidden.
            requireView().findViewById<FrameLayout>(R.id.ll_comment).visibility = View.VISIBLE
        }

        requireView().findViewById<CustomTextView>(R.id.tv_request_category).isFocusableInTouchMode = true
        requireView().findViewById<CustomTextView>(R.id.tv_request_category).requestFocus()
        requireView().findViewById<CustomTextView>(R.id.tv_request_category).text =
            getString(R.string.request_title, serviceRequest?.type?.name)
        // A string template turns a null tracking number into the text "null".
        requireView().findViewById<CustomTextView>(R.id.tv_request_number).text = "${serviceRequest?.trackingNumber}"

        // Tapping the phone asks for the call permission when there is no activity or the
        // permission is missing. A grant comes back through onRequestPermissionsResult with
        // request code 1059, and that then calls.
        requireView().findViewById<CustomTextView>(R.id.tv_phone).setOnClickListener {
            if (activity == null || ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.CALL_PHONE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(arrayOf(Manifest.permission.CALL_PHONE), 1059)
            } else {
                callService()
            }
        }

        // With a photo, a thumbnail is shown. Tapping it reloads the same URL into the full-screen
        // PhotoView and hides the main screen, and the close button restores it. Without a photo,
        // both the label and the thumbnail are hidden.
        if (serviceRequest?.photo != null) {
            picasso.load(serviceRequest?.photo?.fileUrl).into(requireView().findViewById<ImageView>(R.id.iv_request_image))
            requireView().findViewById<ImageView>(R.id.iv_request_image).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_request_image).setOnClickListener {
                picasso.load(serviceRequest?.photo?.fileUrl).into(requireView().findViewById<PhotoView>(R.id.fullscreen_content))
                requireView().findViewById<FrameLayout>(R.id.full_screen_image_layout).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.main_screen).visibility = View.GONE
            }

            requireView().findViewById<ImageView>(R.id.close_full_screen_image).setOnClickListener {
                requireView().findViewById<FrameLayout>(R.id.full_screen_image_layout).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.main_screen).visibility = View.VISIBLE
            }
        } else {
            requireView().findViewById<CustomTextView>(R.id.tv_image).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_request_image).visibility = View.GONE
        }

        // A new adapter replaces the previous one on every rebuild, so the comments are set on it
        // again below.
        adapter = CommentsAdapter(picasso, userPreferences.applicationName)

        serviceRequest?.comments?.let { comments ->
            if (comments.isNotEmpty()) {
                adapter.setItems(comments)
            }
            requireView().findViewById<CustomTextView>(R.id.tv_comments).setVisibleOrGone(comments.isNotEmpty())
            requireView().findViewById<RecyclerView>(R.id.rv_comments).setVisibleOrGone(comments.isNotEmpty())
        }

        requireView().findViewById<RecyclerView>(R.id.rv_comments).adapter = adapter

        // Empty input is ignored. The text is cleared only later, by addComment after
        // COMMENT_ADDED.
        requireView().findViewById<ImageView>(R.id.ib_send_comment).setOnClickListener {
            val editText = requireView().findViewById<EditText>(R.id.et_comment)
            if (editText.text.isNotEmpty()) {
                viewModel.sendComment(args.serviceRequestId, editText.text.toString())
            }
        }

        // These four visibility calls decide the final state of the assignee controls, overriding
        // what setUI and the earlier part of this method set.
        requireView().findViewById<AppSpinnerView>(R.id.spinner_select_role).setVisibleOrGone(userCanChangeAssignee())
        requireView().findViewById<CustomTextView>(R.id.tv_assigned_user).setVisibleOrGone(userCanChangeAssignee())
        requireView().findViewById<View>(R.id.ll_change_assignee).setVisibleOrGone(userCanChangeAssignee())
        requireView().findViewById<CustomTextView>(R.id.tv_assignee).setVisibleOrGone(userCanChangeAssignee())
        setAssigneeInfo()
    }

    /**
     * Sets the selected-user label from the assignee's fullName and rebuilds the role spinner with
     * the same matching rules as setUI. Its listener takes account of whether the first item is
     * disabled.
     */
    private fun setAssigneeInfo() {
        requireView().findViewById<CustomTextView>(R.id.tv_selected_user).text = serviceRequest?.assignee?.fullName
        var defaultPosition = 0
        var disableFirst = false
        val selectedRolesArrayList = arrayListOf<String>()
        viewModel.assignableRoles.forEachIndexed { index, role ->
            selectedRolesArrayList.add(role)
            if (role == serviceRequest?.assignee?.roles?.get(0)?.name) {
                defaultPosition = index
                selectedRole = role
                disableFirst = false
            } else {
                disableFirst = false
            }
        }
        if (selectedRole == null) {
            selectedRole = serviceRequest?.assignee?.roles?.get(0)?.name
            selectedRole?.let {
                selectedRolesArrayList.add(0, it)
            }
            disableFirst = true
        }

        requireView().findViewById<AppSpinnerView>(R.id.spinner_select_role).setData(
            ArrayList(selectedRolesArrayList),
            object : AppSpinnerView.AppSpinnerListener {
                override fun onItemSelected(position: Int?) {
                    // Example: with list [X, A, B] and disableFirst true, position 2 selects index
                    // 1, which is A.
                    if (position != null && position <= selectedRolesArrayList.size) {
                        // a disabled first item shifts the positions by one
                        selectedRole = if (!disableFirst) {
                            selectedRolesArrayList[position]
                        } else {
                            selectedRolesArrayList[position - 1]
                        }
                    }
                }
            },
            defaultPosition, disableFirst
        )
    }

    /**
     * Calls the requester directly with ACTION_CALL, using their phone number. A null phone
     * becomes "tel:null". A SecurityException, as when the permission is missing, is only printed.
     */
    private fun callService() {
        val intent: Intent
        try {
            intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:${serviceRequest?.userData?.phone}"))
            startActivity(intent)
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }
}

/*
 * Shows the comments on one maintenance order in a pull-to-refresh list and lets users with the
 * comment permission post new ones. When the view is created, the current user is read, and only
 * then is the view model built with that user and the order id from the arguments. The fragment
 * then observes the view model's state and requests the order. Each FETCHED_ORDER state rebuilds
 * the list and the input row. COMMENT_ADDED requests the order again, so a posted comment appears
 * only after that second fetch.
 */
package com.priletia.aspen.mobile.ui.main.maintenance

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.observeOnce
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.model.UserData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.ui.main.home.serviceRequests.serviceRequestDetails.CommentsAdapter
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.utils.enums.UserPermissionType
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.fragment_maintenance_comments.*

import javax.inject.Inject

class MaintenanceCommentsFragment : BaseFragment() {

  companion object {
    private const val ARG_MAINTENANCE_ORDER_ID = "arg_maintenance_order_id"

    @JvmStatic
    fun newInstance(maintenanceOrderId: Int?) =
      MaintenanceCommentsFragment()
        .apply {
          // A null id leaves the key out, so the getInt call in initViewModel returns Bundle's
          // default of 0 rather than null, because arguments itself is still set.
          arguments = Bundle().apply {
            maintenanceOrderId?.let {
              putInt(ARG_MAINTENANCE_ORDER_ID, it)
            }
          }
        }
  }

  @Inject lateinit var picasso: Picasso
  @Inject lateinit var userPreferences: UserPreferences
  @Inject lateinit var userRepository: UserRepository

  private lateinit var adapter: CommentsAdapter

  lateinit var viewModel: MaintenanceOrdersViewModel

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    component.injectInto(this)
  }

  override fun getLayout() = R.layout.fragment_maintenance_comments

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // viewModel is lateinit and is assigned only in initViewModel, so any use before the user
    // arrives throws.
    userRepository.getCurrentUser().observeOnce(Observer {user ->
      initViewModel(user)
    })
  }

  private fun setupViews() {
    // A swipe only starts a fetch; the spinner is stopped again when FETCHED_ORDER calls
    // setupViews or when an ERROR arrives.
    srl_comments.setOnRefreshListener {
      viewModel.getMaintenanceOrder()
    }

    // A new adapter is created on every fetch, so the list is rebuilt from the latest order each
    // time.
    adapter = CommentsAdapter(picasso, userPreferences.applicationName)
    rv_comments.adapter = adapter

    if (viewModel.maintenanceOrder == null || viewModel.maintenanceOrder?.maintenanceOrderComments.isNullOrEmpty()) {
      ll_empty_list.visibility = View.VISIBLE
      rv_comments.visibility = View.GONE
    } else {
      ll_empty_list.visibility = View.GONE
      rv_comments.visibility = View.VISIBLE

      // The else branch runs only when both the order and its comment list are non-null and
      // non-empty, which the assertion relies on.
      adapter.setItems(viewModel.maintenanceOrder?.maintenanceOrderComments!!)
    }

    srl_comments.isRefreshing = false

    // Comparing with true treats a null user as lacking the permission, so the input row is
    // hidden.
    ll_comment.setVisibleOrGone(viewModel.user?.hasPermission(UserPermissionType.CommentOnMaintenanceOrder) == true)
    iv_send_comment.setVisibleOrGone(viewModel.user?.hasPermission(UserPermissionType.CommentOnMaintenanceOrder) == true)

    iv_send_comment.setOnClickListener {
      if (et_comment.text.isNullOrEmpty()) return@setOnClickListener

      // The text field is not cleared here; it is cleared in setupViews once the re-fetch
      // triggered by COMMENT_ADDED completes.
      viewModel.sendComment(viewModel.maintenanceOrder?.id, et_comment.text.toString())

      hideKeyboard()
    }

    et_comment.text.clear()
  }

  private fun initViewModel(user: UserData) {
    viewModel = ViewModelProviders
            .of(this, viewModelFactory)
            .get(MaintenanceOrdersViewModel::class.java)
            .also {
              it.user = user
              it.maintenanceOrderId = arguments?.getInt(ARG_MAINTENANCE_ORDER_ID)
            }

    // The observer is tied to the fragment, not its view, so it can outlive a recreated view;
    // removing old observers stops duplicate handlers when this runs again.
    viewModel.state.removeObservers(this)
    viewModel.state.observe(this, Observer { state ->
      when(state?.state) {
        MaintenanceOrdersViewModel.MaintenanceOrderViewModelStateType.READY -> showProgress(false)
        MaintenanceOrdersViewModel.MaintenanceOrderViewModelStateType.IN_PROGRESS -> showProgress(true)
        MaintenanceOrdersViewModel.MaintenanceOrderViewModelStateType.FETCHED_ORDER -> {
          showProgress(false)

          setupViews()
        }
        MaintenanceOrdersViewModel.MaintenanceOrderViewModelStateType.COMMENT_ADDED -> {
          showProgress(false)

          viewModel.getMaintenanceOrder()
        }
        MaintenanceOrdersViewModel.MaintenanceOrderViewModelStateType.ERROR -> {
          showProgress(false)
          srl_comments.isRefreshing = false

          toast(state.message)
        }
        else -> {}
      }
    })

    viewModel.getMaintenanceOrder()
  }
}

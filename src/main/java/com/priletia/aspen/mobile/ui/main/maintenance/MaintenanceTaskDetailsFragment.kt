/*
 * Shows one maintenance task's name, instructions and steps, and lets the user edit the steps and
 * save them. Once the view exists, the task is read from the navigation arguments and the current
 * user is awaited once; only then is the shared view model created, the views filled and its state
 * observed. Step edits come back from each StepView through the listener callbacks and replace
 * entries in viewModel.stepsForSave. The save button calls viewModel.saveTask, and the resulting
 * state shows a spinner, a success dialog that leaves the screen, or an error toast.
 */
package com.priletia.aspen.mobile.ui.main.maintenance

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.navArgs
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.observeOnce
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.model.OrderTaskData
import com.priletia.aspen.mobile.model.TaskStep
import com.priletia.aspen.mobile.model.TaskStepForUpdate
import com.priletia.aspen.mobile.model.UserData
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.views.AppDialog
import com.priletia.aspen.mobile.views.StepView
import com.priletia.aspen.mobile.views.configurations.CustomButton
import com.priletia.aspen.mobile.views.configurations.CustomTextView
import javax.inject.Inject

class MaintenanceTaskDetailsFragment : BaseFragment(), StepView.StepViewListener {

    /**
     * Set by component.injectInto in onCreate, so it must not be read before onCreate has run.
     */
    @Inject
    lateinit var userRepository: UserRepository

    private var orderTaskData: OrderTaskData? = null
    private val args: MaintenanceTaskDetailsFragmentArgs by navArgs()
    lateinit var viewModel: MaintenanceOrdersViewModel
    /**
     * Holds the steps as they arrived in the argument; edits never change this list and are kept
     * only in viewModel.stepsForSave.
     */
    var currentSteps: List<TaskStep>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before onViewCreated, which reads userRepository.
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        orderTaskData = args.orderTask
        // The view model, views and save button are set up only after the first user value
        // arrives, so nothing on screen can reach viewModel before it is initialised.
        userRepository.getCurrentUser().observeOnce(Observer { user ->
            initViewModel(user)
        })
    }

    private fun initViewModel(user: UserData) {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(MaintenanceOrdersViewModel::class.java)
        viewModel.user = user

        // setupViews writes stepsForSave and taskIdForUpdate on the view model, so viewModel and
        // its user must be assigned first.
        setupViews()

        // Clearing old observers first keeps a repeat call from registering this fragment twice
        // and reacting to each state more than once.
        viewModel.state.removeObservers(this)
        viewModel.state.observe(this, Observer { state ->
            state?.state?.let {
                when (it) {
                    MaintenanceOrdersViewModel.MaintenanceOrderViewModelStateType.READY ->
                        showProgress(false)
                    MaintenanceOrdersViewModel.MaintenanceOrderViewModelStateType.IN_PROGRESS ->
                        showProgress(true)
                    MaintenanceOrdersViewModel.MaintenanceOrderViewModelStateType.TASK_SAVED -> {
                        showProgress(false)
                        showInfoDialog(AppDialog.AppDialogType.SUCCESS,
                            R.string.done,
                            R.string.successfully_update_task,
                            R.string.done, null, object :
                                AppDialog.AppDialogListener {
                                override fun onAppDialogConfirm(
                                    commentMessage: String?,
                                    extendedDelayDate: String?,
                                    password: String?
                                ) {
                                    // Confirming the success dialog leaves the screen; the cancel
                                    // callback does nothing.
                                    activity?.onBackPressed()
                                }

                                override fun onAppDialogCancel() {}
                            })
                    }
                    MaintenanceOrdersViewModel.MaintenanceOrderViewModelStateType.ERROR -> {
                        showProgress(false)
                        toast(state.message)
                    }
                    else -> {}
                }
            }
        })
    }

    private fun setupViews(){
        // The container is emptied first so that a repeat run does not add a second copy of every
        // step view.
        requireView().findViewById<LinearLayout>(R.id.steps_container).removeAllViews()

        currentSteps = orderTaskData?.maintenanceOrderTaskSteps
        val list = mutableListOf<TaskStepForUpdate>()
        // Builds the starting save list with one TaskStepForUpdate per step, in the same order; if
        // there are no steps, the list is empty.
        currentSteps?.forEach {
            list.add(TaskStepForUpdate(it))
        }
        viewModel.stepsForSave = list

        viewModel.taskIdForUpdate = orderTaskData?.id
        currentSteps?.forEach {
            // Each StepView gets this fragment as its listener and calls onChecked or
            // onValueChanged when the user edits that step.
            val step = StepView(context!!)
            step.setData(it, this)
            requireView().findViewById<LinearLayout>(R.id.steps_container).addView(step)
        }

        requireView().findViewById<CustomTextView>(R.id.tv_instructions).text = orderTaskData?.instructions
        requireView().findViewById<CustomTextView>(R.id.tv_maintenance_name).text = orderTaskData?.taskName
        // The steps heading is hidden when the task has no steps or a null step list.
        requireView().findViewById<CustomTextView>(R.id.tv_steps).setVisibleOrGone(!orderTaskData?.maintenanceOrderTaskSteps.isNullOrEmpty())

        requireView().findViewById<CustomButton>(R.id.save_button).setOnClickListener {
            viewModel.saveTask()
        }
    }

    override fun getLayout(): Int {
        return R.layout.fragment_maintenance_task_details
    }

    override fun onChecked(step: TaskStep) {
        changeStep(step)
    }

    override fun onValueChanged(step: TaskStep) {
        changeStep(step)
    }

    /**
     * Rebuilds the save list and swaps in the edited step wherever the id matches. For example,
     * ids [1, 2, 3] with an edit to step 2 give [old 1, new 2, old 3]. If no id matches, the
     * contents stay the same. If stepsForSave is null, an empty list is stored.
     */
    private fun changeStep(newStep: TaskStep){
        val list = mutableListOf<TaskStepForUpdate>()
        viewModel.stepsForSave?.forEach {
            if (it.id == newStep.id) {
                list.add(TaskStepForUpdate(newStep))
            } else {
                list.add(it)
            }
        }
        viewModel.stepsForSave = list
    }
}

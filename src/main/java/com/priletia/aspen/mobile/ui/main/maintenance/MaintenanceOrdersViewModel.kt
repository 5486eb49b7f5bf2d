/*
 * Holds the screen state for maintenance orders: a paged order list, one selected order, and
 * actions on that order such as commenting, reassigning, saving a task and completing it. Each
 * action posts IN_PROGRESS, runs a repository call on the io scheduler and observes it on the main
 * thread. It then stores any result in a public field and posts a result state, or ERROR with the
 * repository's message. Callers set input fields such as maintenanceOrderId, selectedSortBy,
 * taskIdForUpdate and stepsForSave before calling the matching method, then read results from
 * fields once the state changes. All subscriptions share one CompositeDisposable, which dispose()
 * drops and only the two loaders recreate.
 */
package com.priletia.aspen.mobile.ui.main.maintenance

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.priletia.aspen.mobile.model.CommentData
import com.priletia.aspen.mobile.model.MaintenanceOrderData
import com.priletia.aspen.mobile.model.ResponseData
import com.priletia.aspen.mobile.model.TaskStepForUpdate
import com.priletia.aspen.mobile.model.UserData
import com.priletia.aspen.mobile.model.requests.AddCommentRequest
import com.priletia.aspen.mobile.model.requests.ChangeAssigneeData
import com.priletia.aspen.mobile.model.requests.FilterData
import com.priletia.aspen.mobile.model.requests.UpdateTaskRequest
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.utils.ResourceProvider
import com.priletia.aspen.mobile.utils.ViewModelState
import com.priletia.aspen.mobile.utils.enums.OrderDirectionType
import com.priletia.aspen.mobile.utils.enums.PreventiveMaintenanceSortType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class MaintenanceOrdersViewModel @Inject constructor(private val userRepository: UserRepository) : ViewModel() {
    @Inject lateinit var resourceProvider: ResourceProvider
    /**
     * Nullable so that dispose() can drop it; while it is null, the ?. calls in
     * fetchAssignableRoles, sendComment, changeAssignee, completeOrder and saveTask start no
     * request.
     */
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()
    /**
     * Handle of the latest page request, kept so a fresh list fetch can remove it from the
     * composite, which in RxJava also disposes it, so an older page is not appended to the new
     * list.
     */
    private var ordersDisposable: Disposable? = null
    val state = MutableLiveData<ViewModelState<MaintenanceOrderViewModelStateType>>()

    /**
     * Starts true; fetchPreventiveMaintenance sets it false before its first load, and each
     * successful page recomputes it.
     */
    var isLastPage = true
    var isLoading = false
    /**
     * Null until the first page arrives; a refresh clears it instead of nulling it, so later pages
     * are appended to the same list object.
     */
    var maintenanceOrders: ArrayList<MaintenanceOrderData>? = null
    var maintenanceOrder: MaintenanceOrderData? = null
    var filterData = FilterData()
    var selectedSortBy: PreventiveMaintenanceSortType? = null
    var user: UserData? = null
    /**
     * Input read at call time by getMaintenanceOrder and completeOrder.
     */
    var maintenanceOrderId: Int? = null
    var assignableRoles: List<String> = ArrayList()
    /**
     * Inputs read by saveTask when it builds its request.
     */
    var taskIdForUpdate: Int? = null
    var stepsForSave: List<TaskStepForUpdate>? = null
    var updateTaskRequest: UpdateTaskRequest? = null
    var attachmentId: Int? = null

    init {
        // Paging is 1-based; fetchPreventiveMaintenanceNewChuck increments from this value.
        filterData.page = 1
    }

    enum class MaintenanceOrderViewModelStateType {
        READY, IN_PROGRESS, FINISHED, FETCHED_ORDER, COMMENT_ADDED, ASSIGNEE_CHANGED,
        TASK_SAVED, ORDER_COMPLETED, FETCHED_ASSIGNABLE_ROLES, ERROR
    }

    override fun onCleared() {
        compositeDisposable?.dispose()
        super.onCleared()
    }

    /**
     * Requests the next page and appends it rather than replacing the list: page 2 becomes 3, and
     * a null page counts as 0 and so becomes 1.
     */
    fun fetchPreventiveMaintenanceNewChuck() {
        filterData.page = (filterData.page ?: 0) + 1
        loadMaintenanceOrders()
    }

    fun fetchPreventiveMaintenance() {
        // Cancels any in-flight page load before the state is reset, so its late result cannot
        // land in the cleared list.
        ordersDisposable?.let { compositeDisposable?.remove(it) }
        filterData.page = 1
        isLastPage = false
        maintenanceOrders?.clear()
        filterData.orderBy = selectedSortBy?.key
        // Only the Date sort sends a descending direction; any other sort, or none, sends
        // orderDirection as null.
        filterData.orderDirection = if (selectedSortBy == PreventiveMaintenanceSortType.Date) OrderDirectionType.Desc.value else null
        // The assignee and submitter filters are reset on every full refresh.
        filterData.assignedTo = null
        filterData.submittedBy = null

        state.postValue(ViewModelState(MaintenanceOrderViewModelStateType.IN_PROGRESS))
        loadMaintenanceOrders()
    }

    private fun loadMaintenanceOrders() {
        isLoading = true
        // Recreated here because dispose() sets it to null.
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        compositeDisposable?.add(userRepository.getMaintenanceOrders(filterData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data: ResponseData<List<MaintenanceOrderData>> ->
                    if (maintenanceOrders == null) {
                        // The first response becomes the backing list; later pages go through
                        // addAll.
                        maintenanceOrders = data.data as ArrayList<MaintenanceOrderData>?
                    } else {
                        maintenanceOrders?.addAll(data.data)
                    }
                    // Example: with lastPage 3 and page 2, isLastPage stays false and paging
                    // continues; when page 3 arrives it becomes true.
                    isLoading = false
                    // The last page is reached once the requested page equals the server's last page
                    isLastPage = data.lastPage == filterData.page
                    state.postValue(ViewModelState(MaintenanceOrderViewModelStateType.FINISHED))
                }, { e ->
                    isLoading = false
                    // Both handlers clear isLoading; the error text comes from the repository's
                    // mapping of the throwable.
                    state.postValue(ViewModelState(MaintenanceOrderViewModelStateType.ERROR, userRepository.getErrorMessage(e).errorMessage))
                }).also { ordersDisposable = it }
        )
    }

    fun fetchAssignableRoles() {
        state.postValue(ViewModelState(MaintenanceOrderViewModelStateType.IN_PROGRESS))
        compositeDisposable?.add(userRepository.getMaintenanceRoles()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list: List<String> ->
                    this.assignableRoles = list
                    // The roles are stored before the state is posted, so observers that read
                    // assignableRoles see the new list.
                    state.postValue(ViewModelState(MaintenanceOrderViewModelStateType.FETCHED_ASSIGNABLE_ROLES))
                }, { e ->
                    state.postValue(ViewModelState(MaintenanceOrderViewModelStateType.ERROR, userRepository.getErrorMessage(e).errorMessage))
                })
        )
    }

    fun getMaintenanceOrder() {
        state.postValue(ViewModelState(MaintenanceOrderViewModelStateType.IN_PROGRESS))
        isLoading = true
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        // Uses the maintenanceOrderId field, not a parameter, so that field has to be set first.
        compositeDisposable?.add(userRepository.getMaintenanceOrder(maintenanceOrderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data: MaintenanceOrderData ->
                    maintenanceOrder = data
                    state.postValue(ViewModelState(MaintenanceOrderViewModelStateType.FETCHED_ORDER))
                }, { e: Throwable ->
                    state.postValue(ViewModelState(MaintenanceOrderViewModelStateType.ERROR, userRepository.getErrorMessage(e).errorMessage))
                })
        )
    }

    fun sendComment(maintenanceOrderId: Int?, comment: String) {
        state.postValue(ViewModelState(MaintenanceOrderViewModelStateType.IN_PROGRESS))
        compositeDisposable?.add(userRepository.addMaintenanceOrderComment(AddCommentRequest(maintenanceOrderId, commentText = comment))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data: CommentData ->
                    val list = ArrayList<CommentData>()
                    // Copies the existing comments into a new list and puts the new comment first,
                    // so [a, b] becomes [c, a, b]. If no order is loaded, the list is discarded
                    // but COMMENT_ADDED is still posted.
                    maintenanceOrder?.maintenanceOrderComments?.let {
                        list.addAll(it)
                    }
                    list.add(0, data)
                    maintenanceOrder?.maintenanceOrderComments = list
                    state.postValue(ViewModelState(MaintenanceOrderViewModelStateType.COMMENT_ADDED))
                }, { e ->
                    state.postValue(ViewModelState(MaintenanceOrderViewModelStateType.ERROR, userRepository.getErrorMessage(e).errorMessage))
                })
        )
    }

    fun changeAssignee(assigneeId: String?) {
        state.postValue(ViewModelState(MaintenanceOrderViewModelStateType.IN_PROGRESS))
        // Both the path and the body take the loaded order's id; the response replaces
        // maintenanceOrder as a whole.
        compositeDisposable?.add(userRepository.changeMaintenanceOrderAssignee(maintenanceOrder?.id, ChangeAssigneeData(maintenanceOrder?.id, assigneeId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data -> 
                    maintenanceOrder = data
                    state.postValue(ViewModelState(MaintenanceOrderViewModelStateType.ASSIGNEE_CHANGED))
                }, { e ->
                    state.postValue(ViewModelState(MaintenanceOrderViewModelStateType.ERROR, userRepository.getErrorMessage(e).errorMessage))
                })
        )
    }

    fun completeOrder() {
        state.postValue(ViewModelState(MaintenanceOrderViewModelStateType.IN_PROGRESS))
        // The response body is ignored; only ORDER_COMPLETED is posted.
        compositeDisposable?.add(userRepository.completeOrder(maintenanceOrderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ _: Any ->
                    state.postValue(ViewModelState(MaintenanceOrderViewModelStateType.ORDER_COMPLETED))
                }, { e ->
                    state.postValue(ViewModelState(MaintenanceOrderViewModelStateType.ERROR, userRepository.getErrorMessage(e).errorMessage))
                })
        )
    }

    fun saveTask() {
        state.postValue(ViewModelState(MaintenanceOrderViewModelStateType.IN_PROGRESS))
        // A new request is built on each call and kept in updateTaskRequest; it carries only the
        // stepsForSave list set by the caller.
        updateTaskRequest = UpdateTaskRequest()
        updateTaskRequest?.maintenanceOrderTaskSteps = stepsForSave
        compositeDisposable?.add(userRepository.saveTask(taskIdForUpdate, updateTaskRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ _: Any? ->
                    state.postValue(ViewModelState(MaintenanceOrderViewModelStateType.TASK_SAVED))
                }, { e: Throwable ->
                    state.postValue(ViewModelState(MaintenanceOrderViewModelStateType.ERROR, userRepository.getErrorMessage(e).errorMessage))
                })
        )
    }

    /**
     * Unlike onCleared, this also nulls the composite and sets READY synchronously through value,
     * which needs the main thread; the next list or order load creates a new composite.
     */
    fun dispose() {
        compositeDisposable?.dispose()
        compositeDisposable = null
        state.value = ViewModelState(MaintenanceOrderViewModelStateType.READY)
    }
}

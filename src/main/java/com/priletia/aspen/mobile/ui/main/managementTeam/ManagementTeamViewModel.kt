/*
 * Loads a paged, filtered list of team users and runs the account actions (deactivate, resend
 * invitation, cancel invitation), reporting each step through the state LiveData. fetchUsers
 * resets paging and starts over at page 1, while fetchUsersNewChuck moves to the next page. Both
 * go through getUsers, which appends the response to userList and updates isLoading and
 * isLastPage. Every request is added to one CompositeDisposable. dispose() can drop that
 * container, so each action recreates it before use.
 */
package com.priletia.aspen.mobile.ui.main.managementTeam

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.model.ErrorData
import com.priletia.aspen.mobile.model.UserData
import com.priletia.aspen.mobile.model.requests.FilterData
import com.priletia.aspen.mobile.repository.DirectoryRepository
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.utils.ResourceProvider
import com.priletia.aspen.mobile.utils.ViewModelState
import com.priletia.aspen.mobile.utils.enums.FilterStatusType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.Locale
import javax.inject.Inject

/**
 * ViewModel for Team management screen
 */
class ManagementTeamViewModel @Inject constructor(
    private val directoryRepository: DirectoryRepository,
    private val userRepository: UserRepository,
    private val resourceProvider: ResourceProvider
) : ViewModel() {

    /**
     * Set to true when getUsers starts and back to false when its request either succeeds or
     * fails.
     */
    var isLoading: Boolean = false
    var isLastPage: Boolean = true
    /**
     * Stays null until the first successful response.
     */
    var userList: ArrayList<UserData>? = null

    /**
     * Shared mutable query: page, search text and status are sent with every getAspenTeam call, so
     * later calls reuse whatever earlier ones set.
     */
    var filterData = FilterData()

    /**
     * Nullable so that dispose() can drop it; the action methods lazily create a new one.
     */
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()
    /**
     * Holds only the latest list request, so that fetchUsers can cancel it before restarting.
     */
    private var usersDisposable: Disposable? = null

    val state = MutableLiveData<ViewModelState<ManagementTeamViewModelStateType>>()

    override fun onCleared() {
        compositeDisposable?.dispose()
        super.onCleared()
    }

    init {
        // The list starts filtered to the Active status.
        filterData.status = FilterStatusType.Active.userStatus?.value

    }

    /**
     * Advances the page before fetching, so a null page becomes 1 and page 2 becomes 3; getUsers
     * appends the result to the current list.
     */
    fun fetchUsersNewChuck() {
        filterData.page = (filterData.page ?: 0) + 1

        getUsers()
    }

    /**
     * we retrieve users list from API
     */
    fun fetchUsers(text: String? = null) {
        // Removing the request from the CompositeDisposable also disposes it; if the container is
        // null, the request is disposed directly.
        usersDisposable?.let { compositeDisposable?.remove(it) ?: it.dispose() }
        // The list is cleared rather than set to null, so the page-1 response is appended to the
        // same instance.
        userList?.clear()
        filterData.page = 1

        // A null text keeps the previous search, so a status change still applies the last filter.
        if (text != null) {
            filterData.filter = text
        }

        state.postValue(ViewModelState(ManagementTeamViewModelStateType.IN_PROGRESS))

        getUsers()
    }

    /**
     * set status and reset user list
     */
    fun setFilterStatus(filterStatus: FilterStatusType) {
        // A reload happens only when the new status is non-null and differs from the current one,
        // so picking the same status again does nothing.
        filterStatus.userStatus?.let { status ->
            if (filterData.status != status.value && status.value != null) {
                filterData.status = status.value
                fetchUsers()
            }
        }
    }

    fun dispose() {
        compositeDisposable?.dispose()
        compositeDisposable = null
        // This uses value rather than postValue, so the state changes at once and the call must be
        // made on the main thread.
        state.value = ViewModelState(ManagementTeamViewModelStateType.READY)
    }

    fun deactivateAccount(userId: Int) {
        state.postValue(ViewModelState(ManagementTeamViewModelStateType.IN_PROGRESS))

        // The container may have been nulled by dispose(), so it is recreated before the request
        // is added.
        if (compositeDisposable == null)
            compositeDisposable = CompositeDisposable()

        compositeDisposable?.add(
            directoryRepository.deactivateUser(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    state.postValue(ViewModelState(ManagementTeamViewModelStateType.FINISHED))
                }, { error ->
                    val errorMessage = directoryRepository.getErrorMessage(error)
                    state.postValue(
                        ViewModelState(
                            ManagementTeamViewModelStateType.ERROR,
                            errorMessage.errorMessage
                        )
                    )
                })
        )
    }

    /**
     * get users list and prepare data for displaying on a screen
     */
    private fun getUsers() {
        // The flag is set before the request, so it already reads as loading while the request is
        // in flight.
        isLoading = true

        if (compositeDisposable == null)
            compositeDisposable = CompositeDisposable()

        compositeDisposable?.add(
            directoryRepository.getAspenTeam(filterData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (userList == null) {
                        // The first response creates the list, and later pages are appended in the
                        // order their responses arrive.
                        userList = ArrayList(response.data)
                    } else {
                        userList?.addAll(response.data)
                    }

                    isLoading = false
                    // Example: a response with lastPage 3 and a requested page of 3 gives true;
                    // with page 2 it gives false.
                    isLastPage = response.lastPage == filterData.page

                    state.postValue(ViewModelState(ManagementTeamViewModelStateType.FINISHED))
                }, { error ->
                    isLoading = false
                    // The page was not loaded, so the next chunk fetch requests it again.
                    filterData.page = (filterData.page ?: 1) - 1
                    val errorMessage = directoryRepository.getErrorMessage(error)
                    state.postValue(
                        ViewModelState(
                            ManagementTeamViewModelStateType.ERROR,
                            errorMessage.errorMessage
                        )
                    )
                })
                .also { usersDisposable = it }
        )
    }

    fun resendInvitation(userData: UserData) {
        state.postValue(ViewModelState(ManagementTeamViewModelStateType.INVITATION_RESENDING))

        if (compositeDisposable == null)
            compositeDisposable = CompositeDisposable()

        compositeDisposable?.add(
            userRepository.resendInvitations(userData.id ?: -1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    state.postValue(ViewModelState(ManagementTeamViewModelStateType.INVITATION_RESENT))
                }, { error ->
                    val errorMessage = directoryRepository.getErrorMessage(error)
                    state.postValue(
                        ViewModelState(
                            ManagementTeamViewModelStateType.ERROR,
                            errorMessage.errorMessage
                        )
                    )
                })
        )
    }

    fun cancelInvitation(userData: UserData) {
        state.postValue(ViewModelState(ManagementTeamViewModelStateType.IN_PROGRESS))

        if (compositeDisposable == null)
            compositeDisposable = CompositeDisposable()

        compositeDisposable?.add(
            userRepository.destroyUser(userData.id ?: -1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // On success the whole list is reloaded from page 1 instead of the user being
                    // removed locally.
                    fetchUsers()
                }, { error ->
                    val errorData = userRepository.getErrorMessage(error)

                    // The property check runs before the company check. The matching label is
                    // passed to getErrorState, and any other error becomes a plain ERROR carrying
                    // the server message.
                    val invitationCancelErrorState = if (errorData.isPropertyAssignedError()) {
                        getErrorState(errorData, resourceProvider.getString(R.string.property))
                    } else if (errorData.isCompanyAssignedError()) {
                        getErrorState(errorData, resourceProvider.getString(R.string.company))
                    } else {
                        ViewModelState<ManagementTeamViewModelStateType>(
                            state = ManagementTeamViewModelStateType.ERROR,
                            message = errorData.errorMessage
                        )
                    }

                    state.postValue(invitationCancelErrorState)
                })
        )
    }

    /**
     * The server message and the lowercased label are joined by a space to form the format
     * argument; for example, message "X" with label "Property" gives "X property".
     */
    private fun getErrorState(errorData: ErrorData, string: String) =
        ViewModelState<ManagementTeamViewModelStateType>(
            state = ManagementTeamViewModelStateType.INVITATION_CANCEL_ERROR,
            message = resourceProvider.getString(
                R.string.cancel_invitation_error_text,
                "${errorData.errorMessage} ${string.toLowerCase(Locale.getDefault())}"
            )
        )

    /**
     * FINISHED ends both list loads and deactivation, the INVITATION_ states belong to resend and
     * cancel, and ERROR carries the server message.
     */
    enum class ManagementTeamViewModelStateType {
        READY,
        IN_PROGRESS,
        USER_FETCHED,
        FINISHED,
        INVITATION_RESENDING,
        INVITATION_RESENT,
        INVITATION_CANCEL_ERROR,
        ERROR
    }
}

/*
 * Runs the invite-a-team-member screen's requests. The screen fills inviteUserRequest and then
 * calls inviteManagementUser or loadAvailableRoles. Each call posts IN_PROGRESS to state, runs a
 * DirectoryRepository call on the io scheduler and handles the result on the main thread. A
 * finished invite posts FINISHED, and a role load publishes its list on availableRoles. A failure
 * posts ERROR with the message the repository takes from the throwable. All subscriptions share
 * one CompositeDisposable, which dispose() drops and the next request recreates.
 */
package com.priletia.aspen.mobile.ui.main.managementTeam.inviteTeamMember

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.priletia.aspen.mobile.model.requests.AvailableRolesRequest
import com.priletia.aspen.mobile.model.requests.InviteUserRequest
import com.priletia.aspen.mobile.repository.DirectoryRepository
import com.priletia.aspen.mobile.utils.ViewModelState
import com.priletia.aspen.mobile.utils.ViewModelStateType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class InviteTeamMemberViewModel @Inject constructor(
        private val directoryRepository: DirectoryRepository
) : ViewModel() {
    /**
     * Nullable so dispose() can throw it away. A disposed CompositeDisposable disposes anything
     * added to it at once, so the request methods build a fresh one when this is null.
     */
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()

    val state = MutableLiveData<ViewModelState<ViewModelStateType>>()

    /**
     * Mutable and read only when inviteManagementUser runs, so whatever the screen has set by then
     * is what gets sent.
     */
    var inviteUserRequest = InviteUserRequest()

    val availableRoles = MutableLiveData<List<AvailableRolesRequest>>()

    override fun onCleared() {
        compositeDisposable?.dispose()
        super.onCleared()
    }

    fun dispose() {
        compositeDisposable?.dispose()
        compositeDisposable = null
        // Uses value rather than postValue, so LiveData requires this to be called on the main
        // thread.
        state.value = ViewModelState(ViewModelStateType.READY)
    }

    fun inviteManagementUser() {
        state.postValue(ViewModelState(ViewModelStateType.IN_PROGRESS))
        // Needed after dispose(), otherwise the add below would be skipped because of the
        // null-safe call.
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        compositeDisposable?.add(
                directoryRepository.inviteManagementUser(
                        inviteUserRequest
                ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            state.postValue(ViewModelState(ViewModelStateType.FINISHED))
                        }, {
                            state.postValue(ViewModelState(ViewModelStateType.ERROR, directoryRepository.getErrorMessage(it).errorMessage))
                        })
        )
    }

    fun loadAvailableRoles() {
        state.postValue(ViewModelState(ViewModelStateType.IN_PROGRESS))
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        compositeDisposable?.add(
                directoryRepository.getAvailableRoles()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // On success the list goes to availableRoles, not to state.
                            availableRoles.postValue(it)
                        }, { t ->
                            state.postValue(ViewModelState(ViewModelStateType.ERROR, directoryRepository.getErrorMessage(t).errorMessage))
                        })
        )
    }
}

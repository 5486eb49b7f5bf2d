/*
 * Sends one batch invitation for the collected email addresses on behalf of a property and
 * company, and reports progress through the state LiveData. Callers fill emails, propertyId and
 * companyId before calling invite(). The request runs on an IO thread and ends by posting FINISHED
 * or ERROR. dispose() drops any pending work, and the next invite() rebuilds the container.
 */
package com.priletia.aspen.mobile.ui.onboarding.setupProfile.inviteEmployees

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.model.requests.MassInvitationData
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.utils.ResourceProvider
import com.priletia.aspen.mobile.utils.ViewModelState
import com.priletia.aspen.mobile.utils.ViewModelStateType

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class InviteEmployeesViewModel @Inject constructor(
    private val userRepository: UserRepository,
    private val resourceProvider: ResourceProvider
): ViewModel() {

    var companyId: String? = null
    var propertyId: String? = null

    /**
     * Nullable so that dispose() can drop it. invite() recreates it because a disposed
     * CompositeDisposable immediately disposes anything added to it later.
     */
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()
    val state = MutableLiveData<ViewModelState<ViewModelStateType>>()
    var emails = ArrayList<String>()
    var errorEmails: ArrayList<String> = arrayListOf()

    override fun onCleared() {
        compositeDisposable?.dispose()

        super.onCleared()
    }

    fun invite() {
        // With an empty list, ERROR is posted with a readable message and the method returns. No
        // IN_PROGRESS state and no request follow.
        if (emails.isEmpty()) {
            state.postValue(ViewModelState(
                ViewModelStateType.ERROR,
                resourceProvider.getString(R.string.invitation_no_emails)
            ))
            return
        }
        state.postValue(ViewModelState(ViewModelStateType.IN_PROGRESS))

        if (compositeDisposable == null)
            compositeDisposable = CompositeDisposable()

        // Either id may still be null here; both are passed on as they are set.
        val data = MassInvitationData(emails, propertyId, companyId)

        compositeDisposable?.add(userRepository.invite(data)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    state.postValue(ViewModelState(ViewModelStateType.FINISHED))
                },
                { e ->
                    errorEmails.clear()
                    // On failure, the addresses parsed from the error replace errorEmails. ERROR
                    // is then posted without a message, so the failing addresses are carried only
                    // in that field.
                    errorEmails = userRepository.getErrorMessage(e).emailsListError as ArrayList<String>
                    state.postValue(ViewModelState(ViewModelStateType.ERROR))
                }
            )
        )
    }

    fun dispose() {
        compositeDisposable?.dispose()
        compositeDisposable = null
    }
}

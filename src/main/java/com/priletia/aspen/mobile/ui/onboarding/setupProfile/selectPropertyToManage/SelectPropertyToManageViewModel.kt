/*
 * Runs the onboarding step where a user picks properties to manage: it forwards the current user
 * into userData and subscribes the chosen property IDs to notifications through the directory
 * repository. Callers fill propertyIds before calling subscribeForPropertiesNotifications, which
 * copies them into the shared request and reports progress, completion or an error message through
 * state. The request runs on the io scheduler and its result is observed on the main thread.
 */
package com.priletia.aspen.mobile.ui.onboarding.setupProfile.selectPropertyToManage

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.priletia.aspen.mobile.extensions.observeOnce
import com.priletia.aspen.mobile.model.UserData
import com.priletia.aspen.mobile.model.requests.PropertyIdsRequest
import com.priletia.aspen.mobile.repository.DirectoryRepository
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.utils.ViewModelState
import com.priletia.aspen.mobile.utils.ViewModelStateType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import javax.inject.Inject

class SelectPropertyToManageViewModel @Inject constructor(private val directoryRepository: DirectoryRepository,
                                                          private val userRepository: UserRepository) : ViewModel() {

    val state = MutableLiveData<ViewModelState<ViewModelStateType>>()

    var propertyIds: MutableList<Int?> = ArrayList()
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()
    var propertyIdsRequest : PropertyIdsRequest = PropertyIdsRequest()

    var userData : MutableLiveData<UserData> = MutableLiveData<UserData>()

    override fun onCleared() {
        compositeDisposable?.dispose()
        super.onCleared()
    }

    /**
     * Forwards the user from the repository's current-user source into userData through the
     * observeOnce extension.
     */
    fun loadUser(){
        userRepository.getCurrentUser().observeOnce(Observer { user ->
            userData.postValue(user)
        })
    }

    fun subscribeForPropertiesNotifications(){
        state.postValue(ViewModelState(ViewModelStateType.IN_PROGRESS))

        // dispose() leaves the container null, so it is rebuilt here; otherwise the safe-call add
        // below would be skipped and the request never subscribed.
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }

        propertyIdsRequest.propertyIds = propertyIds

        compositeDisposable?.add(
            directoryRepository.subscribeForPropertiesNotifications(propertyIdsRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // On error, state carries the repository's message for the failure instead.
                    state.postValue(ViewModelState(ViewModelStateType.FINISHED))
                },{ error ->
                    state.postValue(ViewModelState(ViewModelStateType.ERROR, directoryRepository.getErrorMessage(error).errorMessage))
                })
        )
    }

    /**
     * Unlike onCleared, this nulls the container so a later subscribe call can start over.
     */
    fun dispose() {
        compositeDisposable?.dispose()
        compositeDisposable = null
    }
}

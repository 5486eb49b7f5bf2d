/*
 * Loads the remote configuration at splash time and exposes progress through a LiveData of
 * ViewModelState. getConfigurations posts IN_PROGRESS, then FINISHED once the response is stored
 * in the field and in UserPreferences, or ERROR with a message. The request is held in a
 * CompositeDisposable that dispose or onCleared tear down.
 */
package com.priletia.aspen.mobile.ui.splash

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.priletia.aspen.mobile.model.configuration.ConfigurationsResponse
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.utils.ViewModelState
import com.priletia.aspen.mobile.utils.ViewModelStateType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class SplashViewModel @Inject constructor(
    private val userRepository: UserRepository,
    private val userPreferences: UserPreferences
) : ViewModel() {

    /**
     * Nullable so that dispose can drop it. After that, the safe call in getConfigurations skips
     * adding a subscription.
     */
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()

    /**
     * The observer reads IN_PROGRESS, FINISHED, ERROR and READY from this.
     */
    val state = MutableLiveData<ViewModelState<ViewModelStateType>>()

    var minVersion = 0
    var configurationsResponse: ConfigurationsResponse? = null

    override fun onCleared() {
        compositeDisposable?.dispose()
        super.onCleared()
    }

    /**
     * Uses value rather than postValue, so READY is set synchronously and this must be called on
     * the main thread.
     */
    fun dispose() {
        compositeDisposable?.dispose()
        compositeDisposable = null
        state.value = ViewModelState(ViewModelStateType.READY)
    }

    fun getConfigurations() {
        // postValue is delivered asynchronously on the main thread, so an observer may miss
        // intermediate states if several posts occur before delivery.
        state.postValue(ViewModelState(ViewModelStateType.IN_PROGRESS))

        compositeDisposable?.add(userRepository
            .getConfigurations()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    this.configurationsResponse = response
                    // The field is written before FINISHED is posted, so observers reacting to
                    // FINISHED can read configurationsResponse.
                    userPreferences.setConfigurations(this.configurationsResponse)
                    state.postValue(ViewModelState(ViewModelStateType.FINISHED))
                },
                { e ->
                    state.postValue(ViewModelState(ViewModelStateType.ERROR, userRepository.getErrorMessage(e).errorMessage))
                }
            )
        )
    }
}

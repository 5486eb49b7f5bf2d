/*
 * Holds the schedule screen's user data and sends two kinds of profile updates, vacation dates and
 * working hours, to the repository. It reports each step to the UI through one LiveData of typed
 * states. Each update first posts IN_PROGRESS, then runs the repository call on the io scheduler
 * and posts either a success type or ERROR with the repository's message. updateWorkingHours sends
 * only when fetchUserData has already stored userData with a non-null updateUserData. dispose
 * cancels pending requests and sets READY, and the next update creates a new container.
 */
package com.priletia.aspen.mobile.ui.main.profile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.priletia.aspen.mobile.extensions.observeOnce
import com.priletia.aspen.mobile.model.ProfileAttributes
import com.priletia.aspen.mobile.model.UserData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.utils.ViewModelState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import javax.inject.Inject

class ScheduleViewModel @Inject constructor(private val userRepository: UserRepository,
                                             userPreferences: UserPreferences): ViewModel() {
    /* Public variables */
    var imageFile: File? = null
    var userData: UserData? = null
    /**
     * Read once when the view model is built, so later changes in preferences are not seen here.
     */
    var profileAttributes: ProfileAttributes? = userPreferences.profileAttributes
    var propertyIds: MutableList<Int> = mutableListOf()
    /* Private variables */
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()

    /**
     * The UI observes this. Every value is a state type, plus a message for ERROR.
     */
    val state: MutableLiveData<ViewModelState<ScheduleViewModelStateType>> = MutableLiveData()
    /* override fun methods */
    override fun onCleared() {
        // Cancels any request still running, so no callback posts state after the view model is
        // cleared.
        compositeDisposable?.dispose()
        super.onCleared()
    }
    /* public methods */
    fun updateVacationMode(startDate: String, endDate: String) {
        state.postValue(ViewModelState(ScheduleViewModelStateType.IN_PROGRESS))
        // dispose() sets the container to null, so it is rebuilt here. A disposed
        // CompositeDisposable would dispose any new subscription at once.
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }

        compositeDisposable?.add(userRepository.updateVacationMode(startDate, endDate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    state.postValue(ViewModelState(ScheduleViewModelStateType.VACATION_UPDATED))
                }, {
                    // The repository turns the throwable into a message that the UI can show.
                    state.postValue(ViewModelState(ScheduleViewModelStateType.ERROR, userRepository.getErrorMessage(it).errorMessage))
                }))
    }
    fun updateWorkingHours() {
        state.postValue(ViewModelState(ScheduleViewModelStateType.IN_PROGRESS))
        // Nothing is sent when userData or its updateUserData is null.
        userData?.updateUserData?.let { userData ->
            if (compositeDisposable == null) {
                compositeDisposable = CompositeDisposable()
            }

            compositeDisposable?.add(userRepository.updateProfile(userData)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        state.postValue(ViewModelState(ScheduleViewModelStateType.WORKING_HOURS_UPDATED))
                    }, {
                        state.postValue(ViewModelState(ScheduleViewModelStateType.ERROR, userRepository.getErrorMessage(it).errorMessage))
                    }))
        }
    }

    fun fetchUserData() {
        // Stores the user the repository delivers and posts USER_FETCHED so the screen can read
        // userData.
        userRepository.getCurrentUser().observeOnce {
            userData = it
            state.postValue(ViewModelState(ScheduleViewModelStateType.USER_FETCHED))
        }
    }

    fun dispose() {
        compositeDisposable?.dispose()
        compositeDisposable = null

        // Uses setValue, not postValue, so this must run on the main thread and the state changes
        // before the method returns.
        state.value = ViewModelState(ScheduleViewModelStateType.READY)
    }
    /* Seal Classes and Enums */
    enum class ScheduleViewModelStateType {
        READY,
        IN_PROGRESS,
        USER_FETCHED,
        VACATION_UPDATED,
        WORKING_HOURS_UPDATED,
        ERROR
    }
}

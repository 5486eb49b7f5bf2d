/*
 * Runs the user details screen's activate, deactivate and delete actions against
 * DirectoryRepository and reports their progress through state. Each action reads the id from
 * userData and does nothing if it is null. Otherwise it posts IN_PROGRESS, runs the request on the
 * io scheduler and posts FINISHED or an error state with a message back on the main thread.
 * Subscriptions are collected in compositeDisposable. dispose() cancels pending requests and
 * resets state to READY, and the next action recreates the container.
 */
package com.priletia.aspen.mobile.ui.main.directory.user.userDetails

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.observeOnce
import com.priletia.aspen.mobile.model.UserData
import com.priletia.aspen.mobile.repository.DirectoryRepository
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.utils.ResourceProvider
import com.priletia.aspen.mobile.utils.ViewModelState
import com.priletia.aspen.mobile.utils.enums.UserStatus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import javax.inject.Inject

class UserDetailsViewModel @Inject constructor(
        private val userRepository: UserRepository,
        private val directoryRepository: DirectoryRepository,
        private val resourceProvider: ResourceProvider
) : ViewModel() {

    /**
     * Set by the owning screen. Every action is a no-op while this or its id is null, and
     * successful activate or deactivate calls change its status in place.
     */
    var userData: UserData? = null
    /**
     * Nullable so that dispose() can drop it. Actions recreate it, because a disposed
     * CompositeDisposable would immediately dispose anything added to it later.
     */
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()
    /**
     * The screen observes this for request progress. The error states carry the message to
     * display.
     */
    val state = MutableLiveData<ViewModelState<UserDetailsModelStateType>>()

    /**
     * If dispose() already nulled the container, the safe call skips it.
     */
    override fun onCleared() {
        compositeDisposable?.dispose()
        super.onCleared()
    }

    /**
     * Forwards the current user from UserRepository to the given observer through observeOnce. It
     * does not assign userData, so the caller must do that before using the actions.
     */
    fun fetchUserData(observer: Observer<UserData>) {
        userRepository.getCurrentUser().observeOnce(Observer { userData ->
            observer.onChanged(userData)
        })
    }

    fun deactivateUser() {
        userData?.id?.let {userId ->
            state.postValue(ViewModelState(UserDetailsModelStateType.IN_PROGRESS))
            // Needed after dispose() has set the container to null.
            if (compositeDisposable == null) {
                compositeDisposable = CompositeDisposable()
            }

            compositeDisposable?.add(
                directoryRepository.deactivateUser(userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            // Updates the local copy so the screen can show the new status without
                            // fetching the user again.
                            userData?.status = UserStatus.Inactive.value
                            state.postValue(ViewModelState(UserDetailsModelStateType.FINISHED))
                        },
                        { throwable ->
                            val error = userRepository.getErrorMessage(throwable)
                            // Any failure that is not an assignment conflict falls through as a
                            // plain ERROR with the repository's message.
                            var type = UserDetailsModelStateType.ERROR
                            var msg = error.errorMessage

                            // A user who is still assigned to properties or companies gets a
                            // DEACTIVATE_ERROR, and the message lists those assignments with the
                            // entity name taken from resources.
                            if (error.isPropertyAssignedError()) {
                                type = UserDetailsModelStateType.DEACTIVATE_ERROR
                                msg = getDeactivateErrorMessage(error.errorMessage, R.string.properties)
                            } else if (error.isCompanyAssignedError()) {
                                type = UserDetailsModelStateType.DEACTIVATE_ERROR
                                msg = getDeactivateErrorMessage(error.errorMessage, R.string.companies)
                            }

                            state.postValue(
                                ViewModelState(
                                    type,
                                    msg
                                )
                            )
                        })
            )
        }
    }

    fun deleteUser() {
        userData?.id?.let {userId ->
            state.postValue(ViewModelState(UserDetailsModelStateType.IN_PROGRESS))
            if (compositeDisposable == null) {
                compositeDisposable = CompositeDisposable()
            }

            compositeDisposable?.add(
                directoryRepository.deleteUser(userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            state.postValue(ViewModelState(UserDetailsModelStateType.FINISHED))
                        },
                        { throwable ->
                            val error = userRepository.getErrorMessage(throwable)
                            var type = UserDetailsModelStateType.ERROR
                            var msg = error.errorMessage

                            // Delete failures are mapped the same way as deactivate failures,
                            // including the DEACTIVATE_ERROR type.
                            if (error.isPropertyAssignedError()) {
                                type = UserDetailsModelStateType.DEACTIVATE_ERROR
                                msg = getDeactivateErrorMessage(error.errorMessage, R.string.properties)
                            } else if (error.isCompanyAssignedError()) {
                                type = UserDetailsModelStateType.DEACTIVATE_ERROR
                                msg = getDeactivateErrorMessage(error.errorMessage, R.string.companies)
                            }

                            state.postValue(
                                ViewModelState(
                                    type,
                                    msg
                                )
                            )
                        })
            )
        }
    }

    fun activateUser() {
        userData?.id?.let {userId ->
            state.postValue(ViewModelState(UserDetailsModelStateType.IN_PROGRESS))
            if (compositeDisposable == null) {
                compositeDisposable = CompositeDisposable()
            }

            compositeDisposable?.add(
                directoryRepository.activateUser(userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            userData?.status = UserStatus.Active.value
                            state.postValue(ViewModelState(UserDetailsModelStateType.FINISHED))
                        },
                        { throwable ->
                            state.postValue(
                                ViewModelState(
                                    UserDetailsModelStateType.ERROR,
                                    userRepository.getErrorMessage(throwable).errorMessage
                                )
                            )
                        })
            )
        }
    }

    /**
     * state.value is set synchronously, which LiveData allows only on the main thread, so this
     * must be called from there.
     */
    fun dispose() {
        compositeDisposable?.dispose()
        compositeDisposable = null
        state.value = ViewModelState(UserDetailsModelStateType.READY)
    }

    /**
     * Treats error as a comma-separated list of names and joins the shown names with blank lines.
     * For example, "A,B,C,D,E,F" has six entries, so A, B and C are shown, followed by the
     * and_more text. "A,B,C,D,E" shows all five and adds no suffix. An empty error splits into one
     * empty item, which leaves the list empty.
     */
    private fun getDeactivateErrorMessage(error: String, entityNameId: Int): String {
        var msg = ""
        val arr = error.split(",")
        // Lists longer than five entries are cut down to the first three
        val numberOfItemsToDisplay = if (arr.size > 5) 3 else arr.size
        for (i in 0 until numberOfItemsToDisplay) {
            // The separator is skipped before the first item, and also after an empty item,
            // because msg is still empty then.
            if (msg.isNotEmpty()) msg += "\n\n"
            msg += arr[i]
        }

        // This is true only when the list was trimmed to three entries.
        if (arr.size > numberOfItemsToDisplay) {
            msg += "\n\n"
            msg += resourceProvider.getString(R.string.and_more)
        }

        // The lowercased entity name and the joined list are filled into the deactivate_error_text
        // resource.
        return resourceProvider.getString(
            R.string.deactivate_error_text,
            resourceProvider.getString(entityNameId).lowercase(Locale.getDefault()),
            msg
        )
    }

    /**
     * READY is set only by dispose(). IN_PROGRESS is posted before each request, and the other
     * three values are posted when it ends.
     */
    enum class UserDetailsModelStateType {
        READY,
        IN_PROGRESS,
        FINISHED,
        DEACTIVATE_ERROR,
        ERROR
    }
}

/*
 * Holds the user being edited and an optional new photo file, sends them to the directory
 * repository as an update, and reports progress through the state LiveData. updateUserData posts
 * IN_PROGRESS, runs the request on the io scheduler and delivers the result on the main thread. On
 * success it copies the returned photo into userData and posts FINISHED; on failure it posts ERROR
 * with a message from the user repository. dispose cancels pending requests and resets state to
 * READY.
 */
package com.priletia.aspen.mobile.ui.main.directory.user.editUser

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.priletia.aspen.mobile.extensions.asMultipartBody
import com.priletia.aspen.mobile.model.UserData
import com.priletia.aspen.mobile.repository.DirectoryRepository
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.utils.ViewModelState
import com.priletia.aspen.mobile.utils.ViewModelStateType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import javax.inject.Inject

class EditUserViewModel @Inject constructor(
    private val userRepository: UserRepository,
    private val directoryRepository: DirectoryRepository,
) : ViewModel() {

    var userData: UserData? = null
    var imageFile: File? = null

    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()

    val state: MutableLiveData<ViewModelState<ViewModelStateType>> = MutableLiveData()


    override fun onCleared() {
        this.compositeDisposable?.dispose()
        super.onCleared()
    }

    //****************************** NETWORK CALLS ************************************
    fun updateUserData() {
        // Without userData or its id nothing is sent and no state is posted.
        val userData = userData ?: return
        val userId = userData.id ?: return
        this.state.postValue(ViewModelState(ViewModelStateType.IN_PROGRESS))
        val imagePart = imageFile?.asMultipartBody("photo")
        val updateRequest = userData.updateUserData ?: return

        // dispose sets the container to null, so a fresh one is made here to allow new requests
        // afterwards.
        compositeDisposable = compositeDisposable ?: CompositeDisposable()
        compositeDisposable?.add(
            directoryRepository.updateUser(userId, updateRequest, imagePart)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    this.userData?.photo = response.photo
                    state.postValue(ViewModelState(ViewModelStateType.FINISHED))
                }, { error ->
                    state.postValue(ViewModelState(ViewModelStateType.ERROR,
                        userRepository.getErrorMessage(error).errorMessage))
                })
        )
    }

    fun dispose() {
        compositeDisposable?.dispose()
        compositeDisposable = null
        // state.value is set directly, so dispose must run on the main thread.
        state.value = ViewModelState(ViewModelStateType.READY)
    }
}

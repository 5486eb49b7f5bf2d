/*
 * Loads active properties from DirectoryRepository on an io thread and reports progress through
 * state, keeping the latest list in properties for the screen to read. Callers observe state and
 * read properties once FINISHED arrives. On failure, ERROR carries the repository's message
 * instead.
 */
package com.priletia.aspen.mobile.ui.onboarding.property

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.priletia.aspen.mobile.model.Property
import com.priletia.aspen.mobile.repository.DirectoryRepository
import com.priletia.aspen.mobile.utils.ViewModelState
import com.priletia.aspen.mobile.utils.ViewModelStateType
import com.priletia.aspen.mobile.utils.enums.FilterStatusType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class BrowsePropertyViewModel @Inject constructor(
    private val directoryRepository: DirectoryRepository
) : ViewModel() {
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()

    val state = MutableLiveData<ViewModelState<ViewModelStateType>>()

    var properties: List<Property> = ArrayList()

    override fun onCleared() {
        compositeDisposable?.dispose()
        super.onCleared()
    }

    fun getProperties() {
        // postValue lets state be set from any thread. If a later post arrives before delivery,
        // only the later value reaches observers.
        state.postValue(ViewModelState(ViewModelStateType.IN_PROGRESS))

        // A disposed CompositeDisposable disposes anything added to it at once, so after dispose()
        // a fresh one is needed for the request to run.
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }

        compositeDisposable?.add(
            directoryRepository.getProperties(FilterStatusType.Active.value).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                {
                    properties = it
                    state.postValue(ViewModelState(ViewModelStateType.FINISHED))
                },
                {
                    state.postValue(ViewModelState(ViewModelStateType.ERROR, directoryRepository.getErrorMessage(it).errorMessage))
                }
            )
        )
    }

    fun dispose() {
        compositeDisposable?.dispose()
        compositeDisposable = null
    }
}

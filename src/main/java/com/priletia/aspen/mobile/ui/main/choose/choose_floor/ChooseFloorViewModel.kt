/*
 * Holds the property the floor dialog works on, plus a LiveData state the fragment observes for
 * progress and errors. Its subscription container is disposed either in onCleared or earlier
 * through dispose.
 */
package com.priletia.aspen.mobile.ui.main.choose.choose_floor

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.priletia.aspen.mobile.model.Property
import com.priletia.aspen.mobile.utils.ViewModelState
import com.priletia.aspen.mobile.utils.ViewModelStateType
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class ChooseFloorViewModel @Inject constructor() :
    ViewModel() {

    val state = MutableLiveData<ViewModelState<ViewModelStateType>>()

    var selectedProperty: Property? = Property()

    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()

    override fun onCleared() {
        compositeDisposable?.dispose()
        super.onCleared()
    }

    /**
     * Setting the field to null turns later dispose and onCleared calls into no-ops.
     */
    fun dispose() {
        compositeDisposable?.dispose()
        compositeDisposable = null
    }
}

/*
 * Runs the one network call that assigns a company to a property, and reports its progress through
 * state. A caller fills companyId and companyPropertyData first, then calls assignToNewProperty.
 * State then moves from IN_PROGRESS to FINISHED or ERROR. dispose cancels a pending call and
 * resets state to READY, and a later assign call builds a new disposable container.
 */
package com.priletia.aspen.mobile.ui.main.directory.company.assignProperty

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.priletia.aspen.mobile.model.CompanyData
import com.priletia.aspen.mobile.model.CompanyPropertyData
import com.priletia.aspen.mobile.model.Property
import com.priletia.aspen.mobile.repository.DirectoryRepository
import com.priletia.aspen.mobile.utils.ViewModelState
import com.priletia.aspen.mobile.utils.ViewModelStateType

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class AssignPropertyViewModel @Inject constructor(
    private val directoryRepository: DirectoryRepository
) : ViewModel() {
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()

    val state = MutableLiveData<ViewModelState<ViewModelStateType>>()

    var companyId: Int? = null
    var companyData: CompanyData? = null
    var companyPropertyData: CompanyPropertyData? = null
    var selectedProperty: Property = Property()

    override fun onCleared() {
        compositeDisposable?.dispose()
        super.onCleared()
    }

    fun assignToNewProperty() {
        state.postValue(ViewModelState(ViewModelStateType.IN_PROGRESS))

        // dispose sets the container to null. Without this rebuild, the safe call below would skip
        // its argument and the request would never be sent.
        if(compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }

        // The same update data supplies both the property body and its property_id. If
        // companyPropertyData is null, both go to the repository as null.
        val propertyData = companyPropertyData?.updatePropertyData

        compositeDisposable?.add(
            directoryRepository.assignToNewProperty(
                companyId,
                propertyData,
                companyPropertyData?.unitsToJson(),
                propertyData?.property_id
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    state.postValue(ViewModelState(ViewModelStateType.FINISHED))
                }, {
                    // The error text comes from the repository's getErrorMessage mapping of the
                    // throwable.
                    state.postValue(ViewModelState(ViewModelStateType.ERROR, directoryRepository.getErrorMessage(it).errorMessage))
                })
        )
    }

    fun dispose() {
        compositeDisposable?.dispose()
        compositeDisposable = null
        // The value is set directly here, unlike the postValue calls above, so dispose must run on
        // the main thread.
        state.value = ViewModelState(ViewModelStateType.READY)
    }
}

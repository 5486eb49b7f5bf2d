/*
 * Loads a company's assignable properties from DirectoryRepository on the io scheduler and filters
 * them by search text on the device. It appends the results to items and reports progress,
 * completion or error through state. searchText resets the page to 1 and clears items before
 * loading. getItemsNewChuck advances the page and loads again, appending to items. The repository
 * call receives only companyId, so filterData affects just the local name filter.
 */
package com.priletia.aspen.mobile.ui.main.choose

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.priletia.aspen.mobile.model.ChooseParam
import com.priletia.aspen.mobile.model.requests.FilterData
import com.priletia.aspen.mobile.repository.DirectoryRepository
import com.priletia.aspen.mobile.utils.ViewModelState
import com.priletia.aspen.mobile.utils.ViewModelStateType
import com.priletia.aspen.mobile.utils.enums.ChooseType

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class ChooseAssignableViewModel @Inject constructor(private val directoryRepository: DirectoryRepository) : ViewModel() {

    var isLoading = false
    var companyId: Int? = null
    var chooseType: ChooseType? = null
    /**
     * Nullable so dispose() can drop it; getAssignableProperties creates a fresh one, so loading
     * still works after dispose().
     */
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()
    val state = MutableLiveData<ViewModelState<ViewModelStateType>>()
    var items = arrayListOf<ChooseParam>()
    var filterData = FilterData()
    var isLastPage: Boolean = true

    override fun onCleared() {
        compositeDisposable?.dispose()
        super.onCleared()
    }

    fun dispose() {
        compositeDisposable?.dispose()
        compositeDisposable = null
    }

    fun searchText(searchText: String) {
        filterData.filter = searchText
        filterData.page = 1
        items.clear()
        getItems()
    }

    fun getItemsNewChuck() {
        // A null page counts as 0, so the first call requests page 1 and the next page 2.
        val page = (filterData.page ?: 0) + 1
        filterData.page = page
        getItems()
    }

    fun getItems() {
        // Every branch, including a null chooseType, loads assignable properties.
        when (chooseType) {
            ChooseType.AssignableProperty -> getAssignableProperties()
            else -> {
                getAssignableProperties()
            }
        }
    }

    private fun getAssignableProperties() {
        state.postValue(ViewModelState(ViewModelStateType.IN_PROGRESS))
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        // clear() cancels any request still running but keeps the container usable, so only the
        // latest response appends to items.
        compositeDisposable?.clear()
        compositeDisposable?.add(directoryRepository.getAssignableProperties(companyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { result ->
                            // The server takes no search term, so the typed text filters the names here.
                            items.addAll(result.filter { (it.propertyName ?: "").contains(filterData.filter ?: "", ignoreCase = true) }.map {
                                // A missing name becomes "", and numberOfFloors stays null when
                                // absent. For example, filter "ow" keeps "Tower", and a null
                                // filter becomes "", which matches every name.
                                ChooseParam(
                                        it.propertyId.toString(),
                                        name = it.propertyName ?: "",
                                        extraData = it.numberOfFloors?.toString(),
                                        propertyPhotoUrl = it.photoUrl
                                )
                            })
                            // Posted only after items are appended, so observers reading items on
                            // FINISHED see the new rows.
                            state.postValue(ViewModelState(ViewModelStateType.FINISHED))
                        },
                        {
                            // On failure items is left unchanged, and the message comes from the
                            // repository's error mapping.
                            state.postValue(ViewModelState(ViewModelStateType.ERROR, directoryRepository.getErrorMessage(it).errorMessage))
                        }))
    }
}

/*
 * Holds the tenant-resource screen's loaded data and publishes load progress through state.
 * fetchUserData reads the current user once, picks the property id and then calls
 * getTenantResources, which loads from the repository on an IO thread and handles the result on
 * the main thread. The list is stored before FINISHED is posted, so observers read it from
 * tenantResources. dispose() cancels running loads and posts READY; a later load creates a new
 * CompositeDisposable.
 */
package com.priletia.aspen.mobile.ui.main.tenantResource

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.priletia.aspen.mobile.extensions.observeOnce
import com.priletia.aspen.mobile.model.TenantResource
import com.priletia.aspen.mobile.model.UserData
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.utils.ViewModelState
import com.priletia.aspen.mobile.utils.ViewModelStateType

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class TenantResourcesViewModel @Inject constructor(private val userRepository: UserRepository) : ViewModel() {
    val state = MutableLiveData<ViewModelState<ViewModelStateType>>()

    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()

    var tenantResources: List<TenantResource>? = null
    var userData: UserData? = null
    var propertyId: Int? = null

    override fun onCleared() {
        compositeDisposable?.dispose()
        super.onCleared()
    }

    /**
     * An explicit propertyId takes priority; with none, the id of the user's own property is used,
     * and it may still be null.
     */
    fun fetchUserData(propertyId: Int? = null) {
        userRepository.getCurrentUser().observeOnce(Observer {
            userData = it
            this.propertyId = propertyId ?: userData?.property?.propertyId
            getTenantResources()
        })
    }

    // JVM name differs from the tenantResources property getter
    @JvmName("getTenantResources_2")
    fun getTenantResources() {
        // postValue lets this be called from any thread; the value reaches observers later on the
        // main thread.
        state.postValue(ViewModelState(ViewModelStateType.IN_PROGRESS))

        // After dispose() the composite is null, and a disposed composite would at once dispose
        // anything added to it, so a fresh one is made.
        if(compositeDisposable==null)
            compositeDisposable= CompositeDisposable()

        compositeDisposable?.add(userRepository.getTenantResources(propertyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    tenantResources = it
                    state.postValue(ViewModelState(ViewModelStateType.FINISHED))
                }, {
                    state.postValue(ViewModelState(ViewModelStateType.ERROR, null))
                }))
    }

    fun dispose() {
        compositeDisposable?.dispose()
        compositeDisposable=null
        // This uses setValue, so dispose() must be called on the main thread, and observers get
        // READY synchronously.
        state.value = ViewModelState(ViewModelStateType.READY)
    }


}

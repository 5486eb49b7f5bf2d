/*
 * Holds the property list and the selection for the switch-property dialog, and reports progress
 * through state as a ViewModelState of SwitchPropertyStateType. loadProperties reads the current
 * user once and then fetches the switchable properties. updateUser sends the selected property id
 * in a profile update. Both Rx requests run on the io scheduler, deliver on the main thread and
 * are kept in compositeDisposable, which dispose sets to null and the request methods recreate on
 * demand.
 */
package com.priletia.aspen.mobile.ui.main.switchProperty

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.observeOnce
import com.priletia.aspen.mobile.model.Property
import com.priletia.aspen.mobile.model.requests.UpdateUserData
import com.priletia.aspen.mobile.repository.DirectoryRepository
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.utils.ResourceProvider
import com.priletia.aspen.mobile.utils.ViewModelState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class SwitchPropertyViewModel @Inject constructor(
    private val directoryRepository: DirectoryRepository,
    private val userRepository: UserRepository,
    private val resourceProvider: ResourceProvider
) : ViewModel() {

    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()
    val state = MutableLiveData<ViewModelState<SwitchPropertyStateType>>()
    var properties: List<Property> = arrayListOf()
    /**
     * Index into properties, or -1 when nothing matches; it is not recomputed when properties is
     * replaced.
     */
    var selectedIndex = -1

    override fun onCleared() {
        compositeDisposable?.dispose()
        super.onCleared()
    }

    fun loadProperties() {
        state.postValue(ViewModelState(SwitchPropertyStateType.IN_PROGRESS))
        // If the user has no id, nothing is fetched and the state stays IN_PROGRESS. The selection
        // made here searches the current list, which the fetch below has not yet replaced.
        userRepository.getCurrentUser().observeOnce(Observer { user ->
            user.id?.let { userId ->
                user.property?.propertyId?.let { id ->
                    selectProperty(id)
                }
                fetchProperties(userId)
            }
        })
    }

    fun selectProperty(propertyId: Int) {
        // Yields -1 for an unknown id or an empty list; with duplicate ids the first match wins.
        selectedIndex = properties.indexOfFirst { it.propertyId == propertyId }
    }

    fun updateUser() {
        if (selectedIndex < 0) {
            state.postValue(ViewModelState(SwitchPropertyStateType.ERROR, resourceProvider.getString(R.string.no_selected_property)))
            return
        }
        state.postValue(ViewModelState(SwitchPropertyStateType.IN_PROGRESS))
        // dispose() may have set the container to null when the view was destroyed, so a fresh one
        // is made for this request.
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        val updateData = UpdateUserData().apply {
            if (selectedIndex > -1) {
                propertyId = properties[selectedIndex].propertyId
            }
        }
        compositeDisposable?.add(
            userRepository.updateProfile(updateData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        state.postValue(ViewModelState(SwitchPropertyStateType.USER_UPDATED))
                    },
                    {
                        // The error text comes from the repository's mapping of the Throwable, and
                        // the fragment shows it as a toast.
                        state.postValue(ViewModelState(SwitchPropertyStateType.ERROR, userRepository.getErrorMessage(it).errorMessage))
                    }
                )
        )
    }

    /**
     * Called from the fragment's onDestroyView; unlike onCleared, it lets the view model start new
     * requests later.
     */
    fun dispose() {
        compositeDisposable?.dispose()
        compositeDisposable = null
    }

    private fun fetchProperties(userId: Int) {
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        compositeDisposable?.add(directoryRepository.getSwitchableProperties()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { propertiesList ->
                    this.properties = propertiesList
                    // The fragment reacts by recomputing the selection against the new list before
                    // handing it to the adapter.
                    state.postValue(ViewModelState(SwitchPropertyStateType.PROPERTIES_FETCHED))
                }, {
                    state.postValue(ViewModelState(SwitchPropertyStateType.ERROR, directoryRepository.getErrorMessage(it).errorMessage))
                })
        )
    }

    enum class SwitchPropertyStateType {
        READY,
        IN_PROGRESS,
        PROPERTIES_FETCHED,
        USER_UPDATED,
        ERROR;
    }

}

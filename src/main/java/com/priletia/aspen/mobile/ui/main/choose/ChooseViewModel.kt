/*
 * Loads the rows for a picker screen into the shared `items` list as `ChooseParam` values and
 * reports progress through the `state` LiveData. Callers first set `chooseType` and the filter
 * fields, then call `getItems`, `searchText` or `getItemsNewChuck`. `getItems` sends the work to
 * one of six loaders, each backed by a repository call. Every loader clears the shared disposable
 * container before it subscribes, so a newer request cancels the one still running. Only the
 * company, user and chat-tenant loaders page through results with `filterData.page`, `isLoading`
 * and `isLastPage`.
 */
package com.priletia.aspen.mobile.ui.main.choose

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.priletia.aspen.mobile.model.ChooseParam
import com.priletia.aspen.mobile.model.requests.FilterData
import com.priletia.aspen.mobile.repository.DirectoryRepository
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.utils.ViewModelState
import com.priletia.aspen.mobile.utils.ViewModelStateType
import com.priletia.aspen.mobile.utils.enums.ChooseType
import com.priletia.aspen.mobile.utils.enums.FilterStatusType
import com.priletia.aspen.mobile.utils.enums.RoleType

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class ChooseViewModel @Inject constructor(
    private val directoryRepository: DirectoryRepository,
    private val userRepository: UserRepository,
    private val app: Application
) : AndroidViewModel(app) {

    /**
     * Nullable because dispose() drops the container; each loader recreates it when null.
     */
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()

    /**
     * Each load posts IN_PROGRESS, then either FINISHED or ERROR carrying the repository's error
     * message; postValue lets the update be set from any thread and delivered on the main thread.
     */
    val state = MutableLiveData<ViewModelState<ViewModelStateType>>()
    var chooseType: ChooseType? = null
    var userRole: RoleType? = null
    var propertyId: Int? = null
    var companyId: Int? = null
    var userId: Int? = null
    var serviceRequestId: Int? = null
    /**
     * Every loader appends to this list and only `searchText` clears it, so pages accumulate here
     * across `getItemsNewChuck` calls.
     */
    var items: ArrayList<ChooseParam> = ArrayList()
    var filterData = FilterData()
    //pagination
    var isLoading: Boolean = false
    /**
     * Only the paged loaders set these flags. `isLastPage` stays true for the other choose types.
     * The paged loaders set `isLoading` true before the request and false on success, and
     * `getUsers` also sets it false on error.
     */
    var isLastPage = true
    /**
     * Copied into `filterData.filter` only when `searchText` runs.
     */
    var query = ""

    /**
     * Disposes without nulling, because after the ViewModel is cleared no further loads are
     * expected.
     */
    override fun onCleared() {
        compositeDisposable?.dispose()
        super.onCleared()
    }

    /**
     * A disposed CompositeDisposable disposes anything later added to it. Setting the field to
     * null makes the next loader build a fresh container, so loading can resume after this call.
     */
    fun dispose() {
        compositeDisposable?.dispose()
        compositeDisposable = null
    }

    /**
     * Starts a new search from page 1 with an empty list, so results of the previous query are not
     * mixed in. `getProperties` uses the filter text but ignores the page.
     */
    fun searchText() {
        filterData.filter = query
        filterData.page = 1
        items.clear()
        getItems()
    }

    /**
     * A null page counts as 0, so the first call requests page 1, and page 2 becomes 3. It does
     * not check `isLastPage` or `isLoading`, so the caller must do that.
     */
    fun getItemsNewChuck() {
        filterData.page = (filterData.page ?: 0) + 1
        getItems()
    }

    /**
     * With `chooseType` null or not listed below, nothing is requested and no state is posted.
     */
    fun getItems() {
        when (chooseType) {
            ChooseType.Property -> getProperties()
            ChooseType.Company -> getCompanies()
            ChooseType.CompanySimple -> getCompaniesSimple()
            ChooseType.User -> getUsers()
            ChooseType.UserForChat -> getTenantsForChat()
            ChooseType.AssignableUsers -> getAssignableUsers()
            else -> {
            }
        }
    }

    /**
     * Paged company list: the whole `filterData` is sent, and the response's `lastPage` decides
     * whether more pages exist.
     */
    private fun getCompanies() {
        state.postValue(ViewModelState(ViewModelStateType.IN_PROGRESS))

        if (compositeDisposable == null) compositeDisposable = CompositeDisposable()
        isLoading = true

        // clear() disposes the previous subscription but keeps the container usable. An earlier,
        // slower request is cancelled, and its rows are never appended after newer ones.
        compositeDisposable?.clear()
        compositeDisposable?.add(
            directoryRepository.getCompanies(filterData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { data ->
                        items.addAll(data.data.map {
                        ChooseParam(
                            id = it.companyId.toString(),
                            name = it.companyName
                        )
                    })
                    isLoading = false
                        // For example, a response with lastPage 3 for page 3 sets true, and for
                        // page 2 sets false, allowing another `getItemsNewChuck`.
                        isLastPage = data.lastPage == filterData.page
                    state.postValue(ViewModelState(ViewModelStateType.FINISHED))
                }, {
                    state.postValue(
                        ViewModelState(
                            ViewModelStateType.ERROR,
                            directoryRepository.getErrorMessage(it).errorMessage
                        )
                    )
                })
        )
    }

    /**
     * Unpaged company list filtered only by `filterData.propertyId`. The pagination flags are left
     * untouched, and the filter text has no effect.
     */
    private fun getCompaniesSimple() {
        state.postValue(ViewModelState(ViewModelStateType.IN_PROGRESS))

        if (compositeDisposable == null) compositeDisposable = CompositeDisposable()
        isLoading = true

        compositeDisposable?.clear()
        compositeDisposable?.add(
            directoryRepository.fetchCompanies(filterData.propertyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->
                    items.addAll(list.map {
                        ChooseParam(
                            id = it.companyId.toString(),
                            name = it.companyName
                        )
                    })
                    state.postValue(ViewModelState(ViewModelStateType.FINISHED))
                }, {
                    state.postValue(
                        ViewModelState(
                            ViewModelStateType.ERROR,
                            directoryRepository.getErrorMessage(it).errorMessage
                        )
                    )
                })
        )
    }


    /**
     * Unpaged list of active properties for `userId`, narrowed by the filter text. The result
     * replaces nothing, so callers rely on `searchText` to clear `items` first.
     */
    private fun getProperties() {
        state.postValue(ViewModelState(ViewModelStateType.IN_PROGRESS))

        if (compositeDisposable == null) compositeDisposable = CompositeDisposable()

        compositeDisposable?.clear()
        compositeDisposable?.add(
            directoryRepository.getProperties(
                active = FilterStatusType.Active.value,
                userId = userId,
                filter = filterData.filter
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->
                    items.addAll(list.map {
                        // A missing property name becomes an empty string. The floor count, when
                        // present, travels as text in `extraData`.
                        ChooseParam(
                            id = it.propertyId.toString(),
                            name = it.propertyName ?: "",
                            extraData = it.numberOfFloors?.toString(),
                            propertyPhotoUrl = it.photoUrl
                        )
                    })
                    state.postValue(ViewModelState(ViewModelStateType.FINISHED))
                }, {
                    state.postValue(
                        ViewModelState(
                            ViewModelStateType.ERROR,
                            directoryRepository.getErrorMessage(it).errorMessage
                        )
                    )
                })
        )
    }

    /**
     * Paged user list for the company in `companyId`.
     */
    private fun getUsers() {
        state.postValue(ViewModelState(ViewModelStateType.IN_PROGRESS))

        if (compositeDisposable == null) compositeDisposable = CompositeDisposable()
        isLoading = true

        compositeDisposable?.clear()
        // Written before each request, so the view model's `companyId`, even when null, overrides
        // any company already set in `filterData`.
        filterData.companyId = companyId
        compositeDisposable?.add(
            directoryRepository.getUsers(filterData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    items.addAll(data.data.map {
                        ChooseParam(
                            id = it.id.toString(),
                            name = it.fullName,
                            companyName = it.company?.companyName,
                            email = it.email
                        )
                    })
                    isLoading = false
                    isLastPage = data.lastPage == filterData.page
                    state.postValue(ViewModelState(ViewModelStateType.FINISHED))
                }, {
                    // Resetting here lets a scroll listener that checks `isLoading` retry after a
                    // failed page.
                    isLoading = false
                    state.postValue(
                        ViewModelState(
                            ViewModelStateType.ERROR,
                            directoryRepository.getErrorMessage(it).errorMessage
                        )
                    )
                })
        )
    }

    /**
     * Paged list of chat tenants.
     */
    private fun getTenantsForChat() {
        state.postValue(ViewModelState(ViewModelStateType.IN_PROGRESS))

        if (compositeDisposable == null) compositeDisposable = CompositeDisposable()
        isLoading = true

        compositeDisposable?.clear()
        // A fresh filter carries only page size, page number and search text, so company, property
        // and role in `filterData` are not sent for this type.
        val requestFilter = FilterData()
        requestFilter.perPage = filterData.perPage
        requestFilter.page = filterData.page
        requestFilter.filter = filterData.filter

        compositeDisposable?.add(
            directoryRepository.getTenantsForChat(requestFilter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    items.addAll(data.data.map {
                        ChooseParam(
                            id = it.id.toString(),
                            name = it.fullName,
                            companyName = it.company?.companyName,
                            email = it.email,
                            properties = it.properties,
                        )
                    })
                    isLoading = false
                    // Compared against `filterData.page`, which holds the same number that went
                    // into `requestFilter.page`.
                    isLastPage = data.lastPage == filterData.page
                    state.postValue(ViewModelState(ViewModelStateType.FINISHED))
                }, {
                    state.postValue(
                        ViewModelState(
                            ViewModelStateType.ERROR,
                            directoryRepository.getErrorMessage(it).errorMessage
                        )
                    )
                })
        )
    }

    /**
     * Unpaged list from `userRepository`, selected only by `filterData.role`. Search text and page
     * are not used.
     */
    private fun getAssignableUsers() {
        state.postValue(ViewModelState(ViewModelStateType.IN_PROGRESS))

        if (compositeDisposable == null) compositeDisposable = CompositeDisposable()

        compositeDisposable?.clear()
        compositeDisposable?.add(
            userRepository.getAssignableUsers(filterData.role)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->
                    items.addAll(list.map {
                        // The display name joins first and last name with one space.
                        ChooseParam(
                            id = it.id.toString(),
                            name = "${it.firstName} ${it.lastName}"
                        )
                    })
                    state.postValue(ViewModelState(ViewModelStateType.FINISHED))
                }, {
                    // Uses `userRepository` to turn the failure into a message, matching the
                    // repository that made the request.
                    state.postValue(
                        ViewModelState(
                            ViewModelStateType.ERROR,
                            userRepository.getErrorMessage(it).errorMessage
                        )
                    )
                })
        )
    }
}

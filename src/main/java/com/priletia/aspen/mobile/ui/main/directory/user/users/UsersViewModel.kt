/*
 * Backs a screen that lists directory users and pending invites, and carries out invitation and
 * tenant-access actions. Each public action posts a progress type to `state`, runs a repository Rx
 * call on the io scheduler, and posts a result type back from the main thread. Failures post ERROR
 * with a message. Users load in pages driven by `filterData`: `fetchUsers` restarts at page 1, and
 * `fetchUsersNewChuck` appends the next page. Every subscription joins one shared
 * `CompositeDisposable`, which `dispose()` drops and the next call recreates.
 */
package com.priletia.aspen.mobile.ui.main.directory.user.users

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.observeOnce
import com.priletia.aspen.mobile.model.CompanyData
import com.priletia.aspen.mobile.model.InvitesData
import com.priletia.aspen.mobile.model.UserData
import com.priletia.aspen.mobile.model.requests.FilterData
import com.priletia.aspen.mobile.repository.DirectoryRepository
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.utils.ResourceProvider
import com.priletia.aspen.mobile.utils.ViewModelState
import com.priletia.aspen.mobile.utils.enums.FilterStatusType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.Locale
import javax.inject.Inject

class UsersViewModel @Inject constructor(private val userRepository: UserRepository,
                                         private val directoryRepository: DirectoryRepository,
                                         private val resourceProvider: ResourceProvider) : ViewModel() {
    /**
     * FETCHED is posted by both the users load and the invites load, so the observer must know
     * which one it asked for.
     */
    enum class UsersViewModelStateType {
        READY,
        IN_PROGRESS,
        USER_FETCHED,
        VERIFIED_ACCESS,
        REJECTED_ACCESS,
        FETCHED,
        INVITATION_RESENDING,
        INVITATION_RESENT,
        INVITATION_CANCEL_ERROR,
        ERROR
    }

    /**
     * Most updates use postValue, but `dispose()` sets value directly, so that call belongs on the
     * main thread.
     */
    val state = MutableLiveData<ViewModelState<UsersViewModelStateType>>()
    /**
     * This is nullable so `dispose()` can drop it. Every subscribing method recreates it when
     * null, because an RxJava CompositeDisposable that has been disposed also disposes anything
     * added to it afterwards.
     */
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()


    // Users List Data
    var userList: ArrayList<UserData>? = null
    /**
     * Each invites reply replaces this list whole rather than appending to it.
     */
    var invitesList: ArrayList<InvitesData>? = null
    /**
     * Recomputed after each users page arrives, by comparing the server's last page with the page
     * that was requested.
     */
    var isLastPage = true

    /**
     * Only `getUsers` changes this. It is true from the request until a reply or an error, and
     * invites loads leave it alone.
     */
    var isLoading = false

    /**
     * Page, filter text and status are sent with every users request, so changing them affects the
     * next fetch.
     */
    var filterData = FilterData()
        set(value) {
            field = value
        }

    /**
     * Nothing in this class assigns `companyData`.
     */
    var companyData: CompanyData? = null
    /**
     * Stays null until `fetchUser` receives the current user.
     */
    var userData : UserData? = null

    /**
     * The list starts filtered to Active users. If that type has no user status, the status stays
     * at the FilterData default.
     */
    init {
        filterData.status = FilterStatusType.Active.userStatus?.value
    }

    /**
     * Reads the current user a single time through `observeOnce` and then posts USER_FETCHED.
     */
    fun fetchUser() {
        userRepository.getCurrentUser().observeOnce(Observer {
            userData = it
            state.postValue(ViewModelState(UsersViewModelStateType.USER_FETCHED))
        })
    }

    /**
     * Cancels any requests still running when the ViewModel is destroyed.
     */
    override fun onCleared() {
        compositeDisposable?.dispose()
        super.onCleared()
    }

    /**
     * A null page counts as 0, so a first call requests page 1, and page 2 becomes 3. Nothing here
     * checks `isLoading` or `isLastPage`; the caller has to.
     */
    fun fetchUsersNewChuck() {
        filterData.page = (filterData.page ?: 0) + 1
        getUsers()
    }

    /**
     * Invites are not paged, so this reloads the whole list without clearing it first or posting
     * IN_PROGRESS.
     */
    fun fetchInvitesUsersNewChuck() {
        getInvitesUsers()
    }

    /**
     * Clearing first lets the reply append to an empty list. A null `text` keeps the previous
     * filter, while an empty string replaces it.
     */
    fun fetchUsers(text: String? = null) {
        userList?.clear()
        filterData.page = 1
        if(text != null)
            filterData.filter = text
        state.postValue(ViewModelState(UsersViewModelStateType.IN_PROGRESS))
        getUsers()
    }

    /**
     * Clears the current invites and posts IN_PROGRESS before reloading.
     */
    fun fetchInvitesUsers() {
        invitesList?.clear()
        state.postValue(ViewModelState(UsersViewModelStateType.IN_PROGRESS))
        getInvitesUsers()
    }

    /**
     * Reloads from page 1 only when the status actually changes. A filter type with no user status
     * value is ignored.
     */
    fun setFilterStatus(filterStatus: FilterStatusType){
        filterStatus.userStatus?.value?.let {
            if(filterData.status != it) {
                filterData.status = it
                fetchUsers()
            }
        }
    }

    /**
     * Posts INVITATION_RESENDING rather than IN_PROGRESS. A user without an id is sent as -1.
     */
    fun resendInvitation(userData: UserData){
        state.postValue(ViewModelState(UsersViewModelStateType.INVITATION_RESENDING))
        if(compositeDisposable==null) compositeDisposable = CompositeDisposable()
        compositeDisposable?.let{
            it.add(
                userRepository.resendInvitations(userData.id ?: -1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        state.postValue(ViewModelState(UsersViewModelStateType.INVITATION_RESENT))
                    }, {
                        state.postValue(ViewModelState(UsersViewModelStateType.ERROR,
                            directoryRepository.getErrorMessage(it).errorMessage
                        ))
                    })
            )
        }
    }

    /**
     * A successful cancel posts no dedicated type. It reloads users from page 1, which posts
     * IN_PROGRESS and then FETCHED.
     */
    fun cancelInvitation(userData: UserData){
        state.postValue(ViewModelState(UsersViewModelStateType.IN_PROGRESS))
        if(compositeDisposable==null) compositeDisposable = CompositeDisposable()
        compositeDisposable?.let{
            it.add(
                userRepository.destroyUser(userData.id ?: -1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        fetchUsers()
                    }, {
                        val errorData = userRepository.getErrorMessage(it)

                        // By default the type is ERROR with the server message. Property- or
                        // company-assignment errors become INVITATION_CANCEL_ERROR with a composed
                        // message. For example, message "X" with a property string of "Property"
                        // gives "X property", which is then inserted into
                        // `cancel_invitation_error_text`.
                        var type: UsersViewModelStateType = UsersViewModelStateType.ERROR
                        var errorMessage: String?
                        if(errorData.isPropertyAssignedError()){
                            type = UsersViewModelStateType.INVITATION_CANCEL_ERROR
                            errorMessage = errorData.errorMessage + " " + resourceProvider.getString(R.string.property).toLowerCase(Locale.getDefault())
                            errorMessage = resourceProvider.getString(R.string.cancel_invitation_error_text, errorMessage)
                        }
                        else if(errorData.isCompanyAssignedError()){
                            type = UsersViewModelStateType.INVITATION_CANCEL_ERROR
                            errorMessage = errorData.errorMessage + " " + resourceProvider.getString(R.string.company).toLowerCase(Locale.getDefault())
                            errorMessage = resourceProvider.getString(R.string.cancel_invitation_error_text, errorMessage)
                        }
                        else
                            errorMessage = errorData.errorMessage


                        state.postValue(ViewModelState(type, errorMessage))
                    })
            )
        }
    }

    /**
     * Cancels every pending request and resets the screen to READY. The next action builds a fresh
     * composite.
     */
    fun dispose(){
        compositeDisposable?.dispose()
        compositeDisposable = null
        state.value = ViewModelState(UsersViewModelStateType.READY)
    }

    /**
     * Shared by first-page and next-page loads. The caller sets `filterData.page` beforehand.
     */
    private fun getUsers(){
        isLoading = true
        if(compositeDisposable==null) compositeDisposable = CompositeDisposable()
        compositeDisposable?.let{
            it.add(
                directoryRepository.getUsers(filterData)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // The first reply copies its data into a new list, and later replies
                        // append to it.
                        if(userList == null) userList = ArrayList(it.data)
                        else userList?.addAll(it.data)
                        isLoading = false
                        // With lastPage 3, requesting page 3 gives true and requesting page 2
                        // gives false.
                        isLastPage = it.lastPage == filterData.page
                        state.postValue(ViewModelState(UsersViewModelStateType.FETCHED))
                    }, {
                        // `isLoading` is cleared on failure too, so paging can be retried.
                        isLoading = false
                        state.postValue(ViewModelState(UsersViewModelStateType.ERROR,
                            directoryRepository.getErrorMessage(it).errorMessage
                        ))
                    })
            )
        }
    }

    private fun getInvitesUsers(){
        if(compositeDisposable==null) compositeDisposable = CompositeDisposable()
        compositeDisposable?.let{
            it.add(
                directoryRepository.getInvitesUsers()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // The reply replaces `invitesList` entirely.
                        invitesList = it as ArrayList<InvitesData>
                        state.postValue(ViewModelState(UsersViewModelStateType.FETCHED))
                    }, {
                        state.postValue(ViewModelState(UsersViewModelStateType.ERROR,
                            directoryRepository.getErrorMessage(it).errorMessage
                        ))
                    })
            )
        }
    }

    /**
     * Success posts VERIFIED_ACCESS. Errors are read through `userRepository` here, not
     * `directoryRepository`.
     */
    fun verifyTenantAccess(accessCode: String?){
        state.postValue(ViewModelState(UsersViewModelStateType.IN_PROGRESS))
        if(compositeDisposable==null) compositeDisposable = CompositeDisposable()
        compositeDisposable?.let{
            it.add(
                userRepository.verifyTenantAccess(accessCode)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        state.postValue(ViewModelState(UsersViewModelStateType.VERIFIED_ACCESS))
                    }, {
                        state.postValue(ViewModelState(UsersViewModelStateType.ERROR,
                            userRepository.getErrorMessage(it).errorMessage
                        ))
                    })
            )
        }
    }

    /**
     * Mirrors `verifyTenantAccess`, posting REJECTED_ACCESS on success.
     */
    fun rejectTenantAccess(accessCode: String?){
        state.postValue(ViewModelState(UsersViewModelStateType.IN_PROGRESS))
        if(compositeDisposable==null) compositeDisposable = CompositeDisposable()
        compositeDisposable?.let{
            it.add(
                userRepository.rejectTenantAccess(accessCode)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        state.postValue(ViewModelState(UsersViewModelStateType.REJECTED_ACCESS))
                    }, {
                        state.postValue(ViewModelState(UsersViewModelStateType.ERROR,
                            userRepository.getErrorMessage(it).errorMessage
                        ))
                    })
            )
        }
    }
}

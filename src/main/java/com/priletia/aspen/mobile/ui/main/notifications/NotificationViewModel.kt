/*
 * Holds the notifications screen's list and drives its server calls through userRepository. Each
 * call subscribes on the io scheduler, observes on the main thread, and reports progress through
 * `state` as IN_PROGRESS, FINISHED or ERROR with the repository's message. Paging state lives in
 * `filterData.page`: fetchNotifications resets it to 1, and fetchNotificationsNewChuck advances
 * it. getNotification then replaces or extends `items`. After dispose() nulls
 * `compositeDisposable`, each later request creates a new one before subscribing.
 */
package com.priletia.aspen.mobile.ui.main.notifications

import android.app.NotificationManager
import android.os.Build
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.model.Notification
import com.priletia.aspen.mobile.model.requests.FilterData
import com.priletia.aspen.mobile.model.requests.NotificationRequestData
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.utils.ResourceProvider
import com.priletia.aspen.mobile.utils.ViewModelState
import com.priletia.aspen.mobile.utils.ViewModelStateType
import com.priletia.aspen.mobile.utils.events.PushNotificationEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus

public class NotificationViewModel @Inject constructor(
      private val userRepository: UserRepository,
      private val resourceProvider: ResourceProvider
) : ViewModel() {
    /**
     * Nullable so that dispose() can drop it. Every request method re-creates it when null before
     * adding its subscription.
     */
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()
    val state = MutableLiveData<ViewModelState<ViewModelStateType?>>()
    var items: ArrayList<Notification>? = ArrayList()
    var notificationRequest: NotificationRequestData = NotificationRequestData()
    var canCreateNotification: Boolean = false
    /**
     * Recomputed after each successful page load by comparing the server's last page with the
     * requested page.
     */
    public var isLastPage: Boolean = true

    var filterData: FilterData = FilterData()
    var text: String? = null

    /**
     * Set when a list request starts. Only getNotification's callbacks set it back to false.
     */
    var isLoading = false

    /** The list load in flight, which a new load replaces, so that its rows are not added to the new list. */
    private var fetching: Disposable? = null

    override fun onCleared() {
        if (compositeDisposable != null) {
            compositeDisposable!!.dispose()
        }
        super.onCleared()
    }

    /**
     * A null page counts as 0, so the first call requests page 1. Otherwise a page of 2 becomes 3.
     * The loaded rows are appended to `items`.
     */
    fun fetchNotificationsNewChuck() {
        filterData.let { filterData ->
            val page = (filterData.page ?: 0) + 1
            filterData.page = page
        }

        getNotification()
    }

    /**
     * On a non-empty list the notification goes to index 0, ahead of older rows. If `items` is
     * null, nothing is added, but FINISHED is still posted so observers redraw.
     */
    fun addNewNotification(notification: Notification) {
        if (items.isNullOrEmpty()) {
            items?.add(notification)
        } else {
            items?.add(0, notification)
        }
        state.postValue(ViewModelState(ViewModelStateType.FINISHED))
    }

    /**
     * Cancels the previous load before clearing, so its late rows are not merged into the fresh
     * list.
     */
    fun fetchNotifications() {
        fetching?.dispose()
        items?.clear()

        filterData.apply {
            page = 1
            // Unread is the default only when no read status was chosen, so a filter the user
            // picked survives reloads.
            if (readStatus == null)
                readStatus = resourceProvider.getString(R.string.notification_status_unread)
        }

        state.postValue(ViewModelState(ViewModelStateType.IN_PROGRESS))
        getNotification()
    }

    /**
     * Cancels every pending request. `value` is set synchronously, so this must run on the main
     * thread.
     */
    fun dispose() {
        compositeDisposable?.dispose()
        compositeDisposable = null
        state.value = ViewModelState(ViewModelStateType.READY)
    }

    /**
     * Does not touch `items`. On success, the EventBus event lets other subscribers refresh their
     * notification state.
     */
    fun markAsRead(id: String?) {
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        compositeDisposable?.add(
              userRepository.markAsRead(id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        EventBus.getDefault().post(PushNotificationEvent())
                        state.postValue(ViewModelState(ViewModelStateType.FINISHED))
                    }, { throwable ->
                        state.postValue(
                              ViewModelState(
                                    ViewModelStateType.ERROR,
                                    userRepository.getErrorMessage(throwable).errorMessage
                              )
                        )
                    })
        )
    }

    /**
     * Sends whatever `notificationRequest` holds at the time of the call.
     */
    fun createAndSendNotification() {
        state.postValue(ViewModelState(ViewModelStateType.IN_PROGRESS))

        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        compositeDisposable?.add(
              userRepository.createNotification(notificationRequest)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        state.postValue(ViewModelState(ViewModelStateType.FINISHED))
                    }, { throwable ->
                        state.postValue(
                              ViewModelState(
                                    ViewModelStateType.ERROR,
                                    userRepository.getErrorMessage(throwable).errorMessage
                              )
                        )
                    })
        )
    }

    /**
     * On success, cancels the device's shown notifications only on API 23 and above, then reloads
     * the list from page 1 through fetchNotifications.
     */
    fun clearNotifications(notificationManager: NotificationManager?) {
        isLoading = true

        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        compositeDisposable?.add(
              userRepository.clearNotifications()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            notificationManager?.cancelAll()
                        }
                        EventBus.getDefault().post(PushNotificationEvent())
                        fetchNotifications()
                    }, { throwable ->
                        state.postValue(
                              ViewModelState(
                                    ViewModelStateType.ERROR,
                                    userRepository.getErrorMessage(throwable).errorMessage
                              )
                        )
                    })
        )
    }

    /**
     * Shared by the first-page and next-page paths. The resulting disposable is also kept in
     * `fetching` so that fetchNotifications can cancel it.
     */
    private fun getNotification() {
        isLoading = true

        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        compositeDisposable?.add(
              userRepository.getNotifications(filterData)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // This branch also covers a null `items`: it replaces the list with a copy
                        // of the page's rows.
                        if (items.isNullOrEmpty())
                            items = ArrayList(it.data)
                        else
                            items?.addAll(it.data)

                        isLoading = false
                        // For example, lastPage 3 and requested page 3 give true, which marks the
                        // end of paging.
                        isLastPage = it.lastPage == filterData.page
                        state.postValue(ViewModelState(ViewModelStateType.FINISHED))
                    }, { throwable ->
                        isLoading = false
                        // Rolls back the page advance so that the next fetchNotificationsNewChuck
                        // requests the same page again. For example, a failed page 3 sets the page
                        // to 2, and the next call asks for 3.
                        filterData.page = filterData.page?.minus(1)
                        state.postValue(
                              ViewModelState(
                                    ViewModelStateType.ERROR,
                                    userRepository.getErrorMessage(throwable).errorMessage
                              )
                        )
                    }).also { fetching = it }
        )
    }
}

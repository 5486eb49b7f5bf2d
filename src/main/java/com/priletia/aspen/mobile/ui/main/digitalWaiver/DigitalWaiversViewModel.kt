/*
 * Loads the user's waiver list and downloads a waiver PDF into a given cache directory, reporting
 * progress to observers through the state LiveData. Each request method posts IN_PROGRESS,
 * subscribes on the io scheduler, and then posts FINISHED or ERROR from the main thread.
 * getBooking only gates a call to downloadWaiver. downloadWaiver picks one of three repository
 * sources from fileId and the main flag. The id and date fields must be set before calling,
 * because each request reads them when it is built. All subscriptions share one
 * CompositeDisposable, which dispose() drops and the next request recreates.
 */
package com.priletia.aspen.mobile.ui.main.digitalWaiver

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.priletia.aspen.mobile.model.UserData
import com.priletia.aspen.mobile.model.Waiver
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.utils.MiscUtilities
import com.priletia.aspen.mobile.utils.ViewModelState
import com.priletia.aspen.mobile.utils.ViewModelStateType

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.File

import javax.inject.Inject

class DigitalWaiversViewModel @Inject constructor(
    private val userRepository: UserRepository
) : ViewModel() {
    /**
     * Nullable so dispose() can drop it; every request method recreates it when null, so the view
     * model stays usable after dispose() until onCleared.
     */
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()
    /**
     * Replaced only by a successful fetchWaivers, so a failed fetch leaves the earlier list in
     * place.
     */
    var waivers: List<Waiver>? = null
    /**
     * An ERROR value carries "Error" when a PDF arrived but could not be saved, and null when the
     * request itself failed.
     */
    val state = MutableLiveData<ViewModelState<ViewModelStateType>>()
    /**
     * Overwritten on each successful download response, including with null when saving fails.
     */
    var file: File? = null
    var userData: UserData? = null
    /**
     * In downloadWaiver, any value other than null or 0 takes priority over the main flag.
     */
    var fileId: Int? = null
    var bookingId: Int? = null
    var amenityId: Int? = null
    var waiverDate: String? = null
    /**
     * Passed unchanged to getMyWaivers, so fetchWaivers works without the caller setting it.
     */
    var waiverType : String? = "aspen-club"
    var waiverSigned: Int? = 1

    /**
     * If dispose() already ran, compositeDisposable is null and the safe call skips disposal.
     */
    override fun onCleared() {
        compositeDisposable?.dispose()
        super.onCleared()
    }

    fun fetchWaivers() {
        state.postValue(ViewModelState(ViewModelStateType.IN_PROGRESS))
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        compositeDisposable?.add(
            userRepository.getMyWaivers(waiverType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        waivers = it
                        state.postValue(
                            ViewModelState(
                                ViewModelStateType.FINISHED
                            )
                        )
                    },
                    {
                        // The error is not passed on; observers get only the ERROR type with a
                        // null message.
                        state.postValue(
                            ViewModelState(
                                ViewModelStateType.ERROR,
                                null
                            )
                        )
                    }
                )
        )
    }

    /**
     * The emitted booking is never read: success just runs downloadWaiver with the same arguments,
     * so observers see IN_PROGRESS twice before the final state. A failure here posts ERROR and no
     * download starts.
     */
    fun getBooking(cacheDir: File?, main: Boolean) {
        state.postValue(ViewModelState(ViewModelStateType.IN_PROGRESS))
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        compositeDisposable?.add(
            userRepository.getBooking(bookingId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // Runs on the main thread because of observeOn, and adds a new
                        // subscription to the same container.
                        downloadWaiver(cacheDir, main)
                    },
                    {
                        state.postValue(
                            ViewModelState(
                                ViewModelStateType.ERROR,
                                null
                            )
                        )
                    }
                )
        )
    }

    fun downloadWaiver(cacheDir: File?, main : Boolean) {
        state.postValue(ViewModelState(ViewModelStateType.IN_PROGRESS))
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        // For example, fileId = 0 with main = true goes to getMainWaiver. fileId = null with main
        // = false goes to getWaiverPDF(amenityId, waiverDate). fileId = 5 uses getPDF whatever
        // main is.
        if(fileId != null && fileId != 0) {
            compositeDisposable?.add(
                userRepository.getPDF(fileId, waiverDate)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            // saveFile writes the response body into cacheDir using the given name
                            // parts; a null result is reported as ERROR "Error" rather than
                            // FINISHED.
                            file = MiscUtilities.saveFile(it.body(), "adobe", ".pdf", cacheDir)
                            file?.let {
                                state.postValue(
                                    ViewModelState(
                                        ViewModelStateType.FINISHED
                                    )
                                )
                            } ?: run {
                                state.postValue(
                                    ViewModelState(
                                        ViewModelStateType.ERROR,
                                        "Error"
                                    )
                                )
                            }
                        },
                        {
                            state.postValue(
                                ViewModelState(
                                    ViewModelStateType.ERROR,
                                    null
                                )
                            )
                        }
                    )
            )
        }else {
            // main is read only when fileId gives no file to fetch.
            if (main) {
               compositeDisposable?.add(
                   userRepository.getMainWaiver()
                       .subscribeOn(Schedulers.io())
                       .observeOn(AndroidSchedulers.mainThread())
                       .subscribe(
                           {
                               file = MiscUtilities.saveFile(it.body(), "adobe", ".pdf", cacheDir)
                               file?.let {
                                   state.postValue(
                                       ViewModelState(
                                           ViewModelStateType.FINISHED
                                       )
                                   )
                               } ?: run {
                                   state.postValue(
                                       ViewModelState(
                                           ViewModelStateType.ERROR,
                                           "Error"
                                       )
                                   )
                               }
                           },
                           {
                               state.postValue(
                                   ViewModelState(
                                       ViewModelStateType.ERROR,
                                       null
                                   )
                               )
                           }
                       )
               )
            }else {
                // amenityId and waiverDate are passed as they stand, so they must be set before
                // calling.
                compositeDisposable?.add(
                    userRepository.getWaiverPDF(amenityId, waiverDate)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            {
                                file = MiscUtilities.saveFile(it.body(), "adobe", ".pdf", cacheDir)
                                file?.let {
                                    state.postValue(
                                        ViewModelState(
                                            ViewModelStateType.FINISHED
                                        )
                                    )
                                } ?: run {
                                    state.postValue(
                                        ViewModelState(
                                            ViewModelStateType.ERROR,
                                            "Error"
                                        )
                                    )
                                }
                            },
                            {
                                state.postValue(
                                    ViewModelState(
                                        ViewModelStateType.ERROR,
                                        null
                                    )
                                )
                            }
                        )
                )
            }
        }
    }

    /**
     * Disposing stops callbacks from pending requests, so none of them post a later state.
     * state.value is set synchronously, which LiveData allows only on the main thread. Any later
     * request builds a fresh container.
     */
    fun dispose() {
        compositeDisposable?.dispose()
        compositeDisposable = null
        state.value = ViewModelState(ViewModelStateType.READY)
    }
}

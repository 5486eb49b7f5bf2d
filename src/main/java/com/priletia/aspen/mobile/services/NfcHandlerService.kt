/*
 * An Android started service takes an NFC data string from its start intent, parses it and either
 * requests a booking or posts a waiver-check event. Each start that yields an action adds one
 * Completable and raises handleCount. When that Completable finishes, completeCount rises on the
 * main thread. The service stops itself once the two counts match. Dependencies are injected in
 * onCreate, which runs before any onStartCommand.
 */
package com.priletia.aspen.mobile.services

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.widget.Toast
import androidx.lifecycle.Observer
import com.priletia.aspen.mobile.App
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.observeOnce
import com.priletia.aspen.mobile.model.UserData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.utils.NfcData
import com.priletia.aspen.mobile.utils.events.CheckWaiverEvent
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.net.HttpURLConnection
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import retrofit2.HttpException
import timber.log.Timber

class NfcHandlerService : Service() {

    @Inject lateinit var userRepository: UserRepository
    @Inject lateinit var userPreferences: UserPreferences

    /**
     * Both counters are changed only on the main thread: onStartCommand runs there, and
     * completions are observed there.
     */
    private var handleCount = 0
    private var completeCount = 0

    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate() {
        super.onCreate()
        (applicationContext as App).component.injectInto(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("NFC data handling complete")
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A missing extra or an unrecognised parse result adds no work, so the check below can
        // stop the service right away if nothing else is pending.
        intent?.getStringExtra(ARG_NFC_DATA_STRING)?.let { dataString ->
            handleData(dataString)?.let { completable ->
                handleCount++
                completable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            completeCount++
                            stopIfAllComplete()
                        }
            }
        }

        // This also runs after work was just added. With two starts pending, one completed, the
        // counts are 1 and 2, so the service keeps running.
        stopIfAllComplete()

        return Service.START_NOT_STICKY
    }

    private fun handleData(data: String): Completable? {
        return when (val parsed = NfcData.parse(data)) {
            is NfcData.Book -> handleBook(parsed.amenityId)
            is NfcData.CheckWaiver -> handleCheckWaiver(parsed.amenityId)
            else -> null
        }
    }

    private fun handleBook(amenityId: Int): Completable {
        val subject = BehaviorSubject.create<Any>()

        userRepository.getCurrentUser().observeOnce(object : Observer<UserData?> {
            override fun onChanged(data: UserData?) {
                // When checkWaiver is true, no booking is requested; the user is told to sign the
                // waiver and the action counts as complete.
                if (userPreferences.checkWaiver(data)) {
                    toast(getString(R.string.sign_waiver_to_book))
                    subject.onComplete()
                } else {
                    // Errors are shown as a toast and then swallowed, so the subject completes on
                    // success and failure alike. A 403 gets a fixed message; other errors use the
                    // repository's message.
                    userRepository.requestBookingMode(amenityId)
                            .doOnNext { bookingMode ->
                                toast(getString(R.string.starting_book, bookingMode.amenityName))
                            }
                            .doOnError { error ->
                                val message = if (error is HttpException && error.code() == HttpURLConnection.HTTP_FORBIDDEN) {
                                    getString(R.string.unauthorized_to_book)
                                } else {
                                    userRepository.getErrorMessage(error).errorMessage
                                }
                                toast(message)
                            }
                            .onErrorResumeNext(Flowable.empty())
                            .subscribe({ subject.onComplete() }, {}, { subject.onComplete() })
                }
            }
        })

        // A BehaviorSubject replays its completion to late subscribers, so an action that finishes
        // before onStartCommand subscribes is still counted.
        return subject.ignoreElements()
    }

    private fun handleCheckWaiver(amenityId: Int): Completable {
        val subject = BehaviorSubject.create<Any>()

        EventBus.getDefault().post(CheckWaiverEvent(amenityId))
        // Completes as soon as the event is posted; it does not wait for any handler of the event.
        subject.onComplete()

        return subject.ignoreElements()
    }

    private fun stopIfAllComplete() {
        if (completeCount == handleCount) {
            stopSelf()
        }
    }

    internal fun toast(message: String) {
        // Posting to the main looper lets callers on any thread show a toast.
        handler.post {
            Toast.makeText(this@NfcHandlerService, message, Toast.LENGTH_LONG).show()
        }
    }

    companion object {
        const val ARG_NFC_DATA_STRING = "arg_nfc_data"

        /**
         * Builds the start intent; onStartCommand reads the string back under the same key.
         */
        @JvmStatic fun getStartIntent(context: Context, nfcDataString: String): Intent {
            return Intent(context, NfcHandlerService::class.java).apply {
                putExtra(ARG_NFC_DATA_STRING, nfcDataString)
            }
        }
    }
}

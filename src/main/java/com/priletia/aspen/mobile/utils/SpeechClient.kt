/*
 * Bridges a speech recognizer to RxJava streams and ties it to a lifecycle. Once added as an
 * observer, each ON_START creates a new Dks and starts recognition, and ON_STOP closes its speech
 * operations. The Dks listener callbacks push live partial text, final text and live speech
 * frequency into three PublishSubjects. These do not replay, so subscribers only see events after
 * they subscribe. When the recognizer reports its languages, the first of en-CA then en-US that it
 * supports is selected.
 */
package com.priletia.aspen.mobile.utils

import android.app.Application
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import github.com.vikramezhil.dks.speech.Dks
import github.com.vikramezhil.dks.speech.DksListener
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

open class SpeechClient(
    private val application: Application,
    private val fragmentManager: FragmentManager
): LifecycleObserver, DksListener {

    private var dks: Dks? = null

    /**
     * These are vars, so assigning a new subject leaves earlier subscribers attached to the old
     * one.
     */
    var liveResult: PublishSubject<String> = PublishSubject.create()
    var finalResult: PublishSubject<String> = PublishSubject.create()
    var frequency: PublishSubject<Float> = PublishSubject.create()

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun start() {
        dks = Dks(application,fragmentManager,this)  // Initialize the Dks SDK
        dks?.startSpeechRecognition()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun close() {
        dks?.closeSpeechOperations()
    }

    override fun onDksFinalSpeechResult(speechResult: String) {

        finalResult.onNext(speechResult)
    }

    /**
     * return exits the whole callback at the first supported language, so en-CA wins over en-US. A
     * null list or no match leaves the recognizer's current language.
     */
    override fun onDksLanguagesAvailable(defaultLanguage: String?, supportedLanguages: ArrayList<String>?) {
        val languagesSupport = arrayListOf("en-CA", "en-US")

        languagesSupport.forEach { language ->
            supportedLanguages?.apply {
                if (this.contains(language)) {
                    dks?.setCurrentSpeechLanguage(language)
                    Timber.i("Switching to language $language")
                    return
                }
            }
        }
    }

    override fun onDksLiveSpeechFrequency(frequency: Float) {
        this.frequency.onNext(frequency)
    }


    override fun onDksLiveSpeechResult(liveSpeechResult: String) {
        liveResult.onNext(liveSpeechResult)
    }

    /**
     * Errors are only logged, and no subject receives an error or completion, so subscribers stay
     * subscribed.
     */
    override fun onDksSpeechError(errMsg: String) {
        Timber.e(errMsg)
    }

}

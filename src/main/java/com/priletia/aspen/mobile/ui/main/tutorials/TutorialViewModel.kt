/*
 * Runs the tutorial screen's two server calls, fetching the tutorial list for a role and marking
 * tutorials as seen, and reports their progress through one LiveData state. Each call first posts
 * IN_PROGRESS, works on the io scheduler and handles results on the main thread, then posts
 * TUTORIAL_FETCHED, FINISHED or ERROR with the repository's error message. Subscriptions are held
 * in a CompositeDisposable that dispose() tears down and nulls, so both calls create a new one
 * before subscribing. The UI reads the fetched list from a field after the state changes.
 */
package com.priletia.aspen.mobile.ui.main.tutorials

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.priletia.aspen.mobile.model.UserData
import com.priletia.aspen.mobile.model.requests.LoginData
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.utils.ViewModelState

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class TutorialViewModel @Inject constructor(private val userRepository: UserRepository) : ViewModel(){

    /**
     * Nullable because dispose() drops it; a disposed CompositeDisposable disposes anything added
     * to it afterwards, so a new instance must replace it before the ViewModel is reused.
     */
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()
    private val state: MutableLiveData<ViewModelState<TutorialViewModelStateType>> = MutableLiveData()
    private var loginData: LoginData = LoginData()

    var user: UserData? = null
    var tutorials: List<String>? = null

    override fun onCleared() {
        compositeDisposable?.dispose()
        super.onCleared()
    }

    fun markAsSeen(){

        // postValue can be called from any thread, and observers receive the value on the main
        // thread.
        state.postValue(ViewModelState(
            TutorialViewModelStateType.IN_PROGRESS
        ))

        if (compositeDisposable == null){
            compositeDisposable = CompositeDisposable()
        }

        compositeDisposable?.add(userRepository.markAsSeen()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: Action {
                // FINISHED is posted only after the forced user reload succeeds; if either the
                // mark request or the reload fails, ERROR is posted instead.
                override fun run() {
                    // Reload the user once the tutorials are marked as seen
                    userRepository.fetchUser(true)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object: Consumer<UserData> {
                            override fun accept(t: UserData?) {
                                state.postValue(ViewModelState(
                                    TutorialViewModelStateType.FINISHED
                                ))
                            }

                        }, object: Consumer<Throwable> {
                            override fun accept(t: Throwable) {
                                state.postValue(ViewModelState(TutorialViewModelStateType.ERROR, userRepository.getErrorMessage(t).errorMessage))
                            }

                        })

                }

            }, object: Consumer<Throwable>{
                override fun accept(t: Throwable) {
                    state.postValue(ViewModelState(TutorialViewModelStateType.ERROR, userRepository.getErrorMessage(t).errorMessage))
                }
            }))
    }

    fun getTutorials(role: String?){

        state.postValue(ViewModelState(
            TutorialViewModelStateType.IN_PROGRESS
        ))

        if (compositeDisposable == null){
            compositeDisposable = CompositeDisposable()
        }

        compositeDisposable?.add(userRepository.getTutorials(role)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: Consumer<List<String>>{
                override fun accept(response: List<String>) {
                    // Stored before the state is posted so that observers reacting to
                    // TUTORIAL_FETCHED can read the new list.
                    tutorials = response
                    state.postValue(ViewModelState(
                        TutorialViewModelStateType.TUTORIAL_FETCHED))
                }

            }, object: Consumer<Throwable>{
                override fun accept(t: Throwable) {
                    state.postValue(ViewModelState(TutorialViewModelStateType.ERROR, userRepository.getErrorMessage(t).errorMessage))
                }

            }))


    }

    fun getState(): MutableLiveData<ViewModelState<TutorialViewModelStateType>> {
        return state
    }

    fun getLoginData(): LoginData {
        return loginData
    }

    fun setLoginData(loginData: LoginData) {
        this.loginData = loginData
    }

    fun dispose(){

        compositeDisposable?.dispose()
        compositeDisposable = null

        // Set with value rather than postValue, so this must run on the main thread, and observers
        // see READY at once.
        state.value = ViewModelState(
            TutorialViewModelStateType.READY
        )
    }

    /**
     * States posted to observers; only dispose() sets READY.
     */
    enum class TutorialViewModelStateType{
        READY,
        IN_PROGRESS,
        FINISHED,
        TUTORIAL_FETCHED,
        ERROR
    }
}

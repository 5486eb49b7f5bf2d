package rs.garvetor.chat.ui.common

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable

/**
 * Disposes the subscriptions its subclasses add to disposables when the view model is cleared.
 */
abstract class DisposableViewModel : ViewModel() {

    protected val disposables = CompositeDisposable()

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}

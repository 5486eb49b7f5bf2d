/*
 * Base for dialog fragments. It inflates the layout a subclass names and builds view models from
 * the App component factory, either per dialog or shared with the host activity. It also offers
 * toasts, error messages and keyboard control, and a dialog built on it closes itself whenever it
 * pauses.
 */
package com.priletia.aspen.mobile.ui.shared

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.priletia.aspen.mobile.App
import com.priletia.aspen.mobile.di.AppComponent
import com.priletia.aspen.mobile.model.ErrorData

/**
 * Base class for all DialogFragment classes
 */
abstract class BaseDialogFragment : DialogFragment() {

    abstract fun getLayout(): Int

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayout(), null)
    }

    val viewModelFactory: ViewModelProvider.Factory
        get() {
            // Reads through activity!!, so this throws unless the dialog is attached to an
            // activity whose application is App.
            val application = activity!!.application
            return (application as App).component.provideViewModelFactory()
        }

    inline fun <reified T : ViewModel> getViewModel(): T {
        return ViewModelProviders.of(this, viewModelFactory).get(T::class.java)
    }
    inline fun <reified T : ViewModel> getCommonViewModel(): T {
        // Scoped to the activity, so every fragment of that activity asking for the same class
        // gets one instance, which lets dialogs and screens share state.
        return ViewModelProviders.of(activity!!, viewModelFactory).get(T::class.java)
    }

    protected fun toast(messageResId: Int) {
        Toast.makeText(activity, messageResId, Toast.LENGTH_LONG).show()
    }

    protected fun showErrorCodeMessage(errorData: ErrorData) {
        // Looks up a string resource whose name equals the error code. When none matches,
        // getIdentifier returns 0 and the message from errorData is shown instead.
        val errorCodeId = resources.getIdentifier(errorData.errorCode ?: "", "string", context?.packageName)
        if (errorCodeId != 0) {
            Toast.makeText(activity, errorCodeId, Toast.LENGTH_LONG).show()
        } else
            Toast.makeText(activity, errorData.message, Toast.LENGTH_LONG).show()
    }
    protected fun toast(message: String?) {
        if (!message.isNullOrEmpty()) Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }

    open val component: AppComponent get() = (activity?.applicationContext as App).component

    protected fun hideKeyboard() {
        activity?.window?.currentFocus?.let {
            val inputMethodManager = activity?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    protected fun showKeyboard() {
        val inputMethodManager = activity?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // toggleSoftInput hides the keyboard if it is already shown, so this only shows it when it
        // is currently hidden.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    override fun onPause() {
        super.onPause()
        // Any pause, such as the app going to the background, closes the dialog, so it does not
        // come back on resume.
        dismiss()
    }

}

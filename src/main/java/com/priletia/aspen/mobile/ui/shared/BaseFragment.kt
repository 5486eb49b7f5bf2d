/*
 * Base for screen fragments. It inflates the layout a subclass names, builds view models from the
 * App component factory, and forwards dialogs, progress, web views and sign-out to the host, which
 * must be a BaseActivity because each of these forwards casts activity to it. BaseActivity calls
 * onBackPressed on the fragment shown in its navigation host, so a subclass can consume the back
 * press. currentFragmentManager gives access to the fragments inside whichever navigation
 * container the host uses.
 */
package com.priletia.aspen.mobile.ui.shared

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.priletia.aspen.mobile.App
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.di.AppComponent
import com.priletia.aspen.mobile.model.AmenityData
import com.priletia.aspen.mobile.model.ErrorData
import com.priletia.aspen.mobile.ui.main.MainActivity
import com.priletia.aspen.mobile.views.AmenityBookedDialog
import com.priletia.aspen.mobile.views.AppDialog
import com.priletia.aspen.mobile.views.InviteDialog

/**
 * Base class for all fragments
 * Includes toast handlers
 */
abstract class BaseFragment : Fragment() {

    abstract fun getLayout(): Int

    /**
     * Return true when the fragment has handled the back press, and BaseActivity then skips its
     * own default handling. The default false leaves the press to the activity.
     */
    open fun onBackPressed(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayout(), null)
    }

    val viewModelFactory: ViewModelProvider.Factory
        get() {
            // Requires the fragment to be attached, since it reads activity!!, and the application
            // to be App.
            val application = activity!!.application
            return (application as App).component.provideViewModelFactory()
        }

    inline fun <reified T : ViewModel> getViewModel(): T {
        // Scoped to this fragment, so the model is kept per fragment and is not shared with other
        // fragments.
        return ViewModelProviders.of(this, viewModelFactory).get(T::class.java)
    }
    inline fun <reified T : ViewModel> getCommonViewModel(): T {
        // Scoped to the host activity, so sibling fragments that request the same class receive
        // one shared instance.
        return ViewModelProviders.of(activity!!, viewModelFactory).get(T::class.java)
    }

    protected fun toast(messageResId: Int) {
        Toast.makeText(activity, messageResId, Toast.LENGTH_LONG).show()
    }

    protected fun showErrorCodeMessage(errorData: ErrorData) {
        // Looks up a string resource named exactly like the error code. When no such resource
        // exists, getIdentifier gives 0 and the message from errorData is toasted instead.
        val errorCodeId = resources.getIdentifier(errorData.errorCode ?: "", "string", context?.packageName)
        if (errorCodeId != 0) {
            Toast.makeText(activity, errorCodeId, Toast.LENGTH_LONG).show()
        } else
            Toast.makeText(activity, errorData.message, Toast.LENGTH_LONG).show()
    }
    fun toast(message: String?) {
        // Null or empty messages show no toast.
        if (!message.isNullOrEmpty()) Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }

    open val component: AppComponent get() = (activity?.applicationContext as App).component

    fun hideKeyboard() {
        // Nothing happens when the window has no focused view, because its window token is needed
        // to hide the keyboard.
        activity?.window?.currentFocus?.let {
            val inputMethodManager = activity?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    protected fun showKeyboard() {
        val inputMethodManager = activity?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // Because this toggles, it hides the keyboard when the keyboard is already visible.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    fun showProgress(show: Boolean) {
        // Does nothing once the fragment is detached. While it is attached, the host must be a
        // BaseActivity or the cast throws.
        if (activity != null) (activity as BaseActivity).showProgress(show)

    }

    protected fun showWebView(url: String, extraButtonUrl: String? = null,
                              @DrawableRes extraButtonIcon: Int? = null) {
        (activity as BaseActivity).showWebView(url, extraButtonUrl, extraButtonIcon)
    }

    protected val currentFragmentManager: FragmentManager? get() {
        // The container id depends on the host: MainActivity uses nav_host_fragment, and any other
        // host (the onboarding) uses nav_host_container.
        val containerId = if (activity is MainActivity) {
            R.id.nav_host_fragment
        } else {
            R.id.nav_host_container
        }
        // Null when the fragment is detached or when no fragment sits in the container. The child
        // manager holds the fragments nested inside that container fragment.
        return activity?.supportFragmentManager
                ?.findFragmentById(containerId)
                ?.childFragmentManager
    }

    protected fun signOut() = (activity as BaseActivity).signOut()

    /**
     * Overload without a cancel button, which passes null as cancelText.
     */
    protected fun showInfoDialog(type: AppDialog.AppDialogType,
                                 title: Int,
                                 subtitle: Int,
                                 buttonText: Int,
                                 onListener: AppDialog.AppDialogListener?) =
            showInfoDialog(type, title, subtitle, buttonText, null, onListener)

    /**
     * Forwards to the host's resource-id overload; amenity defaults to null.
     */
    protected fun showInfoDialog(type: AppDialog.AppDialogType,
                                 title: Int,
                                 subtitle: Int,
                                 buttonText: Int,
                                 cancelText: Int?,
                                 onListener: AppDialog.AppDialogListener?,
                                 amenity: AmenityData? = null) =
            (activity as BaseActivity).showInfoDialog(type, title, subtitle, buttonText, cancelText, onListener, amenity)

    fun showInfoDialog(type: AppDialog.AppDialogType,
                       title: String?,
                       subtitle: String?,
                       buttonText: String?,
                       cancelText: String?,
                       onListener: AppDialog.AppDialogListener?) =
            (activity as BaseActivity).showInfoDialog(type, title, subtitle, buttonText, cancelText, onListener)
    fun showAmenityBookedDialog(isCheckedAddAmenityToCalendar: Boolean?,
                                title: String?,
                                subtitle: String?,
                                onListener: AmenityBookedDialog.AppDialogListener?) =
            (activity as BaseActivity).showAmenityBookedDialog(isCheckedAddAmenityToCalendar, title, subtitle, onListener)


    /**
     * Takes a non-null title and button text, and passes null cancelText to the String overload
     * above.
     */
    fun showInfoDialog(type: AppDialog.AppDialogType,
                       title: String,
                       subtitle: String?,
                       buttonText: String,
                       onListener: AppDialog.AppDialogListener?) =
            showInfoDialog(type, title, subtitle, buttonText, null, onListener)

    /**
     * Delegates to the host activity, which must be a BaseActivity or the cast throws.
     */
    protected fun showInviteDialog(title: String,
                                   buttonText: String,
                                   onListener: InviteDialog.InviteDialogListener?) =
            (activity as BaseActivity).showInviteDialog(title, buttonText, onListener)
}

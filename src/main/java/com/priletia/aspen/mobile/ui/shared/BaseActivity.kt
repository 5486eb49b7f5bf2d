/*
 * Supplies the shared behaviour of the app's activities. It reports pause and resume to App, gives
 * the foreground fragment first chance at the back button, and builds view models from the factory
 * in the App component. The dialog, progress, web view and sign-out methods are abstract, and
 * BaseFragment reaches them by casting its host to this class, so any activity hosting such
 * fragments must implement them. It also offers toasts, keyboard hiding and the data string of an
 * NFC launch intent.
 */
package com.priletia.aspen.mobile.ui.shared

import android.content.Context
import android.nfc.NfcAdapter
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import com.priletia.aspen.mobile.App
import com.priletia.aspen.mobile.di.AppComponent
import com.priletia.aspen.mobile.model.AmenityData
import com.priletia.aspen.mobile.views.AmenityBookedDialog
import com.priletia.aspen.mobile.views.AppDialog
import com.priletia.aspen.mobile.views.InviteDialog

/**
 * Base class for all Activity classes
 */
abstract class BaseActivity : FragmentActivity() {

    override fun onPause() {
        super.onPause()
        // The type check skips the notice when the application object is not App, so pause and
        // resume never fail on the cast.
        if (application is App) {
            (application as App).activityPaused() // On Pause notify the Application
        }
    }

    override fun onResume() {
        super.onResume()
        if (application is App) {
            (application as App).activityResumed() // On Resume notify the Application
        }
    }

    /**
     * Backpress, if there's foreground fragment - try to pass the backpress to it
     */
    override fun onBackPressed() {
        // The fragment is the first child of the primary navigation fragment. If it returns true
        // it has handled the press and the activity stops here; otherwise the default back
        // behaviour of FragmentActivity runs.
        val fragment = foregroundFragment
        if (fragment != null && fragment is BaseFragment) {
            val baseFragment = fragment as BaseFragment?
            if (baseFragment!!.onBackPressed()) {
                return
            }
        }
        super.onBackPressed()
    }

    abstract fun signOut()
    abstract fun showInfoDialog(type: AppDialog.AppDialogType,
                                title: Int,
                                subtitle: Int,
                                buttonText: Int,
                                cancelText: Int?,
                                onListener: AppDialog.AppDialogListener?,
                                amenity: AmenityData? = null)

    abstract fun showInfoDialog(type: AppDialog.AppDialogType,
                                title: String?,
                                subtitle: String?,
                                buttonText: String?,
                                cancelText: String?,
                                onListener: AppDialog.AppDialogListener?)
    abstract fun showAmenityBookedDialog(isCheckedAddAmenityToCalendar: Boolean?,
                                         title: String?,
                                         subtitle: String?,
                                         onListener: AmenityBookedDialog.AppDialogListener?)
    abstract fun showInviteDialog(title: String,
                                  buttonText: String,
                                  onListener: InviteDialog.InviteDialogListener?)
    abstract fun showProgress(show: Boolean)
    abstract fun showWebView(url: String, extraButtonUrl: String? = null, extraButtonIcon: Int? = null)

    inline fun <reified T : ViewModel> getViewModel(): T {
        // This cast expects the application to be App and throws otherwise. The provider is scoped
        // to this activity, so repeated calls for the same class return one shared instance.
        val viewModelFactory = (application as App).component.provideViewModelFactory()

        return ViewModelProviders.of(this, viewModelFactory).get(T::class.java)
    }

    protected val component: AppComponent
        get() = (applicationContext as App).component

    protected fun toast(messageResId: Int) {
        Toast.makeText(this, messageResId, Toast.LENGTH_LONG).show()
    }

    fun toast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Hide the keyboard
     */
    fun dismissKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hiding needs the window token of the focused view, so nothing happens when no view has
        // focus or the input method is not accepting text.
        if (currentFocus != null) {
            if (imm.isAcceptingText) {
                imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
            }
        }
    }

    /**
     * Find the foreground fragment hosted by the primary navigation fragment
     * @return  the first child fragment, or null if there is none
     */
    private val foregroundFragment: Fragment?
        get() {
            // Returns null when no primary navigation fragment is set or it holds no child
            // fragments; otherwise the child at index zero is returned.
            val navHostFragment =
                    supportFragmentManager.primaryNavigationFragment ?: return null
            val fragments = navHostFragment.childFragmentManager.fragments
            return if (fragments.isNullOrEmpty()) {
                null
            } else fragments[0]
        }


    val nfcDataString: String?
        get() {
            // Only an intent with the NDEF discovered action yields its data string; any other
            // action, or no intent at all, gives null.
            if (intent?.action == NfcAdapter.ACTION_NDEF_DISCOVERED) {
                return intent?.dataString
            }
            return null
        }
}

/*
 * Displays a waiver PDF chosen by the navigation argument fileId. When the view is created, the
 * fragment shows a progress indicator, gets a DigitalWaiversViewModel, gives it the fileId and
 * observes its state. It then calls downloadWaiver with the app cache directory. When the state
 * reaches FINISHED, the fragment loads the cache file adobe.pdf into the PDFView. On ERROR it
 * shows an info dialog, and dismissing that dialog either way goes back.
 */
package com.priletia.aspen.mobile.ui.main.chat.session

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.navArgs
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.ui.main.digitalWaiver.DigitalWaiversViewModel
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.utils.ViewModelStateType
import com.priletia.aspen.mobile.views.AppDialog
import com.github.barteksc.pdfviewer.PDFView
import java.io.File
import javax.inject.Inject

class PDFFragment: BaseFragment() {

    @Inject
    lateinit var userPreferences: UserPreferences
    lateinit var viewModel: DigitalWaiversViewModel

    private val args: PDFFragmentArgs by navArgs()

    override fun getLayout(): Int {
        return R.layout.fragment_pdf
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs in onCreate, before onViewCreated, so injected members are ready when
        // initViewModel builds the view model with viewModelFactory.
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showProgress(true)
        initViewModel()
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(DigitalWaiversViewModel::class.java)
        // The fileId must be set here because downloadWaiver is called at the end of this method.
        viewModel.fileId = args.fileId
        viewModel.state.removeObservers(this)
        // Because the observer is tied to viewLifecycleOwner, it is detached when the view is
        // destroyed, and a recreated view registers a fresh one.
        viewModel.state.observe(viewLifecycleOwner, Observer { state ->
            when (state?.state) {
                ViewModelStateType.READY -> {
                    showProgress(false)
                }
                ViewModelStateType.IN_PROGRESS -> {
                    showProgress(true)

                }
                ViewModelStateType.FINISHED -> {
                    showProgress(false)
                    // FINISHED is the only state that loads the PDF.
                    setupPdf()
                }

                ViewModelStateType.ERROR -> {
                    showProgress(false)
                    val dialogType = AppDialog.AppDialogType.INFO
                    val title = R.string.waiver_has_expired_title
                    val subtitle = R.string.waiver_has_expired_subtitle
                    val ok = R.string.ok
                    val passwordHint = null
                    // Confirm and cancel both close the screen with a back press, and the confirm
                    // arguments are ignored.
                    val listener = object : AppDialog.AppDialogListener {
                        override fun onAppDialogConfirm(
                            commentMessage: String?,
                            extendedDelayDate: String?,
                            password: String?
                        ) {
                            activity?.onBackPressed()
                        }

                        override fun onAppDialogCancel() {
                            activity?.onBackPressed()
                        }
                    }
                    showInfoDialog(
                        dialogType,
                        title,
                        subtitle,
                        ok,
                        passwordHint,
                        listener,
                    )
                }
                else -> {}
            }
        })
        // The download starts only after the observer is attached, so that observer receives the
        // state changes that follow.
        viewModel.downloadWaiver(requireContext().cacheDir, false)
    }

    fun setupPdf() {
        // view!! throws when there is no view. The observer path only calls this while the view
        // lifecycle is active.
        val pdfView = view!!.findViewById<PDFView>(R.id.pdfview)
        val file = File(context?.cacheDir, "adobe.pdf")
        // The PDF opens on page 0 with swiping between pages enabled.
        pdfView.fromFile(file)
                .defaultPage(0)
                .enableSwipe(true)
                .load()

    }

}

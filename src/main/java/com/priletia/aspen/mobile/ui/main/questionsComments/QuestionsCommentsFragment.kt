/*
 * Shows a form for a question or comment and passes the typed text to QuestionsCommentsViewModel
 * when Send is tapped. It turns the view model's state into a progress indicator, an error toast
 * or a confirmation dialog. State is observed with the view's lifecycle, and onDestroyView also
 * tells the view model to cancel its request and reset to READY. Closing the confirmation dialog
 * either way leaves the screen by popping the back stack.
 */
package com.priletia.aspen.mobile.ui.main.questionsComments

import android.os.Bundle
import android.view.View
import android.widget.EditText

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController

import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.utils.ViewModelStateType
import com.priletia.aspen.mobile.views.AppDialog
import com.priletia.aspen.mobile.views.configurations.CustomButton
import com.priletia.aspen.mobile.views.configurations.CustomTextView

import javax.inject.Inject

class QuestionsCommentsFragment : BaseFragment(),
    AppDialog.AppDialogListener {
    private lateinit var viewModel: QuestionsCommentsViewModel

    /**
     * Supplies the app name shown in the title and in the thank-you dialog.
     */
    @Inject
    lateinit var userPreferences: UserPreferences

    override fun getLayout(): Int = R.layout.fragment_questions_comments

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen here, before onViewCreated, because setupViews reads
        // userPreferences.
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViewModel runs first so that the lateinit viewModel is assigned before the Send
        // listener can use it.
        initViewModel()
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view model is scoped to the fragment and outlives this view, so its pending send is
        // cancelled and its state is reset here.
        viewModel.dispose()
    }

    private fun setupViews() {
        requireView().findViewById<CustomTextView>(R.id.questions_comments_title)
            .text = getString(R.string.questions_comments_text, userPreferences.mobileApplicationName)

        requireView().findViewById<CustomButton>(R.id.btn_send).setOnClickListener {
            hideKeyboard()
            // Sends the raw field text, and the view model rejects empty input.
            viewModel.sendQuestionsComments(requireView().findViewById<EditText>(R.id.et_questions_comments).text.toString())
        }


    }

    private fun initViewModel() {
        viewModel =
            ViewModelProviders.of(this, viewModelFactory)[QuestionsCommentsViewModel::class.java]
        viewModel.state.observe(viewLifecycleOwner, Observer {
            it?.let {
                when (it.state) {
                    ViewModelStateType.READY -> {
                        showProgress(false)
                    }
                    ViewModelStateType.IN_PROGRESS -> {
                        showProgress(true)
                    }
                    ViewModelStateType.FINISHED -> {
                        showProgress(false)
                        showQuestionsCommentsSentDialog()
                    }
                    ViewModelStateType.ERROR -> {
                        showProgress(false)
                        toast(it.message)
                    }
                }
            }
        })
    }

    private fun showQuestionsCommentsSentDialog() {
        showInfoDialog(
            AppDialog.AppDialogType.FEEDBACK_SENT,
            getString(R.string.questions_comments_sent),
            getString(R.string.thank_you_for_using, userPreferences.mobileApplicationName),
            getString(R.string.back),
            this
        )
    }

    /**
     * The dialog's inputs are ignored, so confirming only returns to the previous screen, just as
     * cancelling does.
     */
    override fun onAppDialogConfirm(
        commentMessage: String?,
        extendedDelayDate: String?,
        password: String?
    ) {
        findNavController().popBackStack()
    }

    override fun onAppDialogCancel() {
        findNavController().popBackStack()
    }

}

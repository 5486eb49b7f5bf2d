/*
 * newInstance stores the page URL, an optional extra URL and an optional icon in the arguments,
 * and the fragment reads them back when its views are created and clicked. onCreateView inflates
 * the data-bound layout and sets its listener. onViewCreated then sets up the toolbar, turns on
 * JavaScript and loads the page. Once a page finishes loading, its title is copied to the toolbar.
 * Back walks the history of the web view first and closes the dialog only when there is no history
 * left.
 */
package com.priletia.aspen.mobile.views

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.DialogFragment
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.databinding.FragmentWebViewBinding

/**
 * Full-screen dialog that shows a web page under a toolbar with a back button. An extra URL adds a
 * toolbar button (with the extra icon) that opens that URL outside the app, e.g. directions.
 */
class WebViewFragment : DialogFragment(), AppToolbar.AppToolbarListener {

    companion object {
        private const val ARG_URL = "arg_url"
        private const val ARG_EXTRA_URL = "arg_extra_url"
        private const val ARG_EXTRA_ICON = "arg_extra_icon"

        @JvmStatic
        fun newInstance(url: String, extraUrl: String?, extraIcon: Int?) = WebViewFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_URL, url)
                putString(ARG_EXTRA_URL, extraUrl)
                // A null icon is left out of the bundle, so a later getInt returns 0, and
                // onViewCreated treats 0 as no icon.
                extraIcon?.let { putInt(ARG_EXTRA_ICON, it) }
            }
        }
    }

    private lateinit var binding: FragmentWebViewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_TITLE removes the title area of the dialog, and R.style.AppTheme is used as the
        // theme of the dialog.
        setStyle(STYLE_NO_TITLE, R.style.AppTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentWebViewBinding.inflate(inflater, container, false)
        binding.listener = object : WebViewClickListener {
            override fun onCloseClicked() {
                dismiss()
            }

            override fun onExtraButtonClicked() {
                // The extra URL is read from the arguments when the button is clicked and handed
                // to any app that can view it. A null URL does nothing.
                arguments?.getString(ARG_EXTRA_URL)?.let { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.webViewToolbar.setType(AppToolbar.AppToolbarType.Back)
        binding.webViewToolbar.listener = this
        if (arguments?.getString(ARG_EXTRA_URL) != null) {
            // The right button appears only when there is an extra URL. Its click goes through
            // binding.listener, the same path the button in the layout uses.
            binding.webViewToolbar.setRightButton(true, View.OnClickListener { binding.listener?.onExtraButtonClicked() },
                    arguments?.getInt(ARG_EXTRA_ICON)?.takeIf { it != 0 })
        }

        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                // view.title is the title of the loaded page and may be null.
                binding.title = view.title
                binding.webViewToolbar.title = view.title
            }
        }
        arguments?.getString(ARG_URL)?.let { binding.webView.loadUrl(it) }
    }

    override fun onBackClicked() {
        // Back steps through the page history first. For example, after following two links it
        // takes two presses before the dialog closes.
        if (binding.webView.canGoBack()) binding.webView.goBack() else binding.listener?.onCloseClicked()
    }

    override fun onMenuClicked() {}

    override fun onDismissPopup() {}

    override fun onLogoutClicked() {}

    interface WebViewClickListener {
        fun onCloseClicked()

        fun onExtraButtonClicked()
    }
}

package com.priletia.aspen.mobile.ui.main.about

import android.os.Bundle
import android.view.View
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.views.configurations.CustomTextView
import javax.inject.Inject

class AboutFragment : BaseFragment() {

    @Inject
    lateinit var userPreferences: UserPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before onViewCreated, because setupViews reads the lateinit
        // userPreferences and would throw if it were still unset.
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
    }

    private fun setupViews(){
        // versionName is null when the fragment has no context or the package info carries no
        // version name, and it is passed to the version string format as it is.
        val versionName = context?.let {
            it.packageManager.getPackageInfo(it.packageName, 0)?.versionName
        }
        requireView().findViewById<CustomTextView>(R.id.tv_version).text = getString(R.string.version, versionName)

        val profileAttributes = userPreferences.profileAttributes
        // When the profile attributes or their about part are null, the three labels keep whatever
        // text the layout gives them.
        profileAttributes?.about?.let { about ->
            requireView().findViewById<CustomTextView>(R.id.tv_about_title).text = about.title
            requireView().findViewById<CustomTextView>(R.id.tv_about_text).text = about.text
            requireView().findViewById<CustomTextView>(R.id.tv_copyright).text = about.copyright
        }

        requireView().findViewById<CustomTextView>(R.id.tv_terms).setOnClickListener {
            showWebView("https://service.example/privacy-policy")
        }
    }

    override fun getLayout() = R.layout.fragment_about
}

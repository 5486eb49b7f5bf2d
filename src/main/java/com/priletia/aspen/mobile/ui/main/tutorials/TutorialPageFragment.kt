/*
 * Shows one tutorial image whose source string newInstance stores in the fragment arguments. After
 * injection, the view setup reads the string back and has Picasso fit it inside the image view,
 * showing the tutorial background colour until it loads.
 */
package com.priletia.aspen.mobile.ui.main.tutorials

import android.os.Bundle
import android.view.View
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.fragment_page_tutorial.*
import javax.inject.Inject
import kotlin.jvm.JvmStatic

class TutorialPageFragment : BaseFragment() {
    @Inject lateinit var picasso: Picasso
    var drawable: String? = null

    override fun getLayout(): Int = R.layout.fragment_page_tutorial

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The string comes from the arguments rather than the field, so it is still there when the
        // pager recreates the fragment from saved state.
        drawable = arguments?.getString(ARG_DRAWABLE)
        setupViews()
    }

    private fun setupViews() {
        // Nothing is loaded when the argument is missing.
        drawable?.let {
            picasso.load(it).centerInside().fit().placeholder(R.color.tutorial_background).into(image)
        }
    }

    companion object {
        const val ARG_DRAWABLE = "arg_drawable"

        @JvmStatic
        fun newInstance(drawable: String): TutorialPageFragment {
            val fragment = TutorialPageFragment()
            val args = Bundle()
            args.putString(ARG_DRAWABLE, drawable)
            fragment.arguments = args
            return fragment
        }
    }
}

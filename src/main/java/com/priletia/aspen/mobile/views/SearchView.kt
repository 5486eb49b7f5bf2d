/*
 * Provides a search bar. Its loupe button moves focus into the text field, and its search button
 * drops focus and hands the current text to the registered listener.
 */
package com.priletia.aspen.mobile.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.inflate
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import kotlinx.android.synthetic.main.view_search.view.*

class SearchView(context: Context, attrs: AttributeSet? = null)
    : LinearLayout(context, attrs) {

    init {
        inflate(R.layout.view_search, true)
        setupViews()
    }

    private fun setupViews() {
        ib_loupe.setOnClickListener {
            et_search.requestFocus()
        }
        ib_search.setOnClickListener {
            et_search.clearFocus()
            // With no listener set, or after setListener(null), the text is not reported anywhere;
            // focus is cleared first either way.
            listener?.onSearch(et_search.text.toString())
        }
    }

    private var listener: SearchViewListener? = null

    fun setListener(listener: SearchViewListener?) {
        this.listener = listener
    }

    fun setSearchText(text: String) {
        // Setting text here does not call onSearch; only the search button does.
        et_search.setText(text)
    }

    fun setSearchArrowVisible(visible: Boolean) {
        ib_search.setVisibleOrGone(visible)
    }

    fun setSearchHint(hint: String) {
        et_search.hint = hint
    }

    interface SearchViewListener {
        fun onSearch(text: String)
    }
}

/*
 * A form field that shows a value in a text input with a hint, and opens a hidden spinner, a
 * caller's callback or a date-picker flow from one trigger button. setData fills the spinner and
 * points the button at it, and each later selection is written into the text field and passed on
 * to the caller's listener. setDetailDisclosure and setDetailDatePicker point the button at the
 * caller instead, reporting a null position. setEnable and showError restyle the container, and
 * error styling takes its colour from the injected user preferences.
 */
package com.priletia.aspen.mobile.views

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.SpinnerAdapter
import android.widget.TextView

import com.priletia.aspen.mobile.App
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.inflate
import com.priletia.aspen.mobile.preferences.UserPreferences
import kotlinx.android.synthetic.main.view_app_spinner.view.*

import javax.inject.Inject

class AppSpinnerView constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * Receives the chosen adapter position, or null when the button is in disclosure or
     * date-picker mode.
     */
    fun interface AppSpinnerListener {
        fun onItemSelected(position: Int?)
    }

    /**
     * Stays null after setData until the spinner's first selection callback, so it doubles as the
     * "armed" flag for forwarding selections.
     */
    private var mListener: AppSpinnerListener? = null

    @Inject
    lateinit var userPreferences: UserPreferences

    init {
        (context.applicationContext as App).component.injectInto(this)

        inflate(R.layout.view_app_spinner, true)

        if (attrs != null) {
            val attributeArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.app_spinner_view, 0, 0)
            // Styleable index 0 is read as the hint; it is null when the attribute is absent.
            val hintId = attributeArray.getString(0)

            // The hint is assigned on a later pass of the view's message queue, not during
            // construction.
            til_text.post(Runnable {
                til_text.hint = hintId
            })
            attributeArray.recycle()
        }

        // The arrow icon mirrors the dropdown state: up while open, down once closed.
        sp_text.setSpinnerEventsListener(object : CustomSpinner.OnSpinnerEventsListener {
            override fun onSpinnerOpened(spin: Spinner?) {
                iv_arrow.setImageResource(R.drawable.ic_spinner_up)
            }

            override fun onSpinnerClosed(spin: Spinner?) {
                iv_arrow.setImageResource(R.drawable.ic_spinner_down)
            }
        })
    }

    fun setText(text: String?) {
        et_text.setText(text)
    }

    fun setDetailDisclosure(text: String?, listener: AppSpinnerView.AppSpinnerListener) {
        et_text.setText(text)

        // Replaces any spinner-opening click set by setData, so the spinner is no longer reachable
        // from the button.
        btn_trigger.setOnClickListener { listener.onItemSelected(null) }
        iv_arrow.setImageResource(R.drawable.ic_arrow_left)
    }

    fun setDetailDatePicker(text: String?, listener: AppSpinnerView.AppSpinnerListener) {
        et_text.setText(text)

        btn_trigger.setOnClickListener { listener.onItemSelected(null) }
        iv_calendar.visibility = View.VISIBLE
        iv_arrow.visibility = View.GONE
    }

    fun setEnable(enable: Boolean) {
        if (enable) {
            ll_container.background = this.resources.getDrawable(R.drawable.sh_btn_secondary, context.theme)
            btn_trigger.isEnabled = true
        } else {
            // When disabled, a flat colour replaces the shape drawable, and the enabled branch
            // restores that drawable.
            ll_container.setBackgroundColor(resources.getColor(R.color.app_dirty_white, context.theme))
            btn_trigger.isEnabled = false
        }
    }

    fun setData(items: List<String?>?, listener: AppSpinnerView.AppSpinnerListener, selectedIndex: Int = 0, disableFirst: Boolean = false) {
        val arrayList = ArrayList<String>()
        // Example: items ["A", null, "B"] with disableFirst give ["", "A", "B"], with the blank
        // entry as an unselectable placeholder at position 0.
        if (disableFirst) arrayList.add("")
        items?.filterNotNull()?.forEach { arrayList.add(it) }

        mListener = null
        // The previous data's listener must not hear the new data's selection (and arm itself again).
        sp_text.onItemSelectedListener = null

        sp_text.adapter = object : ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, arrayList), SpinnerAdapter {
            // Keeps the placeholder from being picked in the dropdown while every other row keeps
            // the adapter's default.
            override fun isEnabled(position: Int): Boolean = if (position == 0 && disableFirst) {
                false
            } else {
                super.isEnabled(position)
            }
            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getDropDownView(position, convertView, parent)
                return this@AppSpinnerView.getSpinnerView(view, position, disableFirst)
            }
        }

        // These steps run before the new listener is attached, so this initial selection is never
        // forwarded to the caller.
        if (selectedIndex >= 0 && arrayList.size > 0) {
            sp_text.setSelection(selectedIndex)
            et_text.setText(arrayList[selectedIndex])
        }

        sp_text.onItemSelectedListener = object : AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, v: View?, position: Int, id: Long) {
                // The first callback comes from the initial selection; only arm the listener then
                if (mListener == null) {
                    mListener = listener
                    return
                }
                // Picking the placeholder clears the text instead of showing the blank entry.
                if (position == 0 && disableFirst) {
                    et_text.setText("")
                } else {
                    et_text.setText(arrayList[position])
                }

                mListener?.onItemSelected(position)
            }

            override fun onItemClick(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {}

            override fun onNothingSelected(p0: AdapterView<*>?) {}
        }

        btn_trigger.setOnClickListener {
            // Opens the spinner's dropdown, which is the only way the user reaches the list in
            // this mode.
            sp_text.performClick()
        }
    }

    fun showError(error: String?) {
        // A null error restores the normal look, and any non-null text switches to error styling.
        val noError = error == null
        til_text.editText?.error = error
        ll_container.background = if (noError) {
            this.resources.getDrawable(R.drawable.sh_btn_secondary, context.theme)
        } else {
            this.resources.getDrawable(R.drawable.sh_btn_error, context.theme)
        }

        val shape1 = ll_container.background
        if (shape1 is GradientDrawable && !noError) {
            // The 2-pixel stroke in the preference colour is applied only when the error
            // background is a GradientDrawable.
            shape1.setStroke(2 /* width in pixel */, ColorStateList.valueOf(userPreferences.errorColor))
        }

        til_text.setHintTextColor(
            if (noError) {
                this.resources.getColorStateList(R.color.app_black, null)
            } else {
                ColorStateList.valueOf(userPreferences.errorColor)
            }
        )

        til_text.defaultHintTextColor =
            if (noError) {
                this.resources.getColorStateList(R.color.app_gray, null)
            } else {
                ColorStateList.valueOf(userPreferences.errorColor)
            }
    }

    // Make not enabled items grey
    private fun getSpinnerView(view: View, position: Int, disableFirst: Boolean): View {
        // Relies on the dropdown row being a TextView, which the platform dropdown layout chosen
        // in setData provides.
        val tv = view as TextView
        if (position == 0 && disableFirst) {
            // Set the disable item text color
            tv.setTextColor(Color.GRAY)
        } else {
            // Rows can be recycled through convertView, so enabled rows are reset to black rather
            // than left grey.
            tv.setTextColor(Color.BLACK)
        }
        return view
    }
}

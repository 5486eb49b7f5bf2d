/*
 * Renders one task step as a row with its details text and, depending on the step's type, a tinted
 * checkbox or a text input. setData fills the row and wires both controls, so each user change is
 * written back into the same TaskStep object and then reported through StepViewListener.
 */
package com.priletia.aspen.mobile.views

import android.content.Context
import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextWatcher
import android.widget.CheckBox
import android.widget.LinearLayout
import com.priletia.aspen.mobile.App
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.inflate
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.model.TaskStep
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.views.configurations.CustomTextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import javax.inject.Inject

class StepView(context: Context) : LinearLayout(context) {

    @Inject
    lateinit var userPreferences: UserPreferences

    lateinit var stepViewListener: StepViewListener

    init {
        (context.applicationContext as App).component.injectInto(this)
        inflate(R.layout.step_view, true)

        val colors = ColorStateList.valueOf(userPreferences.primaryColor)
        (findViewById<CheckBox>(R.id.step_checkbox)).buttonTintList = colors
    }

    fun setData(taskStep: TaskStep, listener: StepViewListener) {
        this.stepViewListener = listener
        findViewById<CustomTextView>(R.id.tv_step_details).text = taskStep.details

        // Only "Checking" and "Reading" change visibility; any other type leaves both controls as
        // the layout declares them.
        when (taskStep.type) {
            "Checking" -> {
                findViewById<CheckBox>(R.id.step_checkbox).setVisibleOrGone(true)
                // A checked value of 1 means ticked; any other number, such as 0 or 2, means
                // unticked.
                findViewById<CheckBox>(R.id.step_checkbox).isChecked = taskStep.checked == 1
            }
            "Reading" -> {
                findViewById<TextInputLayout>(R.id.til_value).setVisibleOrGone(true)
                findViewById<TextInputEditText>(R.id.et_value).setText(taskStep.value)
            }
        }

        // These listeners are attached only after the initial state is filled in, so setting
        // isChecked and the text above does not trigger onChecked or onValueChanged.
        findViewById<CheckBox>(R.id.step_checkbox).setOnCheckedChangeListener { _, isChecked ->
            taskStep.checked = if (isChecked) 1 else 0
            listener.onChecked(taskStep)
        }

        findViewById<TextInputEditText>(R.id.et_value).addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // This fires on every keystroke and stores the full current text, not just the changed
            // characters, before notifying the listener.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                taskStep.value = s.toString()
                listener.onValueChanged(taskStep)
            }
        })
    }

    interface StepViewListener {
        fun onChecked(step: TaskStep)
        fun onValueChanged(step: TaskStep)
    }
}

/*
 * Edits one floor entry: a floor picked from a spinner of floor labels and a free-text units
 * field. Both are written back into the caller's UnitsData object, and a listener is told of each
 * change. setupData must run before getFloor can return a floor, since it loads the labels, the
 * starting index and the text watcher. setEnabled and the enableButtons argument lock the row, and
 * the remove icon hands the row and its unit to the listener for deletion.
 */
package com.priletia.aspen.mobile.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.inflate
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.model.UnitsData
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class ViewAddFloor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs),
    AppSpinnerView.AppSpinnerListener {

    init {
        inflate(R.layout.view_add_floor, true)
        setupViews()
    }

    /**
     * floorIndex indexes floors. It is -1 when the unit's floor is not in the list, and getFloor
     * turns that into an empty string.
     */
    private var floors = listOf<String>()
    private var floorIndex: Int = 0

    private var listener: AddFloorListener? = null

    fun setListener(listener: AddFloorListener?) {
        this.listener = listener
    }
    /**
     * Kept for the remove callback; setupData assigns it only at its end.
     */
    private var unit: UnitsData? = null

    private fun setupViews() {
        findViewById<ImageView>(R.id.iv_remove).setOnClickListener {
            listener?.onDelete(this, unit)
        }
        // While the field is focused, the label reads the plain units string; on leaving it,
        // setupUnitsHint picks the label from the text.
        findViewById<TextInputEditText>(R.id.et_units).onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
            if (hasFocus){
                findViewById<TextInputLayout>(R.id.til_units).hint = resources.getString(R.string.units)
            } else {
                setupUnitsHint()
            }
        }
    }

    fun setupData(floors: List<String>, unit: UnitsData?, enableButtons: Boolean = true) {
        this.floors = floors
        // Matches by string: for floors 1, 2 and 3 and a unit on floor 2, "2" is found at index 1.
        // A null unit looks up an empty string instead.
        val floorIndex = floors.indexOf(unit?.floor?.toString() ?: "")
        this.floorIndex = floorIndex
        findViewById<AppSpinnerView>(R.id.asv_floor).setData(floors, this,
            floorIndex)

        // A selection writes its label back into the unit the caller passed, as an Int, so every
        // label must parse as an integer or toInt throws.
        findViewById<AppSpinnerView>(R.id.asv_floor).setData(floors, object : AppSpinnerView.AppSpinnerListener{
            override fun onItemSelected(position: Int?) {
                position?.let {
                    unit?.floor = floors[position].toInt()
                    this@ViewAddFloor.floorIndex = position
                    listener?.onItemChanged()
                }
            }
        }, floorIndex)

        with(findViewById<TextInputEditText>(R.id.et_units)){
            // The text is set before this watcher is added, so loading it does not report a change
            // through it.
            setText(unit?.units)
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    unit?.units = findViewById<TextInputEditText>(R.id.et_units).text.toString()
                    listener?.onItemChanged()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

            })
        }
        setupUnitsHint()
         this.unit = unit
        // Passing false for enableButtons locks the spinner and the units field and hides the
        // remove icon.
        findViewById<AppSpinnerView>(R.id.asv_floor).setEnable(enableButtons)
        findViewById<TextInputLayout>(R.id.til_units).isEnabled =enableButtons
        findViewById<ImageView>(R.id.iv_remove).setVisibleOrGone(enableButtons)
    }

    fun getFloor(): String {
        // Returns "" for an empty list or no floor. floorIndex is set by setupData and the selection callbacks.
        return if (floorIndex !in floors.indices) ""
        else floors[floorIndex]
    }

    fun getUnits(): String {
        return findViewById<TextInputEditText>(R.id.et_units).text.toString()
                       }

    override fun setEnabled(enabled: Boolean) {
        with(findViewById<AppSpinnerView>(R.id.asv_floor)) {
           setEnable(enabled)
        }
        // A disabled row swaps the outlined background for a flat color resource, loaded as a
        // drawable with the current theme.
        findViewById<TextInputLayout>(R.id.til_units).background = resources.getDrawable(
            if (enabled) R.drawable.sh_btn_secondary
            else R.color.app_dirty_white,
            context.theme
        )
        with(findViewById<TextInputEditText>(R.id.et_units)){
            isEnabled = enabled
        }
    }

    private fun setupUnitsHint() {
        with(findViewById<TextInputLayout>(R.id.til_units)) {
            // Non-empty text, for example "12", gives the short unit label; empty text gives the
            // longer hint.
            hint =if (findViewById<TextInputEditText>(R.id.et_units).text?.length?:0 > 0) {
                resources.getString(R.string.unit)
            }
            else resources.getString(R.string.unit_hint)
        }
    }

    /**
     * Used as the listener in the first setData call; a null position falls back to index 0.
     */
    override fun onItemSelected(position: Int?) {
        floorIndex = position ?: 0
        listener?.onItemChanged()
    }

    interface AddFloorListener{
        /**
         * onDelete receives this row and its unit; onItemChanged fires after each floor selection
         * or units edit.
         */
        fun onDelete(view: ViewAddFloor, unit: UnitsData? = null)
        fun onItemChanged()
    }
}

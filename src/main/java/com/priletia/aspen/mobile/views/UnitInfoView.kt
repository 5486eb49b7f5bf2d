/*
 * Inflates the units-info layout into itself and fills its two text views with a unit's floor and
 * units text.
 */
package com.priletia.aspen.mobile.views

import android.content.Context
import android.widget.LinearLayout
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.inflate
import com.priletia.aspen.mobile.model.UnitsData
import com.priletia.aspen.mobile.views.configurations.CustomTextView

class UnitInfoView(context: Context) : LinearLayout(context) {

    init {
        inflate(R.layout.view_units_info, true)
    }

    fun setData(unit: UnitsData) {
        // The string template turns the floor value into text whatever its type.
        findViewById<CustomTextView>(R.id.floor).text = "${unit.floor}"
        findViewById<CustomTextView>(R.id.units).text = unit.units
    }
}

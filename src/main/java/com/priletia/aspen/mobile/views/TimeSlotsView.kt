package com.priletia.aspen.mobile.views

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.priletia.aspen.mobile.App
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.model.TimeSlotData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.TimeSlotsAdapter
import javax.inject.Inject

class TimeSlotsView(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    @Inject
    lateinit var userPreferences: UserPreferences

    private var numColumns = 3
    private var scrollable = true
    private var largeItems = false
    private var markersVisible = false

    init {
        (context.applicationContext as App).component.injectInto(this)
        // Without attrs, the defaults stay: 3 columns, scrollable, normal items, markers hidden.
        attrs?.let {
            val attr = context.obtainStyledAttributes(attrs, R.styleable.TimeSlotsView, 0, 0)

            // These indices are positions within R.styleable.TimeSlotsView, so changing its
            // attributes can shift which value each read gets.
            largeItems = attr.getBoolean(0, false)
            markersVisible = attr.getBoolean(1, false)
            numColumns = attr.getInt(2, 3)
            scrollable = attr.getBoolean(3, true)

            attr.recycle()
        }
    }

    /**
     * This is only handed to the adapter in setupViews, so set it before setData; later changes
     * miss the current adapter.
     */
    var timeSlotsListener: TimeSlotsAdapter.TimeSlotsListener? = null

    var adapter: TimeSlotsAdapter? = null

    /**
     * Runs on every setData, replacing the layout manager and adapter, so any state held by the
     * previous adapter is dropped.
     */
    private fun setupViews(operateAsGym: Boolean?) {
        layoutManager = object : GridLayoutManager(context, numColumns) {
            override fun canScrollVertically(): Boolean {
                return scrollable
            }
        }
        adapter = TimeSlotsAdapter(context, operateAsGym, markersVisible, largeItems, userPreferences.primaryColor)
        adapter!!.timeSlotsListener = timeSlotsListener
        // Assigning the property alone does not attach it; super.setAdapter gives it to the
        // RecyclerView.
        super.setAdapter(adapter)
        val itemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        itemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.time_slots_divider)!!)
        addItemDecoration(itemDecoration)
    }

    fun clearSelection() {
        adapter?.clearSelection()
    }

    @Throws(TimeSlotsAdapter.SelectException::class)
    fun selectItemByMarker(marker: Int) {
        // Before the first setData the adapter is null, so this does nothing and throws nothing.
        adapter?.selectItemByMarker(marker)
    }

    @Throws(TimeSlotsAdapter.SelectException::class)
    fun selectItemByMarkerRange(fromMarker: Int, toMarker: Int) {
        adapter?.selectItemByMarkerRange(fromMarker, toMarker)
    }

    fun setData(items: List<TimeSlotData>, operateAsGym: Boolean?, timeLimit: String?) {
        setupViews(operateAsGym)
        adapter?.setItems(items, timeLimit)
    }
}

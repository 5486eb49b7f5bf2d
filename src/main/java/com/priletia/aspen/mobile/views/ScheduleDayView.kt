/*
 * Shows one weekday's working hours as an on/off switch with a start spinner and an end spinner,
 * and writes each change straight into the given UserData. setData must run first. It reads the
 * day's stored start and end keys and turns them into list positions. It then sets the switch,
 * whose listener builds both spinners when on or clears the day's hours when off. The end list is
 * rebuilt from the start position each time, so only times after the start, plus midnight, can be
 * chosen.
 */
package com.priletia.aspen.mobile.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.inflate
import com.priletia.aspen.mobile.model.UserData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.utils.AnimationsUtilities
import com.priletia.aspen.mobile.utils.TimeHashMap
import kotlinx.android.synthetic.main.view_schedule_day.view.*
import javax.inject.Inject

class ScheduleDayView(context: Context, attrs: AttributeSet? = null)
    : LinearLayout(context, attrs) {

    @Inject lateinit var userPreferences: UserPreferences
    /**
     * Shared with the caller: every spinner change and every switch-off edits this object in
     * place, and a null user makes all those writes no-ops.
     */
    var user : UserData? = null

    companion object {
        /**
         * Built once for all instances; a stored hour key is looked up here to get the entry as it
         * appears in the hours array.
         */
        val startTimeHash = TimeHashMap().startTimeMap
    }

    private val timeArray = resources.getStringArray(R.array.hours)
    private val startTimeList = timeArray.toList()
    /**
     * Rebuilt by setEndTimeStrings from selectedFrom, so its positions do not match those of
     * startTimeList.
     */
    private val endTimeList = ArrayList<String>()
    /**
     * Stored hour keys for the current day, not display strings, as read by setEndStartHours or
     * written by setStartTime and setEndTime.
     */
    private var startHours : String? = ""
    private var endHours : String? = ""
    private var dayOfWeek : String? = ""
    /**
     * Positions in endTimeList and startTimeList; indexOf may leave -1 here, which the spinner
     * setters clamp to 0.
     */
    private var selectedEnd = 0
    private var selectedFrom = 0

    init {
        inflate(R.layout.view_schedule_day, true)
    }

    fun setData(day: String, userData: UserData?){
        dayOfWeek = day
        user = userData
        day_txt.text = day

        // Registered before isChecked is set below, so turning the switch on for a day with stored
        // hours runs this listener and builds the spinners. CompoundButton only calls it on a
        // change, so a day that stays unchecked does not run it.
        day_switch.setOnCheckedChangeListener { _, b ->
            if(b){
                AnimationsUtilities.expand(time_part)
                setAsvFrom()
                setAsvTill()
            }else{
                AnimationsUtilities.collapse(time_part)
                asv_from.setText("")
                asv_till.setText("")
                // Sets both of this day's stored fields to empty strings, which setData later
                // reads as a day off.
                setNullHours()
            }
        }

        setEndStartHours()
        // A null or empty start means the day is off, so the positions stay as they were and the
        // switch ends up unchecked.
        if(startHours != null && !startHours!!.isEmpty()){
            // The stored key maps through startTimeHash to its display string, and that string's
            // position in the hours array becomes selectedFrom; an unknown key gives -1.
            selectedFrom = startTimeList.indexOf(startTimeHash[startHours])
            // The end list must be rebuilt from the new selectedFrom before the end position can
            // be searched in it.
            setEndTimeStrings()
            selectedEnd = endTimeList.indexOf(startTimeHash[endHours])
        }

        day_switch.isChecked = startHours != null && !startHours!!.isEmpty()
    }

    private fun setAsvFrom(){
        // Covers the -1 from indexOf when the stored start was not found.
        if(selectedFrom < 0) selectedFrom = 0

        asv_from.setData(startTimeList, object: AppSpinnerView.AppSpinnerListener {
            override fun onItemSelected(selectedIndex: Int?) {
                selectedIndex?.let {
                    selectedFrom = it
                    val time = startTimeList[selectedFrom]
                    selectedEnd = 0
                    // A new start changes which end times are valid, so the end spinner is
                    // rebuilt. The previous end is kept if it still lies after the start;
                    // otherwise the first option is chosen.
                    setAsvTill()

                    setStartTime(time)
                }
            }
        }, selectedFrom)
        // Saves the shown start at once, so turning on a day with no stored hours records the
        // first entry as its start.
        setStartTime(startTimeList.getOrNull(selectedFrom))
    }

    private fun setAsvTill(){
        setEndTimeStrings()
        // endHours is a key, so it is mapped to its display string before the search.
        selectedEnd = endTimeList.indexOf(startTimeHash[endHours])
        if(selectedEnd < 0) selectedEnd = 0

        asv_till.setData(endTimeList, object: AppSpinnerView.AppSpinnerListener {
            override fun onItemSelected(selectedIndex: Int?) {
                selectedIndex?.let {
                    val time = endTimeList[it]
                    setEndTime(time)
                }
            }
        }, selectedEnd)
        // Saves the shown end at once, which also records the first option when the old end is no
        // longer valid.
        setEndTime(endTimeList.getOrNull(selectedEnd))
    }

    /**
     * Example: with selectedFrom 2, the list holds every hours entry from position 3 onward, then
     * "12:00 AM". A selectedFrom of -1 keeps every entry.
     */
    private fun setEndTimeStrings(){
        endTimeList.clear()
        startTimeList.forEach {
            if (startTimeList.indexOf(it) > selectedFrom) endTimeList.add(it)
        }
        // Added last so midnight is always offered as an end time.
        endTimeList.add("12:00 AM")
    }

    private fun setEndStartHours(){
        // Days are matched against the localized day names. Any other dayOfWeek leaves startHours
        // and endHours unchanged, and the setters below write nothing for it.
        if(dayOfWeek == context.getString(R.string.sunday)){
            startHours = user?.workHoursStartSunday
            endHours = user?.workHoursEndSunday
        }else if(dayOfWeek == context.getString(R.string.monday)){
            startHours = user?.workHoursStartMonday
            endHours = user?.workHoursEndMonday
        }else if(dayOfWeek == context.getString(R.string.tuesday)){
            startHours = user?.workHoursStartTuesday
            endHours = user?.workHoursEndTuesday
        }else if(dayOfWeek == context.getString(R.string.wednesday)){
            startHours = user?.workHoursStartWednesday
            endHours = user?.workHoursEndWednesday
        }else if(dayOfWeek == context.getString(R.string.thursday)){
            startHours = user?.workHoursStartThursday
            endHours = user?.workHoursEndThursday
        }else if(dayOfWeek == context.getString(R.string.friday)){
            startHours = user?.workHoursStartFriday
            endHours = user?.workHoursEndFriday
        }else if(dayOfWeek == context.getString(R.string.saturday)){
            startHours = user?.workHoursStartSaturday
            endHours = user?.workHoursEndSaturday
        }
        // midnight is stored as "2400" but looked up as "0000"
        if(endHours == "2400") endHours = "0000"
    }

    private fun setNullHours(){
        if(dayOfWeek == context.getString(R.string.sunday)){
            user?.workHoursStartSunday = ""
            user?.workHoursEndSunday = ""
        }else if(dayOfWeek == context.getString(R.string.monday)){
            user?.workHoursStartMonday = ""
            user?.workHoursEndMonday = ""
        }else if(dayOfWeek == context.getString(R.string.tuesday)){
            user?.workHoursStartTuesday = ""
            user?.workHoursEndTuesday = ""
        }else if(dayOfWeek == context.getString(R.string.wednesday)){
            user?.workHoursStartWednesday = ""
            user?.workHoursEndWednesday = ""
        }else if(dayOfWeek == context.getString(R.string.thursday)){
            user?.workHoursStartThursday = ""
            user?.workHoursEndThursday = ""
        }else if(dayOfWeek == context.getString(R.string.friday)){
            user?.workHoursStartFriday = ""
            user?.workHoursEndFriday = ""
        }else if(dayOfWeek == context.getString(R.string.saturday)){
            user?.workHoursStartSaturday = ""
            user?.workHoursEndSaturday = ""
        }
    }

    private fun setStartTime(time: String?){
        // Turns the chosen display string back into its stored key; the key, not the text, goes
        // into both startHours and the user's field.
        val h = TimeHashMap().getKey(time)
        startHours = h
        if(dayOfWeek == context.getString(R.string.sunday)){
            user?.workHoursStartSunday = h
        }else if(dayOfWeek == context.getString(R.string.monday)){
            user?.workHoursStartMonday = h
        }else if(dayOfWeek == context.getString(R.string.tuesday)){
            user?.workHoursStartTuesday = h
        }else if(dayOfWeek == context.getString(R.string.wednesday)){
            user?.workHoursStartWednesday = h
        }else if(dayOfWeek == context.getString(R.string.thursday)){
            user?.workHoursStartThursday = h
        }else if(dayOfWeek == context.getString(R.string.friday)){
            user?.workHoursStartFriday = h
        }else if(dayOfWeek == context.getString(R.string.saturday)){
            user?.workHoursStartSaturday = h
        }
    }

    private fun setEndTime(time: String?){
        var h = TimeHashMap().getKey(time)
        // endHours keeps the "0000" key that looks midnight up, as setEndStartHours sets it.
        endHours = h
        // UserData gets "2400" for midnight, which setEndStartHours turns back into "0000" on the
        // next setData.
        if(h == "0000")h = "2400"
        if(dayOfWeek == context.getString(R.string.sunday)){
            user?.workHoursEndSunday = h
        }else if(dayOfWeek == context.getString(R.string.monday)){
            user?.workHoursEndMonday = h
        }else if(dayOfWeek == context.getString(R.string.tuesday)){
            user?.workHoursEndTuesday = h
        }else if(dayOfWeek == context.getString(R.string.wednesday)){
            user?.workHoursEndWednesday = h
        }else if(dayOfWeek == context.getString(R.string.thursday)){
            user?.workHoursEndThursday = h
        }else if(dayOfWeek == context.getString(R.string.friday)){
            user?.workHoursEndFriday = h
        }else if(dayOfWeek == context.getString(R.string.saturday)){
            user?.workHoursEndSaturday = h
        }
    }



}

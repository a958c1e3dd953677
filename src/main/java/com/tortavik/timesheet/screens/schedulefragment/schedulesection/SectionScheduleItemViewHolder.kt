/*
 * Binds a section header row by writing the schedule's dateSection into txt_date. A null schedule
 * leaves the row unchanged.
 */
package com.tortavik.timesheet.screens.schedulefragment.schedulesection

import android.view.View
import android.widget.TextView
import com.tortavik.timesheet.R
import com.tortavik.timesheet.network.model.schedule.Schedule
import com.tortavik.timesheet.screens.schedulefragment.ScheduleItemViewHolder
import com.tortavik.timesheet.screens.schedulefragment.SchedulesContract

class SectionScheduleItemViewHolder(viewItem: View, schedulePresenter: SchedulesContract.Presenter) :
    ScheduleItemViewHolder(viewItem, schedulePresenter) {

    override fun onBind(schedule: Schedule?) {
        if (schedule == null) return
        // The text is shown exactly as stored, with no date formatting here.
        itemView.findViewById<TextView>(R.id.txt_date)
            .text = schedule.dateSection
    }
}

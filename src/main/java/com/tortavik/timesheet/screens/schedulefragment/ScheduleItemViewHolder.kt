/*
 * Base holder for every schedule list row; each subclass fills its view from a possibly null
 * schedule and keeps the presenter for callbacks.
 */
package com.tortavik.timesheet.screens.schedulefragment

import android.support.v7.widget.RecyclerView
import android.view.View

import com.tortavik.timesheet.network.model.schedule.Schedule

abstract class ScheduleItemViewHolder(view: View, val presenter: SchedulesContract.Presenter) :
    RecyclerView.ViewHolder(view) {

    abstract fun onBind(schedule: Schedule?)
}

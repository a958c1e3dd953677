/*
 * Base for timesheet list rows: subclasses fill the row from a possibly null TimeSheet and can
 * reach the shared presenter.
 */
package com.tortavik.timesheet.screens.historytimesheetsfragment

import android.support.v7.widget.RecyclerView
import android.view.View

import com.tortavik.timesheet.network.model.timesheets.TimeSheet

abstract class TimeSheetItemViewHolder(view: View, val presenter: TimeSheetsContract.Presenter) : RecyclerView.ViewHolder(view) {
    abstract fun onBind(timeSheet: TimeSheet?)
}

/*
 * Fills one list row from a timesheet record: project name, a time range, day labels, a project
 * colour swatch and a click handler. An entry whose status is "in_progress" shows only its start
 * time with an open end and an in-progress label. Any other entry shows its total duration and a
 * start–end range, plus an approval icon when the status is "approved". Each time string uses the
 * 24-hour or the 12-hour DateHelper formatter, based on the device setting. Row clicks go to the
 * presenter, which the base holder provides.
 */
package com.tortavik.timesheet.screens.historytimesheetsfragment.timesheetitem

import android.graphics.Color
import android.text.format.DateFormat
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.tortavik.timesheet.R
import com.tortavik.timesheet.network.model.timesheets.TimeSheet
import com.tortavik.timesheet.screens.historytimesheetsfragment.TimeSheetItemViewHolder
import com.tortavik.timesheet.screens.historytimesheetsfragment.TimeSheetsContract
import com.tortavik.timesheet.utils.helpers.DateHelper
import com.tortavik.timesheet.utils.views.view.ViewUtils
import java.util.concurrent.TimeUnit

class NormalTimeSheetItemViewHolder(viewItem: View, timeSheetPresenter: TimeSheetsContract.Presenter) : TimeSheetItemViewHolder(viewItem, timeSheetPresenter) {

    /**
     * A null record returns early, so a recycled row keeps whatever the previous bind wrote. A
     * non-null record must have a project, a start date and showDay; otherwise the !! operators
     * throw.
     */
    override fun onBind(timeSheet: TimeSheet?) {
        if (timeSheet == null) {
            return
        }

        val projectName = timeSheet.project!!.name
        itemView.findViewById<TextView>(R.id.txt_project_name).text = projectName

        // Both branches set the visibility of the total time, approval icon and in-progress label.
        // This matters because holders are reused, and a view left unset would keep its state from
        // an earlier record.
        if (timeSheet.status == "in_progress") {
            itemView.findViewById<TextView>(R.id.txt_total_time).visibility = View.GONE
            val startDate =
                    if (DateFormat.is24HourFormat(itemView.context)) {
                        DateHelper.getDateTimeMilitarStringFromFormatDateServer(
                                timeSheet.startDate!!,
                                DateHelper.SERVER_FORMAT)
                    } else {
                        DateHelper.getDateTimeStringFromFormatDateServer(timeSheet.startDate!!, DateHelper.SERVER_FORMAT)
                    }

            val hourRange = "$startDate to ..."
            itemView.findViewById<TextView>(R.id.txt_interval_time).text = hourRange
            itemView.findViewById<ImageView>(R.id.ivApproved).visibility = View.INVISIBLE
            itemView.findViewById<TextView>(R.id.txt_in_progress).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.txt_in_progress).text = itemView.context.getString(R.string.in_progress)
        } else {
            // A missing totalMinutes counts as 0. For example, 90 minutes becomes 5,400,000 ms
            // before getTimerValue formats it.
            val time = TimeUnit.MINUTES.toMillis((timeSheet.totalMinutes ?: 0).toLong())

            val timeValue = DateHelper.getTimerValue(time)
            itemView.findViewById<TextView>(R.id.txt_total_time).text = timeValue

            // Every status reaching this branch needs a finishDate, including rejected or pending
            // ones.
            val startDate =
                    if (DateFormat.is24HourFormat(itemView.context)) {
                        DateHelper.getDateTimeMilitarStringFromFormatDateServer(
                                timeSheet.startDate!!,
                                DateHelper.SERVER_FORMAT)
                    } else {
                        DateHelper.getDateTimeStringFromFormatDateServer(timeSheet.startDate!!, DateHelper.SERVER_FORMAT)
                    }

            val endDate =
                    if (DateFormat.is24HourFormat(itemView.context)) {
                        DateHelper.getDateTimeMilitarStringFromFormatDateServer(
                                timeSheet.finishDate!!,
                                DateHelper.SERVER_FORMAT)
                    } else {
                        DateHelper.getDateTimeStringFromFormatDateServer(timeSheet.finishDate!!, DateHelper.SERVER_FORMAT)
                    }
            val hourRange = "$startDate - $endDate"

            itemView.findViewById<TextView>(R.id.txt_interval_time).text = hourRange
            // INVISIBLE rather than GONE keeps the icon's space, so rows without approval stay
            // aligned with approved ones.
            itemView.findViewById<ImageView>(R.id.ivApproved).visibility =
                    if (timeSheet.status == "approved") View.VISIBLE else View.INVISIBLE
            itemView.findViewById<TextView>(R.id.txt_in_progress).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.txt_total_time).visibility = View.VISIBLE
        }
        // The day labels always come from the start date, even when an entry ends on a later day.
        val day = DateHelper.getDayMonthFormatStringFromFormatDateServer(timeSheet.startDate!!, DateHelper.SERVER_FORMAT)
        itemView.findViewById<TextView>(R.id.tv_day).text = day

        val dayName = DateHelper.getWeekDayFormatStringFromFormatDateServer(timeSheet.startDate!!, DateHelper.SERVER_FORMAT)
        itemView.findViewById<TextView>(R.id.tv_day_name).text = dayName

        // Color.parseColor throws IllegalArgumentException on an unrecognised string. When the
        // colour is null, the drawable keeps the tint from an earlier bind.
        if (timeSheet.project!!.color != null) {
            ViewUtils.setColorToDrawable(itemView.findViewById<View>(R.id.view_project_color).
                    background,
                    Color.parseColor(timeSheet
                            .project!!
                            .color!!))
        }

        if (timeSheet.showDay!!) {
            itemView.findViewById<LinearLayout>(R.id.ly_day).visibility = View.VISIBLE
            itemView.findViewById<View>(R.id.top_view).visibility = View.VISIBLE
        } else {
            // The day block is hidden but keeps its width, so the rest of the row stays aligned;
            // the top divider is removed outright.
            itemView.findViewById<LinearLayout>(R.id.ly_day).visibility = View.INVISIBLE
            itemView.findViewById<View>(R.id.top_view).visibility = View.GONE
        }

        // A new listener replaces the old one on every bind. It reads adapterPosition when the
        // click happens, not when the row is bound.
        itemView.findViewById<RelativeLayout>(R.id.layout_item_time_sheet).setOnClickListener(View.OnClickListener {
            // -1 means the holder has no adapter position
            if (adapterPosition != -1) {
                presenter.onTimeSheetClick(adapterPosition)
            }
        })
    }
}

/*
 * Fills one schedule row from a Schedule: the project name and colour, a time interval or an
 * approval mark, the day and weekday of the start date, and whether the day header shows. onBind
 * does everything in one pass over views in itemView. It chooses the interval form from the status
 * string, and it sets visibility explicitly in each path so that a reused holder does not keep the
 * previous row's state. Taps on the row go to the presenter's onScheduleClick with the holder's
 * adapter position.
 */
package com.tortavik.timesheet.screens.schedulefragment.scheduleitem

import android.graphics.Color
import android.text.format.DateFormat
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.tortavik.timesheet.R
import com.tortavik.timesheet.network.model.schedule.Schedule
import com.tortavik.timesheet.screens.schedulefragment.ScheduleItemViewHolder
import com.tortavik.timesheet.screens.schedulefragment.SchedulesContract
import com.tortavik.timesheet.utils.helpers.DateHelper
import com.tortavik.timesheet.utils.views.view.ViewUtils

class NormalScheduleItemViewHolder(
    viewItem: View,
    schedulePresenter: SchedulesContract.Presenter
) : ScheduleItemViewHolder(viewItem, schedulePresenter) {

    /**
     * A null schedule returns early and leaves whatever the holder showed before. project,
     * startDate and showDay are unwrapped with !!, so a null in any of them throws
     * NullPointerException.
     */
    override fun onBind(schedule: Schedule?) {
        if (schedule == null) return
        val projectName = schedule.project!!.name
        val projectNameTextView = itemView.findViewById<TextView>(R.id.txt_project_name)
        projectNameTextView.text = projectName
        // Approved schedules only show the approval mark and leave the interval untouched
        run {
            // For "in_progress" only the start is known, so the text reads like "<start> - ?".
            val interval = if (schedule.status == "in_progress") {
                // The device's 24-hour setting picks between the two DateHelper formatters, and
                // both parse startDate with SERVER_FORMAT.
                val startTime = if (DateFormat.is24HourFormat(itemView.context)) {
                    DateHelper.getDateTimeMilitarStringFromFormatDateServer(
                        schedule.startDate!!,
                        DateHelper.SERVER_FORMAT
                    )
                } else {
                    DateHelper.getDateTimeStringFromFormatDateServer(
                        schedule.startDate!!,
                        DateHelper.SERVER_FORMAT
                    )
                }
                "$startTime - ?"
            } else if (schedule.status == "approved") {
                itemView.findViewById<ImageView>(R.id.ivApproved)
                    .visibility = View.VISIBLE
                // return@run leaves only the run block, so the day, the colour and the click
                // handler below are still set for approved rows.
                return@run
            } else {
                // Any other status, including null, shows start and finish, and finishDate must
                // then be non-null.
                val startTime = if (DateFormat.is24HourFormat(itemView.context)) {
                    DateHelper.getDateTimeMilitarStringFromFormatDateServer(
                        schedule.startDate!!,
                        DateHelper.SERVER_FORMAT
                    )
                } else {
                    DateHelper.getDateTimeStringFromFormatDateServer(
                        schedule.startDate!!,
                        DateHelper.SERVER_FORMAT
                    )
                }
                val finishTime = if (DateFormat.is24HourFormat(itemView.context)) {
                    DateHelper.getDateTimeMilitarStringFromFormatDateServer(
                        schedule.finishDate!!,
                        DateHelper.SERVER_FORMAT
                    )
                } else {
                    DateHelper.getDateTimeStringFromFormatDateServer(
                        schedule.finishDate!!,
                        DateHelper.SERVER_FORMAT
                    )
                }

                "$startTime - $finishTime"
            }
            val textViewInterval = itemView.findViewById<TextView>(R.id.txt_interval_time)
            textViewInterval.text = interval
            // This hides a mark left from an approved row that this holder showed earlier.
            itemView.findViewById<ImageView>(R.id.ivApproved)
                .visibility = View.INVISIBLE
        }
        // Day and weekday always come from startDate, whatever the status.
        val day = DateHelper.getDayMonthFormatStringFromFormatDateServer(
            schedule.startDate!!,
            DateHelper.SERVER_FORMAT
        )
        itemView.findViewById<TextView>(R.id.tv_day).text = day
        val dayName = DateHelper.getWeekDayFormatStringFromFormatDateServer(
            schedule.startDate!!,
            DateHelper.SERVER_FORMAT
        )
        itemView.findViewById<TextView>(R.id.tv_day_name).text = dayName
        // A null colour skips tinting, so the background keeps any tint set on an earlier bind.
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        if (schedule.project!!.color != null) {
            ViewUtils.setColorToDrawable(
                itemView.findViewById<View>(R.id.view_project_color).background,
                Color.parseColor(schedule.project!!.color!!)
            )
        }
        if (schedule.showDay!!) {
            itemView.findViewById<LinearLayout>(R.id.ly_day).visibility = View.VISIBLE
            itemView.findViewById<View>(R.id.top_view).visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the day column's width, so rows stay aligned, while GONE removes
            // top_view's space entirely.
            itemView.findViewById<LinearLayout>(R.id.ly_day).visibility = View.INVISIBLE
            itemView.findViewById<View>(R.id.top_view).visibility = View.GONE
        }
        // Setting the listener on each bind replaces the previous one. adapterPosition is read
        // when the click happens, so it reflects the row's current position.
        itemView.findViewById<RelativeLayout>(R.id.layout_item_schedule).setOnClickListener {
            // -1 means the holder has no adapter position
            if (adapterPosition == -1) {
                return@setOnClickListener
            }
            presenter.onScheduleClick(adapterPosition)
        }
    }
}

/*
 * Fills one schedule row of the admin list from a Schedule. It shows the project name, and a time
 * range whose form depends on the status and the device's 12- or 24-hour setting. It also shows
 * the assigned user's avatar, the day and weekday, and the project colour. The day column is shown
 * or hidden by the showDay flag the presenter sets while building sections, and a click on the row
 * passes its adapter position back to the presenter.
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
import com.tortavik.timesheet.utils.helpers.PicassoHelper
import com.tortavik.timesheet.utils.views.view.ViewUtils
import de.hdodenhof.circleimageview.CircleImageView

class AdminScheduleItemViewHolder(viewItem: View, schedulePresenter: SchedulesContract.Presenter) : ScheduleItemViewHolder(viewItem, schedulePresenter) {

    override fun onBind(schedule: Schedule?) {
        // With a null schedule nothing is bound, and the views keep whatever they last showed.
        if (schedule == null) return

        val scheduleProject = schedule.project!!

        val projectName = scheduleProject.name
        itemView.findViewById<TextView>(R.id.txt_project_name).text = projectName

        var intervalTime = ""
        // An in_progress row shows "start - ?" because no finish time is read. An approved row
        // builds no text and shows the badge instead. Every other status shows "start - finish",
        // each formatted as 24-hour or 12-hour to match the device setting.
        when (schedule.status) {
            "in_progress" -> {
                intervalTime += if (DateFormat.is24HourFormat(itemView.context)) {
                    DateHelper.getDateTimeMilitarStringFromFormatDateServer(schedule.startDate!!, DateHelper.SERVER_FORMAT)
                } else {
                    DateHelper.getDateTimeStringFromFormatDateServer(schedule.startDate!!, DateHelper.SERVER_FORMAT)
                }
                intervalTime += " - ?"
            }
            "approved" -> {
                itemView.findViewById<ImageView>(R.id.ivApproved).visibility = View.VISIBLE
            }
            else -> {
                intervalTime += if (DateFormat.is24HourFormat(itemView.context)) {
                    DateHelper.getDateTimeMilitarStringFromFormatDateServer(schedule.startDate!!, DateHelper.SERVER_FORMAT)
                } else {
                    DateHelper.getDateTimeStringFromFormatDateServer(schedule.startDate!!, DateHelper.SERVER_FORMAT)
                }
                intervalTime += " - "
                intervalTime += if (DateFormat.is24HourFormat(itemView.context)) {
                    DateHelper.getDateTimeMilitarStringFromFormatDateServer(schedule.finishDate!!, DateHelper.SERVER_FORMAT)
                } else {
                    DateHelper.getDateTimeStringFromFormatDateServer(schedule.finishDate!!, DateHelper.SERVER_FORMAT)
                }
            }
        }
        // Approved schedules keep the approved badge and skip the interval text
        if (schedule.status != "approved") {
            itemView.findViewById<TextView>(R.id.txt_interval_time).text = intervalTime
            // Hidden explicitly because a reused row may still show the badge from an approved
            // schedule.
            itemView.findViewById<ImageView>(R.id.ivApproved).visibility = View.INVISIBLE
        }

        itemView.findViewById<CircleImageView>(R.id.img_avatar).visibility = View.VISIBLE
        // The user is set on the per-user copies made for admins and foremen; if it is set but has
        // a null avatar, this line throws.
        if (schedule.user != null) {
            PicassoHelper.loadFromCache(itemView.context, itemView.findViewById(R.id.img_avatar), schedule.user!!.avatar!!)
        }

        val dayString = DateHelper.getDayMonthFormatStringFromFormatDateServer(schedule.startDate!!, DateHelper.SERVER_FORMAT)
        itemView.findViewById<TextView>(R.id.tv_day).text = dayString

        val dayNameString = DateHelper.getWeekDayFormatStringFromFormatDateServer(schedule.startDate!!, DateHelper.SERVER_FORMAT)
        itemView.findViewById<TextView>(R.id.tv_day_name).text = dayNameString

        if (scheduleProject.color != null) {
            val projectColor = itemView.findViewById<View>(R.id.view_project_color).background
            // Color.parseColor throws IllegalArgumentException if the project's colour string
            // cannot be parsed.
            ViewUtils.setColorToDrawable(projectColor, Color.parseColor(scheduleProject.color!!))
        }

        // A null showDay throws here. INVISIBLE keeps the day column's width so rows stay aligned,
        // while GONE on top_view removes its space.
        if (schedule.showDay!!) {
            itemView.findViewById<LinearLayout>(R.id.ly_day).visibility = View.VISIBLE
            itemView.findViewById<View>(R.id.top_view).visibility = View.VISIBLE
        } else {
            itemView.findViewById<LinearLayout>(R.id.ly_day).visibility = View.INVISIBLE
            itemView.findViewById<View>(R.id.top_view).visibility = View.GONE
        }

        itemView.findViewById<RelativeLayout>(R.id.layout_item_schedule).setOnClickListener {
            // adapterPosition is -1 when the holder has no current position, for example while its
            // row is being removed, so the click is dropped.
            if (adapterPosition != -1) {
                presenter.onScheduleClick(adapterPosition)
            }
        }
    }
}

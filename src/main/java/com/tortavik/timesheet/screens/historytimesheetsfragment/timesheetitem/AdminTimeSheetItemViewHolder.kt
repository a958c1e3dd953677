/*
 * Binds one TimeSheet to a row in the admin list, filling in the project name, the time range, the
 * total or in-progress label, the user's avatar, the day header and the project colour. onBind
 * chooses between two layouts by status. It formats server dates through DateHelper in 24-hour or
 * 12-hour style, following the device setting. Both branches set the visibility of the approved
 * tick, the in-progress label and the total-time view, so a reused row never keeps the state of an
 * earlier sheet. Clicks go to the shared presenter by adapter position.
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
import com.tortavik.timesheet.utils.helpers.PicassoHelper
import com.tortavik.timesheet.utils.views.view.ViewUtils
import de.hdodenhof.circleimageview.CircleImageView
import java.util.concurrent.TimeUnit

/**
 * ViewHolder that displays time sheet info for admins
 */
class AdminTimeSheetItemViewHolder(
    viewItem: View,
    timeSheetPresenter: TimeSheetsContract.Presenter
) : TimeSheetItemViewHolder(viewItem, timeSheetPresenter) {

    /**
     * A null sheet leaves the row as it was. project, startDate, user.avatar and showDay are
     * force-unwrapped, and so is finishDate outside in_progress, so a null in any of them throws
     * NullPointerException while binding.
     */
    override fun onBind(timeSheet: TimeSheet?) {
        timeSheet ?: return

        itemView.findViewById<TextView>(R.id.txt_project_name).text = timeSheet.project!!.name

        // Status is matched as a raw string; any value other than in_progress falls to the last
        // branch, which requires finishDate (approved sheets also show the tick there).
        if (timeSheet.status == "in_progress") {
            itemView.findViewById<TextView>(R.id.txt_total_time).text =
                itemView.context.getString(R.string.in_progress)

            // The formatter depends on the device's 24-hour setting, and the same choice is made
            // again for the finish time in the other branch.
            val startTime =
                if (DateFormat.is24HourFormat(itemView.context)) {
                    DateHelper.getDateTimeMilitarStringFromFormatDateServer(
                        timeSheet.startDate!!,
                        DateHelper.SERVER_FORMAT
                    )
                } else {
                    DateHelper.getDateTimeStringFromFormatDateServer(
                        timeSheet.startDate!!,
                        DateHelper.SERVER_FORMAT
                    )
                }

            // The interval is open-ended because no finish time exists yet, so the row shows the
            // start string followed by " to ...".
            val intervalTime = "$startTime to ..."

            itemView.findViewById<TextView>(R.id.txt_interval_time).text = intervalTime

            // INVISIBLE hides the tick but keeps its space, while GONE removes the total-time view
            // from the layout entirely.
            itemView.findViewById<ImageView>(R.id.ivApproved).visibility = View.INVISIBLE
            itemView.findViewById<TextView>(R.id.txt_in_progress).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.txt_total_time).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.txt_in_progress).text =
                itemView.context.getString(R.string.in_progress)
        } else {
            // totalMinutes is converted to milliseconds for getTimerValue, and a null counts as
            // zero, so 90 minutes becomes 5,400,000 ms.
            val totalTime = DateHelper.getTimerValue(
                TimeUnit.MINUTES.toMillis(timeSheet.totalMinutes?.toLong() ?: 0L)
            )

            itemView.findViewById<TextView>(R.id.txt_total_time).text = totalTime

            val startTime =
                if (DateFormat.is24HourFormat(itemView.context)) {
                    DateHelper.getDateTimeMilitarStringFromFormatDateServer(
                        timeSheet.startDate!!,
                        DateHelper.SERVER_FORMAT
                    )
                } else {
                    DateHelper.getDateTimeStringFromFormatDateServer(
                        timeSheet.startDate!!,
                        DateHelper.SERVER_FORMAT
                    )
                }

            val finishTime =
                if (DateFormat.is24HourFormat(itemView.context)) {
                    DateHelper.getDateTimeMilitarStringFromFormatDateServer(
                        timeSheet.finishDate!!,
                        DateHelper.SERVER_FORMAT
                    )
                } else {
                    DateHelper.getDateTimeStringFromFormatDateServer(
                        timeSheet.finishDate!!,
                        DateHelper.SERVER_FORMAT
                    )
                }

            // Unlike the in-progress text, this string begins with " - ".
            val intervalTime = " - $startTime to $finishTime"

            itemView.findViewById<TextView>(R.id.txt_interval_time).text = intervalTime

            itemView.findViewById<TextView>(R.id.txt_total_time).visibility = View.VISIBLE
            // The tick appears only for the exact string "approved". Any other finished status
            // keeps the tick's space but hides it.
            itemView.findViewById<ImageView>(R.id.ivApproved).visibility =
                if (timeSheet.status == "approved") View.VISIBLE else View.INVISIBLE
            itemView.findViewById<TextView>(R.id.txt_in_progress).visibility = View.GONE
        }

        // The avatar is made visible on every bind before Picasso loads from cache.
        itemView.findViewById<CircleImageView>(R.id.img_avatar).visibility = View.VISIBLE
        PicassoHelper.loadFromCache(
            itemView.context,
            itemView.findViewById<CircleImageView>(R.id.img_avatar),
            timeSheet.user!!.avatar!!
        )

        // The day header comes only from startDate, so a sheet that crosses midnight is labelled
        // with the day it started.
        val dayMonth = DateHelper.getDayMonthFormatStringFromFormatDateServer(
            timeSheet.startDate!!,
            DateHelper.SERVER_FORMAT
        )

        itemView.findViewById<TextView>(R.id.tv_day).text = dayMonth

        val dayName = DateHelper.getWeekDayFormatStringFromFormatDateServer(
            timeSheet.startDate!!,
            DateHelper.SERVER_FORMAT
        )

        itemView.findViewById<TextView>(R.id.tv_day_name).text = dayName

        // Color.parseColor throws IllegalArgumentException for a string it does not recognise.
        // When color is null, the drawable is not recoloured during this bind.
        if (timeSheet.project!!.color != null) {
            ViewUtils.setColorToDrawable(
                itemView.findViewById<View>(R.id.view_project_color).background,
                Color.parseColor(timeSheet.project!!.color!!)
            )
        }

        // When showDay is false, ly_day becomes INVISIBLE and keeps its layout space, while
        // top_view becomes GONE and takes none.
        if (timeSheet.showDay!!) {
            itemView.findViewById<LinearLayout>(R.id.ly_day).visibility =
                View.VISIBLE
            itemView.findViewById<View>(R.id.top_view).visibility =
                View.VISIBLE
        } else {
            itemView.findViewById<LinearLayout>(R.id.ly_day).visibility =
                View.INVISIBLE
            itemView.findViewById<View>(R.id.top_view).visibility = View.GONE
        }

        // The listener is set again on each bind, and it reads adapterPosition when the click
        // happens, not when the row is bound.
        itemView.findViewById<RelativeLayout>(R.id.layout_item_time_sheet).setOnClickListener {
            // -1 means the holder has no adapter position
            if (adapterPosition != -1) {
                presenter.onTimeSheetClick(adapterPosition)
            }
        }
    }
}

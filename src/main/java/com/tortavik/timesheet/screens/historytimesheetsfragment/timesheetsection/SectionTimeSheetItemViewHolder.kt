package com.tortavik.timesheet.screens.historytimesheetsfragment.timesheetsection

import android.view.View
import android.widget.TextView

import com.tortavik.timesheet.R
import com.tortavik.timesheet.network.model.timesheets.TimeSheet
import com.tortavik.timesheet.screens.historytimesheetsfragment.TimeSheetItemViewHolder
import com.tortavik.timesheet.screens.historytimesheetsfragment.TimeSheetsContract
import com.tortavik.timesheet.utils.helpers.DateHelper

import java.util.concurrent.TimeUnit

class SectionTimeSheetItemViewHolder(viewItem: View,
                                     timeSheetPresenter: TimeSheetsContract.Presenter)
    : TimeSheetItemViewHolder(viewItem, timeSheetPresenter) {

    /**
     * Method to populate the information in the layout, in case no have a TimeSheet object
     * there isn't any operation to do
     * @param timeSheet @see [TimeSheet] Object with the information to populate in the UI
     */
    override fun onBind(timeSheet: TimeSheet?) {
        // A null section header leaves the row as it was, so the recycled view keeps whatever text
        // it showed before.
        if (timeSheet == null) {
            return
        }

        itemView.findViewById<TextView>(R.id.txt_date).text = timeSheet.dateSection
        // totalTimeSection is in minutes and must be non-null whenever timeSheet is, or the !!
        // throws. For example, 90 minutes becomes 5,400,000 ms before formatting.
        itemView.findViewById<TextView>(R.id.txt_total_time).text =
            DateHelper.getTimerValue(TimeUnit.MINUTES.toMillis(timeSheet.totalTimeSection!!.toLong()))
    }

}

/*
 * Shows the presenter's time sheet list in a RecyclerView. The count, each row's view type and the
 * item bound to each row all come from the presenter, which holds the data. Rows are either time
 * sheets or section headers. Time sheet rows use an admin layout for company admins and foremen,
 * and a long press on one reports its position back to the presenter.
 */
package com.tortavik.timesheet.screens.historytimesheetsfragment

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tortavik.timesheet.R
import com.tortavik.timesheet.screens.historytimesheetsfragment.timesheetitem.AdminTimeSheetItemViewHolder
import com.tortavik.timesheet.screens.historytimesheetsfragment.timesheetitem.NormalTimeSheetItemViewHolder
import com.tortavik.timesheet.screens.historytimesheetsfragment.timesheetsection.SectionTimeSheetItemViewHolder

class TimeSheetsListAdapter(private val timeSheetsPresenter: TimeSheetsContract.Presenter) :
    RecyclerView.Adapter<TimeSheetItemViewHolder>() {

    companion object {

        /**
         * These are the values getViewTypeByPosition must return; any other value makes
         * onCreateViewHolder throw.
         */
        const val VIEW_TYPE_NORMAL = 0

        const val VIEW_TYPE_SECTION = 1
    }

    override fun getItemCount(): Int {
        return timeSheetsPresenter.getTimeSheetsCount()
    }

    override fun getItemViewType(position: Int): Int {
        return timeSheetsPresenter.getViewTypeByPosition(position)
    }

    override fun onBindViewHolder(viewHolder: TimeSheetItemViewHolder, position: Int) {
        viewHolder.onBind(timeSheetsPresenter.getTimeSheetByPosition(position))
        // A long press on a time sheet row opens its menu (edit, delete); section rows have none.
        if (getItemViewType(position) == VIEW_TYPE_NORMAL) {
            viewHolder.itemView.findViewById<View>(R.id.layout_item_time_sheet).setOnLongClickListener {
                // The position is read when the press happens, not captured at bind time, so it
                // stays right after rows move; NO_POSITION means the row is being removed.
                if (viewHolder.adapterPosition != RecyclerView.NO_POSITION) {
                    timeSheetsPresenter.onMenuClick(viewHolder.adapterPosition)
                }
                // Returning true marks the long press as handled.
                true
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): TimeSheetItemViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        return when (viewType) {
            // The role is checked only when a holder is created, so both layouts share view type
            // 0.
            VIEW_TYPE_NORMAL -> if (timeSheetsPresenter.isCompanyAdmin() || timeSheetsPresenter.isForeman()) {
                AdminTimeSheetItemViewHolder(inflater.inflate(R.layout.item_time_sheet_admin, viewGroup, false), timeSheetsPresenter)
            } else {
                NormalTimeSheetItemViewHolder(inflater.inflate(R.layout.item_time_sheet, viewGroup, false), timeSheetsPresenter)
            }
            VIEW_TYPE_SECTION -> SectionTimeSheetItemViewHolder(
                inflater.inflate(R.layout.item_time_sheet_section, viewGroup, false), timeSheetsPresenter)
            else -> throw IllegalArgumentException("Unknown view type : $viewType")
        }
    }
}

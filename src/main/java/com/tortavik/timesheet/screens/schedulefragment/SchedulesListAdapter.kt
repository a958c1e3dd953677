/*
 * Feeds the schedule list by asking the presenter for the item count, each row's view type and
 * each row's schedule, and holds no data itself. When creating a holder, it picks a layout from
 * the row type and, for normal rows, from the user's role. Binding passes the presenter's item,
 * which may be null, to the holder's onBind.
 */
package com.tortavik.timesheet.screens.schedulefragment

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.tortavik.timesheet.R
import com.tortavik.timesheet.screens.schedulefragment.scheduleitem.AdminScheduleItemViewHolder
import com.tortavik.timesheet.screens.schedulefragment.scheduleitem.NormalScheduleItemViewHolder
import com.tortavik.timesheet.screens.schedulefragment.schedulesection.SectionScheduleItemViewHolder

class SchedulesListAdapter(private val schedulePresenter: SchedulesContract.Presenter) :
    RecyclerView.Adapter<ScheduleItemViewHolder>() {

    companion object {

        /**
         * These values must match what the presenter returns from getViewTypeByPosition.
         */
        const val VIEW_TYPE_NORMAL = 0

        const val VIEW_TYPE_SECTION = 1
    }

    override fun getItemCount(): Int {
        return schedulePresenter.getSchedulesCount()
    }

    override fun getItemViewType(position: Int): Int {
        return schedulePresenter.getViewTypeByPosition(position)
    }

    override fun onBindViewHolder(viewHolder: ScheduleItemViewHolder, position: Int) {
        // The item may be null; each holder subclass handles that in onBind.
        viewHolder.onBind(schedulePresenter.getScheduleByPosition(position))
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ScheduleItemViewHolder {

        val viewHolder: ScheduleItemViewHolder

        // Any type besides the two constants throws IllegalArgumentException, for example 2 gives
        // "Unknown view type : 2".
        when (viewType) {
            // Company admins and foremen both get the admin row layout; the admin check comes
            // first, so a user who is both takes this branch.
            VIEW_TYPE_NORMAL -> if (schedulePresenter.isCompanyAdmin()) {
                viewHolder = AdminScheduleItemViewHolder(
                    LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.list_item_schedule_admin, viewGroup, false), schedulePresenter
                )
            } else if (schedulePresenter.isForeman()) {
                viewHolder = AdminScheduleItemViewHolder(
                    LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.list_item_schedule_admin, viewGroup, false), schedulePresenter
                )
            } else {
                // All other roles get the plain row layout.
                viewHolder = NormalScheduleItemViewHolder(
                    LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.list_item_schedule, viewGroup, false), schedulePresenter
                )
            }
            // Section rows use their own layout whatever the user's role.
            VIEW_TYPE_SECTION -> viewHolder = SectionScheduleItemViewHolder(
                LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.list_item_section_schedule, viewGroup, false), schedulePresenter
            )
            else -> throw IllegalArgumentException("Unknown view type : $viewType")
        }

        return viewHolder
    }
}

/*
 * Defines the two sides of the schedule list screen. The view shows rows, progress indicators and
 * navigation, and exposes a readiness flag. The presenter owns the list data, so the adapter reads
 * counts, row types and items from it by position. The presenter reports back through refresh and
 * progress calls after loading.
 */
package com.tortavik.timesheet.screens.schedulefragment

import com.tortavik.timesheet.architecture.base.BasePresenter
import com.tortavik.timesheet.architecture.base.BaseView
import com.tortavik.timesheet.network.model.schedule.Schedule

interface SchedulesContract {

    interface View : BaseView<Presenter> {

        val todayString: String

        /**
         * Lets the presenter check whether the screen can take UI updates before calling back into
         * it.
         */
        val isViewReady: Boolean

        fun openCurrentSchedule(schedule: Schedule)

        fun openDetailSchedule(schedule: Schedule)

        fun openEditSchedule(schedule: Schedule)

        fun openMenuActionsSchedule(schedule: Schedule, logo: String)

        fun refreshAdaptor()

        fun showProgressLoading()

        fun hideProgressLoading()

        fun hideProgressList()
    }

    interface Presenter : BasePresenter<View> {

        fun isForeman(): Boolean

        fun isCompanyAdmin(): Boolean

        fun getSchedulesCount(): Int

        fun loadSchedules()

        /**
         * Nullable, so a row such as a section header can be bound without a schedule.
         */
        fun getScheduleByPosition(position: Int): Schedule?

        fun getViewTypeByPosition(position: Int): Int

        fun openEditSchedule(schedule: Schedule)

        fun deleteSchedule(schedule: Schedule)

        fun onMenuClick(position: Int)

        fun onScheduleClick(position: Int)
    }
}

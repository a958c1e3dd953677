/*
 * Defines how the timesheet history screen's view and presenter talk to each other. The presenter
 * holds the list data and answers position-based lookups. The view exposes navigation, progress
 * indicators and adapter refresh to the presenter.
 */
package com.tortavik.timesheet.screens.historytimesheetsfragment

import com.tortavik.timesheet.architecture.base.BasePresenter
import com.tortavik.timesheet.architecture.base.BaseView
import com.tortavik.timesheet.network.model.projects.FilterOptions
import com.tortavik.timesheet.network.model.timesheets.TimeSheet

/**
 * TimeSheets View and Presenter contract.
 */
interface TimeSheetsContract {

    /**
     * View contract
     */
    interface View : BaseView<Presenter> {
        val isViewReady: Boolean
        val todayString: String
        fun openEditTimeSheet(timeSheet: TimeSheet)
        fun openDetailTimeSheet(timeSheet: TimeSheet)
        fun openMenuActionsTimeSheet(timeSheet: TimeSheet, logo: String)
        fun openCurrentTimeSheet(timeSheet: TimeSheet)
        fun refreshAdaptor()
        fun showProgressLoading()
        fun hideProgressLoading()
        fun hideProgressList()
    }

    /**
     * Presenter contract
     */
    interface Presenter : BasePresenter<View> {
        fun setFilterOptions(filterOptions: FilterOptions?)
        /**
         * These lookups take a list position, and the presenter turns it into a row type, a
         * possibly null TimeSheet, or a click or menu action.
         */
        fun getViewTypeByPosition(position: Int): Int
        fun getTimeSheetByPosition(position: Int): TimeSheet?
        fun getTimeSheetsCount(): Int
        fun loadTimeSheets()
        fun onTimeSheetClick(position: Int)
        fun onMenuClick(position: Int)
        fun isCompanyAdmin(): Boolean
        fun isForeman(): Boolean
        /**
         * Called from the actions bottom sheet, which passes the TimeSheet itself rather than a
         * position.
         */
        fun openEditTimeSheet(timeSheet: TimeSheet)
        fun deleteTimeSheet(timeSheet: TimeSheet)
    }
}

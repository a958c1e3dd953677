/*
 * Presents the time sheet history as one flat list that an adapter reads by position, made of week
 * header entries, each followed by that week's time sheets. loadTimeSheets asks the repository for
 * data. The result goes through getOnlyAndroidTimeSheets, which applies the stored filter and
 * reverses the order. It then goes through getTimeSheetListWithSections, which groups the sheets
 * by week through DateHelper and adds summed minutes. The new list replaces mListTimeSheets, and
 * the view is refreshed if it is ready. view must be assigned before start, and a filter set with
 * setFilterOptions only applies on the next load.
 */
package com.tortavik.timesheet.screens.historytimesheetsfragment

import android.util.Log

import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence
import com.tortavik.timesheet.datasource.preferences.userprofile.UserProfileDataPersistence
import com.tortavik.timesheet.datasource.repository.RepositoryInteractionListener
import com.tortavik.timesheet.datasource.repository.projects.ProjectRepository
import com.tortavik.timesheet.datasource.repository.timesheets.TimeSheetRepository
import com.tortavik.timesheet.network.model.projects.FilterOptions
import com.tortavik.timesheet.network.model.timesheets.TimeSheet
import com.tortavik.timesheet.network.model.timesheets.TimeSheetsListResponse
import com.tortavik.timesheet.utils.helpers.DateHelper

/**
 * Presenter that handles the TimeSheets History
 */
class TimeSheetsPresenter(private val timeSheetRepository: TimeSheetRepository,
                          private val projectRepository: ProjectRepository,
                          private val userAccountDataPersistence: UserAccountDataPersistence,
                          private val userProfileDataPersistence: UserProfileDataPersistence) : TimeSheetsContract.Presenter {

    /**
     * Holds header entries (dateSection set) and real sheets together, so view positions index
     * straight into it; each load replaces the list as a whole.
     */
    private var mListTimeSheets: MutableList<TimeSheet> = ArrayList()
    /**
     * Null means no filtering; it is read only while a load result is processed.
     */
    private var mCurrentFilter: FilterOptions? = null

    override fun deleteTimeSheet(timeSheet: TimeSheet) {
        timeSheetRepository.deleteTimeSheetData(timeSheet, object : RepositoryInteractionListener<Boolean> {
            override fun onRequestSuccess(result: Boolean) {
                // Reloads everything, so week headers and totals are rebuilt without the deleted
                // sheet.
                loadTimeSheets()
            }

            override fun onRequestFailure(error: String?) {
                Log.e(TAG, error)
            }
        })
    }

    override fun  getTimeSheetByPosition(position: Int) : TimeSheet? {
        // The position must lie within the current list, or the list access throws.
        return  mListTimeSheets[position]
    }

    override fun  getTimeSheetsCount() : Int {
        return  mListTimeSheets.size
    }

    override fun getViewTypeByPosition(position: Int) : Int {
        // 1 for a week section header, 0 for a time sheet row
        return if (mListTimeSheets[position].dateSection != null) {
            1
        } else {
            0
        }
    }

    /**
     * Must be set before start or any other method that calls the view, or lateinit access throws.
     */
    override lateinit var view: TimeSheetsContract.View

    override fun isCompanyAdmin(): Boolean {
        var isAdmin = false
        // Falls back to false when no profile is stored for the current user name.
        if (userProfileDataPersistence.getUserProfile(userAccountDataPersistence.userName) != null) {
            isAdmin = userProfileDataPersistence.getUserProfile(userAccountDataPersistence.userName)!!.companyAdmin!!
        }
        return isAdmin
    }

    override fun isForeman(): Boolean {
        var isForeman = false
        // The user counts as foreman if their user name is among the admin users of any locally
        // stored project; the loop stops at the first match.
        for (project in projectRepository.getProjectsDataBase()) {
            if (project.adminUsers != null && project.adminUsers!!.isNotEmpty()
                    && project.adminUsers!!.any { userProfile -> userProfile.userName!! == userAccountDataPersistence.userName }) {
                isForeman = true
                break
            }
        }
        return isForeman
    }

    override fun loadTimeSheets() {
        view.showProgressLoading()
        timeSheetRepository.getTimeSheetsNetworkOrLocal(object: RepositoryInteractionListener<TimeSheetsListResponse>{
            override fun onRequestSuccess(result: TimeSheetsListResponse) {
                getOnlyAndroidTimeSheets(result.timeSheets!!.toMutableList())
            }

            override fun onRequestFailure(error: String?) {
                Log.e(TAG, error)
                // The previous list is kept, and the view is only updated if it is ready.
                if (view.isViewReady) {
                    view.hideProgressLoading()
                    view.refreshAdaptor()
                }
            }
        })
    }

    override fun onMenuClick(position: Int) {
        val timeSheet = mListTimeSheets[position]
        var avatar = ""
        // The avatar stays empty if no stored project has the sheet's project id or its avatar is
        // null.
        projectRepository.getProjectsDataBase().forEach {
            project -> if (project.id == timeSheet.project!!.id!!) {
                if (project.avatar != null) {
                    avatar = project.avatar!!
                }
            }
        }
        view.openMenuActionsTimeSheet(timeSheet, avatar)
    }

    override  fun onTimeSheetClick(position: Int) {
        val timeSheet = mListTimeSheets[position]
        // A null status or any status not listed below opens nothing.
        timeSheet.status?.let {
            status ->
            when (status) {
                "completed", "canceled",
                "approved", "paid" -> {
                    view.openDetailTimeSheet(timeSheet)
                }
                "in_progress" -> {
                    view.openCurrentTimeSheet(timeSheet)
                }
            }
        }
    }

    override fun openEditTimeSheet(timeSheet: TimeSheet) {
        view.openEditTimeSheet(timeSheet)
    }

    override fun setFilterOptions(filterOptions: FilterOptions?) {
        // Only stores the filter; a later loadTimeSheets applies it.
        mCurrentFilter = filterOptions
    }

    private fun getOnlyAndroidTimeSheets(listTimeSheet: MutableList<TimeSheet>) {
        val timeSheets: MutableList<TimeSheet> = ArrayList()
        // Example: a filter with project id 5 and team member id 9 keeps only project 5 sheets
        // whose user id is 9. A filter without a project ignores the team member and keeps all
        // sheets.
        val orderedTimeSheets: List<TimeSheet> = mCurrentFilter?.let {
            filter ->
                if (filter.project != null) {
                    listTimeSheet.forEach {
                        timeSheet -> if (timeSheet.project!!.id!! == filter.project!!.id) {
                        if (mCurrentFilter!!.teamMember != null) {
                            if (timeSheet.user!!.id == filter.teamMember!!.id) {
                                timeSheets.add(timeSheet)
                            }
                        } else {
                            timeSheets.add(timeSheet)
                        }
                    }
                    }
                    // reversed returns a new list in the opposite order to the one received.
                    timeSheets.reversed()
                } else {
                    listTimeSheet.reversed()
                }

        } ?: listTimeSheet.reversed()
        mListTimeSheets = getTimeSheetListWithSections(orderedTimeSheets)
        if (view.isViewReady) {
            view.refreshAdaptor()
        }
    }

    private fun getTimeSheetListWithSections(timeSheets: List<TimeSheet>) : MutableList<TimeSheet> {
        val timeSheetList = ArrayList<TimeSheet>()
        // Each week entry adds one new header TimeSheet carrying the week key and total, followed
        // by that week's sheets in the order DateHelper returns them.
        for (entry in DateHelper.getTimeSheetsOrderByWeek(timeSheets).entries) {
            val timeSheet = TimeSheet()
            timeSheet.dateSection = entry.key
            // Calculate the total MINUTES
            var previousDatWorked = ""
            var totalTimeSection = 0
            for((index, sheetByWeek) in entry.value.withIndex()) {
                // showDay marks the first sheet of each day within a week. For days Mon, Mon, Tue,
                // the first and third sheets get true, and the second keeps whatever value it
                // already had.
                if (index == 0) {
                    sheetByWeek.showDay = true
                    previousDatWorked = DateHelper.getDayMonthFormatStringFromFormatDateServer(sheetByWeek.startDate!!, DateHelper.SERVER_FORMAT)
                } else {
                    val dayWorked = DateHelper.getDayMonthFormatStringFromFormatDateServer(sheetByWeek.startDate!!, DateHelper.SERVER_FORMAT)
                    if (!previousDatWorked.equals(dayWorked)) {
                        sheetByWeek.showDay = true
                        previousDatWorked = dayWorked
                    }
                }
                // A missing totalMinutes counts as zero, so sheets of 90 and 45 minutes give a
                // header total of 135.
                totalTimeSection += sheetByWeek.totalMinutes?: 0
            }


            timeSheet.totalTimeSection = totalTimeSection

            timeSheetList.add(timeSheet)
            timeSheetList.addAll(entry.value)
        }
        return timeSheetList
    }

    override fun start() {
        // The initial load happens on start, so view must already be assigned.
        loadTimeSheets()
    }

    companion object {
        private const val TAG = "TimeSheetsPresenter"
    }

}

/*
 * Loads the user's schedules, turns them into one flat list of week header rows and schedule rows,
 * and answers a list adapter's questions about that list by position. loadSchedules asks the
 * repository for schedules and passes the result to getOnlyAndroidSchedules. That method makes one
 * copy per assigned user when the current user is a company admin or foreman, reverses the list
 * and hands it to getScheduleListWithSections, which adds the headers and showDay flags. The
 * result is stored in mListSchedules, and the view is then told to refresh. Clicks, deletes and
 * role checks all read that stored list or the locally stored projects and profile.
 */
package com.tortavik.timesheet.screens.schedulefragment

import android.util.Log
import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence
import com.tortavik.timesheet.datasource.preferences.userprofile.UserProfileDataPersistence
import com.tortavik.timesheet.datasource.repository.RepositoryInteractionListener
import com.tortavik.timesheet.datasource.repository.projects.ProjectRepository
import com.tortavik.timesheet.datasource.repository.schedules.ScheduleRepository
import com.tortavik.timesheet.network.model.projects.Project
import com.tortavik.timesheet.network.model.schedule.Schedule
import com.tortavik.timesheet.network.model.schedule.ScheduleListResponse
import com.tortavik.timesheet.utils.helpers.DateHelper

class SchedulesPresenter(
        private val scheduleRepository: ScheduleRepository,
        private val projectRepository: ProjectRepository,
        private val userAccountDataPersistence: UserAccountDataPersistence,
        private val userProfileDataPersistence: UserProfileDataPersistence
) : SchedulesContract.Presenter {

    companion object {
        private const val TAG = "SchedulesPresenter"
    }

    /**
     * Must be assigned before start or loadSchedules runs, since both call the view at once; an
     * unassigned lateinit view throws.
     */
    override lateinit var view: SchedulesContract.View

    /**
     * Flat adapter list: each week's header row comes first, then that week's schedules. It is
     * replaced whole on every successful load, so the position arguments below index into the
     * latest list.
     */
    private var mListSchedules: List<Schedule> = ArrayList()

    override fun start() {
        loadSchedules()
    }

    override fun loadSchedules() {
        view.showProgressLoading()
        scheduleRepository.getSchedulesNetworkOrLocal(object : RepositoryInteractionListener<ScheduleListResponse> {
            override fun onRequestSuccess(result: ScheduleListResponse) {
                // A null schedules field in the response throws here.
                getOnlyAndroidSchedules(result.schedules!!.toMutableList())
            }

            override fun onRequestFailure(error: String?) {
                Log.e(TAG, error)
                // The callback can arrive after the view is gone, so view calls are guarded by
                // isViewReady.
                if (view.isViewReady) {
                    view.hideProgressLoading()
                    view.refreshAdaptor()
                }
            }
        })
    }

    override fun getSchedulesCount(): Int {
        return mListSchedules.size
    }

    override fun getViewTypeByPosition(position: Int): Int {
        // Only header rows carry dateSection, so a list [header, s1, s2] gives view types 1, 0, 0.
        return if (mListSchedules[position]!!.dateSection != null) 1 else 0
    }

    override fun getScheduleByPosition(position: Int): Schedule? {
        return mListSchedules[position]
    }

    override fun onMenuClick(position: Int) {
        val schedule = mListSchedules[position]!!
        var projectAvatar = ""
        // Scans every locally stored project with the same id and keeps the last non-null avatar;
        // with no match the menu gets an empty string.
        val projects: Array<Project> = projectRepository.getProjectsDataBase()
        for (project in projects) {
            if (project.id == schedule.project!!.id!!) {
                if (project.avatar != null) {
                    projectAvatar = project.avatar!!
                }
            }
        }
        view.openMenuActionsSchedule(schedule, projectAvatar)
    }

    override fun onScheduleClick(position: Int) {
        val schedule = mListSchedules[position]!!
        // Any status not listed in these branches ignores the click.
        when (schedule.status) {
            "in_progress" -> {
                view.openCurrentSchedule(schedule)
            }
            "active", "completed", "canceled", "paid", "approved" -> {
                view.openDetailSchedule(schedule)
            }
        }
    }

    override fun deleteSchedule(schedule: Schedule) {
        scheduleRepository.deleteScheduleData(schedule, object : RepositoryInteractionListener<Boolean> {
            override fun onRequestSuccess(result: Boolean) {
                // A successful delete reloads and rebuilds the whole list instead of removing one
                // row; a failure is ignored.
                loadSchedules()
            }

            override fun onRequestFailure(error: String?) {}
        })
    }

    override fun openEditSchedule(schedule: Schedule) {
        view.openEditSchedule(schedule)
    }

    override fun isCompanyAdmin(): Boolean {
        var isAdmin = false
        // A missing profile counts as not admin; a profile whose companyAdmin is null throws.
        if (userProfileDataPersistence.getUserProfile(userAccountDataPersistence.userName) != null) {
            isAdmin = userProfileDataPersistence.getUserProfile(userAccountDataPersistence.userName)!!.companyAdmin!!
        }
        return isAdmin
    }

    override fun isForeman(): Boolean {
        // The user is a foreman if their user name appears among the adminUsers of any locally
        // stored project.
        val projects: Array<Project> = projectRepository.getProjectsDataBase()
        for (i in projects.indices) {
            if (projects[i].adminUsers != null && projects[i].adminUsers!!.isNotEmpty()) {
                for (userProfile in projects[i].adminUsers!!) {
                    if (userProfile.userName!!.equals(userAccountDataPersistence.userName)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    private fun getOnlyAndroidSchedules(listSchedule: List<Schedule>) {
        val listSchedulesFiltered: MutableList<Schedule> = ArrayList()
        // For admins and foremen, a schedule with three users becomes three copies, each with its
        // own user set, and a schedule with an empty user list adds no rows. Other users get the
        // list unchanged apart from the reversal.
        if (isCompanyAdmin() || isForeman()) {
            // Admins and foremen see one entry per assigned user
            for (schedule in listSchedule) {
                for (userProfile in schedule.users!!) {
                    val scheduleToAdd = Schedule(schedule)
                    scheduleToAdd.user = userProfile
                    listSchedulesFiltered.add(scheduleToAdd)
                }
            }
            mListSchedules = getScheduleListWithSections(listSchedulesFiltered.reversed())
        } else {
            mListSchedules = getScheduleListWithSections(listSchedule.reversed())
        }
        if (view.isViewReady) {
            view.refreshAdaptor()
        }
    }

    private fun getScheduleListWithSections(schedules: List<Schedule>): List<Schedule> {
        val response: MutableList<Schedule> = ArrayList()
        // Week order and the order of rows within each week come from the map that DateHelper
        // returns.
        val mapSchedules = DateHelper.getSchedulesOrderByWeek(schedules)
        for ((key, value) in mapSchedules) {
            // The header is an otherwise empty Schedule, and getViewTypeByPosition tells it apart
            // only by its dateSection.
            val header = Schedule()
            header.dateSection = key

            // Holds the day-month string of the last day that was shown, and is reset for each
            // week so that the week's first schedule always shows its day.
            var previousDayString = ""
            for (schedule in value) {
                if (previousDayString != "") {
                    val scheduleDayString = DateHelper.getDayMonthFormatStringFromFormatDateServer(schedule.startDate!!, DateHelper.SERVER_FORMAT)
                    // Days Mon, Mon, Tue set showDay on the first and third rows only; the second
                    // row's flag is left as it was.
                    if (previousDayString != scheduleDayString) {
                        schedule.showDay = true
                        previousDayString = scheduleDayString
                    }
                } else {
                    schedule.showDay = true
                    previousDayString = DateHelper.getDayMonthFormatStringFromFormatDateServer(schedule.startDate!!, DateHelper.SERVER_FORMAT)
                }
            }
            // Each header is added just before its own rows, which keeps the header-then-items
            // order the adapter expects.
            response.add(header)
            response.addAll(value)
        }
        return response
    }
}

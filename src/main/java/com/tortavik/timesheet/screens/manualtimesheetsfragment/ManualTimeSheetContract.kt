/*
 * Defines the two-way contract for manual time entry. The Presenter also takes the project, team
 * member and job action callbacks. It supplies projects and jobs as objects, as name lists and as
 * index lookups. It keeps separate in and out calendars that are updated date and time separately,
 * and it validates and saves the notes. The View receives the chosen project, job, team member and
 * the formatted in and out times, shows or hides the job and team sections, and offers closing
 * plus one alert for each failure case.
 */
package com.tortavik.timesheet.screens.manualtimesheetsfragment

import com.tortavik.timesheet.architecture.base.BasePresenter
import com.tortavik.timesheet.architecture.base.BaseView
import com.tortavik.timesheet.network.model.profile.UserProfile
import com.tortavik.timesheet.network.model.projects.Project
import com.tortavik.timesheet.network.model.timesheets.Job
import com.tortavik.timesheet.screens.actionsheets.JobActionsContract
import com.tortavik.timesheet.screens.actionsheets.ProjectActionsContract
import com.tortavik.timesheet.screens.actionsheets.TeamMemberActionsContract

import java.util.Calendar

/**
 * Manual time sheet contract
 */

interface ManualTimeSheetContract {
    interface Presenter : BasePresenter<View>, ProjectActionsContract, TeamMemberActionsContract,
            JobActionsContract {
        // Project
        fun getProjectName(): String
        fun getNotes(): String
        /**
         * The lookup is by position, matching a list of names shown to the user; the contract sets
         * no rule for an index that is out of range.
         */
        fun getProjectAtIndex(index: Int): Project
        fun loadProjects(): List<Project>
        fun loadProjectsName(): List<String>
        fun setCurrentProject()
        fun isForeman(): Boolean
        fun isCompanyAdmin(): Boolean

        // Job
        fun getJobAtIndex(index: Int): Job
        fun loadJobs(): List<Job>
        fun loadJobsName(): List<String>
        fun setCurrentJob()

        // Times
        fun updateDateCalendarIn(year: Int, monthOfYear: Int, dayOfMonth: Int)
        fun updateTimeCalendarIn(hourOfDay: Int, minute: Int, second: Int)
        /**
         * The out calendar has the same date and time split as the in calendar above, so the two
         * ends can be edited independently.
         */
        fun updateDateCalendarOut(year: Int, monthOfYear: Int, dayOfMonth: Int)
        fun updateTimeCalendarOut(hourOfDay: Int, minute: Int, second: Int)


        fun loadCurrentTimeDate()
        fun getSavedCalendarIn(): Calendar
        fun getSavedCalendarOut(): Calendar
        /**
         * Takes the notes text and returns nothing; the View's closeView and alert methods are the
         * only channels this contract offers for the outcome.
         */
        fun validateFieldsAndSave(notes: String)


    }

    interface View : BaseView<Presenter> {
        fun isViewReady(): Boolean

        fun hideJobSection()
        fun showJobSection()
        fun hideTeamSection()
        fun showTeamSection()

        fun setCurrentProject(project: Project)
        fun setCurrentJob(job: Job)
        fun setCurrentTeamMember(teamMember: UserProfile)
        /**
         * Times reach the view already as strings, with the hour text first and then the date
         * text.
         */
        fun setDateTimeHourIn(timeHour: String, timeDate: String)
        fun setDateTimeHourOut(timeHour: String, timeDate: String)

        fun closeView()
        fun showEmptyProjectAlert()
        fun showRequestAlert()
        /**
         * The future-time, start-time and end-time alerts give the View a separate message for
         * each time check the presenter can fail.
         */
        fun showFutureTimeErrorAlert()
        fun showStartTimeErrorAlert()
        fun showEndTimeErrorAlert()


    }
}

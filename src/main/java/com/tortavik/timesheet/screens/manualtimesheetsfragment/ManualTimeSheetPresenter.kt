/*
 * Drives a screen for entering a finished timesheet by hand. It holds the chosen project, cost
 * code, team member and start and end times, pushes them to the view, and on save builds a
 * TimeSheet and sends it through the timesheet repository. start must run first so both times hold
 * the current clock. Each date or time picker change then goes through validateTime, which keeps
 * start no later than end and neither in the future. The list loaders and the index getters read
 * the same sources in the same order, so an index picked from a shown list maps back to the same
 * item.
 */
package com.tortavik.timesheet.screens.manualtimesheetsfragment

import android.util.Log
import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence
import com.tortavik.timesheet.datasource.preferences.userprofile.UserProfileDataPersistence
import com.tortavik.timesheet.datasource.repository.RepositoryInteractionListener
import com.tortavik.timesheet.datasource.repository.projects.ProjectRepository
import com.tortavik.timesheet.datasource.repository.timesheets.TimeSheetRepository
import com.tortavik.timesheet.network.model.profile.UserProfile
import com.tortavik.timesheet.network.model.projects.Project
import com.tortavik.timesheet.network.model.timesheets.Job
import com.tortavik.timesheet.network.model.timesheets.TimeSheet
import com.tortavik.timesheet.utils.helpers.DateHelper
import java.util.Calendar

class ManualTimeSheetPresenter
constructor(private val timeSheetRepository: TimeSheetRepository,
            private val projectRepository: ProjectRepository,
            private val userAccountDataPersistence: UserAccountDataPersistence,
            private val userProfileDataPersistence: UserProfileDataPersistence) : ManualTimeSheetContract.Presenter {

    companion object {
        const val TAG = "ManualPresenter"
    }

    // Epoch milliseconds for clock-in and clock-out. Both are zero until loadCurrentTimeDate runs,
    // and only validateTime changes them after that.
    private var mStartTime: Long = 0L
    private var mEndTime: Long = 0L

    override lateinit var view: ManualTimeSheetContract.View

    private var mCurrentProject: Project? = null
    private var mCurrentJob: Job? = null
    private var mCurrentUser: UserProfile? = null
    // Built only when a save passes validation, so getNotes returns an empty string until the
    // first save attempt.
    private var mCurrentTimeSheet: TimeSheet? = null

    private fun checkJobsInsideCurrentProject() {
        // Throws if no project is selected or its costCodes is null. Callers reach this only after
        // getProjectAtIndex has set the project.
        if (mCurrentProject!!.costCodes!!.isNotEmpty()) {
            view.showJobSection()
        } else {
            view.hideJobSection()
        }
    }

    private fun checkTeamMemberCurrentProject() {
        // The team member section follows the project's isProjectAdmin flag, not the company-wide
        // admin check in isCompanyAdmin.
        if (mCurrentProject!!.isProjectAdmin!!) {
            view.showTeamSection()
        } else {
            view.hideTeamSection()
        }
    }

    private fun createTimeSheetObject(notes: String) {

        // A fresh TimeSheet is built on every save, so nothing from an earlier failed attempt
        // carries over. The project must have a non-null customer or this throws.
        mCurrentTimeSheet = TimeSheet()
        mCurrentTimeSheet!!.description = notes
        mCurrentTimeSheet!!.customerId = mCurrentProject!!.customer!!.id.toString()
        mCurrentTimeSheet!!.projectId = mCurrentProject!!.id.toString()
        mCurrentTimeSheet!!.project = mCurrentProject
        mCurrentTimeSheet!!.status = "completed"
        mCurrentTimeSheet!!.type = "manual"

        // Times are sent in the server format. The screen itself shows them only in the separate
        // time and date formats.
        mCurrentTimeSheet!!.startDate = DateHelper.getFormattedDate(mStartTime, DateHelper.SERVER_FORMAT)
        mCurrentTimeSheet!!.finishDate = DateHelper.getFormattedDate(mEndTime, DateHelper.SERVER_FORMAT)

        // The cost code and user are optional. When none was chosen the field keeps whatever
        // TimeSheet sets by default.
        if (mCurrentJob != null) {
            mCurrentTimeSheet!!.costCodeId = mCurrentJob!!.id.toString()
        }

        if (mCurrentUser != null) {
            mCurrentTimeSheet!!.userId = mCurrentUser!!.id.toString()
        }

        serverCreateRequest()
    }

    private fun serverCreateRequest() {
        timeSheetRepository.createTimeSheetsData(mCurrentTimeSheet!!, object : RepositoryInteractionListener<TimeSheet> {
            override fun onRequestSuccess(result: TimeSheet) {
                Log.d(TAG, result.toString())
                // The reply arrives later, so the view is only closed or alerted when it still
                // reports itself ready.
                if (view.isViewReady()) {
                    view.closeView()
                }
            }

            override fun onRequestFailure(errorMessage: String?) {
                Log.d(TAG, errorMessage)
                if (view.isViewReady()) {
                    view.showRequestAlert()
                }
            }

        })
    }

    /*Validates an updated start or end date and time and applies it to the view*/
    private fun validateTime(timeInMillis: Long, isInitDate: Boolean) {

        // The future check comes first, so a future value is rejected even when it would keep the
        // start and end in order.
        if (timeInMillis > System.currentTimeMillis()) {
            view.showFutureTimeErrorAlert()
        } else {
            if (isInitDate) {
                // Start may equal end here. Example: with end at 10:00, a start of 10:30 shows the
                // start error and mStartTime stays as it was.
                if (timeInMillis <= mEndTime) {
                    mStartTime = timeInMillis
                    val timeFormatted: String = DateHelper.getFormattedDate(mStartTime, DateHelper.ONLY_TIME_FORMAT)
                    val dateFormatted: String = DateHelper.getFormattedDate(mStartTime, DateHelper.ONLY_DATE_FORMAT)

                    view.setDateTimeHourIn(timeFormatted, dateFormatted)
                } else {
                    view.showStartTimeErrorAlert()
                }
            } else {
                // End may equal start. Example: with start at 09:00, an end of 08:59 is rejected
                // and mEndTime keeps its old value.
                if (timeInMillis >= mStartTime) {
                    mEndTime = timeInMillis
                    val timeFormatted: String = DateHelper.getFormattedDate(mEndTime, DateHelper.ONLY_TIME_FORMAT)
                    val dateFormatted: String = DateHelper.getFormattedDate(mEndTime, DateHelper.ONLY_DATE_FORMAT)

                    view.setDateTimeHourOut(timeFormatted, dateFormatted)
                } else {
                    view.showEndTimeErrorAlert()

                }
            }
        }
    }


    override fun clearJobCode() {
        // The view gets a blank Job to clear its field. Nulling mCurrentJob then makes
        // isJobCodeSelected false and leaves the cost code off the saved timesheet.
        view.setCurrentJob(Job())
        mCurrentJob = null
    }

    override fun getJobAtIndex(index: Int): Job {
        // The index counts into the cost codes sorted by code, the same order loadJobs and
        // loadJobsName list them in.
        mCurrentJob = mCurrentProject!!.costCodes!!.sortedBy { job -> job.code }[index]
        return mCurrentJob!!
    }

    override fun getNotes(): String {
        // Returns the notes from the last built timesheet. Before any save attempt this is an
        // empty string.
        return if (mCurrentTimeSheet != null) mCurrentTimeSheet!!.description!! else ""
    }

    override fun getJobActionAtIndex(index: Int) = getJobAtIndex(index)


    override fun getProjectAtIndex(index: Int): Project {

        // Re-reads the active projects on each call. The index must fall within this list, in the
        // same order that loadProjects and loadProjectsName return.
        val projects = projectRepository.getProjectsActiveDataBase().toMutableList()

        return if (projects.isNotEmpty()) {
            // The job and team member belong to a project, so both are reset only when the
            // selection moves to a different project id. Picking the same project again keeps
            // them.
            if (mCurrentProject?.id != projects[index].id) {
                clearJobCode()
                mCurrentUser = null
            }
            mCurrentProject = projects[index]

            checkJobsInsideCurrentProject()
            checkTeamMemberCurrentProject()

            mCurrentProject!!
        } else {
            // With no active projects, a blank Project is returned and the current selection stays
            // as it was.
            Project()
        }
    }

    override fun getProjectName(): String {
        return if (mCurrentProject != null) mCurrentProject!!.name!! else ""
    }

    override fun getProjectActionAtIndex(index: Int) = getProjectAtIndex(index)

    override fun getSavedCalendarIn(): Calendar {
        return DateHelper.timeStampToCalendar(mStartTime)
    }

    override fun getSavedCalendarOut(): Calendar {
        return DateHelper.timeStampToCalendar(mEndTime)
    }

    override fun getUserActionAtIndex(index: Int): UserProfile {
        // The index counts into the project's users in their iteration order, the same order
        // loadUsersAction returns.
        mCurrentUser = mCurrentProject!!.users!!.toList()[index]
        return mCurrentUser!!
    }

    override fun isCompanyAdmin(): Boolean {

        // Returns false when no profile is stored for the signed-in user name. Otherwise it
        // returns that profile's companyAdmin flag.
        if (userProfileDataPersistence.getUserProfile(userAccountDataPersistence.userName) != null) {
            val user = userProfileDataPersistence.getUserProfile(userAccountDataPersistence.userName)
            return user!!.companyAdmin!!
        }
        return false
    }

    override fun isForeman(): Boolean {
        // Scans every stored project, not only the active ones. It returns true as soon as the
        // signed-in user name matches an entry in any project's adminUsers.
        val projects = projectRepository.getProjectsDataBase()
        for (project in projects) {
            if (project.adminUsers != null && project.adminUsers!!.isNotEmpty()) {
                val userNames = project.adminUsers
                for (userProfile in userNames!!) {
                    if (userProfile.userName!! == userAccountDataPersistence.userName) {
                        return true
                    }
                }
            }
        }
        return false
    }

    override fun isJobCodeSelected() = mCurrentJob != null

    override fun loadCurrentTimeDate() {
        mStartTime = System.currentTimeMillis()
        // End is set one millisecond after start so the strict start < end check in
        // validateFieldsAndSave passes without any edits. Both fields still show the same minute.
        mEndTime = mStartTime + 1
        val timeFormatted = DateHelper.getFormattedDate(mStartTime, DateHelper.ONLY_TIME_FORMAT)
        val dateFormatted: String = DateHelper.getFormattedDate(mStartTime, DateHelper.ONLY_DATE_FORMAT)

        view.setDateTimeHourIn(timeFormatted, dateFormatted)
        view.setDateTimeHourOut(timeFormatted, dateFormatted)
    }

    override fun loadJobs(): MutableList<Job> {
        val jobs = ArrayList<Job>()

        if (mCurrentProject!!.costCodes!!.isNotEmpty()) {
            // Cost codes are sorted by code so getJobAtIndex can map a list position back to the
            // same job.
            jobs.addAll(mCurrentProject!!.costCodes!!.sortedBy { job -> job.code })
        }
        return jobs
    }

    override fun loadJobsAction() = loadJobs()

    override fun loadJobsName(): MutableList<String> {

        val jobsName = ArrayList<String>()
        if (mCurrentProject!!.costCodes!!.isNotEmpty()) {
            val costCodes = mCurrentProject!!.costCodes!!.sortedBy { job -> job.code }
            for (job in costCodes) {
                // Each entry reads as the code, a dash and the name, for example "100 - Framing",
                // in the same sorted order as loadJobs.
                jobsName.add(job.code + " - " + job.name)
            }
        }
        return jobsName
    }

    override fun loadProjects(): MutableList<Project> {
        val projects = projectRepository.getProjectsActiveDataBase().toMutableList()

        for (project in projects) {
            // The isSelected flags are only rewritten once a project is chosen. Before that, the
            // flags keep whatever the stored projects hold.
            if (mCurrentProject != null) {
                project.isSelected = (project.id == mCurrentProject!!.id)
            }
        }

        return projects
    }

    override fun loadProjectsAction() = loadProjects()

    override fun loadProjectsName(): MutableList<String> {
        val projects = projectRepository.getProjectsActiveDataBase().toMutableList()
        val projectsName = ArrayList<String>()

        for (project in projects) {
            // Throws if any active project has a null name.
            projectsName.add(project.name!!)
        }

        return projectsName
    }

    override fun loadUsersAction(): MutableList<UserProfile> {

        val users = mCurrentProject!!.users!!.toMutableList()

        for (user in users) {
            // As in loadProjects, the flags are left alone until a team member has been picked.
            if (mCurrentUser != null) {
                user.isSelected = (user.id == mCurrentUser!!.id)
            }
        }

        return users
    }


    override fun setCurrentJob() {
        // Throws unless a job was picked through getJobAtIndex since the last clearJobCode or
        // project change.
        view.setCurrentJob(mCurrentJob!!)
    }

    override fun setCurrentJobAction() = setCurrentJob()

    override fun setCurrentProject() {
        view.setCurrentProject(mCurrentProject!!)
    }

    override fun setCurrentProjectAction() = setCurrentProject()

    override fun setCurrentUserAction() {
        // Throws unless a team member was picked through getUserActionAtIndex since the last
        // project change.
        view.setCurrentTeamMember(mCurrentUser!!)
    }


    override fun start() {
        loadCurrentTimeDate()
    }

    override fun switchProject(index: Int) {  }


    override fun updateDateCalendarIn(year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // Starts from the saved clock-in so the time of day is kept and only the date changes.
        // Example: 14:30 on the 3rd moved to the 5th stays 14:30 on the 5th.
        val calendar = getSavedCalendarIn()
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, monthOfYear)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        val newDateCalendar = calendar.timeInMillis
        validateTime(newDateCalendar, true)
    }

    override fun updateDateCalendarOut(year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // Same as updateDateCalendarIn but for clock-out, checked against the saved start.
        val calendar = getSavedCalendarOut()
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, monthOfYear)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        val newDateCalendar = calendar.timeInMillis
        validateTime(newDateCalendar, false)
    }

    override fun updateTimeCalendarIn(hourOfDay: Int, minute: Int, second: Int) {
        // Keeps the saved date and replaces only the hour, minute and second. Milliseconds from
        // the saved value carry over.
        val calendar = getSavedCalendarIn()
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
        calendar.set(Calendar.MINUTE, minute)
        calendar.set(Calendar.SECOND, second)
        val newTimeCalendar = calendar.timeInMillis
        validateTime(newTimeCalendar, true)
    }

    override fun updateTimeCalendarOut(hourOfDay: Int, minute: Int, second: Int) {
        // Same as updateTimeCalendarIn but for clock-out, checked against the saved start.
        val calendar = getSavedCalendarOut()
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
        calendar.set(Calendar.MINUTE, minute)
        calendar.set(Calendar.SECOND, second)
        val newTimeCalendar = calendar.timeInMillis
        validateTime(newTimeCalendar, false)
    }

    override fun validateFieldsAndSave(notes: String) {
        if (mCurrentProject != null) {
            // Unlike validateTime, this check is strict. A start equal to end passes the pickers
            // but is refused here with the start time alert.
            if (mStartTime < mEndTime) {
                createTimeSheetObject(notes)
            } else {
                view.showStartTimeErrorAlert()
            }
        } else {
            view.showEmptyProjectAlert()
        }
    }
}

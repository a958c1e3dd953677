/*
 * Presenter for editing one existing timesheet: it holds the timesheet, the chosen project, the
 * job (cost code), start and end times and the attachments in mutable fields, and reports results
 * to the view. setCurrentTimeSheet must run before most other methods, because they dereference
 * mCurrentTimeSheet with !!. Every edit to times, notes, project or job goes through
 * validateFieldsAndSave. That method needs a project and a start before the end, then writes the
 * fields into the timesheet and sends an update, and the view closes on success. Cost codes are
 * put into the shared Cache by start and later read by index. Fetched user locations size the seek
 * bar and drive the polyline replay.
 */
package com.tortavik.timesheet.screens.edittimesheetsfragment

import android.content.Context
import android.util.Log

import com.google.android.gms.maps.model.LatLng
import com.tortavik.timesheet.datasource.cache.Cache
import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence
import com.tortavik.timesheet.datasource.preferences.userprofile.UserProfileDataPersistence
import com.tortavik.timesheet.datasource.repository.RepositoryInteractionListener
import com.tortavik.timesheet.datasource.repository.costcodes.CostCodesRepository
import com.tortavik.timesheet.datasource.repository.projects.ProjectRepository
import com.tortavik.timesheet.datasource.repository.timesheets.TimeSheetRepository
import com.tortavik.timesheet.network.model.attachment.Attachment
import com.tortavik.timesheet.network.model.costocodes.CostCodes
import com.tortavik.timesheet.network.model.projects.Project
import com.tortavik.timesheet.network.model.timesheets.Job
import com.tortavik.timesheet.network.model.timesheets.TimeSheet
import com.tortavik.timesheet.network.model.timesheets.TimesheetUserLocationList
import com.tortavik.timesheet.utils.helpers.DateHelper

import java.util.Calendar

/**
 * The repositories supply projects, timesheets and cost codes, and the two persistence objects
 * give the user name and profile used for the role checks in start.
 */
class EditTimeSheetPresenter(private val timeSheetRepository: TimeSheetRepository,
                             private val projectRepository: ProjectRepository,
                             private val userAccountDataPersistence: UserAccountDataPersistence,
                             private val userProfileDataPersistence: UserProfileDataPersistence,
                             private val costCodesRepository: CostCodesRepository) : EditTimeSheetContract.Presenter {

    companion object {
        const val TAG = "EditTimeSheetPresenter"
    }

    /**
     * Set by setCurrentTimeSheet and changed in place by every edit; this same object is what
     * serverCreateRequest sends for update.
     */
    private var mCurrentTimeSheet: TimeSheet? = null
    /**
     * Stays null until loadUserLocations succeeds, so until then getTimeForLocation returns "" and
     * loadPolyLines draws nothing.
     */
    private var mCurrentTimesheetUserLocationList: TimesheetUserLocationList? = null
    private var mCurrentProject: Project? = null
    /**
     * Null means no cost code is chosen; editTimeSheetObject then leaves the timesheet's
     * costCodeId as it was.
     */
    private var mCurrentJob: Job? = null
    /**
     * Epoch milliseconds, 0 until loadCurrentTimeDate parses the timesheet's dates; validateTime
     * and validateFieldsAndSave compare mStartTime against mEndTime.
     */
    private var mStartTime: Long? = 0
    private var mEndTime: Long? = 0
    /**
     * Replaced as a whole by loadAttachments, in the reverse of the order the server returns.
     */
    private var mListAttachments: MutableList<Attachment> = mutableListOf()
    override lateinit var view: EditTimeSheetContract.View

    /**
     * The view gets an empty Job so its display clears, while the field goes null so
     * isJobCodeSelected turns false and later saves leave costCodeId unchanged.
     */
    override fun clearJobCode() {
        view.setCurrentJob(Job())
        mCurrentJob = null
    }

    override fun getAttachmentByPosition(position: Int): Attachment? {
        // There is no bounds check, so position must be below getAttachmentCount, otherwise the
        // list throws IndexOutOfBoundsException.
        return mListAttachments[position]
    }

    override fun getAttachmentCount(): Int {
        return mListAttachments.size
    }

    /**
     * Reading a job also selects it. The index points into Cache.INSTANCE.costCodes, which is
     * sorted by code once loadJobCodes succeeds. The choice is saved only when setCurrentJob runs.
     */
    override fun getJobAtIndex(index: Int): Job {
        mCurrentJob = Cache.INSTANCE.costCodes[index]
        return mCurrentJob!!
    }

    override fun getJobActionAtIndex(index: Int): Job {
        return getJobAtIndex(index)
    }

    /**
     * Each waypoint becomes one LatLng in order; a null waypoint list or a null coordinate throws.
     */
    override fun getListLatLng(timeSheet: TimeSheet): List<LatLng> {
        val list = mutableListOf<LatLng>()

        for (point in timeSheet.waypoints!!) {
            val latitude = point.lat!!
            val longitude = point.lng!!
            list.add(LatLng(latitude, longitude))
        }

        return list
    }

    override fun getNotes(): String {
        // A set timesheet with a null description throws here, unlike loadNotes, which falls back
        // to "".
        return if (mCurrentTimeSheet != null) mCurrentTimeSheet!!.description!! else ""
    }

    override fun getProjectActionAtIndex(index: Int): Project {
        return getProjectAtIndex(index)
    }

    override fun getProjectAtIndex(index: Int): Project {
        // Indexes the active projects list, the same source as loadProjects and loadProjectsNames,
        // so positions in those lists refer to the same project.
        mCurrentProject = projectRepository.getProjectsActiveDataBase().toMutableList()[index]
        return mCurrentProject!!
    }

    override fun getProjectName(): String {
        return if (mCurrentProject != null) mCurrentProject!!.name!! else ""
    }

    override fun getSavedCalendarIn(): Calendar {
        return DateHelper.timeStampToCalendar(mStartTime!!)
    }

    override fun getSavedCalendarOut(): Calendar {
        return DateHelper.timeStampToCalendar(mEndTime!!)
    }

    /**
     * position indexes the fetched user locations; an empty or unloaded list yields "".
     */
    override fun getTimeForLocation(position: Int, context: Context): String {
        if (mCurrentTimesheetUserLocationList != null) {
            if (mCurrentTimesheetUserLocationList!!.userLocations!!.isNotEmpty()) {
                val location = mCurrentTimesheetUserLocationList!!.userLocations!![position]
                val time = location.time!!

                return DateHelper.getFormatTime(context, time)
            }
        }

        return ""
    }

    override fun getViewTypeByPosition(position: Int): Int {
        return 0
    }

    override fun isCompanyAdmin(): Boolean {
        var companyAdmin = false
        // The profile is looked up twice; when it exists, its companyAdmin flag must be non-null.
        if (userProfileDataPersistence.getUserProfile(userAccountDataPersistence.userName) != null) {
            val userProfile = userProfileDataPersistence.getUserProfile(userAccountDataPersistence.userName)
            companyAdmin = userProfile!!.companyAdmin!!
        }
        return companyAdmin
    }

    override fun isForeman(): Boolean {
        // The user counts as a foreman when their user name is among the adminUsers of any project
        // from getProjectsDataBase, not only the active ones.
        for (project in projectRepository.getProjectsDataBase()) {
            if (project.adminUsers != null && project.adminUsers!!.isNotEmpty()) {
                for (profile in project.adminUsers!!) {
                    if (profile.userName!! == userAccountDataPersistence.userName) {
                        return true
                    }
                }
            }
        }
        return false
    }

    override fun isJobCodeSelected(): Boolean {
        return mCurrentJob != null
    }

    override fun loadAttachments(timeSheet: TimeSheet) {
        timeSheetRepository.getTimeSheetData(timeSheet.timeSheetId.toString(), object : RepositoryInteractionListener<TimeSheet> {
            override fun onRequestSuccess(result: TimeSheet) {
                Log.d(TAG, result.toString())

                // Failure only logs, so the earlier attachment list stays in place.
                mListAttachments = result.attachments!!.reversed().toMutableList()

                if (mListAttachments.isEmpty()) {
                    view.hideAttachments()
                } else {
                    view.showAttachments()
                }
            }

            override fun onRequestFailure(error: String?) {
                Log.e(TAG, error)
            }
        })
    }

    override fun loadCurrentTimeDate() {
        // Both server-format dates must be non-null; the fields are set even when the view is not
        // ready, and only the display is skipped.
        mStartTime = DateHelper.getTimeStampFromFormatDate(mCurrentTimeSheet?.startDate!!, DateHelper.SERVER_FORMAT)
        mEndTime = DateHelper.getTimeStampFromFormatDate(mCurrentTimeSheet?.finishDate!!, DateHelper.SERVER_FORMAT)

        val timeInHour = DateHelper.getFormattedDate(mStartTime!!, DateHelper.ONLY_TIME_FORMAT)
        val dateInHour = DateHelper.getFormattedDate(mStartTime!!, DateHelper.ONLY_DATE_FORMAT)
        val timeOutHour = DateHelper.getFormattedDate(mEndTime!!, DateHelper.ONLY_TIME_FORMAT)
        val dateOutHour = DateHelper.getFormattedDate(mEndTime!!, DateHelper.ONLY_DATE_FORMAT)

        if (view.isViewReady()) {
            view.setDateTimeHourIn(timeInHour, dateInHour)
            view.setDateTimeHourOut(timeOutHour, dateOutHour)
        }
    }

    override fun loadJobsAction(): MutableList<Job> {
        return Cache.INSTANCE.costCodes
    }

    /**
     * progress is how many leading points to draw. With 10 locations and progress 4, the first
     * four are drawn; a progress above the size draws all ten.
     */
    override fun loadPolyLines(progress: Int) {
        if (mCurrentTimesheetUserLocationList != null) {
            if (mCurrentTimesheetUserLocationList!!.userLocations!!.isNotEmpty()) {
                val list = mutableListOf<LatLng>()
                for (location in mCurrentTimesheetUserLocationList!!.userLocations!!) {
                    val latitude = location.lat!!
                    val longitude = location.lng!!
                    list.add(LatLng(latitude, longitude))
                }

                if (view.isViewReady()) {
                    view.loadPolyLines(list.take(progress))
                }
            }
        }
    }

    /**
     * Searches all projects, not only active ones. If no id matches, mCurrentProject keeps its
     * previous value and the view is not updated.
     */
    override fun loadProject(projectId: Long) {
        for (project in projectRepository.getProjectsDataBase()) {
            if (project.id != null && project.id!! == projectId) {
                mCurrentProject = project
                view.setCurrentProject(project)
                break
            }
        }
    }

    override fun loadProjects(): MutableList<Project> {
        val list = projectRepository.getProjectsActiveDataBase().toMutableList()

        // Marks the current project's entry as selected and clears the rest. With no current
        // project, the flags are left as the repository returned them.
        for (project in list) {
            if (mCurrentProject != null) {
                project.isSelected = project.id == mCurrentProject?.id
            }
        }

        return list
    }

    override fun loadProjectsAction(): MutableList<Project> {
        return loadProjects()
    }

    override fun loadProjectsNames(): MutableList<String> {
        val list = projectRepository.getProjectsActiveDataBase().toMutableList()
        val stringList = mutableListOf<String>()

        for (project in list) {
            stringList.add(project.name!!)
        }

        return stringList
    }

    override fun loadUserLocations() {
        // The timesheet id must be set. The seek bar is sized to the location count, which gives
        // the range of the progress later passed to loadPolyLines.
        timeSheetRepository.getUserLocationData(mCurrentTimeSheet!!.timeSheetId!!.toString(), object: RepositoryInteractionListener<TimesheetUserLocationList> {
            override fun onRequestSuccess(result: TimesheetUserLocationList) {
                mCurrentTimesheetUserLocationList = result

                if (result.userLocations!!.isNotEmpty()) {
                    if (view.isViewReady()) {
                        view.setUpSeekBarSize(result.userLocations!!.size)
                    }
                } else {
                    if (view.isViewReady()) {
                        view.hideSeekBar()
                    }
                }
            }

            override fun onRequestFailure(error: String?) {
                Log.e(TAG, error)

                if (view.isViewReady()) {
                    view.showRequestAlert()
                }
            }
        })
    }

    override fun onAttachmentClick(position: Int) {
        view.editAttachment(mListAttachments[position])
    }

    /**
     * Runs the save with the stored description before updating the view. If no job is selected,
     * the !! throws after the save attempt has already started.
     */
    override fun setCurrentJob() {
        validateFieldsAndSave(mCurrentTimeSheet!!.description ?: "")
        view.setCurrentJob(mCurrentJob!!)
    }

    override fun setCurrentJobAction() {
        setCurrentJob()
    }

    override fun setCurrentProject() {
        validateFieldsAndSave(mCurrentTimeSheet!!.description ?: "")
        view.setCurrentProject(mCurrentProject!!)
    }

    override fun setCurrentProjectAction() {
        setCurrentProject()
    }

    /**
     * The times are parsed first so that later saves have valid bounds; checkTimesheetStatus runs
     * last and locks editing for approved sheets.
     */
    override fun setCurrentTimeSheet(timeSheet: TimeSheet) {
        mCurrentTimeSheet = timeSheet
        loadCurrentTimeDate()
        loadJobsInformation()
        loadNotes()
        checkTimesheetStatus()
    }

    override fun setNotes(notes: String) {
        // The notes are stored on the timesheet before validation, so they remain even if
        // validation refuses to send.
        mCurrentTimeSheet!!.description = notes
        validateFieldsAndSave(mCurrentTimeSheet!!.description ?: "")
    }

    override fun start() {
        // The team member section shows only for company admins or foremen. loadJobCodes fills the
        // cache asynchronously, so job indexes are valid only after it succeeds.
        if (!isCompanyAdmin() && !isForeman()) {
            view.hideTeamMemberSection()
        } else {
            view.showTeamMemberSection()
        }

        loadJobCodes()
    }

    override fun switchProject(index: Int) {
    }

    /**
     * Starts from the saved start time and changes only the date parts, so the time of day is
     * kept; validateTime decides whether the result is accepted.
     */
    override fun updateDateCalendarIn(year: Int, monthOfYear: Int, dayOfMonth: Int) {
        val calendar = getSavedCalendarIn()
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, monthOfYear)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        validateTime(calendar.timeInMillis, true)
    }

    /**
     * Same as the start date update but on the saved end time, and it is checked as an end time.
     */
    override fun updateDateCalendarOut(year: Int, monthOfYear: Int, dayOfMonth: Int) {
        val calendar = getSavedCalendarOut()
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, monthOfYear)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        validateTime(calendar.timeInMillis, false)
    }

    /**
     * Changes only the time of day, including seconds, and keeps the saved date.
     */
    override fun updateTimeCalendarIn(hourOfDay: Int, minute: Int, second: Int) {
        val calendar = getSavedCalendarIn()
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
        calendar.set(Calendar.MINUTE, minute)
        calendar.set(Calendar.SECOND, second)
        validateTime(calendar.timeInMillis, true)
    }

    override fun updateTimeCalendarOut(hourOfDay: Int, minute: Int, second: Int) {
        val calendar = getSavedCalendarOut()
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
        calendar.set(Calendar.MINUTE, minute)
        calendar.set(Calendar.SECOND, second)
        validateTime(calendar.timeInMillis, false)
    }

    /**
     * The comparison is strict. With start 09:00 and end 08:00, or both at 09:00, the start time
     * alert shows and nothing is sent.
     */
    override fun validateFieldsAndSave(notes: String) {
        if (mCurrentProject != null) {
            if (mStartTime!! < mEndTime!!) {
                editTimeSheetObject(notes)
            } else {
                if (view.isViewReady()) {
                    view.showStartTimeErrorAlert()
                }
            }
        } else {
            if (view.isViewReady()) {
                view.showEmptyProjectAlert()
            }
        }
    }

    override fun checkStatusBeforeDelete(timeSheet: TimeSheet) {
        // Only the exact status "approved" blocks deletion; otherwise the view is asked to go
        // ahead.
        if (timeSheet.status.equals("approved")) {
            view.showCanNotDelete()
        } else {
            view.deleteCurrentTimeSheet()
        }
    }

    override fun deleteTimeSheet(timeSheet: TimeSheet) {
        // The result is passed to the view in both cases; the Boolean is only logged.
        timeSheetRepository.deleteTimeSheetData(timeSheet, object: RepositoryInteractionListener<Boolean> {
            override fun onRequestSuccess(result: Boolean) {
                Log.d(TAG, result.toString())
                view.onDeleteSuccess()
            }

            override fun onRequestFailure(error: String?) {
                Log.e(TAG, error)
                view.onDeleteFail()
            }
        })
    }

    /* PRIVATE METHODS FOR HELPERS */

    private fun checkTimesheetStatus() {
        if (mCurrentTimeSheet!!.status == "approved") {
            view.blockEdition()
        }
    }

    private fun editTimeSheetObject(notes: String) {
        mCurrentTimeSheet!!.description = notes
        // Requires the project and its customer to be non-null; the project and customer ids are
        // stored as strings.
        mCurrentTimeSheet!!.customerId = mCurrentProject!!.customer!!.id.toString()
        mCurrentTimeSheet!!.projectId = mCurrentProject!!.id.toString()
        mCurrentTimeSheet!!.project = mCurrentProject
        // Every successful validation marks the sheet "completed", whatever its earlier status
        // was.
        mCurrentTimeSheet!!.status = "completed"
        mCurrentTimeSheet!!.startDate = DateHelper.getFormattedDate(mStartTime!!, DateHelper.SERVER_FORMAT)
        mCurrentTimeSheet!!.finishDate = DateHelper.getFormattedDate(mEndTime!!, DateHelper.SERVER_FORMAT)

        if (mCurrentJob != null) {
            mCurrentTimeSheet!!.costCodeId = mCurrentJob!!.id.toString()
        }

        serverCreateRequest()
    }

    private fun loadJobCodes() {
        costCodesRepository.getCostCodes(object : RepositoryInteractionListener<CostCodes> {
            override fun onRequestSuccess(result: CostCodes) {
                if (result.listCostCodes!!.isNotEmpty()) {
                    // Sorted by code so indexes match the order shown. An empty list or a failure
                    // leaves the cache unchanged, so index lookups use whatever it held before.
                    Cache.INSTANCE.costCodes = result.listCostCodes!!.sortedBy { jobs -> jobs.code }
                }
            }

            override fun onRequestFailure(error: String?) {
            }
        })
    }

    private fun loadJobsInformation() {
        // Only shows an existing cost code; mCurrentJob stays null, so a later save leaves
        // costCodeId unchanged unless a job is picked.
        if (mCurrentTimeSheet!!.costCode != null) {
            view.setCurrentJob(mCurrentTimeSheet!!.costCode!!)
        }
    }

    private fun loadNotes() {
        view.setNotes(mCurrentTimeSheet!!.description ?: "")
    }

    private fun serverCreateRequest() {
        timeSheetRepository.updateTimeSheetsData(mCurrentTimeSheet!!, object : RepositoryInteractionListener<TimeSheet> {
            override fun onRequestSuccess(result: TimeSheet) {
                Log.d(TAG, result.toString())
                if (view.isViewReady()) {
                    // A successful save closes the view, so any accepted edit ends the editing
                    // session.
                    view.closeView()
                }
            }

            override fun onRequestFailure(error: String?) {
                Log.e(TAG, error)

                if (view.isViewReady()) {
                    view.showRequestAlert()
                }
            }
        })
    }

    private fun validateTime(time: Long, isInitDate: Boolean) {
        // Future times are rejected first for either end. A start equal to the end passes here.
        // For example, with the end at 17:00 and a new start of 17:00, mStartTime is updated, then
        // validateFieldsAndSave shows the start time alert and sends nothing.
        if (time > System.currentTimeMillis()) {
            view.showFutureTimeErrorAlert()
        } else if (isInitDate) {
            if (time > mEndTime!!) {
                view.showStartTimeErrorAlert()
                return
            }

            // The start time is stored and the timesheet's startDate updated before the save
            // check, so a rejected save still keeps the new value.
            mStartTime = time

            val timeInHour = DateHelper.getFormattedDate(mStartTime!!, DateHelper.ONLY_TIME_FORMAT)
            val dateInHour = DateHelper.getFormattedDate(mStartTime!!, DateHelper.ONLY_DATE_FORMAT)
            mCurrentTimeSheet!!.startDate = DateHelper.getFormattedDate(mStartTime!!, DateHelper.SERVER_FORMAT)

            view.setDateTimeHourIn(timeInHour, dateInHour)
            val notes = mCurrentTimeSheet!!.description ?: ""
            validateFieldsAndSave(notes)
        } else {
            // Mirrors the start check: an end before the start is refused without changing
            // mEndTime, while an equal end is stored and then refused by validateFieldsAndSave.
            if (time < mStartTime!!) {
                view.showEndTimeErrorAlert()
                return
            }

            mEndTime = time

            val timeOutHour = DateHelper.getFormattedDate(mEndTime!!, DateHelper.ONLY_TIME_FORMAT)
            val dateOutHour = DateHelper.getFormattedDate(mEndTime!!, DateHelper.ONLY_DATE_FORMAT)
            mCurrentTimeSheet!!.finishDate = DateHelper.getFormattedDate(mEndTime!!, DateHelper.SERVER_FORMAT)

            view.setDateTimeHourOut(timeOutHour, dateOutHour)
            val notes = mCurrentTimeSheet!!.description ?: ""
            validateFieldsAndSave(notes)
        }
    }

}

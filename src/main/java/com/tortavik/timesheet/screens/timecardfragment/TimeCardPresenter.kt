/*
 * Runs the time-card timer screen: it keeps the chosen project, the chosen cost-code job and the
 * in-progress time sheet in memory, and it mirrors the timer state into timerDataPersistence so
 * the state survives a restart. start() restores the screen from the persisted status (RUNNING,
 * PAUSED or STOPPED). Starting goes through validateFieldsAndStartClock and then
 * sendTimeSheetRequest, which builds the time sheet and posts it. Pausing, resuming and stopping
 * only write times and status. Ending calls sendEndTimeSheetRequest, which completes the sheet or
 * deletes it if it is too short. The lateinit view must be assigned before any method that touches
 * it is called.
 */
package com.tortavik.timesheet.screens.timecardfragment

import android.os.Bundle
import android.util.Log

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil
import com.tortavik.timesheet.datasource.cache.Cache
import com.tortavik.timesheet.datasource.preferences.device.DeviceDataPersistence
import com.tortavik.timesheet.datasource.preferences.timer.TimerDataPersistence
import com.tortavik.timesheet.datasource.preferences.timer.TimerDataSharedPreferencesPersistenceImpl
import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence
import com.tortavik.timesheet.datasource.repository.RepositoryInteractionListener
import com.tortavik.timesheet.datasource.repository.costcodes.CostCodesRepository
import com.tortavik.timesheet.datasource.repository.projects.ProjectRepository
import com.tortavik.timesheet.datasource.repository.timesheets.TimeSheetRepository
import com.tortavik.timesheet.network.model.costocodes.CostCodes
import com.tortavik.timesheet.network.model.currency.Currency
import com.tortavik.timesheet.network.model.profile.UserProfile
import com.tortavik.timesheet.network.model.projects.Customer
import com.tortavik.timesheet.network.model.projects.Project
import com.tortavik.timesheet.network.model.projects.ProjectsListResponse
import com.tortavik.timesheet.network.model.timesheets.Job
import com.tortavik.timesheet.network.model.timesheets.TimeSheet
import com.tortavik.timesheet.services.GeofenceService
import com.tortavik.timesheet.utils.helpers.DateHelper

import java.util.ArrayList
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Presenter for the TimeCardContract view; project and cost-code lists come from the repositories
 * and from Cache.INSTANCE, and everything the timer needs to resume is read back from
 * timerDataPersistence.
 */
class TimeCardPresenter(private val timerDataPersistence: TimerDataPersistence,
                        private val timeSheetRepository: TimeSheetRepository,
                        private val projectRepository: ProjectRepository,
                        private val deviceDataPersistence: DeviceDataPersistence,
                        private val userAccountDataPersistence: UserAccountDataPersistence,
                        private val costCodesRepository: CostCodesRepository) : TimeCardContract.Presenter {

    companion object {
        /**
         * Written to lastWayPointTime whenever a time sheet is finished.
         */
        private const val DEFAULT_TIME_WAYPOINT: Long = -999
        private const val TAG = "TimeCardPresenter"
    }

    override lateinit var view: TimeCardContract.View
    /**
     * Selected project; most project-dependent methods dereference it with !!, so they need a
     * project chosen first through checkBundle, getProjectAtIndex or switchProject.
     */
    private var mCurrentProject: Project? = null
    private var mCurrentJob: Job? = null
    /**
     * In-memory copy of the time sheet; it is replaced by the server's copy after creation and
     * reloaded from persistence when the screen restores or finishes.
     */
    private var mCurrentTimeSheet: TimeSheet? = null
    /**
     * Candidate picked in switchProject(index), held until the user confirms through
     * switchProject().
     */
    private var mSwitchProject: Project? = null

    /**
     * Requires mCurrentProject to be non-null. The sheet is persisted locally before the server
     * call, so a restart during the request still finds it.
     */
    private fun createTimeSheetObject(notes: String) {
        mCurrentTimeSheet = TimeSheet()
        mCurrentTimeSheet!!.apply {
            description = notes
            customer = mCurrentProject!!.customer ?: Customer()
            customerId = mCurrentProject!!.customer?.id?.toString()
            projectId = mCurrentProject!!.id.toString()
            // project must be assigned before wasStartedFromGeofence runs below, because
            // getCurrentProjectPoints reads the polygon through mCurrentTimeSheet.project.
            project = mCurrentProject
            type = "manual"
            startDate = DateHelper.getFormattedDate(timerDataPersistence.startTime, DateHelper.SERVER_FORMAT)
            wasStartedFromLocation = wasStartedFromGeofence()
            waypoints = ArrayList()
            deviceId = deviceDataPersistence.getUuid()
            currency = Currency()
            user = UserProfile()
            costCode = mCurrentJob ?: Job()
            status = "in_progress"

            // costCodeId stays unset when no job is chosen, while costCode still gets an empty
            // Job.
            if (null != mCurrentJob) costCodeId = mCurrentJob!!.id.toString()
        }
        timerDataPersistence.currentTimeSheet = mCurrentTimeSheet!!

        serverCreateRequest()
    }

    /**
     * Success only shows the short-time alert; failure is only logged, so the view gets no
     * feedback in that case.
     */
    private fun deleteShortTimeSheet() {
        timeSheetRepository.deleteTimeSheetData(mCurrentTimeSheet!!, object : RepositoryInteractionListener<Boolean> {
            override fun onRequestSuccess(result: Boolean) {
                Log.d(TAG, result.toString())
                view.showShortTimeAlert()
            }

            override fun onRequestFailure(error: String?) {
                Log.e(TAG, error)
            }
        })
    }

    /**
     * Works on the persisted sheet rather than the in-memory one, so the server id saved by
     * serverCreateRequest is what gets updated.
     */
    private fun finishTimeSheet(notes: String) {
        mCurrentTimeSheet = timerDataPersistence.currentTimeSheet!!
        mCurrentTimeSheet!!.apply {
            startDate = DateHelper.getFormattedDate(timerDataPersistence.startTime, DateHelper.SERVER_FORMAT)
            finishDate = DateHelper.getFormattedDate(timerDataPersistence.endTime, DateHelper.SERVER_FORMAT)
            breaks = timerDataPersistence.numberBreakTimes
            type = "manual"
            description = notes
            status = "completed"
            deviceId = deviceDataPersistence.getUuid()

            // breakTime is only filled when at least one break was taken; otherwise the persisted
            // sheet's value is left as it is.
            if (timerDataPersistence.numberBreakTimes > 0)
                breakTime = DateHelper.getTimerValue(timerDataPersistence.breakTime)
        }
        // Waypoint and auto-clock-out markers are reset before the update is sent, so they are
        // reset even when the request fails.
        timerDataPersistence.lastWayPointTime = DEFAULT_TIME_WAYPOINT
        timerDataPersistence.lastTimeSheetWasAutoClockOut = false
        timeSheetRepository.updateTimeSheetsData(mCurrentTimeSheet!!, object : RepositoryInteractionListener<TimeSheet> {
            override fun onRequestSuccess(result: TimeSheet) {
                Log.d(TAG, "finishTimeSheet: $result")
                // On success the start time is reset to now for the next sheet.
                loadCurrentTimeDate()
            }

            override fun onRequestFailure(error: String?) {
                Log.e(TAG, "finishTimeSheet: $error")
            }
        })

    }

    /**
     * Follows project, geofence, polygon and each point's lat and lng with !!, so it must only run
     * after hasCurrentProjectGeofence returns true.
     */
    private fun getCurrentProjectPoints(): ArrayList<LatLng> {
        val points = mCurrentTimeSheet!!.project!!.geofence!!.polygon!!.toList().map { point ->
            LatLng(point.lat!!, point.lng!!)
        }
        return ArrayList(points)
    }

    private fun isInsidePolygon(point: LatLng, polygonPoints: List<LatLng>): Boolean {
        // geodesic = false: polygon edges are treated as straight segments on the map projection,
        // not great-circle arcs.
        return PolyUtil.containsLocation(point, polygonPoints, false)
    }

    /**
     * Requires a persisted current sheet; the project shown comes from that sheet, not from the
     * last selection.
     */
    private fun loadCurrentTimeSheetAndProject() {
        mCurrentTimeSheet = timerDataPersistence.currentTimeSheet!!
        mCurrentProject = mCurrentTimeSheet!!.project
        if (view.isViewReady) view.refreshProjectAndNotes()
    }

    private fun loadLastTime() {
        view.setChronometerNewBase(timerDataPersistence.lastBreakTime)
    }

    /**
     * Paused UI shows the frozen lastBreakTime value rather than a running chronometer.
     */
    private fun loadPausedStatus() {
        loadCurrentTimeSheetAndProject()
        view.timerPausedUI()
        view.setPausedValue(timerDataPersistence.lastBreakTime)
    }

    /**
     * Both branches use the same chronometer base; taking one or more breaks only changes which
     * running UI is shown.
     */
    private fun loadRunningStatus() {
        loadCurrentTimeSheetAndProject()
        if (0 < timerDataPersistence.numberBreakTimes) {
            view.setChronometerOldBase(timerDataPersistence.startTime)
            view.timerResumingUI()
        } else {
            view.setChronometerOldBase(timerDataPersistence.startTime)
            view.timerRunningUI()
        }
        view.continueRunning()
        loadStartTimeDate()
    }

    /**
     * The date and time are only pushed to the view when it is ready; the persisted startTime is
     * shown either way on the next call.
     */
    private fun loadStartTimeDate() {
        val startTime = timerDataPersistence.startTime
        val timeHour = DateHelper.getFormattedDate(startTime, DateHelper.ONLY_TIME_FORMAT)
        val timeDate = DateHelper.getFormattedDate(startTime, DateHelper.ONLY_DATE_FORMAT)
        if (view.isViewReady) view.setDateTimeHour(timeHour, timeDate)
    }

    private fun loadStoppedStatus() {
        loadCurrentTimeDate()
        view.timerStoppedUI()
    }

    /**
     * resumeTime marks when the current running stretch began after a pause.
     */
    private fun newResumeTime() {
        timerDataPersistence.resumeTime = System.currentTimeMillis()
        timerDataPersistence.timerStatus = TimerDataSharedPreferencesPersistenceImpl.TimerStatus.RUNNING
    }

    /**
     * Only the status changes; startTime was already set by loadCurrentTimeDate or validateTime.
     */
    private fun newStartTime() {
        timerDataPersistence.timerStatus = TimerDataSharedPreferencesPersistenceImpl.TimerStatus.RUNNING
    }

    /**
     * The server result replaces the local sheet, but project and wasStartedFromLocation are
     * copied onto it from the local object first. Failure leaves the locally persisted sheet
     * without a server copy.
     */
    private fun serverCreateRequest() {
        timeSheetRepository.createTimeSheetsData(mCurrentTimeSheet!!, object : RepositoryInteractionListener<TimeSheet> {
            override fun onRequestSuccess(result: TimeSheet) {
                Log.d(TAG, result.toString())
                result.project = mCurrentProject
                result.wasStartedFromLocation = mCurrentTimeSheet!!.wasStartedFromLocation!!
                mCurrentTimeSheet = result
                timerDataPersistence.currentTimeSheet = result
            }

            override fun onRequestFailure(error: String?) {
                Log.e(TAG, error)
            }
        })

    }

    /**
     * Future times are rejected. An accepted time becomes the new start and sets firstTime, so the
     * next chronometer tick redraws every digit.
     */
    private fun validateTime(timeInMillis: Long) {
        if (timeInMillis > System.currentTimeMillis()) {
            view.showFutureTimeErrorAlert()
        } else {
            firstTime = true
            timerDataPersistence.startTime = timeInMillis
            loadStartTimeDate()
        }
    }

    /**
     * Returns false when the project has no polygon or the view has no location, so a missing fix
     * counts as outside.
     */
    private fun wasStartedFromGeofence(): Boolean {
        val hasGeofence = hasCurrentProjectGeofence()
        val isInsideGeofence = if (hasGeofence && null != view.currentLocation) {
            isInsidePolygon(LatLng(view.currentLocation!!.latitude, view.currentLocation!!.longitude),
                    getCurrentProjectPoints())
        } else
            false

        return isInsideGeofence
    }

    /**
     * Priority: the "project" bundle argument, then the view's nearby project, then the persisted
     * last project. The last one is used only when nothing is selected yet and it has a name.
     */
    override fun checkBundle(arguments: Bundle) {
        val projectValue = arguments.getSerializable("project") as Project?
        if (null != projectValue) {
            mCurrentProject = projectValue
            if (view.isViewReady) view.refreshProjectAndNotes()
        } else if (null != view.geNearProject()) {
            mCurrentProject = view.geNearProject()
            if (view.isViewReady) view.refreshProjectAndNotes()
        } else if (null != timerDataPersistence.lastProject && null == mCurrentProject
                && null != timerDataPersistence.lastProject!!.name) {
            mCurrentProject = timerDataPersistence.lastProject!!
            if (view.isViewReady) view.refreshProjectAndNotes()
        }
    }

    /**
     * Checks only the local active-projects database, with no network request.
     */
    override fun checkProjects() {
        val projectsList = projectRepository.getProjectsActiveDataBase().toMutableList()
        if (projectsList.isNotEmpty()) {
            view.showListProjects()
        } else {
            view.showAddProjectDialog()
        }
    }

    override fun clearJobCode() {
        view.showEmptyJob()
        mCurrentJob = null
    }

    /**
     * A null service skips both checks and resumes directly. Otherwise the project-area check
     * comes first and the floor check second, and each stops at its own dialog.
     */
    override fun clockResumeAction(geofenceService: GeofenceService?) {
        if (null != geofenceService) {
            if (!geofenceService.isInsideCurrentProject()) {
                view.showResumeNotGeofenceDialog()
                return
            } else if (!geofenceService.isInsideCurrentFloor()) {
                view.showResumeNotFloorDialog()
                return
            }
        }
        view.clockResumeActionButton()
    }

    override fun getCurrentProject(): Project? {
        return mCurrentProject
    }

    /**
     * Ones digit of elapsed whole hours. Example: 13 h elapsed gives "3" (getHours2 gives "1"); 7
     * h gives "7".
     */
    override fun getHours1(chronometerBase: Long): String {
        val currentTime = System.currentTimeMillis()
        val hours = ((currentTime - chronometerBase) / (1000 * 60 * 60)).toInt()
        return if (hours > 9) (hours % 10).toString() else hours.toString()
    }

    /**
     * Tens digit of elapsed hours, "0" below ten.
     */
    override fun getHours2(chronometerBase: Long): String {
        val currentTime = System.currentTimeMillis()
        val hours = ((currentTime - chronometerBase) / (1000 * 60 * 60)).toInt()
        return if (hours > 9) (hours / 10).toString() else "0"
    }

    override fun getJobActionAtIndex(index: Int): Job {
        return getJobAtIndex(index)
    }

    /**
     * Selecting by index also makes that cost code the current job; index must be within
     * Cache.INSTANCE.costCodes.
     */
    override fun getJobAtIndex(index: Int): Job {
        mCurrentJob = Cache.INSTANCE.costCodes[index]
        return mCurrentJob!!
    }

    override fun getJobName(): String {
        return if (null != mCurrentJob) mCurrentJob!!.getJobFormat() else ""
    }

    /**
     * Minutes left after removing whole hours, ones digit. Example: 3,723,000 ms elapsed is 1 h 2
     * m 3 s, giving "2".
     */
    override fun getMin1(chronometerBase: Long): String {
        val currentTime = System.currentTimeMillis() - chronometerBase
        val hoursToSubtract: Int = (currentTime / (1000 * 60 * 60)).toInt()
        val minutes = ((currentTime - hoursToSubtract * (1000 * 60 * 60)) / (1000 * 60)).toInt()
        return if (minutes > 9) (minutes % 10).toString() else minutes.toString()
    }

    /**
     * Tens digit of the same minute value; for 1 h 47 m this gives "4".
     */
    override fun getMin2(chronometerBase: Long): String {
        val currentTime = System.currentTimeMillis() - chronometerBase
        val hoursToSubtract: Int = (currentTime / (1000 * 60 * 60)).toInt()
        val minutes = ((currentTime - hoursToSubtract * (1000 * 60 * 60)) / (1000 * 60)).toInt()
        return if (minutes > 9) (minutes / 10).toString() else "0"
    }

    override fun getNotes(): String {
        return if (null != mCurrentTimeSheet && null != mCurrentTimeSheet!!.description) {
            mCurrentTimeSheet!!.description!!
        } else {
            ""
        }
    }

    override fun getProjectActionAtIndex(index: Int): Project {
        return getProjectAtIndex(index)
    }

    /**
     * Index refers to the active-projects database order, as listed by loadProjects. A non-empty
     * list updates the current and last-saved project and shows or hides the job section. An empty
     * list returns a blank Project and leaves the current one alone.
     */
    override fun getProjectAtIndex(index: Int): Project {
        val projectsList = projectRepository.getProjectsActiveDataBase().toMutableList()
        return if (projectsList.isNotEmpty()) {
            mCurrentProject = projectsList[index]
            timerDataPersistence.setLastProject(mCurrentProject!!)
            checkJobsInsideCurrentProject()
            mCurrentProject!!
        } else {
            Project()
        }
    }

    /**
     * Shows floorFrom plus one, so floorFrom 0 shows "1" and 2 shows "3". Any missing link in the
     * chain throws, the exception is swallowed, and "1" is returned.
     */
    override fun getProjectFloor(): String {
        var floorFrom = "1"
        if (null != mCurrentProject) {
            try {
                floorFrom = (mCurrentProject!!.geofence!!.elevation!!.floorFrom!! + 1).toString()
            } catch (e: Exception) {
            }
        }
        return floorFrom
    }

    override fun getProjectName(): String {
        return if (null != mCurrentProject) mCurrentProject!!.name!! else ""
    }

    /**
     * For PAUSED and RUNNING, mCurrentProject must already be restored (start() does this through
     * loadCurrentTimeSheetAndProject).
     */
    override fun getRunningProject(): String? {
        return when (timerDataPersistence.timerStatus) {
            TimerDataSharedPreferencesPersistenceImpl.TimerStatus.PAUSED -> {
                mCurrentProject!!.name!!
            }
            TimerDataSharedPreferencesPersistenceImpl.TimerStatus.RUNNING -> {
                mCurrentProject!!.name!!
            }
            TimerDataSharedPreferencesPersistenceImpl.TimerStatus.STOPPED -> {
                null
            }
        }
    }

    override fun getSavedCalendar(): Calendar {
        return DateHelper.timeStampToCalendar(timerDataPersistence.startTime)
    }

    /**
     * Seconds within the current minute, ones digit. Example: 125,000 ms is 2 m 5 s, giving "5";
     * getSec2 gives "0".
     */
    override fun getSec1(chronometerBase: Long): String {
        val currentTime = System.currentTimeMillis() - chronometerBase
        val hoursToSubtract: Int = (currentTime / (1000 * 60 * 60)).toInt()
        val timeAtMinutes: Int = (currentTime - hoursToSubtract * (1000 * 60 * 60)).toInt()
        val minutesToSubtract:Int = timeAtMinutes / (1000 * 60)
        val seconds:Int = (timeAtMinutes - minutesToSubtract * (1000 * 60)) / (1000)
        return if (seconds > 9) (seconds % 10).toString() else seconds.toString()
    }

    override fun getSec2(chronometerBase: Long): String {
        val currentTime = System.currentTimeMillis() - chronometerBase
        val hoursToSubtract: Int = (currentTime / (1000 * 60 * 60)).toInt()
        val timeAtMinutes: Int = (currentTime - hoursToSubtract * (1000 * 60 * 60)).toInt()
        val minutesToSubtract: Int = timeAtMinutes / (1000 * 60)
        val seconds = (timeAtMinutes - minutesToSubtract * (1000 * 60)) / (1000)
        return if (seconds > 9) (seconds / 10).toString() else "0"
    }

    /**
     * Any null along project or geofence throws and is caught, so the result is false. A null
     * polygon also gives false, because null == false is false.
     */
    override fun hasCurrentProjectGeofence(): Boolean {
        return try {
            (mCurrentProject!!.geofence!!.polygon?.isEmpty() == false)
        } catch (e: Exception) {
            false
        }
    }

    override fun invalidateApiKey() {
        userAccountDataPersistence.setAuthKey("XXXXXXX")
    }

    override fun isJobCodeSelected(): Boolean {
        return null != mCurrentJob
    }

    /**
     * When true, the next loadChronometerTime call paints all six digits. validateTime and
     * loadCurrentTimeDate set it back to true.
     */
    private var firstTime: Boolean? = true

    // On the first call every digit is shown; afterwards only the digits that roll over are updated.
    override fun loadChronometerTime(chronometerBase: Long): String {
        // Example: a base 3,723,000 ms in the past gives 1 h, 2 m and 3 s, and the text "1h 2m
        // 03s"; only seconds are zero-padded.
        val currentTime = System.currentTimeMillis() - chronometerBase
        val hours: Int = (currentTime / (1000 * 60 * 60)).toInt()
        val subtractHours = currentTime - hours * (1000 * 60 * 60)
        val min: Int = (subtractHours / (1000 * 60)).toInt()
        val seconds: Int = (
                (subtractHours - (min * (1000 * 60)) ) / (1000)
                ).toInt()
        val timerText = hours.toString() + "h " + min.toString() + "m " + (if (seconds < 10) "0$seconds" else seconds.toString()) + "s"

        if (firstTime!!) {
            firstTime = false
            if (seconds > 9) {
                view.showSec1((seconds % 10).toString())
                view.showSec2((seconds / 10).toString())
            } else {
                view.showSec1(seconds.toString())
                view.showSec2("0")
            }
            if (min > 9) {
                view.showMin1((min % 10).toString())
                view.showMin2((min / 10).toString())
            } else {
                view.showMin1(min.toString())
                view.showMin2("0")
            }
            if (hours > 9) {
                view.showHours1((hours % 10).toString())
                view.showHours2((hours / 10).toString())
            } else {
                view.showHours1(hours.toString())
                view.showHours2("0")
            }
        } else {
            // The seconds ones digit changes on every tick. The tens digit only changes when the
            // ones digit wraps to 0 (for example 19 to 20), so it is redrawn only then.
            if (seconds > 9) {
                view.showSec1((seconds % 10).toString())
            } else {
                view.showSec1(seconds.toString())
            }
            if (seconds % 10 == 0) {
                view.showSec2((seconds / 10).toString())
            }

            // Minutes move only when seconds wrap to 0, and hours only when minutes also wrap to
            // 0. Calls that skip a second can therefore miss a rollover until firstTime is set
            // again.
            if (seconds == 0) {
                if (min > 9) {
                    view.showMin1((min % 10).toString())
                } else {
                    view.showMin1(min.toString())
                }
                if (min % 10 == 0) {
                    view.showMin2((min / 10).toString())
                }
                if (min == 0) {
                    if (hours > 9) {
                        view.showHours1((hours % 10).toString())
                    } else {
                        view.showHours1(hours.toString())
                    }
                    if (hours % 10 == 0) {
                        view.showHours2((hours / 10).toString())
                    }
                }
            }
        }

        return timerText
    }

    /**
     * Resets the persisted start time to now, so call it only when no sheet is running. It runs on
     * the stopped state, after a finish, and on a project switch.
     */
    override fun loadCurrentTimeDate() {
        val currentMillis = System.currentTimeMillis()
        timerDataPersistence.startTime = currentMillis
        val timeHour = DateHelper.getFormattedDate(currentMillis, DateHelper.ONLY_TIME_FORMAT)
        val timeDate = DateHelper.getFormattedDate(currentMillis, DateHelper.ONLY_DATE_FORMAT)
        firstTime = true
        if (view.isViewReady) view.setDateTimeHour(timeHour, timeDate)
    }

    /**
     * The cache is replaced only by a non-empty list, sorted by code, so an empty response keeps
     * earlier codes. The view is told to show jobs on success and on failure.
     */
    override fun loadJobCodes() {
        costCodesRepository.getCostCodes(object : RepositoryInteractionListener<CostCodes> {
            override fun onRequestFailure(error: String?) {
                view.showJobCodes()
            }

            override fun onRequestSuccess(result: CostCodes) {
                if (result.listCostCodes!!.isNotEmpty()) {
                    Cache.INSTANCE.costCodes = result.listCostCodes!!.sortedBy { it.code }
                }
                view.showJobCodes()
            }
        })
    }

    override fun loadJobsAction(): List<Job> {
        return Cache.INSTANCE.costCodes
    }

    override fun loadProjects(): List<String> {
        val projectsList = projectRepository.getProjectsActiveDataBase().toMutableList()
        return projectsList.map { project -> project.name!! }
    }

    /**
     * isSelected is set by id match only when a current project exists; otherwise the flags are
     * left as the database returned them.
     */
    override fun loadProjectsAction(): MutableList<Project> {
        val projectsList = projectRepository.getProjectsActiveDataBase().toMutableList()
        projectsList.forEach { project ->
            if (null != mCurrentProject) {
                project.isSelected = (project.id == mCurrentProject!!.id)
            }
        }
        return projectsList
    }

    /**
     * Combines the date from timeDate with the time of day from timeHour. toMinutes truncates, so
     * the picked moment is kept only when it is at least two whole minutes in the past. Example:
     * picked 10:00:00 at now 10:01:30 gives a difference of 1 minute, so now is returned. Future
     * picks give a negative difference and also return now.
     */
    override fun loadStartBase(timeHour: String, timeDate: String): Long {
        val timeCalendar = DateHelper.getCalendarFromFormatDate(timeHour, DateHelper.ONLY_TIME_FORMAT)
        val dateCalendar = DateHelper.getCalendarFromFormatDate(timeDate, DateHelper.ONLY_DATE_FORMAT)
        dateCalendar.set(Calendar.HOUR_OF_DAY, timeCalendar.get(Calendar.HOUR_OF_DAY))
        dateCalendar.set(Calendar.MINUTE, timeCalendar.get(Calendar.MINUTE))
        dateCalendar.set(Calendar.SECOND, timeCalendar.get(Calendar.SECOND))

        val currentDifference = System.currentTimeMillis() - dateCalendar.timeInMillis

        return if (TimeUnit.MILLISECONDS.toMinutes(currentDifference) > 1) {
            dateCalendar.timeInMillis
        } else {
            System.currentTimeMillis()
        }
    }

    override fun refreshProjects() {
        projectRepository.requestProjectsActiveData(object : RepositoryInteractionListener<ProjectsListResponse> {
            override fun onRequestSuccess(result: ProjectsListResponse) {

            }

            override fun onRequestFailure(error: String?) {

            }
        })
    }

    // Time sheets shorter than a minute are deleted instead of being completed.
    override fun sendEndTimeSheetRequest(notes: String) {
        // Both times are written before this call, endTime by setStoppedStatus. Example: 45,000 ms
        // gives 45 s, so the sheet is deleted.
        val currentTime = timerDataPersistence.endTime - timerDataPersistence.startTime
        if (TimeUnit.MILLISECONDS.toSeconds(currentTime) < 60) {
            deleteShortTimeSheet()
        } else {
            finishTimeSheet(notes)
        }
    }

    override fun sendTimeSheetRequest(notes: String) {
        createTimeSheetObject(notes)
    }

    override fun setCurrentJobAction() {
        view.setCurrentJob(mCurrentJob!!)
    }

    /**
     * Requires a selected project, or the !! throws.
     */
    override fun setCurrentProjectAction() {
        view.setCurrentProject(mCurrentProject!!)
    }

    /**
     * The last break time and the paused time are written before the status changes to PAUSED.
     */
    override fun setPausedStatus(timeBase: Long) {
        // timeBase minus now is the negative of the elapsed run time. Example: a base 5 minutes
        // before now stores lastBreakTime as -300000.
        val currentTime = timeBase - System.currentTimeMillis()
        timerDataPersistence.lastBreakTime = currentTime
        timerDataPersistence.pausedTime = System.currentTimeMillis()
        timerDataPersistence.timerStatus = TimerDataSharedPreferencesPersistenceImpl.TimerStatus.PAUSED
    }

    /**
     * The view's chronometer base is restored from lastBreakTime before the resume time and
     * RUNNING status are recorded.
     */
    override fun setResumingStatus() {
        loadLastTime()
        newResumeTime()
    }

    override fun setRunningStatus() {
        newStartTime()
    }

    /**
     * endTime recorded here is what sendEndTimeSheetRequest and finishTimeSheet read, so this must
     * run before ending the sheet.
     */
    override fun setStoppedStatus() {
        timerDataPersistence.endTime = System.currentTimeMillis()
        timerDataPersistence.timerStatus = TimerDataSharedPreferencesPersistenceImpl.TimerStatus.STOPPED
    }

    /**
     * Entry point after the view is attached; each branch restores both the view state and the
     * presenter fields for that status.
     */
    override fun start() {
        when (timerDataPersistence.timerStatus) {
            TimerDataSharedPreferencesPersistenceImpl.TimerStatus.PAUSED -> loadPausedStatus()
            TimerDataSharedPreferencesPersistenceImpl.TimerStatus.RUNNING -> loadRunningStatus()
            TimerDataSharedPreferencesPersistenceImpl.TimerStatus.STOPPED -> loadStoppedStatus()
        }
    }

    /**
     * Commits the project picked by switchProject(index) and restarts the start time at now.
     */
    override fun switchProject() {
        mCurrentProject = mSwitchProject
        view.setCurrentProject(mCurrentProject!!)
        loadCurrentTimeDate()
    }

    /**
     * Only stages the choice and asks the view to confirm; nothing changes until switchProject()
     * is called.
     */
    override fun switchProject(index: Int) {
        val projectsList = projectRepository.getProjectsActiveDataBase().toMutableList()
        mSwitchProject = if (projectsList.isNotEmpty()) {
            projectsList[index]
        } else {
            Project()
        }
        view.showSwitchProjectDialog(mSwitchProject!!.name!!)
    }

    /**
     * monthOfYear is zero-based as Calendar.MONTH expects. The time of day is kept from the saved
     * start, and the result goes through validateTime's future check.
     */
    override fun updateDateCalendar(year: Int, monthOfYear: Int, dayOfMonth: Int) {
        val calendar = getSavedCalendar()
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, monthOfYear)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        validateTime(calendar.timeInMillis)
    }

    /**
     * Keeps the saved start date and replaces only the time of day, then applies the same future
     * check.
     */
    override fun updateTimeCalendar(hourOfDay: Int, minute: Int, second: Int) {
        val savedCalendar = getSavedCalendar()
        savedCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
        savedCalendar.set(Calendar.MINUTE, minute)
        savedCalendar.set(Calendar.SECOND, second)
        validateTime(savedCalendar.timeInMillis)
    }

    /**
     * Needs a selected project. With a service, the nearby project's area and floor must both
     * match before floor auto-calibration starts. A null service starts the clock with no location
     * checks.
     */
    override fun validateFieldsAndStartClock(geofenceService: GeofenceService?) {
        if (null != mCurrentProject) {
            if (null != geofenceService) {
                if (!geofenceService.isInsideGeofenceNearProject()) {
                    view.showNotGeofenceDialog()
                    return
                } else if (!geofenceService.isInsideFloorNearProject()) {
                    view.showNotFloorDialog()
                    return
                } else {
                    geofenceService.startFloorAutoCalibration()
                }
            }
            view.startClock()
        } else {
            view.showEmptyProjectAlert()
        }
    }

    /**
     * Requires the current project's costCodes list to be non-null; an empty list hides the job
     * section.
     */
    private fun checkJobsInsideCurrentProject() {
        if (mCurrentProject!!.costCodes!!.isNotEmpty()) {
            view.showJobSection()
        } else {
            view.hideJobSection()
        }
    }
}

/*
 * Declares the two halves of the time card screen: a View that shows clock digits, timer states,
 * dialogs and alerts and exposes clock actions, and a Presenter that supplies project, job,
 * calendar and note values through its getters. The presenter's getHours1 to getSec2 each take a
 * Long and return a String, matching the View's showHours1 to showSec2 String setters. A
 * GeofenceService reaches the presenter through two methods, validateFieldsAndStartClock and
 * clockResumeAction, both of which accept null.
 */
package com.tortavik.timesheet.screens.timecardfragment

import android.location.Location
import android.os.Bundle

import com.tortavik.timesheet.architecture.base.BasePresenter
import com.tortavik.timesheet.architecture.base.BaseView
import com.tortavik.timesheet.network.model.projects.Project
import com.tortavik.timesheet.network.model.timesheets.Job
import com.tortavik.timesheet.screens.actionsheets.JobActionsContract
import com.tortavik.timesheet.screens.actionsheets.ProjectActionsContract
import com.tortavik.timesheet.services.GeofenceService

import java.util.Calendar

/**
 * Describes the View and Presenter contracts for the time card screen
 */
interface TimeCardContract {

    /**
     * Typed to this Presenter through BaseView, so a view implementation is paired with the
     * presenter interface declared below.
     */
    interface View : BaseView<Presenter> {
        fun showHours1(hours: String)
        fun showHours2(hours: String)
        fun showMin1(min: String)
        fun showMin2(min: String)
        fun showSec1(sec: String)
        fun showSec2(sec: String)
        val isViewReady: Boolean
        //Timer state UI
        fun timerStoppedUI()
        fun timerPausedUI()
        fun timerResumingUI()
        fun timerRunningUI()
        //Not on floor or outside geofence dialogs
        fun showNotFloorDialog()
        fun showNotGeofenceDialog()
        fun showResumeNotFloorDialog()
        fun showResumeNotGeofenceDialog()
        fun hideJobSection()
        fun showJobSection()
        fun showEmptyProjectAlert()
        fun showShortTimeAlert()
        fun showFutureTimeErrorAlert()
        fun showAddProjectDialog()
        fun showSwitchProjectDialog(project: String)
        fun showListProjects()
        fun showJobCodes()
        fun continueRunning()
        fun showEmptyJob()
        /**
         * May return null, so callers must handle the case where no Project is returned.
         */
        fun geNearProject():Project?
        val currentLocation: Location?
        fun refreshProjectAndNotes()
        /**
         * Takes hour and date as Strings, the same pair that the presenter's loadStartBase turns
         * into a Long.
         */
        fun setDateTimeHour(stringHour: String, stringDate: String)
        fun setPausedValue(millisValue: Long)
        fun setChronometerNewBase(newBase: Long)
        fun setChronometerOldBase(oldBase: Long)
        fun setCurrentProject(project: Project)
        fun setCurrentJob(job: Job)
        fun clockInAction()
        fun clockBreakAction()
        fun startClock()
        fun clockOutAction()
        fun clockResumeAction()
        fun clockResumeActionButton()
    }

    /**
     * Implementations must also provide every method of JobActionsContract and
     * ProjectActionsContract, as well as BasePresenter bound to View.
     */
    interface Presenter : BasePresenter<View>, JobActionsContract, ProjectActionsContract {
        fun invalidateApiKey()
        fun refreshProjects()
        fun loadCurrentTimeDate()
        fun loadChronometerTime(base: Long): String
        fun getHours1(base: Long): String
        fun getHours2(base: Long): String
        fun getMin1(millis: Long): String
        fun getMin2(millis: Long): String
        fun getSec1(millis: Long): String
        fun getSec2(millis: Long): String
        fun updateDateCalendar(year:Int, monthOfYear:Int, dayOfMonth:Int)
        fun updateTimeCalendar(hourOfDay:Int, minute:Int, seconds:Int)
        fun setRunningStatus()
        fun setStoppedStatus()
        fun setPausedStatus(millis: Long)
        fun setResumingStatus()
        fun loadStartBase(stringHour: String, stringDate: String): Long
        fun hasCurrentProjectGeofence(): Boolean
        fun validateFieldsAndStartClock(geofenceService: GeofenceService?)
        fun checkProjects()
        fun switchProject()
        fun loadJobCodes()
        /**
         * Returns a non-null Job for the given index; the interface sets no rule for out-of-range
         * indexes.
         */
        fun getJobAtIndex(index:Int): Job
        fun getJobName(): String
        fun getProjectName(): String
        fun getProjectFloor(): String
        fun getSavedCalendar(): Calendar
        fun getNotes(): String
        fun getCurrentProject(): Project?
        fun loadProjects(): List<String>
        fun getProjectAtIndex(index:Int): Project
        /**
         * Nullable, unlike getProjectName, so a caller must handle a missing running project.
         */
        fun getRunningProject(): String?
        fun sendTimeSheetRequest(note: String)
        fun sendEndTimeSheetRequest(note:String)
        fun checkBundle(arguments: Bundle)
        /**
         * Overloads View.clockResumeAction by taking a GeofenceService, which may be null.
         */
        fun clockResumeAction(geofenceService: GeofenceService?)
    }
}

/*
 * Defines the MVP pair for editing a time sheet. The view forwards edits (project, job, notes,
 * clock-in and clock-out date and time, attachments, deletion) to the presenter. The presenter
 * answers by calling view methods that fill fields, toggle the job and team member sections, size
 * the seek bar or show alerts. The presenter also extends the project and job action contracts, so
 * one object serves those action sheets too.
 */
package com.tortavik.timesheet.screens.edittimesheetsfragment

import android.content.Context

import com.google.android.gms.maps.model.LatLng
import com.tortavik.timesheet.architecture.base.BasePresenter
import com.tortavik.timesheet.architecture.base.BaseView
import com.tortavik.timesheet.network.model.attachment.Attachment
import com.tortavik.timesheet.network.model.projects.Project
import com.tortavik.timesheet.network.model.timesheets.Job
import com.tortavik.timesheet.network.model.timesheets.TimeSheet
import com.tortavik.timesheet.screens.actionsheets.JobActionsContract
import com.tortavik.timesheet.screens.actionsheets.ProjectActionsContract

import java.util.Calendar

/**
 * Interface that handles the edit time sheet actions and views response.
 */
interface EditTimeSheetContract {

    // MVP
    // ************************************

    /**
     * Interface defining the Presenter and its Actions for the MVP design pattern.
     */
    interface Presenter : BasePresenter<View>, ProjectActionsContract, JobActionsContract {

        fun setCurrentTimeSheet(timeSheet: TimeSheet)
        fun loadAttachments(timeSheet: TimeSheet)
        /**
         * These three position-based calls back an attachment list; the attachment lookup may
         * return null for a position.
         */
        fun getViewTypeByPosition(position: Int): Int
        fun getAttachmentByPosition(position: Int): Attachment?
        fun getAttachmentCount(): Int
        fun onAttachmentClick(position: Int)
        fun validateFieldsAndSave(notes: String)
        fun deleteTimeSheet(timeSheet: TimeSheet)
        /**
         * There are two delete entry points: a status check that may lead to showCanNotDelete, and
         * the delete itself, reported by onDeleteSuccess or onDeleteFail.
         */
        fun checkStatusBeforeDelete(timeSheet: TimeSheet)

        fun setCurrentJob()
        fun setCurrentProject()

        fun getJobAtIndex(index: Int): Job
        fun getProjectAtIndex(index: Int): Project
        fun getNotes(): String
        fun setNotes(notes: String)
        fun getProjectName(): String

        fun loadProjectsNames(): MutableList<String>
        fun loadProjects(): MutableList<Project>
        fun loadProject(projectId: Long)
        /**
         * Takes a Context so the presenter can build display text for the location at that
         * position.
         */
        fun getTimeForLocation(position: Int, context: Context): String
        fun loadUserLocations()
        /**
         * The seek bar progress selects which path points the view receives through its own
         * loadPolyLines.
         */
        fun loadPolyLines(progress: Int)
        fun getListLatLng(timeSheet: TimeSheet): List<LatLng>

        /**
         * These four setters take picker fields separately for the in and out times; the saved
         * Calendar getters below read the results back.
         */
        fun updateTimeCalendarIn(hourOfDay: Int, minute: Int, second: Int)
        fun updateTimeCalendarOut(hourOfDay: Int, minute: Int, second: Int)
        fun updateDateCalendarIn(year: Int, monthOfYear: Int, dayOfMonth: Int)
        fun updateDateCalendarOut(year: Int, monthOfYear: Int, dayOfMonth: Int)
        fun loadCurrentTimeDate()
        fun isForeman(): Boolean
        fun isCompanyAdmin(): Boolean

        fun getSavedCalendarIn(): Calendar
        fun getSavedCalendarOut(): Calendar
    }

    /**
     * Interface defining the View and its Actions for the MVP design pattern.
     */
    interface View : BaseView<Presenter> {

        fun showAttachments()
        fun hideAttachments()
        fun closeView()
        fun onDeleteFail()
        fun onDeleteSuccess()
        fun showCanNotDelete()
        /**
         * Receives already formatted hour and date strings, so the view does no formatting.
         */
        fun setDateTimeHourIn(timeHour: String, timeDate: String)
        fun setDateTimeHourOut(timeHour: String, timeDate: String)

        fun showRequestAlert()
        fun setNotes(notes: String)

        fun deleteCurrentTimeSheet()

        fun editAttachment(attachment: Attachment)
        fun showStartTimeErrorAlert()
        fun showEndTimeErrorAlert()
        fun showFutureTimeErrorAlert()

        fun loadPolyLines(listLatLng : List<LatLng>)
        fun blockEdition()
        fun setUpSeekBarSize(size: Int)
        fun hideSeekBar()

        fun setCurrentProject(project: Project)
        fun setCurrentJob(job: Job)

        fun hideJobSection()
        fun showJobSection()

        fun hideTeamMemberSection()
        fun showTeamMemberSection()

        fun showEmptyProjectAlert()

        fun isViewReady() : Boolean


    }
}

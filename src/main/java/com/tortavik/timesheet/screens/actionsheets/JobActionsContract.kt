package com.tortavik.timesheet.screens.actionsheets

import com.tortavik.timesheet.network.model.timesheets.Job

/**
 * Contract for the job actions
 */
interface JobActionsContract {
    /**
     * Check if job code is selected
     */
    fun isJobCodeSelected(): Boolean
    /**
     * Load jobs for the action sheet
     */
    fun loadJobsAction(): List<Job>
    /**
     * Get job at index
     */
    fun getJobActionAtIndex(index: Int): Job
    /**
     * Set current job
     */
    fun setCurrentJobAction()
    /**
     * Clear job code
     */
    fun clearJobCode()

}

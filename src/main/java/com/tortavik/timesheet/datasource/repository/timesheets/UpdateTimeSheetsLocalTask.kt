/*
 * Writes a timesheet edit to the local Room table through the DAO, with no network call, then
 * hands the same sheet back to the listener on the UI thread.
 */
package com.tortavik.timesheet.datasource.repository.timesheets

import com.tortavik.timesheet.datasource.repository.RepositoryInteractionListener
import com.tortavik.timesheet.datasource.room.model.TimeSheetRoom
import com.tortavik.timesheet.network.model.timesheets.TimeSheet

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class UpdateTimeSheetsLocalTask internal constructor(
    private val repository: TimeSheetRepositoryImpl,
    private val timeSheet: TimeSheet,
    private val interactionListener: RepositoryInteractionListener<TimeSheet>
) : (AnkoAsyncContext<TimeSheetRepositoryImpl>) -> Unit {
    /**
     * This has the shape of an Anko doAsync block, so the DAO write finishes before the listener
     * is called.
     */
    override fun invoke(taskContext: AnkoAsyncContext<TimeSheetRepositoryImpl>) {
        repository.timeSheetDao.updateTimeSheet(TimeSheetRoom(timeSheet, false))
        taskContext.uiThread {
            interactionListener.onRequestSuccess(timeSheet)
        }
    }

}

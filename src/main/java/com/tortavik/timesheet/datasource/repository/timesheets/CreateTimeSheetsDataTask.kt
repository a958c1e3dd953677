/*
 * Saves a new timesheet locally only, with flag false, and reports it as created. As a function
 * over an AnkoAsyncContext, it runs the DAO insert on whichever thread invokes it and uses the
 * context only to post the result to the UI thread.
 */
package com.tortavik.timesheet.datasource.repository.timesheets

import com.tortavik.timesheet.datasource.repository.RepositoryInteractionListener
import com.tortavik.timesheet.datasource.room.model.TimeSheetRoom
import com.tortavik.timesheet.network.model.timesheets.TimeSheet
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class CreateTimeSheetsDataTask(private val impl: TimeSheetRepositoryImpl,
                               private val timeSheet: TimeSheet,
                               private val interactionListener: RepositoryInteractionListener<TimeSheet>) :
    (AnkoAsyncContext<TimeSheetRepositoryImpl>) -> Unit {

    override fun invoke(asyncContext: AnkoAsyncContext<TimeSheetRepositoryImpl>) {
        val timeSheetId = impl.timeSheetDao.insertTimeSheet(TimeSheetRoom(timeSheet, false))
        // The id returned by the insert is written onto the caller's own sheet object, so the
        // instance sent to the listener now carries its local key.
        timeSheet.localId = timeSheetId
        asyncContext.uiThread {
            interactionListener.onRequestSuccess(timeSheet)
        }
    }
}

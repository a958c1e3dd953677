/*
 * Despite the class name, this local step of a delete writes the sheet back as an update to the
 * row keyed by its localId instead of removing it. It then reports true on the UI thread.
 */
package com.tortavik.timesheet.datasource.repository.timesheets

import com.tortavik.timesheet.datasource.repository.RepositoryInteractionListener
import com.tortavik.timesheet.datasource.room.model.TimeSheetRoom
import com.tortavik.timesheet.network.model.timesheets.TimeSheet
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class DeleteTimeSheetDataTask(private val impl: TimeSheetRepositoryImpl,
                              private val timeSheet: TimeSheet,
                              private val interactionListener: RepositoryInteractionListener<Boolean>) : (AnkoAsyncContext<TimeSheetRepositoryImpl>) -> Unit {

    override fun invoke(asyncContext: AnkoAsyncContext<TimeSheetRepositoryImpl>) {
        // localId must be non-null, or this throws before any write.
        impl.timeSheetDao.updateTimeSheet(TimeSheetRoom(timeSheet.localId!!, timeSheet))
        // Success is reported as soon as the update returns; no network call is made here.
        asyncContext.uiThread {
            interactionListener.onRequestSuccess(true)
        }
    }
}

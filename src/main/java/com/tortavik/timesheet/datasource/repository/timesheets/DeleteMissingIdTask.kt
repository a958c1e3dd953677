/*
 * Deletes a stored time sheet by its local primary key, then passes completion to
 * DeleteTimeSheetDataUiTask on the UI thread. The class is a function of an AnkoAsyncContext, so
 * it can run as a background block.
 */
package com.tortavik.timesheet.datasource.repository.timesheets

import com.tortavik.timesheet.datasource.repository.RepositoryInteractionListener
import com.tortavik.timesheet.network.model.timesheets.TimeSheet
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class DeleteMissingIdTask(
    val impl: TimeSheetRepositoryImpl,
    val timeSheet: TimeSheet,
    val interactionListener: RepositoryInteractionListener<Boolean>
) : (AnkoAsyncContext<TimeSheetRepositoryImpl>) -> Unit {

    override fun invoke(context: AnkoAsyncContext<TimeSheetRepositoryImpl>) {
        // localId must be set; a null id throws before the delete and before any callback is
        // posted.
        impl.timeSheetDao.deleteTimeSheetWithPrimaryKey(timeSheet.localId!!)
        context.uiThread(DeleteTimeSheetDataUiTask(interactionListener))
    }
}

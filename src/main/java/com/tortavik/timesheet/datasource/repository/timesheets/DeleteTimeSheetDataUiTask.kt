/*
 * Reports a delete as successful to the listener at once; it receives the repository but does no
 * database or network work.
 */
package com.tortavik.timesheet.datasource.repository.timesheets

import com.tortavik.timesheet.datasource.repository.RepositoryInteractionListener

class DeleteTimeSheetDataUiTask(private val interactionListener: RepositoryInteractionListener<Boolean>) : (TimeSheetRepositoryImpl) -> Unit {

    override fun invoke(repository: TimeSheetRepositoryImpl) {
        interactionListener.onRequestSuccess(true)
    }
}

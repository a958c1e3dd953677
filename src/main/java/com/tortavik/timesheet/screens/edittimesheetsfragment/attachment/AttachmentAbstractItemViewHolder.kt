/*
 * Base view holder for the attachment list that gives each row the shared edit-timesheet
 * presenter, so subclasses can forward taps to it.
 */
package com.tortavik.timesheet.screens.edittimesheetsfragment.attachment

import android.support.v7.widget.RecyclerView
import android.view.View

import com.tortavik.timesheet.network.model.attachment.Attachment
import com.tortavik.timesheet.screens.edittimesheetsfragment.EditTimeSheetContract

abstract class AttachmentAbstractItemViewHolder(
        view: View,
        val presenter: EditTimeSheetContract.Presenter)
    : RecyclerView.ViewHolder(view) {

    /**
     * Called on every bind and may receive null.
     */
    abstract fun onBind(attachment: Attachment?)
}

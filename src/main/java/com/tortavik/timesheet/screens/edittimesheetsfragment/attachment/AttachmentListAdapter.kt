/*
 * RecyclerView adapter for attachments that keeps no list of its own. The count, the view type and
 * the item at each position all come from the presenter, so the presenter must keep these three
 * answers consistent. Any data change still has to be signalled through the adapter's notify
 * calls.
 */
package com.tortavik.timesheet.screens.edittimesheetsfragment.attachment

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.tortavik.timesheet.R
import com.tortavik.timesheet.screens.edittimesheetsfragment.EditTimeSheetContract

class AttachmentListAdapter(
        private val editTimeSheetsPresenter: EditTimeSheetContract.Presenter)
    : RecyclerView.Adapter<AttachmentAbstractItemViewHolder>() {

    override fun getItemCount(): Int {
        return editTimeSheetsPresenter.getAttachmentCount()
    }

    override fun getItemViewType(position: Int): Int {
        return editTimeSheetsPresenter.getViewTypeByPosition(position)
    }

    override fun onBindViewHolder(viewHolder: AttachmentAbstractItemViewHolder, index: Int) {
        viewHolder.onBind(editTimeSheetsPresenter
                .getAttachmentByPosition(index))
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): AttachmentAbstractItemViewHolder {
        // Only VIEW_TYPE_NORMAL (0) is handled, so any other value that the presenter's
        // getViewTypeByPosition returns crashes here with IllegalArgumentException.
        when (viewType) {
            VIEW_TYPE_NORMAL -> return AttachmentItemViewHolder(LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.list_item_attachment, viewGroup, false),
                    editTimeSheetsPresenter)
            else -> throw IllegalArgumentException("Unknown view type : $viewType")
        }
    }

    companion object {
        const val VIEW_TYPE_NORMAL = 0
    }
}

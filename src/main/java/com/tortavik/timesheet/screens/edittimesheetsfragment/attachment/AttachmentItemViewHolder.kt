/*
 * Shows one attachment thumbnail from the Picasso cache and reports taps on its card to the
 * presenter by adapter position.
 */
package com.tortavik.timesheet.screens.edittimesheetsfragment.attachment

import android.support.v7.widget.CardView
import android.view.View
import android.widget.ImageView

import com.tortavik.timesheet.R
import com.tortavik.timesheet.network.model.attachment.Attachment
import com.tortavik.timesheet.screens.edittimesheetsfragment.EditTimeSheetContract
import com.tortavik.timesheet.utils.helpers.PicassoHelper

class AttachmentItemViewHolder(
        viewItem: View,
        editTimeSheetPresenter: EditTimeSheetContract.Presenter)
    : AttachmentAbstractItemViewHolder(viewItem, editTimeSheetPresenter) {


    override fun onBind(attachment: Attachment?) {
        if (attachment == null) return
        // A null attachment returns early without binding, but a non-null attachment whose url is
        // null throws here.
        PicassoHelper.loadFromCache(itemView.context, itemView.findViewById<ImageView>(R.id.img_attachment), attachment.url!!)
        itemView.findViewById<CardView>(R.id.cardView).setOnClickListener {
            // -1 is RecyclerView.NO_POSITION, which is seen when the row has been removed or is
            // waiting for layout, so such taps are dropped.
            if (adapterPosition != -1) presenter.onAttachmentClick(adapterPosition)
        }
    }


}

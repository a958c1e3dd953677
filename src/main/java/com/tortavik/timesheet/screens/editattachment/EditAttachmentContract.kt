/*
 * Defines the view–presenter pair for editing one attachment: the presenter receives description
 * edits and delete requests, and it reports failures or closes the screen through the view.
 */
package com.tortavik.timesheet.screens.editattachment

import com.tortavik.timesheet.architecture.base.BasePresenter
import com.tortavik.timesheet.architecture.base.BaseView
import com.tortavik.timesheet.network.model.attachment.Attachment

interface EditAttachmentContract {

    interface View : BaseView<Presenter> {
        fun showEditErrorAlert()
        fun showDeleteErrorAlert()
        fun closeView()
        /**
         * Lets the presenter check that the view can still be updated before calling back into it.
         */
        fun isViewReady(): Boolean
    }

    interface Presenter : BasePresenter<View> {
        fun editAttachment(description: String, attachment: Attachment)
        fun delete(attachment: Attachment)
    }
}

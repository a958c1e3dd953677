/*
 * Presenter that only holds the view the fragment assigns; start does no work.
 */
package com.tortavik.timesheet.screens.attachment

class AttachmentPresenter : AttachmentContract.Presenter {

    override lateinit var view: AttachmentContract.View

    override fun start() {

    }

    companion object {

        private const val TAG = "AttachmentPresenter"
    }
}

/*
 * Declares the view and presenter contract for the attachment screen; the view can report whether
 * it is ready.
 */
package com.tortavik.timesheet.screens.attachment

import com.tortavik.timesheet.architecture.base.BasePresenter
import com.tortavik.timesheet.architecture.base.BaseView

interface AttachmentContract {

    interface View : BaseView<Presenter> {

        fun isViewReady():Boolean
    }

    interface Presenter : BasePresenter<View> {

    }
}

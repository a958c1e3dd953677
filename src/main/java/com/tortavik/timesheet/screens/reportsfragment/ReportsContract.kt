/*
 * Pairs a reports view and presenter, and the view must say whether it is ready.
 */
package com.tortavik.timesheet.screens.reportsfragment

import com.tortavik.timesheet.architecture.base.BasePresenter
import com.tortavik.timesheet.architecture.base.BaseView

interface ReportsContract {

    interface View: BaseView<Presenter>{
        fun isViewReady(): Boolean

    }

    interface Presenter: BasePresenter<View>{

    }
}

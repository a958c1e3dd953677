package com.tortavik.timesheet.screens.calendartabsfragment

import com.tortavik.timesheet.architecture.base.BasePresenter
import com.tortavik.timesheet.architecture.base.BaseView

/**
 * Contract that connects the calendar pages view and its presenter
 *
 */
interface CalendarPagesContract {

    /**
     * View of the CalendarPagesPresenter
     *
     */
    interface View: BaseView<Presenter>{

    }

    /**
     * Role checks for the current user; the fragment shows the filter menu only when
     * isAdminOrForeman is true.
     */
    interface Presenter: BasePresenter<View>{
        fun isAdminOrForeman(): Boolean
        fun isCompanyAdmin(): Boolean
        fun isForeman(): Boolean

    }

}

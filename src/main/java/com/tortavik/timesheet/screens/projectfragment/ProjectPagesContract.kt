/*
 * Pairs the project pages view with a presenter that answers role questions about the signed-in
 * user.
 */
package com.tortavik.timesheet.screens.projectfragment

import com.tortavik.timesheet.architecture.base.BasePresenter
import com.tortavik.timesheet.architecture.base.BaseView

interface ProjectPagesContract {
    interface View : BaseView<Presenter>

    interface Presenter : BasePresenter<View> {
        fun isCompanyAdmin(): Boolean
        fun isForeman(): Boolean
        fun isAdminOrForeman(): Boolean
    }
}

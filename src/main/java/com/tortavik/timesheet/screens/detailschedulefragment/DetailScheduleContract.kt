/*
 * Pairs the schedule detail view, which is handed a loaded Project, with a presenter that fetches
 * a project by its id.
 */
package com.tortavik.timesheet.screens.detailschedulefragment

import com.tortavik.timesheet.architecture.base.BasePresenter
import com.tortavik.timesheet.architecture.base.BaseView
import com.tortavik.timesheet.network.model.projects.Project

/**
 * Contract for DetailSchedule screen
 */
interface DetailScheduleContract {
    interface View: BaseView<Presenter> {
        fun setProject(project: Project)
    }

    interface Presenter: BasePresenter<View> {
        fun getProject(projectId: Long)
    }
}

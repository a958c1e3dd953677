/*
 * Reports presenter that holds a project repository and a view. start has an empty body, so
 * nothing is loaded or sent.
 */
package com.tortavik.timesheet.screens.reportsfragment

import com.tortavik.timesheet.datasource.repository.projects.ProjectRepository
import com.tortavik.timesheet.screens.timecardfragment.TimeCardPresenter

class ReportsPresenter(private val projectRepository:ProjectRepository): ReportsContract.Presenter {

    private val TAG=TimeCardPresenter::class.java.name
    override lateinit var view: ReportsContract.View

    override fun start() {

    }


}

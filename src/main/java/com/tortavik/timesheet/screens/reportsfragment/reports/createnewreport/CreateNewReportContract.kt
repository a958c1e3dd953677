/*
 * Defines the view and presenter pair used to pick projects for a new report. The presenter also
 * serves the project-selection action sheets, and it notifies the view when the selection changes
 * or when all projects are chosen.
 */
package com.tortavik.timesheet.screens.reportsfragment.reports.createnewreport

import com.tortavik.timesheet.architecture.base.BasePresenter
import com.tortavik.timesheet.architecture.base.BaseView
import com.tortavik.timesheet.network.model.projects.Project
import com.tortavik.timesheet.screens.actionsheets.ProjectSelectActionsContract

interface CreateNewReportContract {

  /**
   * Interface for communication with Presenter
   */
  interface View : BaseView<Presenter> {

    val isViewReady: Boolean

    fun onItemsSelected()

    fun selectAllProjects()
  }

  /**
   * Interface for Presenter implementation
   */
  interface Presenter : BasePresenter<View>, ProjectSelectActionsContract {

    fun loadProjects(): List<String>

    fun getProjectAtIndex(index: Int): Project

    fun getListOfProjectIds(): Array<String>

    /**
     * Indices follow the order of the active project list.
     */
    fun getListOfProjectIds(indices: Array<Int>): Array<String>

    fun getListOfProjectNames(): Array<String>

    fun getListOfProjectNames(indices: Array<Int>): Array<String>
  }
}

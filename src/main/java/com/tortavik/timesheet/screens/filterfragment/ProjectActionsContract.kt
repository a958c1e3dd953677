/*
 * Operations a project action sheet calls to list active projects, choose one by index or clear
 * the choice.
 */
package com.tortavik.timesheet.screens.filterfragment

import com.tortavik.timesheet.network.model.projects.Project

interface ProjectActionsContract {

  fun loadProjectsAction(): List<Project>

  fun selectAllProjects()

  fun setCurrentProjectAction()

  fun getProjectActionAtIndex(index: Int): Project

  fun isProjectSelected(): Boolean
}

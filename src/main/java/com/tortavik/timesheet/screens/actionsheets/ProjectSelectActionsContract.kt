/*
 * Presenter contract: load the projects, select all of them, or select or unselect one by its list
 * index.
 */
package com.tortavik.timesheet.screens.actionsheets

import com.tortavik.timesheet.network.model.projects.Project

interface ProjectSelectActionsContract {
    fun loadProjectsAction(): List<Project>
    fun selectAllProjects()
    fun unSelectProjectAtIndex(index: Int)
    fun selectProjectAtIndex(index: Int)
}

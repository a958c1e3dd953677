package com.tortavik.timesheet.screens.actionsheets

import com.tortavik.timesheet.network.model.projects.Project

/**
 * Contract for the project actions
 */
interface ProjectActionsContract {
    /**
     * Switch current timesheet project
     */
    fun switchProject(index: Int)
    /**
     * Load projects for the action sheet
     */
    fun loadProjectsAction(): List<Project>
    /**
     * Get project at index
     */
    fun getProjectActionAtIndex(index: Int): Project
    /**
     * Set current project
     */
    fun setCurrentProjectAction()
}

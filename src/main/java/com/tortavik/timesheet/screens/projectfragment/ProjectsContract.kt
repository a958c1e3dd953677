/*
 * Pairs the projects list view with its presenter. The view refreshes the list, shows and hides
 * loading indicators and opens a project. The presenter loads projects by type, answers
 * position-based queries for the list, and handles clicks and search text.
 */
package com.tortavik.timesheet.screens.projectfragment

import com.tortavik.timesheet.architecture.base.BasePresenter
import com.tortavik.timesheet.architecture.base.BaseView
import com.tortavik.timesheet.network.model.projects.Project

interface ProjectsContract {
    interface View : BaseView<Presenter> {
        fun refreshAdaptor()

        fun isViewReady(): Boolean

        fun loadProjects()


        fun openDetailProject(project: Project)

        fun showProgressLoading()

        fun hideProgressList()

        fun hideProgressLoading()
    }

    interface Presenter : BasePresenter<View> {
        fun loadProjects(projectType: ProjectsFragment.ProjectType)

        fun getProjectByPosition(position: Int): Project?
        fun getViewTypeByPosition(position: Int): Int
        fun getProjectsCount(): Int

        fun onProjectClick(position: Int)
        fun onSearch(searchQuery: CharSequence)
    }
}

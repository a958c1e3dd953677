/*
 * Defines the presenter and view pair for the filter screen. The presenter owns the FilterOptions
 * and combines the team member and project actions, while the view displays the current
 * selections.
 */
package com.tortavik.timesheet.screens.filterfragment

import com.tortavik.timesheet.architecture.base.BasePresenter
import com.tortavik.timesheet.architecture.base.BaseView
import com.tortavik.timesheet.network.model.profile.UserProfile
import com.tortavik.timesheet.network.model.projects.FilterOptions
import com.tortavik.timesheet.network.model.projects.Project

interface FilterContract {

    interface Presenter :
            BasePresenter<View>,
            TeamMemberActionsContract,
            ProjectActionsContract {

        fun getFilterOptions(): FilterOptions

        /**
         * Null is accepted here, while getFilterOptions always has to return a non-null value.
         */
        fun setFilterOptions(options: FilterOptions?)

        fun checkProject()

    }

    interface View : BaseView<Presenter> {
        fun setCurrentTeamMember(userProfile: UserProfile)
        fun showTeamMemberActionSheet()
        fun selectAllTeamMembers()
        fun setCurrentProject(project: Project)
        fun selectAllProjects()
        fun showEmptyProjectAlert()
    }
}

/*
 * Holds the filter selection, a project and a user from that project, and drives the filter view
 * from it. Project choices come from the repository's active-project list, member choices from the
 * current project's users, and a null in either field stands for All. The view must be assigned
 * before any method that calls back into it.
 */
package com.tortavik.timesheet.screens.filterfragment

import com.tortavik.timesheet.datasource.repository.projects.ProjectRepository
import com.tortavik.timesheet.network.model.profile.UserProfile
import com.tortavik.timesheet.network.model.projects.FilterOptions
import com.tortavik.timesheet.network.model.projects.Project

class FilterPresenter(private val projectRepository: ProjectRepository) : FilterContract.Presenter {

  override lateinit var view: FilterContract.View

  private var mCurrentProject: Project? = null
  private var mCurrentUser: UserProfile? = null

  override fun start() {}

  override fun checkProject() {
   if (!isProjectSelected()) {
      view.showEmptyProjectAlert()
    } else {
      view.showTeamMemberActionSheet()
    }
  }

  override fun isProjectSelected(): Boolean = mCurrentProject != null

  override fun isTeamMemberSelected(): Boolean = mCurrentUser != null

  override fun getFilterOptions(): FilterOptions {
    return FilterOptions().apply {
      project = mCurrentProject
      teamMember = mCurrentUser
    }
  }

  override fun loadProjectsAction(): List<Project> =
    projectRepository.getProjectsActiveDataBase().toMutableList().
    onEach {
      // Flags change only when a project is current: with current id 5 and list ids 3 and 5, only
      // the second is marked; otherwise flags stay as loaded.
      project -> if (mCurrentProject != null) project.isSelected = project.id == mCurrentProject!!.id
    }

  override fun getProjectActionAtIndex(index: Int): Project {
    // Re-reads the list, so the index must match the order loadProjectsAction returned; an
    // out-of-range index throws.
    val projects = projectRepository.getProjectsActiveDataBase().toMutableList()
    return if (projects.isNotEmpty()) {
      mCurrentProject = projects[index]
      mCurrentProject!!
    } else {
      Project()
    }
  }

  override fun setCurrentProjectAction() {
    view.setCurrentProject(mCurrentProject!!)
  }

  override fun loadUsersAction(): List<UserProfile> =
    mCurrentProject!!.users!!.toList().onEach {
      user -> user.isSelected = mCurrentUser != null && user.id == mCurrentUser!!.id
    }

  override fun getUserActionAtIndex(index: Int): UserProfile {
    mCurrentUser = mCurrentProject!!.users!!.toList()[index]
    return mCurrentUser!!
  }

  override fun setCurrentUserAction() {
    view.setCurrentTeamMember(mCurrentUser!!)
  }

  override fun selectAllProjects() {
    mCurrentProject = null
    view.selectAllProjects()
    // Clearing the project also clears the member, since members are picked from the project's
    // users.
    selectAllTeamMembers()
  }

  override fun selectAllTeamMembers() {
    mCurrentUser = null
    view.selectAllTeamMembers()
  }

  override fun setFilterOptions(filterOptions: FilterOptions?) {
    filterOptions?.let {
      filterOptions.project?.let { project ->
        mCurrentProject = project
        setCurrentProjectAction()
      }
      filterOptions.teamMember?.let { teamMember ->
        mCurrentUser = teamMember
        setCurrentUserAction()
      }
    }
  }

}

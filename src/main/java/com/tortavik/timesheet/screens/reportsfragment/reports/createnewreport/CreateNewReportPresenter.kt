/*
 * Gives the report-creation screen its active projects from ProjectRepository and tracks which of
 * them the user has selected. loadProjectsAction fills a cached list once. Select and unselect
 * calls change isSelected on that list and notify the view, and the id and name getters without
 * parameters read the selected entries from it. The getters that take indices read the repository
 * again on each call. start refreshes the cached subscription for the current user.
 */
package com.tortavik.timesheet.screens.reportsfragment.reports.createnewreport

import com.tortavik.timesheet.datasource.cache.Cache
import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence
import com.tortavik.timesheet.datasource.preferences.userprofile.UserProfileDataPersistence
import com.tortavik.timesheet.datasource.repository.projects.ProjectRepository
import com.tortavik.timesheet.network.model.projects.Project

/**
 * Create New Report Presenter
 */
class CreateNewReportPresenter(private val userAccountDataPersistence: UserAccountDataPersistence,
                               private val userProfileDataPersistence: UserProfileDataPersistence,
                               private val projectRepository: ProjectRepository) : CreateNewReportContract.Presenter {

  /**
   * This is null until loadProjectsAction runs, and again after selectAllProjects. The getters
   * without parameters and the selection methods need it to be filled first.
   */
  private var mListProjects: MutableList<Project>? = null

  override lateinit var view: CreateNewReportContract.View

  /**
   * Initialization of other Presenter logic
   */
  override fun start() {
    updateSubscription()
  }

  override fun loadProjects(): MutableList<String> {
    val listOfProjects = projectRepository.getProjectsActiveDataBase().toMutableList()
    // Every project name must be non-null, or this line throws.
    return listOfProjects.map { it.name!! }.toMutableList()
  }

  override fun loadProjectsAction(): MutableList<Project> = mListProjects ?: projectRepository.getProjectsActiveDataBase().toMutableList().also {
    mListProjects = it
  }

  override fun getProjectAtIndex(index: Int): Project {
    return projectRepository.getProjectsActiveDataBase().toMutableList()[index]
  }

  override fun getListOfProjectIds(): Array<String> {
    // Every isSelected flag must be non-null. For example, with projects A(true), B(false) and
    // C(true), this returns the ids of A and C.
    return mListProjects!!.filter { it.isSelected!! }.map { it.id.toString() }.toTypedArray()
  }

  override fun getListOfProjectIds(indices: Array<Int>): Array<String> {
    val projects = projectRepository.getProjectsActiveDataBase().toMutableList()
    // Each index must fall within the active list as it is read now. Indices taken from an earlier
    // load can point at other projects if the data has changed since then.
    return indices.map { projects[it].id.toString() }.toTypedArray()
  }

  override fun getListOfProjectNames(): Array<String> {
    return mListProjects!!.filter { it.isSelected!! }.map { it.name.toString() }.toTypedArray()
  }

  override fun getListOfProjectNames(indices: Array<Int>): Array<String> {
    val projects = projectRepository.getProjectsActiveDataBase().toMutableList()
    return indices.map { projects[it].name.toString() }.toTypedArray()
  }

  override fun selectAllProjects() {
    // After the reset, the next loadProjectsAction call fetches the list again from the
    // repository.
    mListProjects = null //Reset List with all Items for selection "ALL"

    view.selectAllProjects()
  }

  override fun selectProjectAtIndex(index: Int) {
    mListProjects!![index].isSelected = true

    view.onItemsSelected()
  }

  override fun unSelectProjectAtIndex(index: Int) {
    mListProjects!![index].isSelected = false

    view.onItemsSelected()
  }

  /**
   * Update cached subscription from the stored user profile
   */
  private fun updateSubscription() {
    val userProfile = userProfileDataPersistence.getSubscription(userAccountDataPersistence.userName)
    Cache.INSTANCE.setSubscription(userProfile)
  }

  companion object {
    const val TAG = "CreateNewReportPresenter"
  }
}

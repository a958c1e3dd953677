/*
 * Looks up a project by id in ProjectRepository and hands it to the view on success; a failure is
 * dropped, so the view gets no call and no error.
 */
package com.tortavik.timesheet.screens.detailschedulefragment

import com.tortavik.timesheet.datasource.repository.RepositoryInteractionListener
import com.tortavik.timesheet.datasource.repository.projects.ProjectRepository
import com.tortavik.timesheet.network.model.projects.Project

/**
 * Presenter for DetailSchedule screen
 */
class DetailSchedulePresenter(private val projectRepository: ProjectRepository) : DetailScheduleContract.Presenter {

    /**
     * Must be assigned before a getProject success callback runs, or reading the lateinit view
     * throws.
     */
    override lateinit var view: DetailScheduleContract.View

    override fun start() {}

    override fun getProject(projectId: Long) {
        projectRepository.getProjectWithId(projectId, object : RepositoryInteractionListener<Project> {
            override fun onRequestSuccess(result: Project) {
                view.setProject(result)
            }

            override fun onRequestFailure(error: String?) {
                //Do nothing
            }
        })
    }

}

/*
 * Defines the project data contract. Callback-based operations deliver a ProjectsListResponse or a
 * single Project, and synchronous reads return Project arrays directly. List fetches come in
 * active, upcoming and other variants, plus one variant selected by a ProjectsFragment.ProjectType
 * value. Saving takes ProjectRoom entities, while every read returns network-model Project
 * objects.
 */
package com.tortavik.timesheet.datasource.repository.projects

import com.tortavik.timesheet.datasource.repository.RepositoryInteractionListener
import com.tortavik.timesheet.datasource.room.model.ProjectRoom
import com.tortavik.timesheet.network.model.projects.Project
import com.tortavik.timesheet.network.model.projects.ProjectsListResponse
import com.tortavik.timesheet.screens.projectfragment.ProjectsFragment

interface ProjectRepository {
    fun getProjectsActiveNetworkOrLocal(interactionListener: RepositoryInteractionListener<ProjectsListResponse>)

    fun requestProjectsActiveData(interactionListener: RepositoryInteractionListener<ProjectsListResponse>)

    fun getProjectsUpcomingNetworkOrLocal(interactionListener: RepositoryInteractionListener<ProjectsListResponse>)

    fun requestProjectsUpcomingData(interactionListener: RepositoryInteractionListener<ProjectsListResponse>)

    fun getProjectsOtherNetworkOrLocal(interactionListener: RepositoryInteractionListener<ProjectsListResponse>)

    fun requestProjectsOtherData(interactionListener: RepositoryInteractionListener<ProjectsListResponse>)

    /**
     * Takes the category as a parameter, so a caller holding a ProjectsFragment.ProjectType can
     * pass it straight through instead of branching over the per-category methods.
     */
    fun getProjectsByTypeNetworkOrLocal(type: ProjectsFragment.ProjectType,
                                        interactionListener: RepositoryInteractionListener<ProjectsListResponse>)

    /**
     * Returns its result directly rather than through a listener, so the caller gets the array on
     * the calling thread.
     */
    fun getProjectsDataBase(): Array<Project>

    fun getProjectsActiveDataBase(): Array<Project>

    fun getProjectsUpcomingDataBase(): Array<Project>

    fun getProjectsOtherDataBase(): Array<Project>

    /**
     * The project id is a String here and in updateProject, but a Long in getProjectWithId, so
     * callers must convert between the two forms.
     */
    fun updateAvatarProject(avatar: String,
                            projectId: String,
                            interactionListener: RepositoryInteractionListener<Project>)

    fun createProject(project: Project,
                      interactionListener: RepositoryInteractionListener<Project>)

    fun getProjectWithId(projectId: Long,
                          interactionListener: RepositoryInteractionListener<Project>)

    fun updateProject(projectId: String,
                      project: Project,
                      interactionListener: RepositoryInteractionListener<Project>)

    fun requestProjectsData(interactionListener: RepositoryInteractionListener<ProjectsListResponse>)

    /**
     * Accepts any number of ProjectRoom entities in one call, including none.
     */
    fun saveProjectsDataBase(vararg projectRooms: ProjectRoom)

}

/*
 * Builds a ProjectsPresenter when Koin invokes this definition. It resolves one ProjectRepository
 * from the application Context's Koin context, using an empty parameter map and a search for the
 * bean named "projectRepository", then hands it to the presenter.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.repository.projects.ProjectRepository
import com.tortavik.timesheet.screens.projectfragment.ProjectsContract
import com.tortavik.timesheet.screens.projectfragment.ProjectsPresenter
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

internal class ProjectsPresenterDefinition(private val applicationContext: Context) : (ParameterProvider) -> ProjectsContract.Presenter {

    override fun invoke(it: ParameterProvider): ProjectsContract.Presenter {
        val context: Context = applicationContext
        var projectRepository: ProjectRepository = context.koinContext.resolveInstance(ProjectRepository::class, ProjectRepositoryNoParams, ProjectRepositoryByName(context.koinContext, "projectRepository"))
        return ProjectsPresenter(projectRepository)
    }
}

/*
 * Builds the detail-schedule presenter for Koin from the project repository registered as
 * "projectRepository".
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.repository.projects.ProjectRepository
import com.tortavik.timesheet.screens.detailschedulefragment.DetailScheduleContract
import com.tortavik.timesheet.screens.detailschedulefragment.DetailSchedulePresenter
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

internal class DetailSchedulePresenterFactory(private val applicationContext: Context) : Function1<ParameterProvider, DetailScheduleContract.Presenter> {
  override fun invoke(parameterProvider: ParameterProvider): DetailScheduleContract.Presenter {
    val koinContext = applicationContext.koinContext
    // Searches by name and ProjectRepository type with no extra parameters, so a repository
    // registered under another name is not matched.
    val repository = koinContext.resolveInstance<ProjectRepository>(ProjectRepository::class,
        ProjectEmptyParameters, ProjectSearchByName(koinContext, "projectRepository"))
    return DetailSchedulePresenter(repository)
  }
}

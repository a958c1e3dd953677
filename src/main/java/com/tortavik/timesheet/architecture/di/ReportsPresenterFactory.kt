/*
 * Builds the reports presenter for Koin from the project repository registered as
 * "projectRepository".
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.repository.projects.ProjectRepository
import com.tortavik.timesheet.screens.reportsfragment.ReportsContract
import com.tortavik.timesheet.screens.reportsfragment.ReportsPresenter
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

internal class ReportsPresenterFactory(private val applicationContext: Context) : Function1<ParameterProvider, ReportsContract.Presenter> {
  override fun invoke(parameterProvider: ParameterProvider): ReportsContract.Presenter {
    val koinContext = applicationContext.koinContext
    // Pairs the reports empty-parameter supplier with the project name search, so the repository
    // is found by type and name exactly as in the other presenter factories.
    val repository = koinContext.resolveInstance<ProjectRepository>(ProjectRepository::class,
        ReportsEmptyParameters, ProjectSearchByName(koinContext, "projectRepository"))
    return ReportsPresenter(repository)
  }
}

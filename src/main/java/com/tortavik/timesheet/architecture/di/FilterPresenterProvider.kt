/*
 * Builds a FilterPresenter whenever Koin requests a FilterContract.Presenter. The
 * ProjectRepository lookup combines the empty parameter supplier with a search that matches both
 * name and type, and the resolved instance goes straight into the presenter's constructor.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.repository.projects.ProjectRepository
import com.tortavik.timesheet.screens.filterfragment.FilterContract
import com.tortavik.timesheet.screens.filterfragment.FilterPresenter
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

// Resolves the presenter's project repository by bean name from the Koin context.
private class FilterPresenterProvider(
        private val applicationContext: Context
) : Function1<ParameterProvider, FilterContract.Presenter> {
    override fun invoke(parameters: ParameterProvider): FilterContract.Presenter {
        val koinContext0 = applicationContext.koinContext
        // The arguments are the requested class, the parameter supplier and the definition search;
        // the cast throws ClassCastException if the resolved bean is not a ProjectRepository.
        val projectRepository = koinContext0.resolveInstance(
                ProjectRepository::class
                , FilterPresenterEmptyParams1
                , FilterPresenterByName2(koinContext0, "projectRepository")
        ) as com.tortavik.timesheet.datasource.repository.projects.ProjectRepository
        return FilterPresenter(projectRepository)
    }
}

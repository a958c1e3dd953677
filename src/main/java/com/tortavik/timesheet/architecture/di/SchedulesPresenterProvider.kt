/*
 * Builds a SchedulesPresenter by resolving its four dependencies from the Koin context held by the
 * DSL context. For each dependency, resolveInstance gets three things: the expected class, a
 * lambda that yields an empty parameter map, and a lambda that searches the registry by a fixed
 * bean name and that class. The ParameterProvider passed to invoke is not used. Every call
 * resolves all four dependencies again.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence
import com.tortavik.timesheet.datasource.preferences.userprofile.UserProfileDataPersistence
import com.tortavik.timesheet.datasource.repository.projects.ProjectRepository
import com.tortavik.timesheet.datasource.repository.schedules.ScheduleRepository
import com.tortavik.timesheet.screens.schedulefragment.SchedulesContract
import com.tortavik.timesheet.screens.schedulefragment.SchedulesPresenter
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

internal class SchedulesPresenterProvider(private val context: Context) : (ParameterProvider) -> SchedulesContract.Presenter {
    /**
     * Arguments are passed by position in this order: schedule repository, project repository,
     * account persistence, then profile persistence.
     */
    override fun invoke(parameters: ParameterProvider): SchedulesContract.Presenter = SchedulesPresenter(
        context.koinContext.resolveInstance<ScheduleRepository>(ScheduleRepository::class, { emptyMap<String, Any>() }, {
            context.koinContext.beanRegistry.searchByName("scheduleRepository", ScheduleRepository::class)
        }),
        context.koinContext.resolveInstance<ProjectRepository>(ProjectRepository::class, { emptyMap<String, Any>() }, {
            context.koinContext.beanRegistry.searchByName("projectRepository", ProjectRepository::class)
        }),
        context.koinContext.resolveInstance<UserAccountDataPersistence>(UserAccountDataPersistence::class, { emptyMap<String, Any>() }, {
            // The searched name differs from the type's name. A definition must be registered
            // under this exact name with this type to be found.
            context.koinContext.beanRegistry.searchByName("userAccountDataSource", UserAccountDataPersistence::class)
        }),
        context.koinContext.resolveInstance<UserProfileDataPersistence>(UserProfileDataPersistence::class, { emptyMap<String, Any>() }, {
            context.koinContext.beanRegistry.searchByName("userProfileDataPersistence", UserProfileDataPersistence::class)
        })
    )
}

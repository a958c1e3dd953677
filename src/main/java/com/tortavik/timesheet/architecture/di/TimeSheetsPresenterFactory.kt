/*
 * Builds a TimeSheetsPresenter on demand. Each invocation resolves four dependencies one after
 * another from the Koin context held by the application context, finding each by a fixed bean name
 * and its type, then hands them to the presenter's constructor.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence
import com.tortavik.timesheet.datasource.preferences.userprofile.UserProfileDataPersistence
import com.tortavik.timesheet.datasource.repository.projects.ProjectRepository
import com.tortavik.timesheet.datasource.repository.timesheets.TimeSheetRepository
import com.tortavik.timesheet.screens.historytimesheetsfragment.TimeSheetsContract
import com.tortavik.timesheet.screens.historytimesheetsfragment.TimeSheetsPresenter
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

// Builds the presenter from dependencies looked up by bean name in the Koin context.
internal class TimeSheetsPresenterFactory(
    private val applicationContext: Context
) : Function1<ParameterProvider, TimeSheetsContract.Presenter> {

    override fun invoke(params: ParameterProvider): TimeSheetsContract.Presenter {
        // The string must equal the name the repository bean was registered with, because the
        // lookup filters on both that name and TimeSheetRepository's class. The cast throws
        // ClassCastException if the resolved instance is of another type.
        val timeSheetRepository: TimeSheetRepository = applicationContext.koinContext.resolveInstance(
            TimeSheetRepository::class,
            TimeSheetRepositoryParams,
            TimeSheetRepositoryByName(applicationContext.koinContext, "timeSheetRepository")
        ) as TimeSheetRepository

        val projectRepository: ProjectRepository = applicationContext.koinContext.resolveInstance(
            ProjectRepository::class,
            ProjectRepositoryParams,
            ProjectRepositoryByName(applicationContext.koinContext, "projectRepository")
        ) as ProjectRepository

        // UserAccountByName searches under UserAccountDataPersistence's class, so the name
        // "userAccountDataSource" must be registered for that type.
        val userAccountDataSource: UserAccountDataPersistence = applicationContext.koinContext.resolveInstance(
            UserAccountDataPersistence::class,
            UserAccountParams,
            UserAccountByName(applicationContext.koinContext, "userAccountDataSource")
        ) as UserAccountDataPersistence

        // The same name-plus-type rule applies here, using UserProfileDataPersistence's class.
        val userProfileDataPersistence: UserProfileDataPersistence = applicationContext.koinContext.resolveInstance(
            UserProfileDataPersistence::class,
            UserProfileParams,
            UserProfileByName(applicationContext.koinContext, "userProfileDataPersistence")
        ) as UserProfileDataPersistence

        // Arguments are positional, so their order must match TimeSheetsPresenter's constructor
        // parameters.
        return TimeSheetsPresenter(
            timeSheetRepository,
            projectRepository,
            userAccountDataSource,
            userProfileDataPersistence
        )
    }
}

/*
 * Builds the manual time-sheet presenter for the DI container by resolving its four dependencies
 * from the Koin context. Each dependency is looked up by a fixed bean name and its type, with an
 * empty parameter map. The resolved instance is then cast to the type that the presenter's
 * constructor expects.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence
import com.tortavik.timesheet.datasource.preferences.userprofile.UserProfileDataPersistence
import com.tortavik.timesheet.datasource.repository.projects.ProjectRepository
import com.tortavik.timesheet.datasource.repository.timesheets.TimeSheetRepository
import com.tortavik.timesheet.screens.manualtimesheetsfragment.ManualTimeSheetContract
import com.tortavik.timesheet.screens.manualtimesheetsfragment.ManualTimeSheetPresenter
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

internal class ManualTimeSheetPresenterProvider constructor(private val context: Context) : Function1<ParameterProvider, ManualTimeSheetContract.Presenter> {
  /**
   * The ParameterProvider argument is not used, and every dependency comes from the registry. The
   * order of the constructor arguments matters: time sheets, projects, user account, then user
   * profile.
   */
  override operator fun invoke(it: ParameterProvider): ManualTimeSheetContract.Presenter {
        // Each `as` cast throws ClassCastException if the instance resolved under that name is of
        // another type, so each name string must match the name its bean was declared under.
        return ManualTimeSheetPresenter(context.koinContext.resolveInstance(TimeSheetRepository::class, { emptyMap() }, { context.koinContext.beanRegistry.searchByName("timeSheetRepository", TimeSheetRepository::class) }) as TimeSheetRepository,
				context.koinContext.resolveInstance(ProjectRepository::class, { emptyMap() }, { context.koinContext.beanRegistry.searchByName("projectRepository", ProjectRepository::class) }) as ProjectRepository,
				context.koinContext.resolveInstance(UserAccountDataPersistence::class, { emptyMap() }, { context.koinContext.beanRegistry.searchByName("userAccountDataSource", UserAccountDataPersistence::class) }) as UserAccountDataPersistence,
				context.koinContext.resolveInstance(UserProfileDataPersistence::class, { emptyMap() }, { context.koinContext.beanRegistry.searchByName("userProfileDataPersistence", UserProfileDataPersistence::class) }) as UserProfileDataPersistence)
  }
}

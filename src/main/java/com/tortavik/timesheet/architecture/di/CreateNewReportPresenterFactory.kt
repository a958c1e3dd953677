/*
 * Builds the create-new-report presenter for Koin by resolving its three dependencies from the
 * Koin context by type and registered name, then passing them to the presenter's constructor. Each
 * lookup pairs an empty parameter supplier with a name-based search object from this package.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence
import com.tortavik.timesheet.datasource.preferences.userprofile.UserProfileDataPersistence
import com.tortavik.timesheet.datasource.repository.projects.ProjectRepository
import com.tortavik.timesheet.screens.reportsfragment.reports.createnewreport.CreateNewReportContract
import com.tortavik.timesheet.screens.reportsfragment.reports.createnewreport.CreateNewReportPresenter
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

/**
 * Koin calls this as a definition function, and the held DSL context gives each call access to the
 * Koin context.
 */
internal class CreateNewReportPresenterFactory(private val applicationContext: Context) :
    Function1<ParameterProvider, CreateNewReportContract.Presenter> {
  override fun invoke(parameterProvider: ParameterProvider): CreateNewReportContract.Presenter {
    val koinContext = applicationContext.koinContext
    // The search string must equal the name the account persistence was registered under, or the
    // search will not match it.
    val userAccountPersistence = koinContext.resolveInstance<UserAccountDataPersistence>(UserAccountDataPersistence::class,
        UserAccountEmptyParameters, UserAccountSearchByName(koinContext, "userAccountDataSource"))
    val profileKoinContext = applicationContext.koinContext
    val userProfilePersistence = profileKoinContext.resolveInstance<UserProfileDataPersistence>(UserProfileDataPersistence::class,
        UserProfileEmptyParameters, UserProfileSearchByName(profileKoinContext, "userProfileDataPersistence"))
    val projectKoinContext = applicationContext.koinContext
    val repository = projectKoinContext.resolveInstance<ProjectRepository>(ProjectRepository::class,
        ProjectEmptyParameters, ProjectSearchByName(projectKoinContext, "projectRepository"))
    // The arguments must follow the presenter's constructor order: account, profile, then
    // projects.
    return CreateNewReportPresenter(userAccountPersistence, userProfilePersistence, repository)
  }
}

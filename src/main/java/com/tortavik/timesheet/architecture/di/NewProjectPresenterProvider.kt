/*
 * Builds a NewProjectPresenter by resolving four collaborators in turn from the Koin context: a
 * project repository, a user profile repository, user account persistence and user profile
 * persistence. Each lookup passes the requested class, a parameter supplier and a definition
 * search built with a bean name string, then casts the result to the expected type. The four
 * results reach the presenter's constructor in that order.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence
import com.tortavik.timesheet.datasource.preferences.userprofile.UserProfileDataPersistence
import com.tortavik.timesheet.datasource.repository.projects.ProjectRepository
import com.tortavik.timesheet.datasource.repository.userprofile.UserProfileRepository
import com.tortavik.timesheet.screens.newprojectfragment.NewProjectContract
import com.tortavik.timesheet.screens.newprojectfragment.NewProjectPresenter
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

// Resolves the presenter's dependencies by bean name from the Koin context.
private class NewProjectPresenterProvider(
        private val applicationContext: Context
) : Function1<ParameterProvider, NewProjectContract.Presenter> {
    override fun invoke(parameters: ParameterProvider): NewProjectContract.Presenter {
        val koinContext0 = applicationContext.koinContext
        // The string must equal the name ProjectRepository was registered under, because the
        // search filters on both name and type.
        val projectRepository = koinContext0.resolveInstance(
                ProjectRepository::class
                , NewProjectPresenterEmptyParams1
                , NewProjectPresenterByName2(koinContext0, "projectRepository")
        ) as com.tortavik.timesheet.datasource.repository.projects.ProjectRepository
        // The koinContext property is read again before each lookup, and each search object
        // receives the context read just before it.
        val koinContext1 = applicationContext.koinContext
        val userProfileRepository = koinContext1.resolveInstance(
                UserProfileRepository::class
                , NewProjectPresenterEmptyParams5
                , NewProjectPresenterByName6(koinContext1, "userProfileRepository")
        ) as com.tortavik.timesheet.datasource.repository.userprofile.UserProfileRepository
        val koinContext2 = applicationContext.koinContext
        // The requested name, userAccountDataSource, differs in form from the type name and has to
        // match the name the bean was registered under.
        val userAccountDataPersistence = koinContext2.resolveInstance(
                UserAccountDataPersistence::class
                , NewProjectPresenterEmptyParams9
                , NewProjectPresenterByName10(koinContext2, "userAccountDataSource")
        ) as com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence
        val koinContext3 = applicationContext.koinContext
        val userProfileDataPersistence = koinContext3.resolveInstance(
                UserProfileDataPersistence::class
                , NewProjectPresenterEmptyParams13
                , NewProjectPresenterByName14(koinContext3, "userProfileDataPersistence")
        ) as com.tortavik.timesheet.datasource.preferences.userprofile.UserProfileDataPersistence
        // The argument order follows the constructor, and a failed cast in any earlier step throws
        // before the presenter is created.
        return NewProjectPresenter(projectRepository, userProfileRepository, userAccountDataPersistence, userProfileDataPersistence)
    }
}

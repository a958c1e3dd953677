/*
 * Builds a DetailProjectPresenter for Koin by resolving its five dependencies from the Koin
 * context, one at a time. Each dependency is found by a fixed definition name through a matching
 * Search function object, which filters the bean registry by that name and type. An
 * EmptyParameters object supplies an empty parameter map for each lookup. The resolved instances
 * are then passed to the presenter constructor in a fixed order.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence
import com.tortavik.timesheet.datasource.preferences.userprofile.UserProfileDataPersistence
import com.tortavik.timesheet.datasource.repository.projects.ProjectRepository
import com.tortavik.timesheet.datasource.repository.timesheets.TimeSheetRepository
import com.tortavik.timesheet.datasource.repository.userprofile.UserProfileRepository
import com.tortavik.timesheet.screens.detailprojectfragment.DetailProjectContract
import com.tortavik.timesheet.screens.detailprojectfragment.DetailProjectPresenter
import kotlin.jvm.functions.Function1
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

/**
 * Factory class for generating DetailProjectPresenters through Koin.
 *
 */
internal class DetailProjectPresenterFactory(private val applicationContext: Context) : Function1<ParameterProvider, DetailProjectContract.Presenter> {

    /**
     * Koin calls this each time a presenter is requested. Every call runs all five lookups again
     * and constructs a new DetailProjectPresenter from the results.
     */
    override fun invoke(params: ParameterProvider): DetailProjectContract.Presenter {
        // The context is read again before each lookup. Each resolveInstance call gets the target
        // class, an empty-parameter supplier and a name-based search.
        val koinContext0 = applicationContext.koinContext
        // The name string must match the name the TimeSheetRepository bean was declared under,
        // because the search filters on both the name and the class.
        val search0 = SearchTimeSheetRepository(koinContext0, "timeSheetRepository")
        val timeSheetRepository = koinContext0.resolveInstance<TimeSheetRepository>(TimeSheetRepository::class, EmptyParameters9, search0)
        val koinContext1 = applicationContext.koinContext
        val search1 = SearchProjectRepository(koinContext1, "projectRepository")
        val projectRepository = koinContext1.resolveInstance<ProjectRepository>(ProjectRepository::class, EmptyParameters2, search1)
        val koinContext2 = applicationContext.koinContext
        val search2 = SearchUserProfileRepository(koinContext2, "userProfileRepository")
        val userProfileRepository = koinContext2.resolveInstance<UserProfileRepository>(UserProfileRepository::class, EmptyParameters4, search2)
        val koinContext3 = applicationContext.koinContext
        val search3 = SearchUserAccountDataPersistence(koinContext3, "userAccountDataSource")
        val userAccountDataSource = koinContext3.resolveInstance<UserAccountDataPersistence>(UserAccountDataPersistence::class, EmptyParameters5, search3)
        val koinContext4 = applicationContext.koinContext
        val search4 = SearchUserProfileDataPersistence(koinContext4, "userProfileDataPersistence")
        val userProfileDataPersistence = koinContext4.resolveInstance<UserProfileDataPersistence>(UserProfileDataPersistence::class, EmptyParameters7, search4)
        // The arguments follow the presenter constructor's order: the three repositories first,
        // then the two persistence objects.
        return DetailProjectPresenter(timeSheetRepository, projectRepository, userProfileRepository, userAccountDataSource, userProfileDataPersistence)
    }
}

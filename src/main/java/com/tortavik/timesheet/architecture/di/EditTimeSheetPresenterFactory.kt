/*
 * Builds an edit-timesheet presenter when the DI container invokes this factory. Each call pulls
 * five dependencies from the Koin context of the application context, matching each one by a fixed
 * bean name and type. It then passes them to the presenter constructor in the order that
 * constructor declares. Every call resolves the dependencies again, so a new presenter is built
 * each time.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence
import com.tortavik.timesheet.datasource.preferences.userprofile.UserProfileDataPersistence
import com.tortavik.timesheet.datasource.repository.costcodes.CostCodesRepository
import com.tortavik.timesheet.datasource.repository.projects.ProjectRepository
import com.tortavik.timesheet.datasource.repository.timesheets.TimeSheetRepository
import com.tortavik.timesheet.screens.edittimesheetsfragment.EditTimeSheetContract
import com.tortavik.timesheet.screens.edittimesheetsfragment.EditTimeSheetPresenter
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

// Resolves each dependency by its bean name, with empty parameters, and builds the presenter.
internal class EditTimeSheetPresenterFactory(private val applicationContext: Context) :
    Function1<ParameterProvider, EditTimeSheetContract.Presenter> {
  /**
   * The params argument is never read, so nothing the caller passes reaches the presenter; each
   * lookup supplies its own empty-map provider object instead.
   */
  override operator fun invoke(params: ParameterProvider): EditTimeSheetContract.Presenter {
    // resolveInstance receives the class, a parameter provider and a lookup that returns candidate
    // definitions. Inside the inner lambda, it still means the Koin context from let, because that
    // lambda takes no parameter. The trailing as-cast throws ClassCastException if the resolved
    // object is not a TimeSheetRepository.
    val timesheetsRepositoryInstance = applicationContext.koinContext.let {
        it.resolveInstance(
                TimeSheetRepository::class,
                EmptyParamsSeven,
                { it.beanRegistry.searchByName("timeSheetRepository",
                    TimeSheetRepository::class) })
    } as TimeSheetRepository
    val projectsRepositoryInstance = applicationContext.koinContext.let {
        it.resolveInstance(
                ProjectRepository::class,
                EmptyParamsTwo,
                { it.beanRegistry.searchByName("projectRepository",
                    ProjectRepository::class) })
    } as ProjectRepository
    // Unlike the inline lambdas, this lookup is the UserAccountDataSourceLookup class. It searches
    // the name userAccountDataSource under the UserAccountDataPersistence type, so this bean name
    // differs from the type-based naming of the other lookups.
    val accountDataPersistenceInstance = applicationContext.koinContext.let {
        it.resolveInstance(
                UserAccountDataPersistence::class,
                EmptyParamsFour,
                UserAccountDataSourceLookup(it, name = "userAccountDataSource"))
    } as UserAccountDataPersistence
    val userProfileDataPersistenceInstance = applicationContext.koinContext.let {
        it.resolveInstance(
                UserProfileDataPersistence::class,
                EmptyParamsEight,
                { it.beanRegistry.searchByName("userProfileDataPersistence",
                    UserProfileDataPersistence::class) })
    } as UserProfileDataPersistence
    val costCodesRepositoryInstance = applicationContext.koinContext.let {
        it.resolveInstance(
                CostCodesRepository::class,
                EmptyParamsSix,
                { it.beanRegistry.searchByName("costCodesRepository",
                    CostCodesRepository::class) })
    } as CostCodesRepository
    return EditTimeSheetPresenter(timesheetsRepositoryInstance,
            projectsRepositoryInstance,
            accountDataPersistenceInstance,
            userProfileDataPersistenceInstance,
            costCodesRepositoryInstance)
  }}

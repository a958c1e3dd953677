/*
 * Builds a ProfileAboutPresenter whenever Koin invokes this definition. It pulls six dependencies
 * one after another from the Koin context held by the captured application Context. Each lookup
 * passes the dependency's class, an empty parameter map and a search for the bean registered under
 * a fixed name. Once all six lookups return, they are passed to the presenter constructor in the
 * same order the constructor declares them.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.preferences.device.DeviceDataPersistence
import com.tortavik.timesheet.datasource.preferences.timer.TimerDataPersistence
import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence
import com.tortavik.timesheet.datasource.preferences.userprofile.UserProfileDataPersistence
import com.tortavik.timesheet.datasource.repository.timesheets.TimeSheetRepository
import com.tortavik.timesheet.datasource.room.TimeSheetDataBase
import com.tortavik.timesheet.screens.profiletabsfragment.ProfileAboutContract
import com.tortavik.timesheet.screens.profiletabsfragment.ProfileAboutPresenter
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

/**
 * Implementing the function type from ParameterProvider to presenter lets an instance stand
 * wherever Koin expects a definition lambda. The captured Context is the only source of the Koin
 * context used for every lookup.
 */
internal class ProfileAboutPresenterDefinition(private val applicationContext: Context) : (ParameterProvider) -> ProfileAboutContract.Presenter {

    override fun invoke(it: ParameterProvider): ProfileAboutContract.Presenter {
        val context: Context = applicationContext
        // Each name string must match the name the bean was registered under. Several of them,
        // such as "userAccountDataSource" and "timerDataSource", differ from the local variable
        // names, so keep them in step with the module declarations rather than the variables.
        var userProfileDataPersistence: UserProfileDataPersistence = context.koinContext.resolveInstance(UserProfileDataPersistence::class, UserProfileDataPersistenceNoParams, UserProfileDataPersistenceByName(context.koinContext, "userProfileDataPersistence"))
        var userAccountDataPersistence: UserAccountDataPersistence = context.koinContext.resolveInstance(UserAccountDataPersistence::class, UserAccountDataPersistenceNoParams, UserAccountDataPersistenceByName(context.koinContext, "userAccountDataSource"))
        var timerDataPersistence: TimerDataPersistence = context.koinContext.resolveInstance(TimerDataPersistence::class, TimerDataPersistenceNoParams, TimerDataPersistenceByName(context.koinContext, "timerDataSource"))
        var deviceDataPersistence: DeviceDataPersistence = context.koinContext.resolveInstance(DeviceDataPersistence::class, DeviceDataPersistenceNoParams, DeviceDataPersistenceByName(context.koinContext, "deviceDataSource"))
        var timeSheetRepository: TimeSheetRepository = context.koinContext.resolveInstance(TimeSheetRepository::class, TimeSheetRepositoryNoParams, TimeSheetRepositoryByName(context.koinContext, "timeSheetRepository"))
        var timeSheetDataBase: TimeSheetDataBase = context.koinContext.resolveInstance(TimeSheetDataBase::class, TimeSheetDataBaseNoParams, TimeSheetDataBaseByName(context.koinContext, "timeSheetDataBase"))
        return ProfileAboutPresenter(userProfileDataPersistence, userAccountDataPersistence, timerDataPersistence, deviceDataPersistence, timeSheetRepository, timeSheetDataBase)
    }
}

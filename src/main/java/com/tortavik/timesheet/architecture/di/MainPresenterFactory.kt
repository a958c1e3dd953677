/*
 * Builds the main screen's presenter from six dependencies that Koin resolves when the factory is
 * called. Each dependency is requested from the Koin context with its class, a parameter supplier
 * and a lookup that searches the bean registry by name and type. The result is cast to the
 * expected type and passed to MainPresenter. Kotlin evaluates arguments left to right, so the
 * dependencies are resolved in the order written.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.preferences.device.DeviceDataPersistence
import com.tortavik.timesheet.datasource.preferences.general.Preferences
import com.tortavik.timesheet.datasource.preferences.timer.TimerDataPersistence
import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence
import com.tortavik.timesheet.datasource.preferences.userprofile.UserProfileDataPersistence
import com.tortavik.timesheet.datasource.room.TimeSheetDataBase
import com.tortavik.timesheet.screens.mainactivity.MainContract
import com.tortavik.timesheet.screens.mainactivity.MainPresenter
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

internal class MainPresenterFactory(private val applicationContext: Context) :
    (ParameterProvider) -> MainContract.Presenter {
    /**
     * The ParameterProvider is ignored. Each call runs resolveInstance for all six dependencies
     * again and constructs a new MainPresenter.
     */
    override fun invoke(it: ParameterProvider): MainContract.Presenter {
        val koinContext = applicationContext.koinContext
        
        // The arguments follow MainPresenter's constructor order. Each name string must match the
        // name a bean was registered under, and each cast throws ClassCastException if the
        // resolved instance has another type.
        return MainPresenter(
            koinContext.resolveInstance(
                UserAccountDataPersistence::class,
                UserAccountParameters(),
                UserAccountBeanLookup(koinContext, "userAccountDataSource")
            ) as UserAccountDataPersistence,
            koinContext.resolveInstance(
                UserProfileDataPersistence::class,
                EmptyParameters1,
                UserProfileBeanLookup(koinContext, "userProfileDataPersistence")
            ) as UserProfileDataPersistence,
            koinContext.resolveInstance(
                Preferences::class,
                EmptyParameters3,
                PreferencesBeanLookup(koinContext, "generalPreferences")
            ) as Preferences,
            koinContext.resolveInstance(
                TimerDataPersistence::class,
                TimerParameters(),
                TimerBeanLookup(koinContext, "timerDataSource")
            ) as TimerDataPersistence,
            koinContext.resolveInstance(
                TimeSheetDataBase::class,
                TimeSheetDataBaseParameters(),
                TimeSheetDataBaseBeanLookup(koinContext, "timeSheetDataBase")
            ) as TimeSheetDataBase,
            koinContext.resolveInstance(
                DeviceDataPersistence::class,
                EmptyParameters7,
                DeviceBeanLookup(koinContext, "deviceDataSource")
            ) as DeviceDataPersistence
        )
    }
}

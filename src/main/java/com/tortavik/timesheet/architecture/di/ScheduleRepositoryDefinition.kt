/*
 * Builds a ScheduleRepositoryImpl for a Koin definition: invoke resolves four dependencies from
 * the application's KoinContext, in constructor argument order, and passes them in. The Android
 * Context is found by class alone, while the other three are found by a registered name together
 * with their type.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.preferences.timer.TimerDataPersistence
import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence
import com.tortavik.timesheet.datasource.repository.schedules.ScheduleRepositoryImpl
import com.tortavik.timesheet.datasource.room.dao.ScheduleDao
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

/**
 * This is the Koin DSL Context, not Android's, which is why android.content.Context is written out
 * in full below.
 */
internal class ScheduleRepositoryDefinition(
    private val applicationContext: Context
) : (ParameterProvider) -> ScheduleRepositoryImpl {

    override fun invoke(parameterProvider: ParameterProvider): ScheduleRepositoryImpl {
        return ScheduleRepositoryImpl(
            applicationContext.koinContext.run {
                // Inside run, this is the KoinContext, so ClassSearchLookup15 searches its
                // registry by class with no name filter.
                resolveInstance<android.content.Context>(
                    android.content.Context::class,
                    EmptyMapLookup15,
                    ClassSearchLookup15(
                        this,
                        android.content.Context::class
                    )
                )
            },
            applicationContext.koinContext.run {
                // The lambda narrows the registry search to definitions named
                // userAccountDataSource of this type.
                resolveInstance<UserAccountDataPersistence>(
                    UserAccountDataPersistence::class,
                    EmptyMapLookup15,
                    { beanRegistry.searchByName("userAccountDataSource", UserAccountDataPersistence::class) }
                )
            },
            applicationContext.koinContext.run {
                // Found by the name scheduleDao together with the ScheduleDao type.
                resolveInstance<ScheduleDao>(
                    ScheduleDao::class,
                    EmptyMapLookup15,
                    { beanRegistry.searchByName("scheduleDao", ScheduleDao::class) }
                )
            },
            applicationContext.koinContext.run {
                // Resolved last, because Kotlin evaluates constructor arguments left to right.
                resolveInstance<TimerDataPersistence>(
                    TimerDataPersistence::class,
                    EmptyMapLookup15,
                    { beanRegistry.searchByName("timerDataSource", TimerDataPersistence::class) }
                )
            }
        )
    }

}

/*
 * Builds a ProfileTabsPresenter from a Koin context by resolving its four constructor dependencies
 * when the definition is invoked. Each dependency is resolved by its class with an empty parameter
 * map. It is found by searching the bean registry under a fixed bean name, and the result is cast
 * to the type the constructor expects.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.preferences.timer.TimerDataPersistence
import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence
import com.tortavik.timesheet.datasource.preferences.userprofile.UserProfileDataPersistence
import com.tortavik.timesheet.datasource.room.TimeSheetDataBase
import com.tortavik.timesheet.screens.profiletabsfragment.ProfileTabsContract
import com.tortavik.timesheet.screens.profiletabsfragment.ProfileTabsPresenter
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

/**
 * Keeps the DSL context only to reach its koinContext on each call; the ParameterProvider argument
 * is never read.
 */
internal class ProfileTabsPresenterDefinition(private val context: Context) : (ParameterProvider) -> ProfileTabsContract.Presenter {
    override fun invoke(provider: ParameterProvider): ProfileTabsContract.Presenter {
        // Arguments resolve in constructor order: profile, account, timer, database. Names must
        // match the declared beans exactly, e.g. "userAccountDataSource" for
        // UserAccountDataPersistence; a mismatched type fails the cast.
        return ProfileTabsPresenter(context.koinContext.resolveInstance(UserProfileDataPersistence::class, { emptyMap<String, Any>() }, { context.koinContext.beanRegistry.searchByName("userProfileDataPersistence", UserProfileDataPersistence::class) }) as UserProfileDataPersistence, context.koinContext.resolveInstance(UserAccountDataPersistence::class, { emptyMap<String, Any>() }, { context.koinContext.beanRegistry.searchByName("userAccountDataSource", UserAccountDataPersistence::class) }) as UserAccountDataPersistence, context.koinContext.resolveInstance(TimerDataPersistence::class, { emptyMap<String, Any>() }, { context.koinContext.beanRegistry.searchByName("timerDataSource", TimerDataPersistence::class) }) as TimerDataPersistence, context.koinContext.resolveInstance(TimeSheetDataBase::class, { emptyMap<String, Any>() }, { context.koinContext.beanRegistry.searchByName("timeSheetDataBase", TimeSheetDataBase::class) }) as TimeSheetDataBase)
    }
}

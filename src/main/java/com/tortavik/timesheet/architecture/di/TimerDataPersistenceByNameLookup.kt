/*
 * Returns the Koin bean definitions that match both a name and the TimerDataPersistence type;
 * ProjectRepositoryFactory passes timerDataSource as that name.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.preferences.timer.TimerDataPersistence
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class TimerDataPersistenceByNameLookup(
        val koinContext: KoinContext,
                val name: String
) : Function0<List<BeanDefinition<*>>> {
    override fun invoke(): List<BeanDefinition<*>> {
        // The search is run again on every call.
        return koinContext.beanRegistry.searchByName(name, TimerDataPersistence::class)
    }
}

/*
 * Every call searches the Koin bean registry for definitions under the stored name and the
 * TimerDataPersistence type, matching what the timerDataSource registration declares with its
 * bind.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.preferences.timer.TimerDataPersistence
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class TimerDataPersistenceByName(
    private val koinContext: KoinContext,
    /**
     * @param name the name of the retrieved definition
     */
    private val name: String
) : Function0<List<BeanDefinition<*>>> {

    override fun invoke(): List<BeanDefinition<*>> {
        return koinContext.beanRegistry.searchByName(name, TimerDataPersistence::class)
    }
}

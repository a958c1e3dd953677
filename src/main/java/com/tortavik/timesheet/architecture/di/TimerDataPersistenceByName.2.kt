/*
 * Returns the bean definitions registered under the given name with type TimerDataPersistence.
 * ProfileAboutPresenterDefinition uses it with the name "timerDataSource", paired with
 * TimerDataPersistenceNoParams for the parameters.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.preferences.timer.TimerDataPersistence
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

/**
 * The by name alternative for resolving [TimerDataPersistence] instances
 * @see TimerDataPersistence
 */
public class TimerDataPersistenceByName(
    private val koinContext: KoinContext,
    private val name: String
) : () -> List<BeanDefinition<*>> {
    override fun invoke(): List<BeanDefinition<*>> = koinContext.beanRegistry.searchByName(name, TimerDataPersistence::class)
}

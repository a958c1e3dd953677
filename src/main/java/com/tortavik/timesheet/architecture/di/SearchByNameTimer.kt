/*
 * Defers a lookup by name for TimerDataPersistence, so each call searches the context's bean
 * registry again with the stored name and that type.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.preferences.timer.TimerDataPersistence
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class SearchByNameTimer(private val context: KoinContext, val name: String) : Function0<List<BeanDefinition<*>>> {
  override fun invoke() : List<BeanDefinition<*>> = context.beanRegistry.searchByName(name, TimerDataPersistence::class)
}

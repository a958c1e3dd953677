/*
 * Defers a lookup by name for TimeSheetRepository, so each call searches the context's bean
 * registry again with the stored name and that type.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.repository.timesheets.TimeSheetRepository
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class SearchByNameTimeSheetRepository(private val context: KoinContext, val name: String) : Function0<List<BeanDefinition<*>>> {
  override fun invoke() : List<BeanDefinition<*>> = context.beanRegistry.searchByName(name, TimeSheetRepository::class)
}

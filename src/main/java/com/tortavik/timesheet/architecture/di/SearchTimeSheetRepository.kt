/*
 * Returns the bean definitions registered under the stored name for the TimeSheetRepository type.
 * The presenter factory uses it with the name timeSheetRepository.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.repository.timesheets.TimeSheetRepository
import kotlin.jvm.functions.Function0
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class SearchTimeSheetRepository(private val koinContext: KoinContext, private val name: String) : Function0<List<BeanDefinition<*>>> {
    override fun invoke(): List<BeanDefinition<*>> = koinContext.beanRegistry.searchByName(name, TimeSheetRepository::class)
}

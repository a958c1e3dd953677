/*
 * Looks up, on each call, the Koin bean definitions that carry the given name and are bound to
 * TimeSheetRepository's class.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.repository.timesheets.TimeSheetRepository
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class TimeSheetRepositoryByName(
    private val koinContext: KoinContext, private val name: String
) : Function0<List<BeanDefinition<*>>> {
    override fun invoke(): List<BeanDefinition<*>> =
        koinContext.beanRegistry.searchByName(name, TimeSheetRepository::class)
}

/*
 * Searches the captured Koin bean registry for ScheduleDao definitions registered under the given
 * name; the name must equal the declared bean name for a match.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.room.dao.ScheduleDao
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class RepositoryModule15Get10(private val koinContext: KoinContext, private val name: String) : Lambda(0), Function0<List<BeanDefinition<*>>> {
   override operator fun invoke() = this.koinContext.beanRegistry.searchByName(this.name, ScheduleDao::class)
}

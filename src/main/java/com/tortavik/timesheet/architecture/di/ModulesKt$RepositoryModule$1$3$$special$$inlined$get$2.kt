/*
 * Filters the registered bean definitions to those with the given name and of type
 * TimeSheetDataBase.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.room.TimeSheetDataBase
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class TimeSheetDaoSearchByName(private val koinContext: KoinContext, private val name: String) :
    () -> List<BeanDefinition<*>> {
    /**
     * With a name such as timeSheetDataBase, only a definition matching both that name and the
     * type is returned.
     */
    override fun invoke() = koinContext.beanRegistry.searchByName(name, TimeSheetDataBase::class)
}

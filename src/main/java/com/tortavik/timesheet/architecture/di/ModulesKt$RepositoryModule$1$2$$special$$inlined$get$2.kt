/*
 * Limits a lookup to the bean definitions registered under a given name whose type is
 * TimeSheetDataBase.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.room.TimeSheetDataBase
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class ProjectDaoSearchByName(private val koinContext: KoinContext, private val name: String) :
    () -> List<BeanDefinition<*>> {
    /**
     * The class is fixed to TimeSheetDataBase, so only the name varies between instances.
     */
    override fun invoke() = koinContext.beanRegistry.searchByName(name, TimeSheetDataBase::class)
}

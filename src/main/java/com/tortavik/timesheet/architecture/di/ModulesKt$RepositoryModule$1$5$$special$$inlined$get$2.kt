/*
 * Restricts a lookup to the bean definitions with a given name and of type TimeSheetDataBase.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.room.TimeSheetDataBase
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class UnnamedBeanSearchByName(private val koinContext: KoinContext, private val name: String) :
    () -> List<BeanDefinition<*>> {
    /**
     * The name comes from the constructor, while the type is always TimeSheetDataBase.
     */
    override fun invoke() = koinContext.beanRegistry.searchByName(name, TimeSheetDataBase::class)
}

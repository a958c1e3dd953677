/*
 * Each invocation searches the Koin bean registry for definitions with the stored name and the
 * TimeSheetDataBase type, which the timeSheetDataBase registration declares through its bind.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.room.TimeSheetDataBase
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class TimeSheetDataBaseByName(
    private val koinContext: KoinContext,
    /**
     * @param name the name of the retrieved definition
     */
    private val name: String
) : Function0<List<BeanDefinition<*>>> {

    override fun invoke(): List<BeanDefinition<*>> {
        return koinContext.beanRegistry.searchByName(name, TimeSheetDataBase::class)
    }
}

/*
 * When invoked, returns registry bean definitions matching the name, limited to the Presenter
 * type.
 */
package com.tortavik.timesheet.screens.edittimesheetsfragment

import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class SearchPresenterBeansByName(val context: KoinContext, val name: String) : () -> List<BeanDefinition<*>> {
    override fun invoke(): List<BeanDefinition<*>> {
        return context.beanRegistry.searchByName(name, EditTimeSheetContract.Presenter::class)
    }
}

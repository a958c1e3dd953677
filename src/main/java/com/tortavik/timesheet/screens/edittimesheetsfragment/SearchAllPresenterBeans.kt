/*
 * When invoked, returns all bean definitions in the Koin registry for the given class.
 */
package com.tortavik.timesheet.screens.edittimesheetsfragment

import kotlin.reflect.KClass

import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class SearchAllPresenterBeans (val context: KoinContext, val clazz: KClass<*> ) : () -> List<BeanDefinition<*>> {
    override fun invoke(): List<BeanDefinition<*>> {
        return context.beanRegistry.searchAll(clazz)
    }
}

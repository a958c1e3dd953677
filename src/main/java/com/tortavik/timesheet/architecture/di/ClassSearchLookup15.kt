/*
 * Wraps a search of the Koin bean registry for definitions of clazz as a no-argument function,
 * rerun on every call.
 */
package com.tortavik.timesheet.architecture.di

import kotlin.reflect.KClass
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class ClassSearchLookup15(
    private val koinContext: KoinContext, 
    private val clazz: KClass<*>
) : () -> List<BeanDefinition<*>> {
    override fun invoke(): List<BeanDefinition<*>> {
        return koinContext.beanRegistry.searchAll(clazz)
    }
}

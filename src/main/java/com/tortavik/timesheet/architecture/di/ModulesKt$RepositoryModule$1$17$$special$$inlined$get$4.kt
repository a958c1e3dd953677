/*
 * Finds every bean definition registered for a given class, for lookups that match by type alone
 * rather than by name.
 */
package com.tortavik.timesheet.architecture.di

import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition
import kotlin.reflect.KClass

/**
 * The class comes from the constructor, so one instance serves any type.
 */
class CostCodesContextSearchAll(private val koinContext: KoinContext, private val clazz: KClass<*>) :
    () -> List<BeanDefinition<*>> {
    override fun invoke() = koinContext.beanRegistry.searchAll(clazz)
}

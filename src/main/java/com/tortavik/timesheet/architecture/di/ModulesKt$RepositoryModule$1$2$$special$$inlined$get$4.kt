/*
 * Lists every bean definition registered for the class it was built with.
 */
package com.tortavik.timesheet.architecture.di

import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition
import kotlin.reflect.KClass

/**
 * Used as a resolver that matches on type only, with no name filter.
 */
class ProjectDaoSearchAll(private val koinContext: KoinContext, private val clazz: KClass<*>) :
    () -> List<BeanDefinition<*>> {
    override fun invoke() = koinContext.beanRegistry.searchAll(clazz)
}

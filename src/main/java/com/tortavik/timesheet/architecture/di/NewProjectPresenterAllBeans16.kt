/*
 * Lists every bean definition bound to the stored class in the Koin registry, computed freshly on
 * each invocation.
 */
package com.tortavik.timesheet.architecture.di

import kotlin.reflect.KClass
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class NewProjectPresenterAllBeans16(
        private val koinContext: KoinContext,
        private val clazz: KClass<*>) : Function0<List<BeanDefinition<*>>> {
    override fun invoke(): List<BeanDefinition<*>> = koinContext.beanRegistry.searchAll(clazz)
}

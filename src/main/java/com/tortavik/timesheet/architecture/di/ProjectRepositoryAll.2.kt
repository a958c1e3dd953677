/*
 * Returns, on each call, all bean definitions the Koin registry holds for the class passed in at
 * construction.
 */
package com.tortavik.timesheet.architecture.di

import kotlin.reflect.KClass
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class ProjectRepositoryAll(
    private val koinContext: KoinContext, private val clazz: KClass<*>
) : Function0<List<BeanDefinition<*>>> {
    override fun invoke(): List<BeanDefinition<*>> =
        koinContext.beanRegistry.searchAll(clazz)
}

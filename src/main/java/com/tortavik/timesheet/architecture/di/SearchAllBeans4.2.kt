/*
 * Defers a Koin bean registry search until invoked; each call re-runs searchAll for clazz on the
 * context's registry.
 */
package com.tortavik.timesheet.architecture.di

import kotlin.reflect.KClass
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class SearchAllBeans4(
    private val context: KoinContext,
    private val clazz: KClass<*>
) : Function0<List<BeanDefinition<*>>> {
    override fun invoke(): List<BeanDefinition<*>> = context.beanRegistry.searchAll(clazz)
}

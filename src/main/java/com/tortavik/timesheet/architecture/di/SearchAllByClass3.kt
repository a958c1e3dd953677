/*
 * Returns every registered bean definition for the stored class, so Koin can resolve a dependency
 * by type without a name.
 */
package com.tortavik.timesheet.architecture.di

import kotlin.jvm.functions.Function0
import kotlin.reflect.KClass
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class SearchAllByClass3(private val koinContext: KoinContext, private val clazz: KClass<*>) : Function0<List<BeanDefinition<*>>> {
    override fun invoke(): List<BeanDefinition<*>> = koinContext.beanRegistry.searchAll(clazz)
}

/*
 * Wraps a bean-registry search for one class as a no-argument function that can serve as a lookup
 * callback.
 */
package com.tortavik.timesheet.architecture.di

import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition
import kotlin.reflect.KClass

internal class Lookup11AllBeans12 constructor(private val koinContext: KoinContext, private val clazz: KClass<*>) : Function0<List<BeanDefinition<*>>> {
  override fun invoke(): List<BeanDefinition<*>> = koinContext.beanRegistry.searchAll(clazz)
}

/*
 * Defers a registry lookup, so each call asks the context's bean registry again for all
 * definitions under clazz.
 */
package com.tortavik.timesheet.architecture.di

import kotlin.reflect.KClass
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class SearchAllBeans16(private val context: KoinContext, private val clazz: KClass<*>) : Function0<List<BeanDefinition<*>>> {
  override fun invoke() : List<BeanDefinition<*>> = context.beanRegistry.searchAll(clazz)
}

/*
 * Wraps a bean-registry lookup as a no-argument function that returns the bean definitions
 * searchAll finds for one class.
 */
package com.tortavik.timesheet.architecture.di

import kotlin.reflect.KClass
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

@Suppress("RemoveExplicitTypeArguments", "UNCHECKED_CAST", "ReplaceGetOrSet")
internal class ProjectPagesBeanSearchAllOther(private val koinContext: KoinContext, private val clazz : KClass<*>) : kotlin.jvm.functions.Function0<List<BeanDefinition<*>>> {
  /**
   * The search runs anew on every call, not once at construction.
   */
  override fun invoke(): List<BeanDefinition<*>> = koinContext.beanRegistry.searchAll(clazz)
}

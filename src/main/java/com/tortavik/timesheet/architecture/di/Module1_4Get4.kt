/*
 * Returns every bean definition for the stored class with no name filter, so all bindings of that
 * type are candidates.
 */
package com.tortavik.timesheet.architecture.di

import kotlin.reflect.KClass
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

internal class Module1_4Get4(
	private val koinContext: KoinContext,
	private val clazz: KClass<*>
) : Function0<List<BeanDefinition<*>>> {
	override fun invoke(): List<BeanDefinition<*>> {
		return this.koinContext.beanRegistry.searchAll(this.clazz)
	}
}

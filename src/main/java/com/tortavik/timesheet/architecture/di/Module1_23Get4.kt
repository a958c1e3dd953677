/*
 * Returns all bean definitions for the given class, ignoring names, so any binding of that type
 * becomes a lookup candidate.
 */
package com.tortavik.timesheet.architecture.di

import kotlin.reflect.KClass
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

internal class Module1_23Get4(
	private val koinContext: KoinContext,
	private val clazz: KClass<*>
) : Function0<List<BeanDefinition<*>>> {
	override fun invoke(): List<BeanDefinition<*>> {
		return this.koinContext.beanRegistry.searchAll(this.clazz)
	}
}

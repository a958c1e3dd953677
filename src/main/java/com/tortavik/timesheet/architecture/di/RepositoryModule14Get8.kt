/*
 * Searches the captured Koin bean registry for every definition of the given class, with no name
 * filter, and runs the search only when invoked.
 */
package com.tortavik.timesheet.architecture.di

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import kotlin.reflect.KClass
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class RepositoryModule14Get8(private val koinContext: KoinContext, private val clazz: KClass<*>) : Lambda(0), Function0<List<BeanDefinition<*>>> {
   override operator fun invoke() = this.koinContext.beanRegistry.searchAll(this.clazz)
}

/*
 * Wraps a Koin context and a class so that invoking the object runs searchAll on the bean registry
 * afresh for that class.
 */
package com.tortavik.timesheet.architecture.di

import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition
import kotlin.reflect.KClass

private class AllBeansThree(
    private val koinContext: KoinContext,
    private val clazz: KClass<*>
): () -> List<BeanDefinition<*>> {
     override operator fun invoke(): List<BeanDefinition<*>> = koinContext.beanRegistry.searchAll(clazz)
}

/*
 * Same lookup as AllDefinitionsByClassOne: every invocation asks the Koin bean registry's
 * searchAll again for definitions matching the stored class.
 */
package com.tortavik.timesheet.architecture.di

import kotlin.reflect.KClass
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class AllDefinitionsByClassTwo(
    private val koinContext: KoinContext,
    private val clazz: KClass<out Any>
) : Function0<List<BeanDefinition<*>>> {

    override fun invoke(): List<BeanDefinition<*>> {
        return koinContext.beanRegistry.searchAll(clazz)
    }
}

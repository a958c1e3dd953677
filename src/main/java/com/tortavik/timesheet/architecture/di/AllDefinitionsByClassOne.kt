/*
 * Holds a Koin context and a class, and on each call returns the definitions the bean registry's
 * searchAll finds for that class, so results match the registry at call time.
 */
package com.tortavik.timesheet.architecture.di

import kotlin.reflect.KClass
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class AllDefinitionsByClassOne(
    private val koinContext: KoinContext,
    /**
     * @param clazz the type of definition
     */
    private val clazz: KClass<out Any>
) : Function0<List<BeanDefinition<*>>> {

    override fun invoke(): List<BeanDefinition<*>> {
        return koinContext.beanRegistry.searchAll(clazz)
    }
}

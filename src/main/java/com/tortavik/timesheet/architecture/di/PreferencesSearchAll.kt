package com.tortavik.timesheet.architecture.di

import kotlin.reflect.KClass
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

/**
 * Simple class to search all instances of given type [clazz] in [koinContext].
 */
class PreferencesSearchAll(private val koinContext: KoinContext,
                                           private val clazz: KClass<*>) : Function0<List<BeanDefinition<*>>> {

    /**
     * Returns every definition registered for clazz, whatever its name; a new search runs on each
     * call.
     */
    override fun invoke(): List<BeanDefinition<*>> {
        return koinContext.beanRegistry.searchAll(clazz)
    }
}

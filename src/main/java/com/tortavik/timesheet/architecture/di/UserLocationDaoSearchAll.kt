package com.tortavik.timesheet.architecture.di

import kotlin.reflect.KClass
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

/**
 * Simple class to search all instances of given type [clazz] in [koinContext].
 */
class UserLocationDaoSearchAll(
    private val koinContext: KoinContext,
    private val clazz: KClass<*>
) : Function0<List<BeanDefinition<*>>> {

    /**
     * Matches by type only, so every definition registered for clazz is returned, whatever its
     * name.
     */
    override fun invoke(): List<BeanDefinition<*>> {
        return koinContext.beanRegistry.searchAll(clazz)
    }
}

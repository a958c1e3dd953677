/*
 * Returns every Koin bean definition registered for one class, whatever its name;
 * ProjectRepositoryFactory uses it to find android.content.Context.
 */
package com.tortavik.timesheet.architecture.di

import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition
import kotlin.reflect.KClass

class AllDefinitionsB(
        val koinContext: KoinContext,
                val clazz: KClass<*>
) : Function0<List<BeanDefinition<*>>> {
    override fun invoke(): List<BeanDefinition<*>> {
        // The registry is searched on each call and the result is never cached.
        return koinContext.beanRegistry.searchAll(clazz)
    }
}

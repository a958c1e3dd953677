package com.tortavik.timesheet.architecture.di

import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

/**
 * Simple class to search instances of type [android.content.Context] by [name] in [koinContext].
 */
class AndroidContextSearchByName(private val koinContext: KoinContext,
                                           private val name: String) : Function0<List<BeanDefinition<*>>> {

    /**
     * The type is fixed to android.content.Context, so only Context definitions carrying this name
     * match.
     */
    override fun invoke(): List<BeanDefinition<*>> {
        return koinContext.beanRegistry.searchByName(name, android.content.Context::class)
    }
}

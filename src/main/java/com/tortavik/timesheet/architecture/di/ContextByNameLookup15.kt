/*
 * Function object that, each time it is called, asks the Koin bean registry for definitions
 * registered under name with type android Context.
 */
package com.tortavik.timesheet.architecture.di

import android.content.Context
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class ContextByNameLookup15(
    private val koinContext: KoinContext,
    private val name: String
) : () -> List<BeanDefinition<*>> {
    override fun invoke(): List<BeanDefinition<*>> {
        return koinContext.beanRegistry.searchByName(
            name,
            Context::class
        )
    }
}

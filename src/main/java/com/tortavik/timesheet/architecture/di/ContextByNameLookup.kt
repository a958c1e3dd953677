/*
 * Returns the Koin bean definitions that match both a given name and the Android Context type.
 */
package com.tortavik.timesheet.architecture.di

import android.content.Context
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class ContextByNameLookup(
        val koinContext: KoinContext,
                val name: String
) : Function0<List<BeanDefinition<*>>> {
    override fun invoke(): List<BeanDefinition<*>> {
        // The stored name is paired with android.content.Context on every search.
        return koinContext.beanRegistry.searchByName(name, Context::class)
    }
}

/*
 * Each invocation searches the Koin bean registry using the stored name together with the
 * Preferences class as the key, returning whatever definitions that search yields.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.preferences.general.Preferences
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class PreferencesByName(
    private val koinContext: KoinContext,
    /**
     * @param name the name of the retrieved definition
     */
    private val name: String
) : Function0<List<BeanDefinition<*>>> {

    override fun invoke(): List<BeanDefinition<*>> {
        return koinContext.beanRegistry.searchByName(name, Preferences::class)
    }
}

/*
 * Defers a Koin lookup of UserAccountDataPersistence definitions registered under name, exposing
 * it as a no-argument function.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class UserAccountDataPersistenceByName(
    private val context: KoinContext,
    private val name: String
) : Function0<List<BeanDefinition<*>>> {
    /**
     * The registry is searched at each call rather than at construction.
     */
    override fun invoke(): List<BeanDefinition<*>> =
        context.beanRegistry.searchByName(name, UserAccountDataPersistence::class)
}

/*
 * Finds UserAccountDataPersistence definitions registered under the given name, searching the Koin
 * registry each time it is invoked. MainPresenterFactory passes it when resolving that dependency.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

internal class UserAccountBeanLookup(
    private val koinContext: KoinContext,
    private val name: String
) : () -> List<BeanDefinition<*>> {
    override fun invoke(): List<BeanDefinition<*>> =
        koinContext
            .beanRegistry
            .searchByName(name, UserAccountDataPersistence::class)
}

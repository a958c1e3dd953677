/*
 * Searches the Koin registry for definitions with the stored name and the type
 * UserAccountDataPersistence, running the search only when invoked.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class LookupByName10(
        private val koinContext: KoinContext,
        private val name: String) : Function0<List<BeanDefinition<*>>> {
    override fun invoke(): List<BeanDefinition<*>> = koinContext.beanRegistry.searchByName(name, UserAccountDataPersistence::class)
}

/*
 * A lookup for dependency resolution. Each call searches the bean registry for definitions
 * registered under the stored name with the UserAccountDataPersistence type.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

internal class UserAccountDataSourceLookup(
    private val koinContext: KoinContext,
    private val name: String
): () -> List<BeanDefinition<*>> {
     override operator fun invoke(): List<BeanDefinition<*>> = koinContext.beanRegistry.searchByName(name,
        UserAccountDataPersistence::class)
}

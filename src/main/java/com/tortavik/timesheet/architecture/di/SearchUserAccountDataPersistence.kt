/*
 * Returns the bean definitions registered under the stored name for the UserAccountDataPersistence
 * type. The presenter factory uses it with the name userAccountDataSource to resolve that
 * dependency.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence
import kotlin.jvm.functions.Function0
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class SearchUserAccountDataPersistence(private val koinContext: KoinContext, private val name: String) : Function0<List<BeanDefinition<*>>> {
    override fun invoke(): List<BeanDefinition<*>> = koinContext.beanRegistry.searchByName(name, UserAccountDataPersistence::class)
}

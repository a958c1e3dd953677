/*
 * Looks up, on each call, the Koin registry's bean definitions that carry the given name and are
 * bound to UserAccountDataPersistence's class.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class AlternateUserAccountByName(
    private val koinContext: KoinContext, private val name: String
) : Function0<List<BeanDefinition<*>>> {
    override fun invoke(): List<BeanDefinition<*>> =
        koinContext.beanRegistry.searchByName(name, UserAccountDataPersistence::class)
}

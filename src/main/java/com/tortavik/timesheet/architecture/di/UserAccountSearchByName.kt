/*
 * Finds Koin bean definitions registered under a given name whose type is
 * UserAccountDataPersistence; the caller supplies only the name, and the type is fixed.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class UserAccountSearchByName(private val koinContext: KoinContext, private val name: String) : Function0<List<BeanDefinition<*>>> {
  override fun invoke(): List<BeanDefinition<*>> {
    return koinContext.beanRegistry.searchByName(name, UserAccountDataPersistence::class)
  }
}

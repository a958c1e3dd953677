/*
 * Finds Koin bean definitions registered under a given name whose type is
 * UserProfileDataPersistence; the caller supplies only the name, and the type is fixed.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.preferences.userprofile.UserProfileDataPersistence
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class UserProfileSearchByName(private val koinContext: KoinContext, private val name: String) : Function0<List<BeanDefinition<*>>> {
  override fun invoke(): List<BeanDefinition<*>> {
    return koinContext.beanRegistry.searchByName(name, UserProfileDataPersistence::class)
  }
}

/*
 * Wraps a bean-registry search by name, fixed to the UserProfileDataPersistence type, as a
 * no-argument function usable as a lookup callback.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.preferences.userprofile.UserProfileDataPersistence
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

internal class Lookup12ByName14 constructor(private val koinContext: KoinContext, private val name: String) : Function0<List<BeanDefinition<*>>> {
  override fun invoke(): List<BeanDefinition<*>> = koinContext.beanRegistry.searchByName(name, UserProfileDataPersistence::class)
}

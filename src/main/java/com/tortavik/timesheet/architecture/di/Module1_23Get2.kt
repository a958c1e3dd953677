/*
 * Lists bean definitions registered under the stored name with type UserProfileDataPersistence.
 * Module1_23 passes "userProfileDataPersistence", so its profile lookup matches only that binding.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.preferences.userprofile.UserProfileDataPersistence
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

internal class Module1_23Get2(
	private val koinContext: KoinContext,
	private val name: String
) : Function0<List<BeanDefinition<*>>> {
	override fun invoke(): List<BeanDefinition<*>> {
		return this.koinContext.beanRegistry.searchByName(this.name,
		                                                  UserProfileDataPersistence::class)
	}
}

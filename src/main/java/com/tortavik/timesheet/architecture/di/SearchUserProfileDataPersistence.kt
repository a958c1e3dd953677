/*
 * Returns the bean definitions registered under the stored name for the UserProfileDataPersistence
 * type. The presenter factory uses it with the name userProfileDataPersistence to resolve that
 * dependency.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.preferences.userprofile.UserProfileDataPersistence
import kotlin.jvm.functions.Function0
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class SearchUserProfileDataPersistence(private val koinContext: KoinContext, private val name: String) : Function0<List<BeanDefinition<*>>> {
    override fun invoke(): List<BeanDefinition<*>> = koinContext.beanRegistry.searchByName(name, UserProfileDataPersistence::class)
}

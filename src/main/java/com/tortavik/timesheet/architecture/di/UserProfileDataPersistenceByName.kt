/*
 * Narrows Koin's lookup to beans that carry the given name and are registered as
 * UserProfileDataPersistence. ProfileAboutPresenterDefinition passes "userProfileDataPersistence"
 * as the name when it builds its presenter.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.preferences.userprofile.UserProfileDataPersistence
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

/**
 * The by name alternative for resolving [UserProfileDataPersistence] instances
 * @see UserProfileDataPersistence
 */
public class UserProfileDataPersistenceByName(
    private val koinContext: KoinContext,
    private val name: String
) : () -> List<BeanDefinition<*>> {
    override fun invoke(): List<BeanDefinition<*>> = koinContext.beanRegistry.searchByName(name, UserProfileDataPersistence::class)
}

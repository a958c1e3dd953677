/*
 * Each call searches the bean registry for definitions registered under the stored name as
 * UserProfileRepository and runs the search again every time, with no caching.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.repository.userprofile.UserProfileRepository
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

private class UserProfileRepositoryLookup(
    private val koinContext: KoinContext,
    private val name: String
): () -> List<BeanDefinition<*>> {
     override operator fun invoke(): List<BeanDefinition<*>> = koinContext.beanRegistry.searchByName(name,
        UserProfileRepository::class)
}

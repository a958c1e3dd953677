/*
 * Returns the Koin bean definitions registered under a given name for UserLocationDao.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.room.dao.UserLocationDao
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class UserLocationByNameLookup(
        val koinContext: KoinContext,
                val name: String
) : Function0<List<BeanDefinition<*>>> {
    override fun invoke(): List<BeanDefinition<*>> {
        // The registry is queried again each time this is invoked, with no caching.
        return koinContext.beanRegistry.searchByName(name, UserLocationDao::class)
    }
}

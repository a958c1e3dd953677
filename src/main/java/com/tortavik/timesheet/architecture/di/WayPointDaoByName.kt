/*
 * Deferred registry lookup of bean definitions that match both a given name and the WayPointDao
 * class.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.room.dao.WayPointDao
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

/**
 * The class searched for is fixed; only the name is supplied by the caller.
 */
internal class WayPointDaoByName(private val koinContext: KoinContext, private val name: String) : () -> List<BeanDefinition<*>> {
    override fun invoke(): List<BeanDefinition<*>> {
        return koinContext.beanRegistry.searchByName(name, WayPointDao::class)
    }
}

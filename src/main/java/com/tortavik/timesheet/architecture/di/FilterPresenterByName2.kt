/*
 * Finds bean definitions that carry a given name and have the type ProjectRepository, and runs the
 * search only when invoked.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.repository.projects.ProjectRepository
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class FilterPresenterByName2(
        private val koinContext: KoinContext,
        private val name: String) : Function0<List<BeanDefinition<*>>> {
    override fun invoke(): List<BeanDefinition<*>> = koinContext.beanRegistry.searchByName(name, ProjectRepository::class)
}

/*
 * Looks up, on each call, the Koin bean definitions registered under the given name for
 * ProjectRepository's class, matching both name and type.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.repository.projects.ProjectRepository
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class ProjectRepositoryByName(
    private val koinContext: KoinContext, private val name: String
) : Function0<List<BeanDefinition<*>>> {
    override fun invoke(): List<BeanDefinition<*>> =
        koinContext.beanRegistry.searchByName(name, ProjectRepository::class)
}

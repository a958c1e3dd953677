/*
 * Supplies Koin with the bean definitions that carry the given name and are registered as
 * ProjectRepository. A bean with the same name but another type does not match, because the search
 * filters on both.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.repository.projects.ProjectRepository
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

/**
 * The by name alternative for resolving [ProjectRepository] instances
 * @see ProjectRepository
 */
public class ProjectRepositoryByName(
    private val koinContext: KoinContext,
    private val name: String
) : () -> List<BeanDefinition<*>> {
    override fun invoke(): List<BeanDefinition<*>> = koinContext.beanRegistry.searchByName(name, ProjectRepository::class)
}

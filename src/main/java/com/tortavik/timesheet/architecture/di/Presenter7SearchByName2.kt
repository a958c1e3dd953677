/*
 * Searches the Koin bean registry for definitions that match both the stored name and the
 * ProjectRepository type. The query runs anew on each invoke.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.repository.projects.ProjectRepository
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

internal class Presenter7SearchByName2(private val koinContext: KoinContext, private val name: String) : () -> List<BeanDefinition<*>> {
    override fun invoke(): List<BeanDefinition<*>> = koinContext.beanRegistry.searchByName(name, ProjectRepository::class)
}

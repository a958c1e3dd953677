/*
 * Wraps a Koin registry search by bean name, restricted to ProjectRepository definitions, as a
 * function that ProjectRepositoryResolver passes when given a name.
 */
package com.tortavik.timesheet.services

class ProjectRepositoryByNameSearch (
        private val context: org.koin.KoinContext
        ,private val name: String
): kotlin.Function0<kotlin.collections.List<org.koin.core.bean.BeanDefinition<*>>> {

    override fun invoke(): kotlin.collections.List<org.koin.core.bean.BeanDefinition<*>> = context.beanRegistry.searchByName(name, com.tortavik.timesheet.datasource.repository.projects.ProjectRepository::class)
}

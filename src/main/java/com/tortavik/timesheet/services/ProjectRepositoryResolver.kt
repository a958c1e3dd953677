/*
 * Resolves a ProjectRepository from the standalone Koin context by choosing a class-wide or
 * name-restricted registry search and handing it to resolveInstance.
 */
package com.tortavik.timesheet.services

import android.content.ComponentCallbacks
import org.koin.KoinContext

class ProjectRepositoryResolver (private val callbacks: ComponentCallbacks,
                                 private val name: String): kotlin.Function0<com.tortavik.timesheet.datasource.repository.projects.ProjectRepository?>  {
    // An empty name resolves by class, any other name by bean name
    override fun invoke(): com.tortavik.timesheet.datasource.repository.projects.ProjectRepository? =
            (org.koin.standalone.StandAloneContext.koinContext as KoinContext).let { c ->
                val nameSearch =  name.isEmpty()
        // Empty parameters mean the chosen definition is instantiated without any caller-supplied
        // injection arguments.
        val pDef = org.koin.dsl.context.emptyParameters()

        // The same class is the target type and the class-search key. For example, name "projects"
        // searches only beans of that name typed ProjectRepository.
        val expectedClass = com.tortavik.timesheet.datasource.repository.projects.ProjectRepository::class
        (if (nameSearch) c.resolveInstance( expectedClass, pDef , ProjectRepositoryByClassSearch(c, expectedClass)) else c.resolveInstance( expectedClass, pDef , ProjectRepositoryByNameSearch(c, name)))
    }
}

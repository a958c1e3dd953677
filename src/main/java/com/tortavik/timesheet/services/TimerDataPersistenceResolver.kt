/*
 * Resolves a TimerDataPersistence from the standalone Koin context by choosing a class-wide or
 * name-restricted registry search and handing it to resolveInstance.
 */
package com.tortavik.timesheet.services

import android.content.ComponentCallbacks
import org.koin.KoinContext

class TimerDataPersistenceResolver (private val callbacks: ComponentCallbacks,
                                    private val name: String): kotlin.Function0<com.tortavik.timesheet.datasource.preferences.timer.TimerDataPersistence?>  {
    // An empty name resolves by class, any other name by bean name
    override fun invoke(): com.tortavik.timesheet.datasource.preferences.timer.TimerDataPersistence? =
            (org.koin.standalone.StandAloneContext.koinContext as KoinContext).let { c ->
        val nameSearch =  name.isEmpty()
        // Empty parameters mean the chosen definition is created without any injection arguments
        // from the caller.
        val pDef = org.koin.dsl.context.emptyParameters()

        // The same class is the target type and the class-search key. For example, name ""
        // searches exactly TimerDataPersistence definitions.
        val expectedClass = com.tortavik.timesheet.datasource.preferences.timer.TimerDataPersistence::class
        (if (nameSearch) c.resolveInstance( expectedClass, pDef , TimerDataPersistenceByClassSearch(c, expectedClass)) else c.resolveInstance( expectedClass, pDef , TimerDataPersistenceByNameSearch(c, name)))
    }
}

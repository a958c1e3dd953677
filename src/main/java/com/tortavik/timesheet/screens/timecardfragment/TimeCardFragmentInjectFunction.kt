/*
 * Each call to invoke looks up a TimeCardContract.Presenter in Koin's global standalone context
 * with empty parameters; name selects which lookup is used, and receiver is kept as a property.
 */
package com.tortavik.timesheet.screens.timecardfragment

import android.content.ComponentCallbacks

import org.koin.KoinContext
import org.koin.dsl.context.emptyParameters
import org.koin.standalone.StandAloneContext

class TimeCardFragmentInjectFunction(val receiver: ComponentCallbacks, val name: String) : Function0<Any?> {
    override fun invoke(): Any? {
        val qualifier = name
        val parameter = emptyParameters()
        // The cast throws ClassCastException if the standalone context is not a KoinContext.
        val context = StandAloneContext.koinContext as KoinContext
        val clazz = TimeCardContract.Presenter::class
        // Without a name, resolve by type only; otherwise by name and type
        return if (qualifier.isEmpty())
            context.resolveInstance<TimeCardContract.Presenter>(clazz, parameter,
                    { context.beanRegistry.searchAll(clazz) })
        else
            context.resolveInstance<TimeCardContract.Presenter>(clazz, parameter,
                    { context.beanRegistry.searchByName(qualifier, clazz) })
    }
}

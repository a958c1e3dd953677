/*
 * Creates Preferences around an android.content.Context that Koin resolves from all definitions
 * registered for that type, with an empty parameter map and no bean name.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.preferences.general.Preferences
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

/**
 * Factory for [Preferences].
 */
internal class PreferencesFactory(private val applicationContext: Context) : Function1<ParameterProvider, Preferences> {

    override fun invoke(p1: ParameterProvider): Preferences {
        val koinContext = applicationContext.koinContext
        // One value feeds both resolveInstance and PreferencesSearchAll, so the requested type and
        // the searched type stay the same.
        val clazz = android.content.Context::class
        return Preferences(
            koinContext.resolveInstance(clazz, PreferencesEmptyMap, PreferencesSearchAll(
                koinContext = koinContext,
                clazz = clazz
            )) as android.content.Context
        )
    }
}

/*
 * Koin definition that builds a DeviceDataSharedPreferencesPersistenceImpl, ignoring the passed
 * parameters and fetching the Android Context from the module context at invoke time, so that
 * Context must already be resolvable there.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.preferences.device.DeviceDataSharedPreferencesPersistenceImpl
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

internal class DeviceDataSourceDefinition(
    private val applicationContext: Context) : Function1<ParameterProvider, DeviceDataSharedPreferencesPersistenceImpl> {

    override fun invoke(parameters: ParameterProvider): DeviceDataSharedPreferencesPersistenceImpl = DeviceDataSharedPreferencesPersistenceImpl(applicationContext.get<android.content.Context>())

}

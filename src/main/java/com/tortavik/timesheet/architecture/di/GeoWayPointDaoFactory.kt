/*
 * Builds a GeoWayPointDaoImpl on request by resolving a TimeSheetDataBase through the Koin context
 * of the application Context. That database is looked up under the name "timeSheetDataBase" and
 * resolved with an empty parameter map.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.room.TimeSheetDataBase
import com.tortavik.timesheet.datasource.room.dao.GeoWayPointDaoImpl
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

/**
 * Factory for [GeoWayPointDaoImpl]
 */
internal class GeoWayPointDaoFactory(private val applicationContext: Context) : Function1<ParameterProvider, GeoWayPointDaoImpl> {

    override fun invoke(p1: ParameterProvider): GeoWayPointDaoImpl {
        val koinContext = applicationContext.koinContext
        return GeoWayPointDaoImpl(
            koinContext.resolveInstance(
                TimeSheetDataBase::class,
                GeoWayPointDaoEmptyMap,
                {
                    // The lookup yields only definitions named "timeSheetDataBase" for the
                    // TimeSheetDataBase type. The cast below throws ClassCastException if any
                    // other type comes back.
                    koinContext.beanRegistry.searchByName("timeSheetDataBase", TimeSheetDataBase::class)
                }
            ) as TimeSheetDataBase
        )
    }
}

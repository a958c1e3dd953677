/*
 * Builds a WayPointDaoImpl in the same way as the geo way point factory. The TimeSheetDataBase
 * named "timeSheetDataBase" is resolved through the application Context's Koin context with an
 * empty parameter map.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.room.TimeSheetDataBase
import com.tortavik.timesheet.datasource.room.dao.WayPointDaoImpl
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

/**
 * Factory for [WayPointDaoImpl]
 */
internal class WayPointDaoFactory(private val applicationContext: Context) : Function1<ParameterProvider, WayPointDaoImpl> {

    override fun invoke(p1: ParameterProvider): WayPointDaoImpl {
        val koinContext = applicationContext.koinContext
        return WayPointDaoImpl(
            koinContext.resolveInstance(
                TimeSheetDataBase::class,
                WayPointDaoEmptyMap,
                {
                    // Passed as the definition lookup, it returns only the "timeSheetDataBase"
                    // definitions of TimeSheetDataBase, so other registrations of that type are
                    // not offered.
                    koinContext.beanRegistry.searchByName("timeSheetDataBase", TimeSheetDataBase::class)
                }
            ) as TimeSheetDataBase
        )
    }
}

/*
 * Builds a TimeSheetDaoImpl from the database bean named timeSheetDataBase. The factory resolves
 * it through its Context's koinContext with empty parameters and the by-name search in
 * TimeSheetDaoSearchByName.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.room.TimeSheetDataBase
import com.tortavik.timesheet.datasource.room.dao.TimeSheetDaoImpl
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

internal class TimeSheetDaoFactory(private val applicationContext: Context) : (ParameterProvider) -> TimeSheetDaoImpl {
    override fun invoke(it: ParameterProvider): TimeSheetDaoImpl = TimeSheetDaoImpl(
        run {
            val koinContext = applicationContext.koinContext
            // The name must match the database's registration; the untyped instance is then cast
            // to TimeSheetDataBase.
            koinContext.resolveInstance(TimeSheetDataBase::class, TimeSheetDaoEmptyProperties, TimeSheetDaoSearchByName(koinContext, "timeSheetDataBase"))
        } as TimeSheetDataBase
    )
}

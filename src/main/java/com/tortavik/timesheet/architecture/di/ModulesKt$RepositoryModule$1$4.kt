/*
 * Builds a ScheduleDaoImpl backed by the TimeSheetDataBase bean named timeSheetDataBase. The
 * factory resolves the bean from Koin with no parameters, using ScheduleDaoSearchByName.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.room.TimeSheetDataBase
import com.tortavik.timesheet.datasource.room.dao.ScheduleDaoImpl
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

internal class ScheduleDaoFactory(private val applicationContext: Context) : (ParameterProvider) -> ScheduleDaoImpl {
    override fun invoke(it: ParameterProvider): ScheduleDaoImpl = ScheduleDaoImpl(
        run {
            val koinContext = applicationContext.koinContext
            // The by-name search must find the timeSheetDataBase registration; the result is then
            // cast to TimeSheetDataBase.
            koinContext.resolveInstance(TimeSheetDataBase::class, ScheduleDaoEmptyProperties, ScheduleDaoSearchByName(koinContext, "timeSheetDataBase"))
        } as TimeSheetDataBase
    )
}

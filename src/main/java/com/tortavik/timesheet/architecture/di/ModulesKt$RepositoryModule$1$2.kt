/*
 * Builds a ProjectDaoImpl around the TimeSheetDataBase bean named timeSheetDataBase. The bean
 * comes from the Koin context with no parameters, and its candidates come from
 * ProjectDaoSearchByName.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.room.TimeSheetDataBase
import com.tortavik.timesheet.datasource.room.dao.ProjectDaoImpl
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

internal class ProjectDaoFactory(private val applicationContext: Context) : (ParameterProvider) -> ProjectDaoImpl {
    override fun invoke(it: ParameterProvider): ProjectDaoImpl = ProjectDaoImpl(
        run {
            val koinContext = applicationContext.koinContext
            // The lookup goes by name, so it finds nothing unless the database is registered as
            // timeSheetDataBase; the untyped result is then cast.
            koinContext.resolveInstance(TimeSheetDataBase::class, ProjectDaoEmptyProperties, ProjectDaoSearchByName(koinContext, "timeSheetDataBase"))
        } as TimeSheetDataBase
    )
}

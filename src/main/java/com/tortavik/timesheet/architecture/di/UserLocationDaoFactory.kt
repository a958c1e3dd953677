/*
 * Creates a UserLocationDaoImpl backed by a TimeSheetDataBase resolved through the Koin context of
 * the application Context. The resolution uses UserLocationDaoEmptyParams as its parameters. Its
 * definition lookup is a UserLocationDaoSearchByName built with the name "timeSheetDataBase".
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.room.TimeSheetDataBase
import com.tortavik.timesheet.datasource.room.dao.UserLocationDaoImpl
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

/**
 * Factory for [UserLocationDaoImpl]
 */
internal class UserLocationDaoFactory(private val applicationContext: Context) :
    Function1<ParameterProvider, UserLocationDaoImpl> {

    override fun invoke(p1: ParameterProvider): UserLocationDaoImpl {
        val koinContext = applicationContext.koinContext
        val clazz = TimeSheetDataBase::class
        // The cast throws ClassCastException if the resolved object is not a TimeSheetDataBase.
        return UserLocationDaoImpl(
            koinContext.resolveInstance(
                clazz,
                UserLocationDaoEmptyParams,
                UserLocationDaoSearchByName(
                    koinContext,
                    "timeSheetDataBase"
                )
            ) as TimeSheetDataBase
        )
    }
}

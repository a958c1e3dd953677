/*
 * Builds a ProjectRepositoryImpl when Koin invokes it, taking four collaborators from the shared
 * Koin context in the order the constructor expects them. The Android Context is found by type
 * alone. The user account persistence, project DAO and timer persistence are found by their
 * registered names, so those names must match the names used in the bean declarations.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.preferences.timer.TimerDataPersistence
import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence
import com.tortavik.timesheet.datasource.repository.projects.ProjectRepositoryImpl
import com.tortavik.timesheet.datasource.room.dao.ProjectDao
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

internal class ProjectRepositoryFactory(
    val applicationContext: Context
) : Function1<ParameterProvider, ProjectRepositoryImpl> {
    /**
     * Each resolved instance is cast to its declared type, so a mismatch throws a
     * ClassCastException here.
     */
    override fun invoke(p1: ParameterProvider): ProjectRepositoryImpl {
        return ProjectRepositoryImpl(
            applicationContext.koinContext.resolveInstance(android.content.Context::class, EmptyDefaultsC, AllDefinitionsB(applicationContext.koinContext, android.content.Context::class)) as android.content.Context,
            applicationContext.koinContext.resolveInstance(UserAccountDataPersistence::class, EmptyDefaultsD, UserAccountDataPersistenceByNameLookup(applicationContext.koinContext, "userAccountDataSource")) as UserAccountDataPersistence,
            applicationContext.koinContext.resolveInstance(ProjectDao::class, EmptyDefaultsF, ProjectDaoByNameLookup(applicationContext.koinContext, "projectDao")) as ProjectDao,
            applicationContext.koinContext.resolveInstance(TimerDataPersistence::class, EmptyDefaultsG, TimerDataPersistenceByNameLookup(applicationContext.koinContext, "timerDataSource")) as TimerDataPersistence
        )
    }
}

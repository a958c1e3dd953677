/*
 * Builds a calendar pages presenter from three dependencies, each resolved from the Koin context
 * by bean name and type. A new presenter is created on every invoke. The ParameterProvider
 * argument is never read, so callers cannot pass parameters through to these lookups.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence
import com.tortavik.timesheet.datasource.preferences.userprofile.UserProfileDataPersistence
import com.tortavik.timesheet.datasource.repository.projects.ProjectRepository
import com.tortavik.timesheet.screens.calendartabsfragment.CalendarPagesContract
import com.tortavik.timesheet.screens.calendartabsfragment.CalendarPagesPresenter
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

/**
 * Builds the calendar pages presenter, resolving each dependency by its bean name with empty parameters.
 */
@Suppress("RemoveExplicitTypeArguments", "UNCHECKED_CAST", "ReplaceGetOrSet")
internal class CalendarPagesPresenterFactory(private val applicationContext: Context) :
    kotlin.jvm.functions.Function1<org.koin.dsl.context.ParameterProvider, CalendarPagesContract.Presenter> {
  /**
   * Arguments resolve left to right: ProjectRepository under "projectRepository",
   * UserAccountDataPersistence under "userAccountDataSource", then UserProfileDataPersistence
   * under "userProfileDataPersistence". Each lookup gets an empty parameter map. These strings
   * must match the names the beans were declared with. If one resolution throws, the later ones
   * are never attempted. Each as cast throws ClassCastException if the resolved object has another
   * type.
   */
  override fun invoke(it: ParameterProvider): CalendarPagesContract.Presenter = CalendarPagesPresenter(applicationContext.koinContext.resolveInstance(com.tortavik.timesheet.datasource.repository.projects.ProjectRepository::class, { CalendarPagesEmptyParameters() }, { applicationContext.koinContext.beanRegistry.searchByName("projectRepository", ProjectRepository::class) }) as ProjectRepository, applicationContext.koinContext.resolveInstance(com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence::class, { CalendarPagesEmptyParameters() }, { applicationContext.koinContext.beanRegistry.searchByName("userAccountDataSource", UserAccountDataPersistence::class) }) as UserAccountDataPersistence, applicationContext.koinContext.resolveInstance(com.tortavik.timesheet.datasource.preferences.userprofile.UserProfileDataPersistence::class, { CalendarPagesEmptyParameters() }, { applicationContext.koinContext.beanRegistry.searchByName("userProfileDataPersistence", UserProfileDataPersistence::class) }) as UserProfileDataPersistence)
}

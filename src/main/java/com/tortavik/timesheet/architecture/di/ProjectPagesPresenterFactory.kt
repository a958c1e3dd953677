/*
 * Builds a project pages presenter from three dependencies, each resolved from the Koin context by
 * bean name and type. A new presenter is created on every invoke. The ParameterProvider argument
 * is never read, so callers cannot pass parameters through to these lookups.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence
import com.tortavik.timesheet.datasource.preferences.userprofile.UserProfileDataPersistence
import com.tortavik.timesheet.datasource.repository.projects.ProjectRepository
import com.tortavik.timesheet.screens.projectfragment.ProjectPagesContract
import com.tortavik.timesheet.screens.projectfragment.ProjectPagesPresenter
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

/**
 * Builds the project pages presenter, resolving each dependency by its bean name with empty parameters.
 */
@Suppress("RemoveExplicitTypeArguments", "UNCHECKED_CAST", "ReplaceGetOrSet")
internal class ProjectPagesPresenterFactory(private val applicationContext: Context) :
    kotlin.jvm.functions.Function1<org.koin.dsl.context.ParameterProvider, ProjectPagesContract.Presenter> {
  /**
   * Arguments resolve left to right: ProjectRepository under "projectRepository",
   * UserAccountDataPersistence under "userAccountDataSource", then UserProfileDataPersistence
   * under "userProfileDataPersistence". Each uses a different empty-parameter object, but all
   * three return empty maps. Bean names must match their declarations. If one resolution throws,
   * later ones are skipped. Each as cast throws ClassCastException on a type mismatch.
   */
  override fun invoke(it: ParameterProvider): ProjectPagesContract.Presenter = ProjectPagesPresenter(applicationContext.koinContext.resolveInstance(com.tortavik.timesheet.datasource.repository.projects.ProjectRepository::class, { ProjectPagesEmptyParameters() }, { applicationContext.koinContext.beanRegistry.searchByName("projectRepository", ProjectRepository::class) }) as ProjectRepository, applicationContext.koinContext.resolveInstance(com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence::class, { ProjectPagesEmptyParametersAlt() }, { applicationContext.koinContext.beanRegistry.searchByName("userAccountDataSource", UserAccountDataPersistence::class) }) as UserAccountDataPersistence, applicationContext.koinContext.resolveInstance(com.tortavik.timesheet.datasource.preferences.userprofile.UserProfileDataPersistence::class, { ProjectPagesEmptyParametersOther() }, { applicationContext.koinContext.beanRegistry.searchByName("userProfileDataPersistence", UserProfileDataPersistence::class) }) as UserProfileDataPersistence)
}

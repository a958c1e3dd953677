/*
 * Builds a UserProfileRepositoryImpl for a Koin definition: invoke resolves the user account
 * persistence and then the user profile persistence from the application's KoinContext, each by
 * registered name and type, and passes them to the constructor in that order.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence
import com.tortavik.timesheet.datasource.preferences.userprofile.UserProfileDataPersistence
import com.tortavik.timesheet.datasource.repository.userprofile.UserProfileRepositoryImpl
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

internal class UserProfileRepositoryDefinition(
    private val applicationContext: Context
) : (ParameterProvider) -> UserProfileRepositoryImpl {

    override fun invoke(parameterProvider: ParameterProvider): UserProfileRepositoryImpl {
        return UserProfileRepositoryImpl(
            applicationContext.koinContext.run {
                // Uses the same name and type as the schedule definition, so both repositories
                // resolve UserAccountDataPersistence through the same registered entry.
                resolveInstance<UserAccountDataPersistence>(
                    UserAccountDataPersistence::class,
                    EmptyMapLookup16,
                    { beanRegistry.searchByName("userAccountDataSource", UserAccountDataPersistence::class) }
                )
            },
            applicationContext.koinContext.run {
                // Passes EmptyMapLookup16B rather than EmptyMapLookup16; both return an empty map.
                resolveInstance<UserProfileDataPersistence>(
                    UserProfileDataPersistence::class,
                    EmptyMapLookup16B,
                    { beanRegistry.searchByName("userProfileDataPersistence", UserProfileDataPersistence::class) }
                )
            }
        )
    }

}

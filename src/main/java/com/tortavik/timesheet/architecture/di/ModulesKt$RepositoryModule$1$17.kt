/*
 * Builds a CostCodesRepositoryImpl whose only dependency is an android.content.Context taken from
 * Koin. The Context is resolved with an empty parameter map, and the candidates come from a search
 * of all definitions registered for that class, not from a named lookup.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.repository.costcodes.CostCodesRepositoryImpl
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

internal class CostCodesRepositoryFactory(private val applicationContext: Context) : (ParameterProvider) -> CostCodesRepositoryImpl {
    override fun invoke(it: ParameterProvider): CostCodesRepositoryImpl = CostCodesRepositoryImpl(
        run {
            val koinContext = applicationContext.koinContext
            // The result comes back untyped and is cast to Context, so a bean of another type
            // makes this cast throw ClassCastException.
            koinContext.resolveInstance(android.content.Context::class, CostCodesContextEmptyProperties, CostCodesContextSearchAll(koinContext, android.content.Context::class))
        } as android.content.Context
    )
}

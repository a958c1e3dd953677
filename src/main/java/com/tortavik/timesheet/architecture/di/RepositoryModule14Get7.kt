/*
 * Returns an empty map as the parameter set for one Koin instance resolution.
 */
package com.tortavik.timesheet.architecture.di

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

object RepositoryModule14Get7 : Lambda(0), Function0<Map<String, Any>> {
   override operator fun invoke() = emptyMap<String, Any>()
}

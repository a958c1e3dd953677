// Stand-in for Koin 0.9 Android (org.koin.android.ext.android.inject): lazy injection into
// Activities, Fragments and Services.
package org.koin.android.ext.android

import android.content.ComponentCallbacks
import org.koin.core.parameter.Parameters
import org.koin.dsl.context.emptyParameters
import org.koin.standalone.StandAloneContext

/** Resolves on first use from the context running then: by [name] when one is given, else by type. */
inline fun <reified T : Any> ComponentCallbacks.inject(name: String = "", noinline parameters: Parameters = emptyParameters()): Lazy<T> =
    lazy { StandAloneContext.koinContext.get<T>(name, parameters) }

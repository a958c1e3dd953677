// Stand-in for Koin 0.9 (org.koin.dsl.context.ParameterProvider, emptyParameters): the parameters
// that a definition receives.
package org.koin.dsl.context

import org.koin.core.parameter.Parameters

/** The parameters of one request, as handed to a definition. */
class ParameterProvider(val values: Map<String, Any>) {

    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(key: String): T =
        values[key] as T? ?: throw IllegalStateException("Koin: no parameter '$key' in $values")

    @Suppress("UNCHECKED_CAST")
    fun <T> getOrNull(key: String): T? = values[key] as T?
}

/** No parameters. */
fun emptyParameters(): Parameters = { emptyMap() }

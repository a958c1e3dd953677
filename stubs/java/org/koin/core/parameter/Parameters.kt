// Stand-in for Koin 0.9 (org.koin.core.parameter): the parameters handed to a definition.
package org.koin.core.parameter

/** Gives the parameters of one request as a map. */
typealias Parameters = () -> Map<String, Any>

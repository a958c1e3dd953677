/*
 * Supplies no parameters: each call returns an empty map.
 */
package com.tortavik.timesheet.architecture.di

object EmptyParametersFour : Function0<Map<String, Any>> {
    override fun invoke(): Map<String, Any> = emptyMap<String, Any>()
}

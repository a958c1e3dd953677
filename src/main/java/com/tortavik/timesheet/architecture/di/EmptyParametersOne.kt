/*
 * Parameter source that always hands back an empty map.
 */
package com.tortavik.timesheet.architecture.di

object EmptyParametersOne : Function0<Map<String, Any>> {
    override fun invoke(): Map<String, Any> = emptyMap<String, Any>()
}

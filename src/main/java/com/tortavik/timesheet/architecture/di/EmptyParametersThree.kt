/*
 * Each invocation produces an empty map of named parameters.
 */
package com.tortavik.timesheet.architecture.di

object EmptyParametersThree : Function0<Map<String, Any>> {
    override fun invoke(): Map<String, Any> = emptyMap<String, Any>()
}

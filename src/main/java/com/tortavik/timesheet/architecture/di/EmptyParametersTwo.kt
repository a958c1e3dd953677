/*
 * Parameter supplier returning an empty map on every call.
 */
package com.tortavik.timesheet.architecture.di

object EmptyParametersTwo : Function0<Map<String, Any>> {
    override fun invoke(): Map<String, Any> = emptyMap<String, Any>()
}

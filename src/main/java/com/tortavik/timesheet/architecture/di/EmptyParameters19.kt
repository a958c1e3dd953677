/*
 * Singleton parameter supplier that returns an empty map on every call.
 */
package com.tortavik.timesheet.architecture.di

internal object EmptyParameters19 : () -> Map<String, Any> {
    override fun invoke(): Map<String, Any> = emptyMap()
}

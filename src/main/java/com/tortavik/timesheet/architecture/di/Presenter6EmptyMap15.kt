/*
 * Singleton function that returns an empty parameter map on every call.
 */
package com.tortavik.timesheet.architecture.di

internal object Presenter6EmptyMap15 : () -> Map<String, Any> {
    override fun invoke(): Map<String, Any> = emptyMap()
}

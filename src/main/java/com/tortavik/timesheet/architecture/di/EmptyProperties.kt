/*
 * A no-argument function object whose every call returns an empty map.
 */
package com.tortavik.timesheet.architecture.di

internal object EmptyProperties : () -> Map<String, Any> {
    override fun invoke(): Map<String, Any> {
        return emptyMap<String, Any>()
    }
}

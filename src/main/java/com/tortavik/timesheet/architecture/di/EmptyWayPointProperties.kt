/*
 * Behaves like EmptyProperties: a no-argument function object returning an empty map.
 */
package com.tortavik.timesheet.architecture.di

internal object EmptyWayPointProperties : () -> Map<String, Any> {
    override fun invoke(): Map<String, Any> {
        return emptyMap<String, Any>()
    }
}

/*
 * Returns an empty parameter map on every call.
 */
package com.tortavik.timesheet.architecture.di

object ScheduleDaoFallbackProperties : () -> Map<String, Any> {
    override fun invoke() = emptyMap<String, Any>()
}

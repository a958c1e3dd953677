/*
 * Returns a new empty parameter map on each call.
 */
package com.tortavik.timesheet.architecture.di

object UnnamedBeanFallbackProperties : () -> Map<String, Any> {
    override fun invoke() = emptyMap<String, Any>()
}

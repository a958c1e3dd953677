/*
 * Returns an empty parameter map each time it is invoked.
 */
package com.tortavik.timesheet.architecture.di

object ProjectDaoFallbackProperties : () -> Map<String, Any> {
    override fun invoke() = emptyMap<String, Any>()
}

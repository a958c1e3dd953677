/*
 * Each call returns a new empty parameter map.
 */
package com.tortavik.timesheet.architecture.di

object TimeSheetDaoFallbackProperties : () -> Map<String, Any> {
    override fun invoke() = emptyMap<String, Any>()
}

/*
 * Returns an empty parameter map for TimeSheetDaoFactory's database lookup.
 */
package com.tortavik.timesheet.architecture.di

object TimeSheetDaoEmptyProperties : () -> Map<String, Any> {
    override fun invoke() = emptyMap<String, Any>()
}

/*
 * Supplies an empty parameter map for ScheduleDaoFactory's database resolution.
 */
package com.tortavik.timesheet.architecture.di

object ScheduleDaoEmptyProperties : () -> Map<String, Any> {
    override fun invoke() = emptyMap<String, Any>()
}

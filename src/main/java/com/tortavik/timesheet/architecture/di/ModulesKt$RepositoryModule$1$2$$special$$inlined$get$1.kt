/*
 * Returns a fresh empty parameter map for ProjectDaoFactory's database lookup.
 */
package com.tortavik.timesheet.architecture.di

object ProjectDaoEmptyProperties : () -> Map<String, Any> {
    override fun invoke() = emptyMap<String, Any>()
}

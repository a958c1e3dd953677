/*
 * Supplies the empty parameter map used when CostCodesRepositoryFactory resolves its Context.
 */
package com.tortavik.timesheet.architecture.di

object CostCodesContextEmptyProperties : () -> Map<String, Any> {
    override fun invoke() = emptyMap<String, Any>()
}

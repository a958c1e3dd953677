/*
 * Supplies the empty map ProjectRepositoryFactory passes to resolveInstance.
 */
package com.tortavik.timesheet.architecture.di

object EmptyDefaultsG : Function0<Map<String, Any>> {
    override fun invoke(): Map<String, Any> {
        return emptyMap<String, Any>()
    }
}

/*
 * Supplies an empty parameter map whenever invoked as a no-argument function.
 */
package com.tortavik.timesheet.architecture.di

object EmptyParameters21 : Function0<Map<String, Any>> {
    override fun invoke(): Map<String, Any> = emptyMap()
}

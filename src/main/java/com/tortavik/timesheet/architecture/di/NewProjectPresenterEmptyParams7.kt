/*
 * Empty parameter supplier for a lookup that takes no arguments.
 */
package com.tortavik.timesheet.architecture.di

object NewProjectPresenterEmptyParams7 : Function0<Map<String, Any>> {
    override fun invoke(): Map<String, Any> = emptyMap()
}

/*
 * Supplies an empty parameter map for the reports repository lookup.
 */
package com.tortavik.timesheet.architecture.di

object ReportsEmptyParameters : Function0<Map<String, Any>> {
  override fun invoke(): Map<String, Any> {
    return mapOf()
  }
}

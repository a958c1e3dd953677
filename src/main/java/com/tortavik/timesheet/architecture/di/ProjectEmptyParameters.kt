/*
 * Supplies an empty parameter map for Koin project-repository lookups.
 */
package com.tortavik.timesheet.architecture.di

object ProjectEmptyParameters : Function0<Map<String, Any>> {
  override fun invoke(): Map<String, Any> {
    return mapOf()
  }
}

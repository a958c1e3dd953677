/*
 * Supplies an empty parameter map for user account persistence lookups.
 */
package com.tortavik.timesheet.architecture.di

object UserAccountEmptyParameters : Function0<Map<String, Any>> {
  override fun invoke(): Map<String, Any> {
    return mapOf()
  }
}

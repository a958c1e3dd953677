/*
 * Supplies an empty parameter map for user profile persistence lookups.
 */
package com.tortavik.timesheet.architecture.di

object UserProfileEmptyParameters : Function0<Map<String, Any>> {
  override fun invoke(): Map<String, Any> {
    return mapOf()
  }
}

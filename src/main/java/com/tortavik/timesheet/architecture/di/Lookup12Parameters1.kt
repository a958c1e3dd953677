/*
 * Supplies a parameter map that is always empty, as a no-argument function for a lookup.
 */
package com.tortavik.timesheet.architecture.di

internal object Lookup12Parameters1 : Function0<Map<String, Any>> {
  override fun invoke(): Map<String, Any> = emptyMap()
}

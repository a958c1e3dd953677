/*
 * Returns an empty parameter map whenever it is called as a function.
 */
package com.tortavik.timesheet.architecture.di

object EmptyParamsProvider7 : Function0<Map<String, Any>> {
  override fun invoke() : Map<String, Any> = emptyMap()
}

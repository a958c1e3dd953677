/*
 * Parameter provider object that returns no parameters: an empty map on every call.
 */
package com.tortavik.timesheet.architecture.di

internal object EmptyParamsSeven: () -> Map<String, Any> {
   override operator fun invoke(): Map<String, Any> { return emptyMap()
 }
}

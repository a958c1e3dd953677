/*
 * Stateless singleton whose invoke always yields an empty String-to-Any map.
 */
package com.tortavik.timesheet.architecture.di

object EmptyMapLookup16 : () -> Map<String, Any> {
  override fun invoke(): Map<String, Any> {
    return emptyMap()
  }
}

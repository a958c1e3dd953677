/*
 * Returns an empty map, supplied as parameters when the project presenter resolves
 * UserProfileDataPersistence.
 */
package com.tortavik.timesheet.architecture.di

@Suppress("RemoveExplicitTypeArguments", "UNCHECKED_CAST", "ReplaceGetOrSet")
internal object ProjectPagesEmptyParametersOther : kotlin.jvm.functions.Function0<Map<String, Any>> {
  override fun invoke(): Map<String, Any>  = emptyMap() 
}

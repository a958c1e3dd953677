/*
 * Supplies the empty parameter map for the user profile lookup.
 */
package com.tortavik.timesheet.architecture.di

internal object Module1_23Get1 : Function0<Map<String, Any>> {
	override fun invoke(): Map<String, Any> {
		return emptyMap()
	}
}

/*
 * Supplies the empty parameter map for the user account lookup.
 */
package com.tortavik.timesheet.architecture.di

internal object Module1_23Get5 : Function0<Map<String, Any>> {
	override fun invoke(): Map<String, Any> {
		return emptyMap()
	}
}

/*
 * Supplies the empty parameter map for the geo waypoint DAO lookup.
 */
package com.tortavik.timesheet.architecture.di

internal object Module1_23Get13 : Function0<Map<String, Any>> {
	override fun invoke(): Map<String, Any> {
		return emptyMap()
	}
}

/*
 * Always returns an empty map, meaning no injection parameters are supplied.
 */
package com.tortavik.timesheet.architecture.di

internal object Module1_23Get15 : Function0<Map<String, Any>> {
	override fun invoke(): Map<String, Any> {
		return emptyMap()
	}
}

/*
 * Always returns an empty map, so no injection parameters apply.
 */
package com.tortavik.timesheet.architecture.di

internal object Module1_4Get3 : Function0<Map<String, Any>> {
	override fun invoke(): Map<String, Any> {
		return emptyMap()
	}
}

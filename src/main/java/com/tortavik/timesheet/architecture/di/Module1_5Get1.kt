/*
 * Always yields an empty map, standing for no injection parameters.
 */
package com.tortavik.timesheet.architecture.di

internal object Module1_5Get1 : Function0<Map<String, Any>> {
	override fun invoke(): Map<String, Any> {
		return emptyMap()
	}
}

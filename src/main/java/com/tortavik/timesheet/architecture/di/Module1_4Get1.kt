/*
 * Supplies the empty parameter map for the account lookup in Module1_4.
 */
package com.tortavik.timesheet.architecture.di

internal object Module1_4Get1 : Function0<Map<String, Any>> {
	override fun invoke(): Map<String, Any> {
		return emptyMap()
	}
}

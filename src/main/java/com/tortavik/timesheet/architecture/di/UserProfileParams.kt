/*
 * Supplies the empty parameter map for the user-profile lookup in TimeSheetsPresenterFactory.
 */
package com.tortavik.timesheet.architecture.di

object UserProfileParams : Function0<Map<String, Any>> {
    override fun invoke(): Map<String, Any> = mapOf()
}

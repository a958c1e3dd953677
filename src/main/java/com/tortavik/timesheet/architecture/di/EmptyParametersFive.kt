/*
 * Parameter supplier whose every call yields an empty parameter map.
 */
package com.tortavik.timesheet.architecture.di

object EmptyParametersFive : Function0<Map<String, Any>> {
    override fun invoke(): Map<String, Any> = emptyMap<String, Any>()
}

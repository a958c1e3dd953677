/*
 * Supplies an empty parameter map; the UserAccountDataPersistence lookup in the presenter factory
 * uses it.
 */
package com.tortavik.timesheet.architecture.di

import kotlin.jvm.functions.Function0

object EmptyParameters5 : Function0<Map<String, Any>> {
    override fun invoke(): Map<String, Any> = emptyMap()
}

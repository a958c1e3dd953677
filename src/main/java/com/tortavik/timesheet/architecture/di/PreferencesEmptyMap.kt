package com.tortavik.timesheet.architecture.di

/**
 * Function0 that returns empty map [Map<String, Any>].
 */
object PreferencesEmptyMap : Function0<Map<String, Any>> {

    /**
     * Supplies no parameters to the resolved definition; being stateless, one object serves all
     * calls.
     */
    override fun invoke(): Map<String, Any> {
        return emptyMap()
    }
}

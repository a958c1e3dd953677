package com.tortavik.timesheet.architecture.di

/**
 * Function0 that returns empty map [Map<String, Any>].
 */
object AndroidContextEmptyMapObject : Function0<Map<String, Any>> {

    /**
     * Gives the same result as AndroidContextEmptyMap; either works as the empty parameters.
     */
    override fun invoke(): Map<String, Any> {
        return emptyMap()
    }
}

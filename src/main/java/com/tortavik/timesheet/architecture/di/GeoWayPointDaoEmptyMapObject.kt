package com.tortavik.timesheet.architecture.di

/**
 * Function0 that returns empty map [Map<String, Any>].
 */
object GeoWayPointDaoEmptyMapObject : Function0<Map<String, Any>> {

    /**
     * Gives the same result as GeoWayPointDaoEmptyMap; either works as the empty parameters.
     */
    override fun invoke(): Map<String, Any> {
        return emptyMap()
    }
}

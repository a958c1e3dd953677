/*
 * Forwards every GeoWayPointDao call unchanged to the Room-generated DAO from TimeSheetDataBase,
 * so callers can depend on the interface while this class holds only the database reference. It
 * asks the database for the DAO on each call instead of storing it, and adds no threading,
 * validation or error handling, so any exception thrown by Room reaches the caller.
 */
package com.tortavik.timesheet.datasource.room.dao

import com.tortavik.timesheet.datasource.room.TimeSheetDataBase
import com.tortavik.timesheet.datasource.room.model.GeoWayPointRoom

class GeoWayPointDaoImpl(private val database: TimeSheetDataBase) : GeoWayPointDao {
    override fun insertWayPoints(vararg geoWayPointRoom: GeoWayPointRoom) {
        database.geoWayPointDao().insertWayPoints(*geoWayPointRoom)
    }

    override fun updateWayPoint(geoWayPointRoom: GeoWayPointRoom) {
        database.geoWayPointDao().updateWayPoint(geoWayPointRoom)
    }

    override fun deleteWayPoint(geoWayPointRoom: GeoWayPointRoom) {
        database.geoWayPointDao().deleteWayPoint(geoWayPointRoom)
    }

    override fun insertWayPoint(geoWayPointRoom: GeoWayPointRoom) {
        database.geoWayPointDao().insertWayPoint(geoWayPointRoom)
    }

    override fun getAllWayPoints(): Array<GeoWayPointRoom> {
        return database.geoWayPointDao().getAllWayPoints()
    }

    override fun getLastWayPoints(): Array<GeoWayPointRoom> {
        return database.geoWayPointDao().getLastWayPoints()
    }

    override fun deleteAllWayPoints() {
        database.geoWayPointDao().deleteAllWayPoints()
    }
}

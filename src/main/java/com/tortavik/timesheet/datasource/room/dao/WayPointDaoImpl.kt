/*
 * Implements WayPointDao by forwarding every call unchanged to the DAO that TimeSheetDataBase
 * supplies, so callers can depend on this class instead of the database object. It adds no
 * caching, threading or checks of its own. Conflict handling, ordering and row limits all come
 * from the annotated queries.
 */
package com.tortavik.timesheet.datasource.room.dao

import com.tortavik.timesheet.datasource.room.TimeSheetDataBase
import com.tortavik.timesheet.datasource.room.model.WayPointRoom

class WayPointDaoImpl(private val database: TimeSheetDataBase) : WayPointDao {
    override fun insertWayPoint(wayPointRoom: WayPointRoom) {
        return database.wayPointDao().insertWayPoint(wayPointRoom)
    }

    override fun insertWayPoints(vararg wayPointRoom: WayPointRoom) {
        // The spread operator passes the received array on as separate vararg arguments. Passing
        // the array directly would not match the vararg parameter type.
        return database.wayPointDao().insertWayPoints(*wayPointRoom)
    }

    override fun updateWayPoint(wayPointRoom: WayPointRoom) {
        return database.wayPointDao().updateWayPoint(wayPointRoom)
    }

    override fun deleteWayPoint(wayPointRoom: WayPointRoom) {
        return database.wayPointDao().deleteWayPoint(wayPointRoom)
    }

    override fun getAllWayPoints(): Array<WayPointRoom> {
        return database.wayPointDao().getAllWayPoints()
    }

    override fun getLastWayPoints(): Array<WayPointRoom> {
        return database.wayPointDao().getLastWayPoints()
    }

    override fun deleteAllWayPoints() {
        database.wayPointDao().deleteAllWayPoints()
    }
}

/*
 * Room DAO for the geowaypoints table: full reads, a window of the newest rows, single and batch
 * writes that overwrite on key conflict, and a bulk clear.
 */
package com.tortavik.timesheet.datasource.room.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update

import com.tortavik.timesheet.datasource.room.model.GeoWayPointRoom

@Dao
interface GeoWayPointDao {
    @Query("SELECT * FROM geowaypoints")
    fun getAllWayPoints(): Array<GeoWayPointRoom>

    /**
     * The inner query keeps the ten highest ids and the outer one re-sorts them ascending; with
     * ids 1 to 25 stored it returns 16 through 25, oldest first, and with fewer than ten rows it
     * returns them all.
     */
    @Query("SELECT * FROM (SELECT * FROM geowaypoints ORDER BY id DESC limit 10) ORDER BY id")
    fun getLastWayPoints(): Array<GeoWayPointRoom>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertWayPoints(vararg geoWayPointRoom: GeoWayPointRoom)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateWayPoint(geoWayPointRoom: GeoWayPointRoom)

    @Delete
    fun deleteWayPoint(geoWayPointRoom: GeoWayPointRoom)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertWayPoint(geoWayPointRoom: GeoWayPointRoom)

    @Query("DELETE FROM geowaypoints")
    fun deleteAllWayPoints()
}

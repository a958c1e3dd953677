/*
 * Declares the Room operations on the waypoints table. Both inserts replace any row whose primary
 * key already exists. The reads return either every row or only the ten most recent rows by id.
 */
package com.tortavik.timesheet.datasource.room.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update

import com.tortavik.timesheet.datasource.room.model.WayPointRoom

@Dao
interface WayPointDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertWayPoint(wayPointRoom: WayPointRoom)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertWayPoints(vararg wayPointRoom: WayPointRoom)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateWayPoint(wayPointRoom: WayPointRoom)

    @Delete
    fun deleteWayPoint(wayPointRoom: WayPointRoom)

    @Query("SELECT * FROM waypoints")
    fun getAllWayPoints(): Array<WayPointRoom>

    /**
     * The inner query takes the ten highest ids and the outer query re-sorts them ascending. With
     * 25 rows this returns ids 16 to 25, oldest first. With fewer than ten rows it returns all of
     * them.
     */
    @Query("SELECT * FROM (SELECT * FROM waypoints ORDER BY id DESC limit 10) ORDER BY id")
    fun getLastWayPoints(): Array<WayPointRoom>

    @Query("DELETE FROM waypoints")
    fun deleteAllWayPoints()
}

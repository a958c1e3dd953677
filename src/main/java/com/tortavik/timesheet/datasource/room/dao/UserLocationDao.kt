/*
 * Room DAO for the userlocations table, shaped like GeoWayPointDao: full reads, the ten newest
 * rows in ascending id order, writes that overwrite on key conflict, and a bulk clear.
 */
package com.tortavik.timesheet.datasource.room.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update

import com.tortavik.timesheet.datasource.room.model.UserLocationRoom

@Dao
interface UserLocationDao {

    /**
     * Load all UserLocations.
     *
     * @return all UserLocations.
     */
    @Query("SELECT * FROM userlocations")
    fun getAllUserLocations(): Array<UserLocationRoom>

    /**
     * Load up to 10 UserLocations.
     *
     * @return at most 10 UserLocations.
     */
    @Query("SELECT * FROM (SELECT * FROM userlocations ORDER BY id DESC limit 10) ORDER BY id")
    fun getLastUserLocations(): Array<UserLocationRoom>

    /**
     * A row whose primary key already exists is replaced; calling with no arguments writes
     * nothing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUserLocations(vararg userLocationRoom: UserLocationRoom)

    /**
     * Matches by primary key, so a location with no stored row changes nothing; REPLACE resolves
     * other unique conflicts by dropping the clashing row.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateUserLocation(userLocationRoom: UserLocationRoom)

    /**
     * Removes the row whose primary key equals this object's; other fields are not compared.
     */
    @Delete
    fun deleteUserLocation(userLocationRoom: UserLocationRoom)

    /**
     * Single-row form of the batch insert, with the same overwrite rule.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUserLocation(userLocationRoom: UserLocationRoom)

    /**
     * Empties the table, after which getLastUserLocations returns an empty array.
     */
    @Query("DELETE FROM userlocations")
    fun deleteAllUserLocations()
}

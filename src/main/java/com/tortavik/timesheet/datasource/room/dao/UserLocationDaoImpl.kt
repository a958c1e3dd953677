/*
 * Forwards every UserLocationDao call unchanged to the Room-generated DAO from TimeSheetDataBase,
 * so callers can hold the interface. It stores only the database reference and adds no threading
 * or error handling, so Room exceptions reach the caller.
 */
package com.tortavik.timesheet.datasource.room.dao

import com.tortavik.timesheet.datasource.room.TimeSheetDataBase
import com.tortavik.timesheet.datasource.room.model.UserLocationRoom

class UserLocationDaoImpl(private val database: TimeSheetDataBase) : UserLocationDao {
    override fun insertUserLocations(vararg userLocationRoom: UserLocationRoom) {
        database.userLocationDao().insertUserLocations(*userLocationRoom)
    }

    override fun updateUserLocation(userLocationRoom: UserLocationRoom) {
        database.userLocationDao().updateUserLocation(userLocationRoom)
    }

    override fun deleteUserLocation(userLocationRoom: UserLocationRoom) {
        database.userLocationDao().deleteUserLocation(userLocationRoom)
    }

    override fun insertUserLocation(userLocationRoom: UserLocationRoom) {
        database.userLocationDao().insertUserLocation(userLocationRoom)
    }

    override fun getAllUserLocations(): Array<UserLocationRoom> {
        return database.userLocationDao().getAllUserLocations()
    }

    /**
     * Returns at most ten rows in ascending id order; with ids 1 to 12 stored the result is 3
     * through 12.
     */
    override fun getLastUserLocations(): Array<UserLocationRoom> {
        return database.userLocationDao().getLastUserLocations()
    }

    override fun deleteAllUserLocations() {
        database.userLocationDao().deleteAllUserLocations()
    }
}

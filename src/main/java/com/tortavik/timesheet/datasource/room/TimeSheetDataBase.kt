/*
 * Declares the Room database that holds the app's local tables and hands out the generated DAOs
 * that the DaoImpl wrappers forward to. Room builds a concrete subclass from these annotations:
 * each listed entity becomes a table, and each abstract accessor returns a DAO whose queries run
 * against this one database.
 */
package com.tortavik.timesheet.datasource.room

import android.arch.persistence.room.Database
import android.arch.persistence.room.RoomDatabase
import android.arch.persistence.room.TypeConverters

import com.tortavik.timesheet.datasource.room.dao.GeoWayPointDao
import com.tortavik.timesheet.datasource.room.dao.ProjectDao
import com.tortavik.timesheet.datasource.room.dao.ScheduleDao
import com.tortavik.timesheet.datasource.room.dao.TimeSheetDao
import com.tortavik.timesheet.datasource.room.dao.UserLocationDao
import com.tortavik.timesheet.datasource.room.dao.WayPointDao
import com.tortavik.timesheet.datasource.room.model.CustomerRoom
import com.tortavik.timesheet.datasource.room.model.GeoWayPointRoom
import com.tortavik.timesheet.datasource.room.model.GeofenceRoom
import com.tortavik.timesheet.datasource.room.model.ProjectRoom
import com.tortavik.timesheet.datasource.room.model.ProjectTypeConverters
import com.tortavik.timesheet.datasource.room.model.ScheduleRoom
import com.tortavik.timesheet.datasource.room.model.TimeSheetRoom
import com.tortavik.timesheet.datasource.room.model.TimeSheetTypeConverters
import com.tortavik.timesheet.datasource.room.model.UserLocationRoom
import com.tortavik.timesheet.datasource.room.model.WayPointRoom

/**
 * Eight entities get tables but only six accessors follow, so CustomerRoom and GeofenceRoom have
 * no query methods here; changing any entity's columns needs a higher version, because Room
 * compares the stored schema against it when opening.
 */
@Database(entities = [
    ProjectRoom::class, TimeSheetRoom::class, ScheduleRoom::class, CustomerRoom::class,
    GeofenceRoom::class, WayPointRoom::class, GeoWayPointRoom::class, UserLocationRoom::class]
        , version = 2)
/**
 * Converters registered at database level apply to every entity and DAO, so both sets serve all
 * tables.
 */
@TypeConverters(ProjectTypeConverters::class, TimeSheetTypeConverters::class)
abstract class TimeSheetDataBase : RoomDatabase() {
    abstract fun projectDao(): ProjectDao
    abstract fun timeSheetDao(): TimeSheetDao
    abstract fun scheduleDao(): ScheduleDao
    abstract fun wayPointDao(): WayPointDao
    abstract fun geoWayPointDao(): GeoWayPointDao
    abstract fun userLocationDao(): UserLocationDao
}

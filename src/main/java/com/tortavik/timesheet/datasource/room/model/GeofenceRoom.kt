/*
 * Maps one row of the geofences table: a latitude and longitude point tagged with a projectId and
 * an index.
 */
package com.tortavik.timesheet.datasource.room.model

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = "geofences")
class GeofenceRoom {
    /**
     * There is no ColumnInfo here, so the column is named id after the property. A null value lets
     * Room generate the key.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long? = null

    @ColumnInfo(name = "projectId")
    var projectId: Long? = null

    @ColumnInfo(name = "index")
    var index: Int? = null

    @ColumnInfo(name = "latitude")
    var latitude: Double? = null

    @ColumnInfo(name = "longitude")
    var longitude: Double? = null
}

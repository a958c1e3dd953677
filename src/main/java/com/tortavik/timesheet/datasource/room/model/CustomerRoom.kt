/*
 * Maps one row of the customers table, holding a name, a projectId and a synced flag, all
 * nullable.
 */
package com.tortavik.timesheet.datasource.room.model

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = "customers")
class CustomerRoom {
    /**
     * Unlike the other entities here, this key is not marked autoGenerate, so its value is
     * whatever the creating code sets.
     */
    @PrimaryKey
    @ColumnInfo(name = "id")
    var id: Long? = null

    @ColumnInfo(name = "name")
    var name: String? = null

    @ColumnInfo(name = "projectId")
    var projectId: Long? = null

    @ColumnInfo(name = "synced")
    var synced: Boolean? = null
}

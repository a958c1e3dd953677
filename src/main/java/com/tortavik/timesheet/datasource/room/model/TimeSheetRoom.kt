/*
 * Maps a timesheet to a row of the "timesheets" Room table. Room reads and writes rows through the
 * no-arg constructor and the mutable properties. App code builds rows from the network TimeSheet
 * model through the two @Ignore constructors, which copy the model field by field and differ only
 * in where id and synced come from. Nested values such as user, currency, project, costCode and
 * waypoints are object-typed columns, so Room can store them only through type converters, such as
 * the JSON ones in TimeSheetTypeConverters. projectId ties each row to a ProjectRoom row.
 */
package com.tortavik.timesheet.datasource.room.model

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.ForeignKey
import android.arch.persistence.room.Ignore
import android.arch.persistence.room.Index
import android.arch.persistence.room.PrimaryKey

import com.tortavik.timesheet.network.model.currency.Currency
import com.tortavik.timesheet.network.model.profile.UserProfile
import com.tortavik.timesheet.network.model.projects.Customer
import com.tortavik.timesheet.network.model.projects.Project
import com.tortavik.timesheet.network.model.timesheets.Job
import com.tortavik.timesheet.network.model.timesheets.TimeSheet
import com.tortavik.timesheet.network.model.timesheets.WayPoint

/**
 * Room turns foreign-key enforcement on, so inserting a row whose non-null projectId matches no
 * ProjectRoom id fails, while a null projectId is accepted. SQLite index names must be unique
 * across the whole database, so no other entity can declare an index called "idx".
 */
@Entity(
    tableName = "timesheets",
    foreignKeys = [ForeignKey(
        entity = ProjectRoom::class,
        parentColumns = ["id"],
        childColumns = ["projectId"]
    )],
    indices = [Index(value = ["projectId"], name = "idx")]
)
class TimeSheetRoom {

    /**
     * A null id tells Room to let SQLite assign a new key on insert. A non-null id targets that
     * exact row. This local key is separate from timeSheetId, which is copied from the model.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Long? = null

    @ColumnInfo(name = "timeSheetId")
    var timeSheetId: Long? = null

    @ColumnInfo(name = "ratePerHour")
    var ratePerHour: Double? = null

    @ColumnInfo(name = "startDate")
    var startDate: String? = null

    @ColumnInfo(name = "description")
    var description: String? = null

    @ColumnInfo(name = "finishDate")
    var finishDate: String? = null

    @ColumnInfo(name = "updated")
    var updated: String? = null

    @ColumnInfo(name = "totalMoney")
    var totalMoney: Double? = null

    @ColumnInfo(name = "totalMinutes")
    var totalMinutes: Int? = null

    @ColumnInfo(name = "status")
    var status: String? = null

    @ColumnInfo(name = "customer")
    var customer: Customer? = null

    @ColumnInfo(name = "user")
    var user: UserProfile? = null

    @ColumnInfo(name = "currency")
    var currency: Currency? = null

    @ColumnInfo(name = "project")
    var project: Project? = null

    @ColumnInfo(name = "waypoints")
    var waypoints: ArrayList<WayPoint>? = null

    @ColumnInfo(name = "breaks")
    var breaks: Int? = null

    @ColumnInfo(name = "breakMinutes")
    var breakMinutes: Int? = null

    @ColumnInfo(name = "breakTime")
    var breakTime: String? = null

    @ColumnInfo(name = "customerId")
    var customerId: String? = null

    @ColumnInfo(name = "projectId")
    var projectId: Long? = null

    @ColumnInfo(name = "timeZoneOffset")
    var timeZoneOffset: Int? = null

    @ColumnInfo(name = "costCodeId")
    var costCodeId: String? = null

    @ColumnInfo(name = "costCode")
    var costCode: Job? = null

    @ColumnInfo(name = "type")
    var type: String? = null

    @ColumnInfo(name = "synced")
    var synced: Boolean? = null

    @ColumnInfo(name = "deleted")
    var deleted: Boolean? = null

    constructor()

    /**
     * Takes the local key explicitly and copies every model field, including synced, so the row
     * keeps whatever sync flag the model carried.
     */
    @Ignore
    constructor(id: Long, timeSheet: TimeSheet) {
        this.id = id
        timeSheetId = timeSheet.timeSheetId
        ratePerHour = timeSheet.ratePerHour
        startDate = timeSheet.startDate
        description = timeSheet.description
        finishDate = timeSheet.finishDate
        updated = timeSheet.updated
        totalMoney = timeSheet.totalMoney
        totalMinutes = timeSheet.totalMinutes
        status = timeSheet.status
        customer = timeSheet.customer
        user = timeSheet.user
        currency = timeSheet.currency
        project = timeSheet.project
        waypoints = timeSheet.waypoints
        breaks = timeSheet.breaks
        breakMinutes = timeSheet.breakMinutes
        breakTime = timeSheet.breakTime
        customerId = timeSheet.customerId
        // A null model projectId stays null through the safe call, and the foreign key allows
        // that.
        projectId = timeSheet.projectId?.toLong()
        timeZoneOffset = timeSheet.timeZoneOffset
        costCodeId = timeSheet.costCodeId
        costCode = timeSheet.costCode
        type = timeSheet.type
        synced = timeSheet.synced
        deleted = timeSheet.deleted
    }

    /**
     * Takes the key from the model's localId, so a model without a localId produces a row Room
     * inserts under a new key. The synced value comes only from the parameter and never from the
     * model.
     */
    @Ignore
    constructor(timeSheet: TimeSheet, synced: Boolean) {
        this.id = timeSheet.localId
        timeSheetId = timeSheet.timeSheetId
        ratePerHour = timeSheet.ratePerHour
        startDate = timeSheet.startDate
        description = timeSheet.description
        finishDate = timeSheet.finishDate
        updated = timeSheet.updated
        totalMoney = timeSheet.totalMoney
        totalMinutes = timeSheet.totalMinutes
        status = timeSheet.status
        customer = timeSheet.customer
        user = timeSheet.user
        currency = timeSheet.currency
        project = timeSheet.project
        waypoints = timeSheet.waypoints
        breaks = timeSheet.breaks
        breakMinutes = timeSheet.breakMinutes
        breakTime = timeSheet.breakTime
        customerId = timeSheet.customerId
        projectId = timeSheet.projectId?.toLong()
        timeZoneOffset = timeSheet.timeZoneOffset
        costCodeId = timeSheet.costCodeId
        costCode = timeSheet.costCode
        type = timeSheet.type
        deleted = timeSheet.deleted
        // Set last and from the argument, so passing false stores false even when timeSheet.synced
        // is true.
        this.synced = synced
    }
}

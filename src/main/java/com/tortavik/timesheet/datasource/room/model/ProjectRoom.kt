/*
 * Room entity for one row of the "projects" table, with every column nullable. Room builds rows
 * through the no-argument constructor and then fills the vars. Code can also build a row from a
 * Project through the copying constructor, which marks it synced. The array, Customer, Geofence
 * and user columns are not plain SQLite types. ProjectTypeConverters turns the array, Customer and
 * Geofence types into Gson JSON text. ProjectRoomWithTimeSheets embeds this class and joins on its
 * id.
 */
package com.tortavik.timesheet.datasource.room.model

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.Ignore
import android.arch.persistence.room.PrimaryKey

import com.tortavik.timesheet.network.model.profile.UserProfile
import com.tortavik.timesheet.network.model.projects.Customer
import com.tortavik.timesheet.network.model.projects.Geofence
import com.tortavik.timesheet.network.model.projects.Project
import com.tortavik.timesheet.network.model.timesheets.Job
import com.tortavik.timesheet.network.model.timesheets.TimeSheet

@Entity(tableName = "projects")
class ProjectRoom {
    @ColumnInfo(name = "address")
    var address: String? = null

    @ColumnInfo(name = "avatar")
    var avatar: String? = null

    @ColumnInfo(name = "avatarThumb")
    var avatarThumb: String? = null

    @ColumnInfo(name = "color")
    var color: String? = null

    @ColumnInfo(name = "estimatedCompleteDate")
    var estimatedCompleteDate: String? = null

    /**
     * Primary key; ProjectRoomWithTimeSheets matches it against TimeSheetRoom.projectId to load a
     * project's time sheets.
     */
    @ColumnInfo(name = "id")
    @PrimaryKey
    var id: Long? = null

    @ColumnInfo(name = "name")
    var name: String? = null

    @ColumnInfo(name = "startDate")
    var startDate: String? = null

    @ColumnInfo(name = "createDate")
    var createDate: String? = null

    @ColumnInfo(name = "completeDate")
    var completeDate: String? = null

    @ColumnInfo(name = "description")
    var description: String? = null

    @ColumnInfo(name = "totalReceived")
    var totalReceived: Double? = null

    @ColumnInfo(name = "totalSpent")
    var totalSpent: Double? = null

    @ColumnInfo(name = "estimatedTotal")
    var estimatedTotal: Double? = null

    /**
     * Kept as one JSON text column, separate from the TimeSheetRoom rows that
     * ProjectRoomWithTimeSheets loads by relation.
     */
    @ColumnInfo(name = "timeSheets")
    var timeSheets: Array<TimeSheet>? = null

    @ColumnInfo(name = "users")
    var users: Array<UserProfile>? = null

    /**
     * In this class only the Project constructor sets this, and it always sets it to true.
     */
    @ColumnInfo(name = "synced")
    var synced: Boolean? = null

    @ColumnInfo(name = "status")
    var status: String? = null

    /**
     * Customer, geofence and costCodes are each one JSON column; through ProjectTypeConverters,
     * empty or malformed text reads back as a default object or an empty array.
     */
    @ColumnInfo(name = "customer")
    var customer: Customer? = null

    @ColumnInfo(name = "geofence")
    var geofence: Geofence? = null

    @ColumnInfo(name = "createdBy")
    var createdBy: UserProfile? = null

    @ColumnInfo(name = "costCodes")
    var costCodes: Array<Job>? = null

    @ColumnInfo(name = "isProjectAdmin")
    var isProjectAdmin: Boolean? = null

    @ColumnInfo(name = "adminUsers")
    var adminUsers: Array<UserProfile>? = null

    constructor()

    /**
     * Copies each field of project one to one, except synced.
     */
    @Ignore
    constructor(project: Project) {
        this.address = project.address
        this.avatar = project.avatar
        this.avatarThumb = project.avatarThumb
        this.color = project.color
        this.estimatedCompleteDate = project.estimatedCompleteDate
        this.id = project.id
        this.name = project.name
        this.startDate = project.startDate
        this.createDate = project.createDate
        this.completeDate = project.completeDate
        this.description = project.description
        this.totalReceived = project.totalReceived
        this.totalSpent = project.totalSpent
        this.estimatedTotal = project.estimatedTotal
        this.timeSheets = project.timeSheets
        this.users = project.users
        // Not read from project: any entity built from a Project starts out as synced.
        this.synced = true
        this.status = project.status
        this.customer = project.customer
        this.geofence = project.geofence
        this.createdBy = project.createdBy
        this.costCodes = project.costCodes
        this.isProjectAdmin = project.isProjectAdmin
        this.adminUsers = project.adminUsers
    }
}

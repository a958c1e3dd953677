/*
 * Serializable model of a schedule that serves both as the Gson mapping of the API's schedule JSON
 * and as the in-app object built from a ScheduleRoom database row. The annotated fields come from
 * the server. synced, localId, showDay, dateSection, user and deleted carry no annotation. Each
 * constructor first resets showDay and deleted to false and then copies fields from its source.
 */
package com.tortavik.timesheet.network.model.schedule

import com.google.gson.annotations.SerializedName
import com.tortavik.timesheet.datasource.room.model.ScheduleRoom
import com.tortavik.timesheet.network.model.profile.UserProfile
import com.tortavik.timesheet.network.model.projects.Customer
import com.tortavik.timesheet.network.model.projects.Project
import com.tortavik.timesheet.network.model.timesheets.Job
import java.io.Serializable

class Schedule : Serializable {

    @SerializedName("id")
    var scheduleId: Long? = null
    @SerializedName("start_date")
    var startDate: String? = null
    @SerializedName("description")
    var description: String? = null
    @SerializedName("finish_date")
    var finishDate: String? = null
    @SerializedName("updated")
    var updated: String? = null
    @SerializedName("status")
    var status: String? = null
    @SerializedName("customer")
    var customer: Customer? = null
    @SerializedName("users")
    var users: ArrayList<UserProfile>? = null
    @SerializedName("project")
    var project: Project? = null
    @SerializedName("timezone_offset")
    var timeZoneOffset: Int? = null
    /**
     * Without a SerializedName annotation, Gson maps these under their own field names, "synced"
     * and "localId".
     */
    var synced: Boolean? = null
    var localId:Long? = null
    @SerializedName("cost_code")
    var costCode: Job? = null
    /**
     * showDay, dateSection and user are set by neither copy constructor, so they keep their
     * defaults of false, null and null after conversion.
     */
    var showDay: Boolean? = false
    var dateSection: String? = null
    var user: UserProfile? = null
    var deleted: Boolean? = false

    /**
     * Resets the defaults explicitly, because Gson may build the object without running the
     * property initializers.
     */
    constructor() {
        showDay = false
        deleted = false
    }

    /**
     * localId takes the row's id, while scheduleId keeps the server id. deleted is first set to
     * false and then overwritten with the row's value, which may be null.
     */
    constructor(scheduleRoom: ScheduleRoom) {
        showDay = false
        deleted = false
        this.localId = scheduleRoom.id
        this.scheduleId = scheduleRoom.scheduleId
        this.startDate = scheduleRoom.startDate
        this.description = scheduleRoom.description
        this.finishDate = scheduleRoom.finishDate
        this.updated = scheduleRoom.updated
        this.status = scheduleRoom.status
        this.customer = scheduleRoom.customer
        this.users = scheduleRoom.users
        this.project = scheduleRoom.project
        this.timeZoneOffset = scheduleRoom.timeZoneOffset
        this.synced = scheduleRoom.synced
        this.costCode = scheduleRoom.costCode
        this.deleted = scheduleRoom.deleted
    }

    /**
     * A shallow copy: customer, users, project and costCode are the same object references, so
     * changing the users list through one copy also changes it in the other.
     */
    constructor(schedule: Schedule) {
        showDay = false
        deleted = false
        this.localId = schedule.localId
        this.scheduleId = schedule.scheduleId
        this.startDate = schedule.startDate
        this.description = schedule.description
        this.finishDate = schedule.finishDate
        this.updated = schedule.updated
        this.status = schedule.status
        this.customer = schedule.customer
        this.users = schedule.users
        this.project = schedule.project
        this.timeZoneOffset = schedule.timeZoneOffset
        this.synced = schedule.synced
        this.costCode = schedule.costCode
        this.deleted = schedule.deleted
    }

    /**
     * Status strings, plus two type values that no field in this class holds.
     */
    companion object {
        const val ACTIVE = "active"
        const val COMPLETED = "completed"
        const val CANCELED = "canceled"
        const val DELETED = "deleted"
        const val IN_PROGRESS = "in_progress"
        const val PAID = "paid"
        const val APPROVED = "approved"
        const val TYPE_TRACKED = "tracked"
        const val TYPE_MANUAL = "manual"
    }
}

/*
 * Main project model, filled either by Gson from server JSON or copied from a Room entity by the
 * second constructor. Nested objects such as the customer, geofence, users, cost codes and time
 * sheets come from the other model classes. Two transient flags hold state that is never
 * serialized. The companion lists the status strings.
 */
package com.tortavik.timesheet.network.model.projects

import com.google.gson.annotations.SerializedName
import com.tortavik.timesheet.datasource.room.model.ProjectRoom
import com.tortavik.timesheet.network.model.profile.UserProfile
import com.tortavik.timesheet.network.model.timesheets.Job
import com.tortavik.timesheet.network.model.timesheets.TimeSheet

import java.io.Serializable
import java.util.ArrayList

class Project : Serializable {

    /**
     * Gson uses this no-arg constructor, and it skips transient fields. Setting both flags here
     * therefore keeps them false rather than null after parsing.
     */
    constructor() {
        isSelected = false
        isProjectAdmin = false
    }

    /**
     * The property initializers run before this body, and then each copied value overwrites them.
     * userIds, adminUserIds, customerId and timeSheetsRoom are not copied and stay null.
     * isSelected stays false, while isProjectAdmin ends with the stored value.
     */
    constructor(projectRoom: ProjectRoom) {
        isSelected = false
        isProjectAdmin = false
        address = projectRoom.address
        color = projectRoom.color
        startDate = projectRoom.startDate
        createDate = projectRoom.createDate
        completeDate = projectRoom.completeDate
        estimatedCompleteDate = projectRoom.estimatedCompleteDate
        customer = projectRoom.customer
        id = projectRoom.id
        avatar = projectRoom.avatar
        avatarThumb = projectRoom.avatarThumb
        name = projectRoom.name
        status = projectRoom.status
        description = projectRoom.description
        totalReceived = projectRoom.totalReceived
        totalSpent = projectRoom.totalSpent
        estimatedTotal = projectRoom.estimatedTotal
        geofence = projectRoom.geofence
        timeSheets = projectRoom.timeSheets
        users = projectRoom.users
        synced = projectRoom.synced
        createdBy = projectRoom.createdBy
        costCodes = projectRoom.costCodes
        adminUsers = projectRoom.adminUsers
        isProjectAdmin = projectRoom.isProjectAdmin
    }


    @SerializedName("address")
    var address: String? = null

    @SerializedName("color")
    var color: String? = null

    @SerializedName("start_date")
    var startDate: String? = null

    @SerializedName("created")
    var createDate: String? = null

    @SerializedName("complete_date")
    var completeDate: String? = null

    @SerializedName("estimated_complete_date")
    var estimatedCompleteDate: String? = null

    @SerializedName("customer")
    var customer: Customer? = null

    @SerializedName("id")
    var id: Long? = null

    @SerializedName("avatar")
    var avatar: String? = null

    @SerializedName("avatar_thumbnail")
    var avatarThumb: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("status")
    var status: String? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("total_received")
    var totalReceived: Double? = null

    @SerializedName("total_spent")
    var totalSpent: Double? = null

    @SerializedName("estimated_total")
    var estimatedTotal: Double? = null

    @SerializedName("geofence")
    var geofence: Geofence? = null

    @SerializedName("time_sheets")
    var timeSheets: Array<TimeSheet>? = null

    /**
     * Has no annotation, so Gson uses the property name as its key. Neither constructor fills it.
     */
    var timeSheetsRoom: ArrayList<TimeSheet>? = null

    @SerializedName("users")
    var users: Array<UserProfile>? = null

    /**
     * Not annotated, so Gson maps it to the key "synced". The Room constructor copies it.
     */
    var synced: Boolean? = null
    @SerializedName("created_by")
    var createdBy: UserProfile? = null

    @SerializedName("cost_codes")
    var costCodes: Array<Job>? = null

    @SerializedName("admin_users")
    var adminUsers: Array<UserProfile>? = null

    /**
     * These three string fields sit beside the nested user and customer objects, and only Gson
     * sets them.
     */
    @SerializedName("user_ids")
    var userIds: String? = null

    @SerializedName("admin_user_ids")
    var adminUserIds: String? = null

    @SerializedName("customer_id")
    var customerId: String? = null

    @Transient
    var isSelected: Boolean? = null

    @Transient
    var isProjectAdmin: Boolean? = null

    companion object {

        const val IN_PROGRESS = "in_progress"

        const val DRAFT = "draft"

        const val COMPLETED = "completed"

        const val CANCELED = "canceled"

        const val ARCHIVED = "archived"

        const val DELETED = "deleted"

        /**
         * Holds the same string as IN_PROGRESS, so a status equal to one also equals the other.
         */
        const val ACTIVE = "in_progress"

    }
}

/*
 * Gson-mapped time sheet that also carries fields with no @SerializedName for local state and list
 * display. It is built empty for deserialization or copied from a stored TimeSheetRoom row, so a
 * saved sheet can be handled as the same type as one from the network. Customer, project,
 * currency, user, waypoints and cost code reuse other model types.
 */
package com.tortavik.timesheet.network.model.timesheets

import com.google.gson.annotations.SerializedName
import com.tortavik.timesheet.datasource.room.model.TimeSheetRoom
import com.tortavik.timesheet.network.model.attachment.Attachment
import com.tortavik.timesheet.network.model.currency.Currency
import com.tortavik.timesheet.network.model.profile.UserProfile
import com.tortavik.timesheet.network.model.projects.Customer
import com.tortavik.timesheet.network.model.projects.Project

import java.io.Serializable
import java.util.ArrayList

/**
 * Model of a Time Sheet
 **/
class TimeSheet : Serializable {

  /**
   * Maps the JSON "id"; the Room row key goes to localId instead, so the two ids must not be mixed
   * up.
   */
  @SerializedName("id")
  var timeSheetId: Long? = null

  /**
   * Maps the JSON "uuid"; the Room constructor does not set it, so a converted sheet keeps it
   * null.
   */
  @SerializedName("uuid")
  var deviceId: String? = null

  @SerializedName("user_id")
  var userId: String? = null

  @SerializedName("attachments")
  var attachments: ArrayList<Attachment>? = null

  @SerializedName("rate_per_hour")
  var ratePerHour: Double? = null

  @SerializedName("start_date")
  var startDate: String? = null

  @SerializedName("description")
  var description: String? = null

  @SerializedName("finish_date")
  var finishDate: String? = null

  @SerializedName("updated")
  var updated: String? = null

  @SerializedName("total_money")
  var totalMoney: Double? = null

  @SerializedName("total_minutes")
  var totalMinutes: Int? = null

  @SerializedName("status")
  var status: String? = null

  @SerializedName("customer")
  var customer: Customer? = null

  @SerializedName("user")
  var user: UserProfile? = null

  @SerializedName("currency")
  var currency: Currency? = null

  @SerializedName("project")
  var project: Project? = null

  @SerializedName("waypoints")
  var waypoints: ArrayList<WayPoint>? = null

  @SerializedName("breaks")
  var breaks: Int? = null

  @SerializedName("break_minutes")
  var breakMinutes: Int? = null

  @SerializedName("break")
  var breakTime: String? = null

  /**
   * Gson reads and writes this under the key costumer_id exactly as spelled, which differs from
   * the "customer" key above.
   */
  @SerializedName("costumer_id")
  var customerId: String? = null

  @SerializedName("project_id")
  var projectId: String? = null

  @SerializedName("timezone_offset")
  var timeZoneOffset: Int? = null

  var synced: Boolean? = null

  @SerializedName("cost_code_id")
  var costCodeId: String? = null

  /**
   * The cost code reuses the Job model, while costCodeId keeps its id as a separate string.
   */
  @SerializedName("cost_code")
  var costCode: Job? = null

  @SerializedName("type")
  var type: String? = null

  var dateSection: String? = null
  var totalTimeSection: Int? = null
  var showDay: Boolean? = false
  var wasStartedFromLocation: Boolean? = false
  /**
   * Boolean copied from Room, kept apart from the DELETED status string; nothing here keeps the
   * two in step.
   */
  var deleted: Boolean? = false
  /**
   * Row id of the stored copy, set only by the Room constructor.
   */
  var localId: Long? = null

  /**
   * Plain string constants; nothing in this class limits type or status to these values.
   */
  companion object {
    const val TYPE_MANUAL = "manual"
    const val TYPE_TRACKED = "tracked"

    const val DELETED = "deleted"
    const val APPROVED = "approved"
    const val IN_PROGRESS = "in_progress"
    const val COMPLETED = "completed"
    const val PAID = "paid"
    const val CANCELED = "canceled"
  }

  /**
   * Leaves every field at its declared default, so unset flags start as false and the rest as
   * null.
   */
  constructor() {}

  /**
   * Copies the stored row field by field, skipping deviceId, userId, attachments and the display
   * fields, which stay at their defaults.
   */
  constructor(timeSheetRoom: TimeSheetRoom) {
    this.localId = timeSheetRoom.id
    this.timeSheetId = timeSheetRoom.timeSheetId
    this.ratePerHour = timeSheetRoom.ratePerHour
    this.startDate = timeSheetRoom.startDate
    this.description = timeSheetRoom.description
    this.finishDate = timeSheetRoom.finishDate
    this.updated = timeSheetRoom.updated
    this.totalMoney = timeSheetRoom.totalMoney
    this.totalMinutes = timeSheetRoom.totalMinutes
    this.status = timeSheetRoom.status
    this.customer = timeSheetRoom.customer
    this.user = timeSheetRoom.user
    this.currency = timeSheetRoom.currency
    this.project = timeSheetRoom.project
    this.waypoints = timeSheetRoom.waypoints
    this.breaks = timeSheetRoom.breaks
    this.breakMinutes = timeSheetRoom.breakMinutes
    this.breakTime = timeSheetRoom.breakTime
    this.customerId = timeSheetRoom.customerId
    // A null Room value stays null rather than becoming the string "null".
    this.projectId = timeSheetRoom.projectId?.toString()
    this.timeZoneOffset = timeSheetRoom.timeZoneOffset
    this.synced = timeSheetRoom.synced
    this.costCodeId = timeSheetRoom.costCodeId
    this.costCode = timeSheetRoom.costCode
    this.type = timeSheetRoom.type
    this.deleted = timeSheetRoom.deleted
  }
}

package com.tortavik.timesheet.network.model.timesheets

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Model of the successful response for the time sheets list
 **/
class TimeSheetsListResponse : Serializable {

  /**
   * Null when the "time_sheets" key is absent; an empty JSON array gives an empty array.
   */
  @SerializedName("time_sheets")
  var timeSheets: Array<TimeSheet>? = null
}

/*
 * Pairs a section date label with its total time, typed Long here.
 */
package com.tortavik.timesheet.network.model.timesheets

class TimeSheetSection {
  var dateSection: String? = null
  var totalTimeSection: Long? = null
}

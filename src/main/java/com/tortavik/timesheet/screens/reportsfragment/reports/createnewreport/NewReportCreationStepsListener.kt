package com.tortavik.timesheet.screens.reportsfragment.reports.createnewreport

/**
 * Implemented by the hosting activity, which finishes with RESULT_OK when this is called.
 */
interface NewReportCreationStepsListener {

  /**
   * Call when report creation request was send out
   */
  fun onReportRequested()
}

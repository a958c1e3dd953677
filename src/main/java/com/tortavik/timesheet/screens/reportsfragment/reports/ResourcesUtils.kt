/*
 * Maps a report's format string to an icon and a color resource by comparing it, ignoring case,
 * with Report's format constants.
 */
package com.tortavik.timesheet.screens.reportsfragment.reports

import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import com.tortavik.timesheet.R
import com.tortavik.timesheet.network.model.reports.Report

object ResourcesUtils {

    @DrawableRes
    fun getIconByFormat(format: String): Int {
        // PDF, CSV and XLS are checked in that order, so "pdf" and "PDF" both give the PDF icon.
        // Any other string gets the unknown-file icon.
        return if (format.equals(Report.FORMAT_PDF, ignoreCase = true)) {
            R.drawable.ic_pdf_file_format_symbol
        } else if (format.equals(Report.FORMAT_CSV, ignoreCase = true)) {
            R.drawable.ic_csv_file_format_extension
        } else if (format.equals(Report.FORMAT_XLS, ignoreCase = true)) {
            R.drawable.ic_xls_file_format_symbol
        } else {
            R.drawable.ic_unknown_file_extention
        }

    }

    @ColorRes
    fun getActiveColorByFormat(format: String): Int {
        return if (format.equals(Report.FORMAT_PDF, ignoreCase = true)) {
            R.color.report_list_pdf_icon_color
        } else {
            R.color.colorPrimary
        }

    }
}

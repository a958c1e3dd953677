/*
 * Shows a MaterialDialog that summarizes a report request (format, date range, projects) and
 * collects an email address to send the report to. newInstance builds the dialog with a title,
 * primary-color widgets and buttons, and the summary layout as a scroll-wrapped custom view, then
 * passes everything to the protected constructor. The init block binds the layout's views, fills
 * them and shows the dialog at once, so creating it is enough to display it. Tapping the request
 * button closes the dialog and hands the typed email to the callback.
 */
package com.tortavik.timesheet.screens.reportsfragment.reports.dialogs

import android.content.Context
import android.widget.EditText
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.afollestad.materialdialogs.MaterialDialog
import com.tortavik.timesheet.R

/**
 * SummaryReportDialog
 */

class SummaryReportDialog protected constructor(format: String, between: String, projects: String?,
                                                internal var callbackSummaryReport: CallbackSummaryReport,
                                                builder: MaterialDialog.Builder) :
        MaterialDialog(builder) {

    /**
     * Callback summary report interface
     * <p>
     * CallbackSummaryReport
     */
    interface CallbackSummaryReport {
        /**
         * Request with email
         *
         * @param email report email
         */
        fun requestWithEmail(email: String)
    }

    // UI
    @BindView(R.id.report_summary_format) lateinit var mSummaryFormat: TextView
    @BindView(R.id.report_summary_between) lateinit var mSummaryBetween: TextView
    @BindView(R.id.report_summary_projects) lateinit var mSummaryProjects: TextView
    /**
     * The email field is read only when the request button is tapped.
     */
    @BindView(R.id.report_email) lateinit var mSummaryEmail: EditText

    init {
        // Views are bound and filled only when the builder supplied a custom view; newInstance
        // always supplies one.
        if (customView != null) {
            ButterKnife.bind(this, customView!!)

            mSummaryFormat.text = format
            mSummaryBetween.text = between
            if (projects == null) {
                // A null projects value is shown as the localized "all" option.
                mSummaryProjects.text = context.getString(R.string.option_all)
            } else {
                mSummaryProjects.text = projects
            }
        }
        // Showing happens inside construction, so callers get an already visible dialog.
        show()
    }

    @OnClick(R.id.report_request)
    fun requestNewReport() {
        // The dialog is dismissed before the callback runs, so the callback works with a closed
        // dialog.
        dismiss()
        // The email text is passed exactly as typed, so an empty field yields an empty string.
        callbackSummaryReport.requestWithEmail(mSummaryEmail.text.toString())
    }

    companion object {
        /**
         * New instance summary report dialog
         *
         * @param context            context
         * @param title              title
         * @param format             format
         * @param between            between
         * @param callbackSummaryReport callbackSummaryReport
         * @return summary report dialog
         */
        fun newInstance(context: Context,
                        title: Int,
                        format: String, between: String, projects: String,
                        callbackSummaryReport: CallbackSummaryReport): SummaryReportDialog {
            val builder = MaterialDialog.Builder(context).title(title)
                    .widgetColorRes(R.color.colorPrimary)
                    .positiveColorRes(R.color.colorPrimary)
                    .negativeColorRes(R.color.colorPrimary)
                    .customView(R.layout.dialog_summary_report, true)
            return SummaryReportDialog(format, between, projects, callbackSummaryReport, builder)
        }
    }
}

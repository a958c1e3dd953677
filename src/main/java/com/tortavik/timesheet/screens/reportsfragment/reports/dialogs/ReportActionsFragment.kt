/*
 * Shows a bottom sheet describing one report (format icon, title, request age, format name, date
 * range) and forwards taps on its four actions (open with, download, send a copy, remove) to a
 * listener. The companion's createFragment packs the report's fields into the arguments bundle
 * under the key constants and attaches the listener. setupDialog then reads those arguments back,
 * so createFragment, or an equivalent bundle, must come first. Each action passes the stored
 * position to the listener, and the listener's Boolean result decides whether the sheet closes.
 */
package com.tortavik.timesheet.screens.reportsfragment.reports.dialogs

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.tortavik.timesheet.R
import com.tortavik.timesheet.screens.reportsfragment.reports.ResourcesUtils
import com.tortavik.timesheet.utils.helpers.DateHelper

/**
 * Bottom sheet with the actions available for a report
 */
class ReportActionsFragment : BottomSheetDialogFragment() {

    /**
     * Each callback receives the position taken from the arguments and returns true when the sheet
     * should be dismissed after the tap, or false to keep it open.
     */
    interface ReportActionsListener {

        /**
         * On open with click
         *
         * @param position report position
         */
        fun onOpenWithClick(position: Int): Boolean

        /**
         * On download click
         *
         * @param position report position
         */
        fun onDownloadClick(position: Int): Boolean

        /**
         * On send click
         *
         * @param position report position
         */
        fun onSendClick(position: Int): Boolean

        /**
         * On remove click
         *
         * @param position report position
         */
        fun onRemoveClick(position: Int): Boolean
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog?, style: Int) {
        super.setupDialog(dialog, style)

        // The layout is inflated with no parent and set directly as the dialog's content.
        val view = View.inflate(context, R.layout.fragment_report_actions, null)
        dialog?.setContentView(view)

        // The arguments are required here; getInt gives 0 if the position key is absent, while the
        // string reads are used directly by the code below.
        val position = arguments!!.getInt(REPORT_POSITION_KEY)
        val format = arguments!!.getString(REPORT_FORMAT_KEY)
        val title = arguments!!.getString(REPORT_TITLE_KEY)
        val requestedDate = arguments!!.getString(REPORT_REQUESTED_DATE_KEY)
        val startDate = arguments!!.getString(REPORT_START_DATE_KEY)
        val endDate = arguments!!.getString(REPORT_END_DATE_KEY)

        val typeIcon = view.findViewById<ImageView>(R.id.type_icon)
        typeIcon.setImageResource(ResourcesUtils.getIconByFormat(format))

        val titleText = view.findViewById<TextView>(R.id.txt_title)
        titleText.text = title

        val requestedText = view.findViewById<TextView>(R.id.requested)
        // The request date is turned into a relative delay string by DateHelper and inserted into
        // the localized "requested" template.
        requestedText.text = context!!.getString(R.string.reports_list_report_item_requested, DateHelper.getDelayString(context!!, requestedDate))

        val typeText = view.findViewById<TextView>(R.id.type)
        // The raw format is shown upper-cased, so a format "csv" is displayed as "CSV".
        typeText.text = format.toUpperCase()

        val startDateText = view.findViewById<TextView>(R.id.start_date)
        // Start and end dates share the same date-only formatting call, so both render
        // identically.
        startDateText.text = DateHelper.getProperDateString(context!!, startDate, 0f, DateHelper.ONLY_DATE_FORMAT, false)

        val endDateText = view.findViewById<TextView>(R.id.end_date)
        endDateText.text = DateHelper.getProperDateString(context!!, endDate, 0f, DateHelper.ONLY_DATE_FORMAT, false)


        (view.findViewById<TextView>(R.id.open_with)).setOnClickListener(
                {
                    // If no listener was ever assigned the tap just closes the sheet; otherwise
                    // the sheet closes only when the listener returns true.
                    // dismissAllowingStateLoss lets the dismissal go through even after state has
                    // been saved.
                    if (!this::reportActionListener.isInitialized || reportActionListener.onOpenWithClick(position)) {
                        dismissAllowingStateLoss()
                    }
                })

        (view.findViewById<TextView>(R.id.download)).setOnClickListener(
                {
                    if (!this::reportActionListener.isInitialized || reportActionListener.onDownloadClick(position)) {
                        dismissAllowingStateLoss()
                    }
                })

        (view.findViewById<TextView>(R.id.send_copy)).setOnClickListener(
                {
                    if (!this::reportActionListener.isInitialized || reportActionListener.onSendClick(position)) {
                        dismissAllowingStateLoss()
                    }
                })

        (view.findViewById<TextView>(R.id.remove)).setOnClickListener(
                {
                    if (!this::reportActionListener.isInitialized || reportActionListener.onRemoveClick(position)) {
                        dismissAllowingStateLoss()
                    }
                })
    }

    /**
     * Not stored in the arguments bundle; it is assigned only by createFragment, and each click
     * handler checks isInitialized before using it.
     */
    lateinit var reportActionListener: ReportActionsListener
    // Constants
    companion object {
        /**
         * Bundle keys shared by createFragment (writing) and setupDialog (reading); the position
         * is stored under "report".
         */
        val REPORT_POSITION_KEY = "report"
        val REPORT_FORMAT_KEY = "format"
        val REPORT_TITLE_KEY = "title"
        val REPORT_REQUESTED_DATE_KEY = "requested_date"
        val REPORT_START_DATE_KEY = "start_date"
        val REPORT_END_DATE_KEY = "end_date"
        val REPORT_GROUP_BY_KEY = "group_by"

        /**
         * Builds the fragment with every report field in its arguments plus the listener; groupBy
         * is stored in the bundle as well, under the group-by key.
         */
        fun createFragment(position: Int, format: String, title: String,
                          requestedDate: String, startDate: String, endDate: String,
                          groupBy: String,
                          reportActionListener: ReportActionsListener): ReportActionsFragment {
            val bundle = Bundle()
            bundle.putInt(REPORT_POSITION_KEY, position)
            bundle.putString(REPORT_FORMAT_KEY, format)
            bundle.putString(REPORT_TITLE_KEY, title)
            bundle.putString(REPORT_REQUESTED_DATE_KEY, requestedDate)
            bundle.putString(REPORT_START_DATE_KEY, startDate)
            bundle.putString(REPORT_END_DATE_KEY, endDate)
            bundle.putString(REPORT_GROUP_BY_KEY, groupBy)

            val fragment = ReportActionsFragment()
            fragment.arguments = bundle
            fragment.reportActionListener = reportActionListener

            return fragment
        }
    }
}

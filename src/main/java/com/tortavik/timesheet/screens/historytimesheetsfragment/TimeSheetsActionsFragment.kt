/*
 * Bottom sheet offering edit and delete actions for one timesheet. createFragment packs the
 * timesheet and the project logo URL into the arguments bundle. setupDialog reads them back to
 * show the logo and a project/customer title. The edit and delete buttons pass the timesheet to
 * mPresenter and then close the sheet. mPresenter must be assigned before the dialog is set up, or
 * the buttons get no listeners.
 */
package com.tortavik.timesheet.screens.historytimesheetsfragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.tortavik.timesheet.R
import com.tortavik.timesheet.network.model.timesheets.TimeSheet
import com.tortavik.timesheet.utils.helpers.PicassoHelper

class TimeSheetsActionsFragment : BottomSheetDialogFragment() {

    /**
     * Assigned by the caller after createFragment; if it is null at setup, the action buttons stay
     * inert.
     */
    var mPresenter: TimeSheetsContract.Presenter? = null

    companion object {

        const val TIME_KEY = "timesheet"
        const val PROJECT_LOGO_URL_KEY = "logo_url"

        /**
         * These keys must match the ones setupDialog reads, and the TimeSheet goes in as
         * Serializable so it can be cast back there.
         */
        fun createFragment(timeSheet: TimeSheet, projectLogo: String): TimeSheetsActionsFragment {
            val bundle = Bundle()
            bundle.putSerializable(TIME_KEY, timeSheet)
            bundle.putString(PROJECT_LOGO_URL_KEY, projectLogo)
            val fragmentActions = TimeSheetsActionsFragment()
            fragmentActions.arguments = bundle
            return fragmentActions
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog?, style: Int) {
        super.setupDialog(dialog, style)
        val contentView = View.inflate(context, R.layout.fragment_timesheet_actions, null)

        dialog?.setContentView(contentView)
        val timeSheet = arguments!!.getSerializable(TIME_KEY) as TimeSheet
        // The title is the project name, a slash, then the customer name, for example "Site
        // A/Acme". A null project, project name or customer throws here.
        var timeName = timeSheet.project!!.name!! + "/" + timeSheet.customer!!.name
        val logoUrl = arguments!!.getString(PROJECT_LOGO_URL_KEY)
        val logoImageView = contentView.findViewById<ImageView>(R.id.project_logo)
        PicassoHelper.loadFromCache(context!!, logoImageView, logoUrl)
        val textTitle = contentView.findViewById<TextView>(R.id.txt_title)
        if (timeName.isEmpty())
            timeName = context!!.getString(R.string.project)
        textTitle.text = timeName

        if (mPresenter != null) {
            contentView.findViewById<TextView>(R.id.edit).setOnClickListener {
                mPresenter!!.openEditTimeSheet(timeSheet)
                // Dismissing with state loss allowed lets the sheet close even after the host's
                // state has been saved.
                dismissAllowingStateLoss()
            }

            contentView.findViewById<TextView>(R.id.delete).setOnClickListener {
                mPresenter!!.deleteTimeSheet(timeSheet)
                dismissAllowingStateLoss()
            }
        }

    }
}

package com.tortavik.timesheet.screens.actionsheets

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import com.tortavik.timesheet.R
import com.tortavik.timesheet.network.model.timesheets.Job

/**
 *  Jobs action sheet
 */
class JobActionsFragment : BottomSheetDialogFragment() {

    companion object {
        /**
         * Get JobAction fragment instance
         */
        fun createFragment(): JobActionsFragment {
            return JobActionsFragment()
                    .apply {
                        // mPresenter must be assigned after creation and before setupDialog runs,
                        // since it is dereferenced with !! there.
                        arguments = Bundle()
                    }
        }
    }
    /**
     * Action sheet contract presenter
     */
    var mPresenter: JobActionsContract? = null
    /**
     * Local cache of the jobs
     */
    var jobs: List<Job>? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }
    /**
     * Set up the dialog content.
     */
    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog?, style: Int) {
        super.setupDialog(dialog, style)
        // Provide Jobs title
        val contentView = View.inflate(context, R.layout.fragment_job_actions, null)
        // The job list is copied, so adapter positions match the presenter's list as it was when
        // the sheet opened.
        dialog?.setContentView(contentView)
        // Load jobs from the presenter
        jobs = mPresenter!!.loadJobsAction().toMutableList()
        // List view to display job actions
        val listView = contentView.findViewById<ListView>(R.id.list)
        // If element selected, provide clear action to reset it
        if (mPresenter!!.isJobCodeSelected()) {
            // The clear action appears only when a job code is selected; otherwise txt_clear keeps
            // its layout visibility.
            contentView.findViewById<TextView>(R.id.txt_clear).apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    mPresenter!!.clearJobCode()
                    // The job code is cleared before the sheet closes, so the presenter's state is
                    // updated even if dismissal is deferred.
                    dismissAllowingStateLoss()
                }
            }
        }
        // Job list adapter containing action sheet jobs
        val adapter = ListAdapter(context!!, R.layout.list_item_job_action, jobs!!)
        // Set adapter to the listView
        listView.adapter = adapter
        // Select current list item
        listView.onItemClickListener = (AdapterView.OnItemClickListener { _, _, position, _ ->
            mPresenter!!.getJobActionAtIndex(position)
            // The returned job is discarded; the index reaches the presenter before the sheet
            // closes and before setCurrentJobAction.
            dismissAllowingStateLoss()
            mPresenter!!.setCurrentJobAction()
        })
    }
    /**
     * List adapter to display jobs
     */
    class ListAdapter(context: Context, resId: Int, items: List<Job>) : ArrayAdapter<Job>(context, resId, items) {
        @SuppressLint("InflateParams")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var view = convertView
            if (view == null) {
                // Only a missing row is inflated; recycled rows are rebound with the new item.
                view = LayoutInflater.from(context).inflate(R.layout.list_item_job_action, null)
            }
            getItem(position)?.apply {
                // Job name
                view!!.findViewById<TextView>(R.id.txt_job_name).apply {
                    text = getJobFormat()
                }
                // Selected job check mark
                view.findViewById<ImageView>(R.id.img_check).visibility = if (isSelected!!) View.VISIBLE else View.GONE
            }
            // Non-null here: recycled or just inflated.
            return view!!
        }
    }
}

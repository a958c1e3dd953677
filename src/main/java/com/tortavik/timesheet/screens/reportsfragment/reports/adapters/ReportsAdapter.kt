/*
 * Keeps the report list behind a RecyclerView and keeps the screen in step with it. setReports
 * replaces the whole list, and the deleteReport overloads remove single rows. Each row gets a
 * ReportsViewHolder that passes its clicks to the shared OnReportAction by position.
 */
package com.tortavik.timesheet.screens.reportsfragment.reports.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.tortavik.timesheet.R
import com.tortavik.timesheet.network.model.reports.Report

class ReportsAdapter(private val mOnReportAction: OnReportAction) : RecyclerView.Adapter<ReportsViewHolder>() {
    /**
     * Owned by the adapter; callers get single items or a copied array, never this list.
     */
    private val mReports = ArrayList<Report>()

    /**
     * position must lie in 0 until getItemCount(), or removeAt throws.
     */
    fun deleteReport(position: Int) {
        mReports.removeAt(position)
        notifyItemRemoved(position)
    }

    fun deleteReport(report: Report) {
        // indexOf matches by equals, and a report not in the list gives -1, so nothing changes.
        // For [A, B, C], removing B uses position 1 and C moves up to 1.
        val position = mReports.indexOf(report)
        if (position >= 0) {
            mReports.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    override fun getItemCount() = mReports.size

    fun getReportByPosition(position: Int) = mReports[position]

    /**
     * toTypedArray builds a new array, so this never returns null despite the type.
     */
    fun getReports(): Array<Report>? = mReports.toTypedArray()

    override fun onBindViewHolder(holder: ReportsViewHolder, position: Int) {
        holder.setReport((mReports[position]))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.listitem_report, parent, false)
        return ReportsViewHolder(view, mOnReportAction)
    }

    /**
     * Null leaves the list empty; the full refresh redraws every row.
     */
    fun setReports(reports: Array<Report>?) {
        mReports.clear()
        if (reports != null)
            mReports.addAll(reports.asList())
        notifyDataSetChanged()
    }

    interface OnReportAction {
        fun onInactiveItemClick(position: Int)
        fun onItemClick(position: Int)
        fun onMenuClicked(position: Int)
    }
}

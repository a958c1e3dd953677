/*
 * Fills one list row from a Report and sends the row's clicks to the adapter's OnReportAction.
 * setReport writes the title, icon and request age, then picks the row state from the status
 * string. Processed rows get the menu and ordinary item clicks. Not processed and in process rows
 * lose the menu and send inactive clicks. Handlers read adapterPosition at click time, so the
 * callback gets the row's current index.
 */
package com.tortavik.timesheet.screens.reportsfragment.reports.adapters

import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.tortavik.timesheet.R
import com.tortavik.timesheet.network.model.reports.Report
import com.tortavik.timesheet.screens.reportsfragment.reports.ResourcesUtils
import com.tortavik.timesheet.utils.helpers.DateHelper

class ReportsViewHolder(itemView: View,
                        private val mOnReportAction: ReportsAdapter.OnReportAction)
    : RecyclerView.ViewHolder(itemView) {

    @BindView(R.id.type_icon) lateinit var mType: ImageView
    @BindView(R.id.txt_title) lateinit var mTitle: TextView
    @BindView(R.id.txt_description) lateinit var mDescription: TextView
    @BindView(R.id.picture) lateinit var mPicture: ImageView
    @BindView(R.id.menu_three_dots) lateinit var mMenuThreeDots: View
    @BindView(R.id.item) lateinit var mItem: View

    init {
        ButterKnife.bind(this, itemView)
    }

    private fun updateToActiveState(report: Report) {
        // A view keeps one click listener, so these calls replace the listeners set through
        // @OnClick and any left by an earlier inactive state of a recycled holder.
        mMenuThreeDots.setOnClickListener({
            mOnReportAction.onMenuClicked(adapterPosition)
        })
        mMenuThreeDots.visibility = View.VISIBLE
        mItem.setOnClickListener({
            mOnReportAction.onItemClick(adapterPosition)
        })
        // format must be non-null, or !! throws.
        mType.setColorFilter(ContextCompat.getColor(itemView.context,
                ResourcesUtils.getActiveColorByFormat(report.format!!)))
    }

    // Reports that are not processed yet have no menu and report clicks as inactive
    private fun updateToInActiveState() {
        mMenuThreeDots.setOnClickListener(null)
        mMenuThreeDots.visibility = View.GONE
        // Replaces the item listener, so a click here calls onInactiveItemClick, not onItemClick.
        mItem.setOnClickListener { mOnReportAction.onInactiveItemClick(adapterPosition) }
        mType.setColorFilter(ContextCompat.getColor(itemView.context,
                R.color.report_list_inactive_color))
    }

    @OnClick(R.id.item)
    fun onItemClicked() {
        mOnReportAction.onItemClick(adapterPosition)
    }

    @Suppress("unused")
    @OnClick(R.id.menu_three_dots)
    fun onMenuClick() {
        mOnReportAction.onMenuClicked(adapterPosition)
    }

    internal fun setReport(report: Report) {
        mTitle.setText(report.name)
        // A report not yet viewed gets a bold title.
        mTitle.setTypeface(null, if (!report.isViewed) Typeface.BOLD else Typeface.NORMAL)
        mType.setImageResource(ResourcesUtils.getIconByFormat(report.format!!))
        // requestedDate must be set; its delay text is placed into the requested-report string.
        mDescription.setText(itemView.context.getString(R.string.reports_list_report_item_requested,
                DateHelper.getDelayString(itemView.context, report.requestedDate!!)))
        // Any other status changes only the title, description and type icon set above. The
        // picture, menu and listeners keep what this holder showed before.
        when (report.status) {
            "not processed" -> {
                mPicture.setImageResource(R.drawable.ic_not_processed)
                updateToInActiveState()
            }
            "in process" -> {
                mPicture.setImageResource(R.drawable.ic_in_process)
                updateToInActiveState()
            }
            "processed" -> {
                mPicture.setImageResource(R.drawable.ic_done_green_24dp)
                updateToActiveState(report)
            }
        }
    }
}

/*
 * Binds one project row: avatar and name, overlapping member icons, a time progress bar and start
 * and end dates, then sends row clicks to the presenter by adapter position. onBind runs these
 * steps each time a recycled holder is bound, so each step rewrites the views it touches. The date
 * text and the progress bar use the same fallbacks: the start date, else the creation date, and
 * the estimated completion, else the actual completion.
 */
package com.tortavik.timesheet.screens.projectfragment

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.tortavik.timesheet.R
import com.tortavik.timesheet.network.model.projects.Project
import com.tortavik.timesheet.utils.helpers.DateHelper
import com.tortavik.timesheet.utils.helpers.PicassoHelper

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Calendar

class NormalProjectItemViewHolder(
    viewItem: View,
    projectPresenter: ProjectsContract.Presenter
) : ProjectItemViewHolder(viewItem, projectPresenter) {


    private fun setUpClickListener() {
        itemView.findViewById<LinearLayout>(R.id.layout_item_project).setOnClickListener {
            // -1 is RecyclerView's no-position value, seen while the holder is being removed or is
            // not yet laid out, so clicks at that moment are ignored.
            if (adapterPosition != -1)
                presenter.onProjectClick(adapterPosition)
        }
        // Taps on the member icon strip open the same project as taps on the row itself.
        itemView.findViewById<LinearLayout>(R.id.lyt_users).setOnClickListener {
            if (adapterPosition != -1)
                presenter.onProjectClick(adapterPosition)
        }
    }

    private fun showDates(project: Project) {
        // An empty or null start date falls back to the creation date; if both are missing, the !!
        // below throws.
        val startDateServer = if (project.startDate.isNullOrEmpty()) {
            project.createDate
        } else {
            project.startDate
        }

        val startDateFormatted = DateHelper.getDateStringFromFormatDateServer(
            startDateServer!!,
            DateHelper.SERVER_SHORT_FORMAT
        )
        itemView.findViewById<TextView>(R.id.txt_start_date).text = startDateFormatted

        val endDateServer: String
        // Estimated completion is tried first, then actual completion; if neither is set, the end
        // text becomes "?" and the method returns early.
        endDateServer = if (project.estimatedCompleteDate.isNullOrEmpty()) {
            if (project.completeDate.isNullOrEmpty()) {
                itemView.findViewById<TextView>(R.id.txt_end_date).text = "?"
                return
            } else {
                project.completeDate!!
            }
        } else {
            project.estimatedCompleteDate!!
        }

        val endDateFormatted = DateHelper.getDateStringFromFormatDateServer(
            endDateServer, DateHelper.SERVER_SHORT_FORMAT
        )
        itemView.findViewById<TextView>(R.id.txt_end_date).text = endDateFormatted
    }

    private fun showProgressBar(project: Project) {

        val startDateServer: String = if (project.startDate.isNullOrEmpty()) {
            project.createDate!!
        } else {
            project.startDate!!
        }

        // With no end date, the end equals the start, so the span is measured between identical
        // dates.
        val calendarEnd: String = if (project.estimatedCompleteDate.isNullOrEmpty()) {
            if (project.completeDate.isNullOrEmpty()) {
                startDateServer
            } else {
                project.completeDate!!
            }

        } else {
            project.estimatedCompleteDate!!
        }

        val daysTotal =
            DateHelper.getDaysBetweenFromFormatDates(
                startDateServer,
                calendarEnd,
                DateHelper.SERVER_SHORT_FORMAT
            )

        val calendarStart = DateHelper.getCalendarFromFormatDate(
            startDateServer,
            DateHelper.SERVER_SHORT_FORMAT
        )
        val calendarPast = Calendar.getInstance()

        // Elapsed days run from the start date to today, not to the end date.
        val daysPast = DateHelper.daysBetween(calendarStart, calendarPast)

        // A zero-day span shows a full bar instead of dividing by zero.
        if (daysTotal == 0L) {
            itemView.findViewById<ProgressBar>(R.id.progress_project_bar).progress = 100
        } else {
            // For example, 10 days past in a 40-day span gives 10 / 40 * 100 = 25; the result is
            // not clamped here.
            itemView.findViewById<ProgressBar>(R.id.progress_project_bar).progress =
                (daysPast.toFloat() / daysTotal.toFloat() * 100).toInt()
        }
    }

    private fun showProjectNameAndImage(project: Project) {
        PicassoHelper.loadFromCache(
            itemView.context, itemView.findViewById<CircleImageView>(R.id.img_project_photo),
            project.avatar!!
        )
        itemView.findViewById<TextView>(R.id.txt_project_name).text = project.name
    }

    private fun showTimeSheetUsers(project: Project) {
        // Clears the icons left from the holder's previous project before adding this project's
        // icons.
        itemView.findViewById<LinearLayout>(R.id.lyt_users).removeAllViews()
        // check users of project is loaded or not
        if (project.users != null && (!project.users!!.isEmpty())) {
            // inflate view icon of user
            var indexUser = 0
            for (userProfile in project.users!!) {
                // Inflating with the strip as parent, but not attached, gives the view
                // LinearLayout params, which the cast below relies on.
                val view = LayoutInflater.from(
                    itemView.context
                )
                    .inflate(
                        R.layout.item_user_icon,
                        itemView.findViewById<LinearLayout>(R.id.lyt_users),
                        false
                    ) as CircleImageView

                // Every icon after the first gets a -20 pixel left margin, so the icons overlap.
                if (indexUser > 0) {
                    val params = view.layoutParams as LinearLayout.LayoutParams
                    params.setMargins(-20, 0, 0, 0)
                    view.layoutParams = params
                }

                itemView.findViewById<LinearLayout>(R.id.lyt_users).addView(view)
                PicassoHelper.loadFromCache(
                    itemView.context,
                    view,
                    userProfile.avatar!!
                )
                indexUser++
            }
        }
    }

    override fun onBind(project: Project?) {
        if (project == null) return
        showProjectNameAndImage(project)
        showTimeSheetUsers(project)
        showProgressBar(project)
        showDates(project)
        setUpClickListener()

    }


}

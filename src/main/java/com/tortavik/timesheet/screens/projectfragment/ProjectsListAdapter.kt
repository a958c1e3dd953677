/*
 * Backs the project list while holding no data of its own. The row count, each row's view type and
 * each row's project all come from the presenter at the moment the list asks. After
 * notifyDataSetChanged, the list therefore reflects whatever the presenter currently holds. Row
 * holders also receive the presenter.
 */
package com.tortavik.timesheet.screens.projectfragment

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.tortavik.timesheet.R

class ProjectsListAdapter(private val projectsPresenter: ProjectsContract.Presenter) : RecyclerView.Adapter<ProjectItemViewHolder>() {

    override fun getItemCount(): Int {
        return projectsPresenter.getProjectsCount()
    }

    override fun getItemViewType(position: Int): Int {
        return projectsPresenter.getViewTypeByPosition(position)
    }

    override fun onBindViewHolder(viewHolder: ProjectItemViewHolder, position: Int) {
        viewHolder.onBind(projectsPresenter.getProjectByPosition(position))
    }

    /**
     * Maps the view type to a layout: 0 (VIEW_TYPE_NORMAL) inflates the plain project row and 1
     * (VIEW_TYPE_RATING) the review-rating row. Both are wrapped in the same holder class. Any
     * other value from getViewTypeByPosition throws.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ProjectItemViewHolder {
        lateinit var holder: ProjectItemViewHolder
        when (viewType) {
            VIEW_TYPE_NORMAL ->
                holder = NormalProjectItemViewHolder(LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.list_item_project, viewGroup, false), projectsPresenter)
            VIEW_TYPE_RATING ->
                holder = NormalProjectItemViewHolder(LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.listitem_project_review_rating, viewGroup, false), projectsPresenter)
            else -> throw IllegalArgumentException("Unknown view type : $viewType")

        }
        return holder
    }

    companion object {

        const val VIEW_TYPE_RATING = 1
        /**
         * Works out to 1 - 1 = 0, which keeps the two view types distinct.
         */
        const val VIEW_TYPE_NORMAL = VIEW_TYPE_RATING - 1
    }
}

/*
 * Base holder for project list rows: it keeps the shared presenter and leaves binding of a
 * possibly null project to subclasses.
 */
package com.tortavik.timesheet.screens.projectfragment

import android.support.v7.widget.RecyclerView
import android.view.View

import com.tortavik.timesheet.network.model.projects.Project

abstract class ProjectItemViewHolder(view: View, val presenter: ProjectsContract.Presenter) :
    RecyclerView.ViewHolder(view) {

    abstract fun onBind(project: Project?)

}

/*
 * Fetches the project list filtered by an update date, asynchronously through the Projects
 * service.
 */
package com.tortavik.timesheet.network.request.projects

import com.tortavik.timesheet.network.model.projects.Project
import com.tortavik.timesheet.network.model.projects.ProjectsListResponse
import com.tortavik.timesheet.network.retrofit.RetrofitAbstractClient
import com.tortavik.timesheet.utils.helpers.DateHelper
import retrofit2.Callback

class ProjectListUpdatedRetrofitRequest(private val mAuth: String,
                                        private val mDate: String) : RetrofitAbstractClient<Array<Project>, Projects>(Array<Project>::class.java, Projects::class.java) {
    fun loadDataFromNetwork(callback: Callback<ProjectsListResponse>) {
        // mDate goes out unparsed as updated_date, and the current offset from DateHelper goes out
        // as tz_offset; Retrofit omits tz_offset when that value is null.
        val call = service.getProjectsUpdated(mAuth, mDate, DateHelper.getTimeZoneOffset())
        call.enqueue(callback)
    }

}

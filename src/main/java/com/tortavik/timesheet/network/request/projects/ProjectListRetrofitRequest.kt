/*
 * Fetches the full project list asynchronously through the Projects service, with no update-date
 * filter.
 */
package com.tortavik.timesheet.network.request.projects

import com.tortavik.timesheet.network.model.projects.Project
import com.tortavik.timesheet.network.model.projects.ProjectsListResponse
import com.tortavik.timesheet.network.retrofit.RetrofitAbstractClient
import retrofit2.Callback

class ProjectListRetrofitRequest(private val mAuth: String) : RetrofitAbstractClient<Array<Project>, Projects>(Array<Project>::class.java, Projects::class.java) {
    /**
     * The callback type follows getProjects' return type, ProjectsListResponse, and mAuth is sent
     * unchanged as the AUTHORIZATION header.
     */
    fun loadDataFromNetwork(callback: Callback<ProjectsListResponse>) {
        val call = service.getProjects(mAuth)
        call.enqueue(callback)
    }

}

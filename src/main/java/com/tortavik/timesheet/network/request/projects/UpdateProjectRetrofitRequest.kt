/*
 * Sends edited Project data for one project id through the Projects service's PUT endpoint and
 * delivers the server's Project to the callback asynchronously.
 */
package com.tortavik.timesheet.network.request.projects

import com.tortavik.timesheet.network.model.projects.Project
import com.tortavik.timesheet.network.retrofit.RetrofitAbstractClient
import retrofit2.Callback

class UpdateProjectRetrofitRequest(private val mAuth: String,
                                   private val mProjectId: String,
                                   private val mProject: Project) : RetrofitAbstractClient<Project, Projects>(Project::class.java, Projects::class.java) {
    fun loadDataFromNetwork(callback: Callback<Project>) {
        // mProjectId fills the path's {projectId} segment.
        val call = service.updateProjectInfo(mAuth, mProjectId, mProject)
        call.enqueue(callback)
    }

}

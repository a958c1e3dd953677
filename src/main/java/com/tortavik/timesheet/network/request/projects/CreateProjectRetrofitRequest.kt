/*
 * Posts a new Project through the Projects service and hands the server's returned Project to the
 * caller's callback asynchronously.
 */
package com.tortavik.timesheet.network.request.projects

import com.tortavik.timesheet.network.model.projects.Project
import com.tortavik.timesheet.network.retrofit.RetrofitAbstractClient
import retrofit2.Callback

class CreateProjectRetrofitRequest(private val mAuth: String,
                                   private val mProject: Project) : RetrofitAbstractClient<Project, Projects>(Project::class.java, Projects::class.java) {
    fun loadDataFromNetwork(callback: Callback<Project>) {
        // mAuth is used verbatim as the AUTHORIZATION header.
        val call = service.createProject(mAuth, mProject)
        call.enqueue(callback)
    }

}

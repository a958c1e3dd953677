/*
 * Fetches the project list from the network as one step in a chain of Startable steps, and stores
 * it in Cache and in the local database. The request carries the stored user header. A successful
 * reply with a body goes to onSetRequestSuccess, and a network failure goes to onSetFailure.
 * Nothing is read back from the database, since hasDbData is false and getFromDb returns an empty
 * array. Before saving, each project is flagged when the logged-in user is among its admin users.
 */
package com.tortavik.timesheet.screens.startactivity.tasks

import android.app.Application

import com.tortavik.timesheet.datasource.cache.Cache
import com.tortavik.timesheet.datasource.preferences.general.LoginHolder
import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataSharedPreferencesPersistenceImpl
import com.tortavik.timesheet.datasource.repository.projects.ProjectRepository
import com.tortavik.timesheet.datasource.room.model.ProjectRoom
import com.tortavik.timesheet.network.model.projects.Project
import com.tortavik.timesheet.network.model.projects.ProjectsListResponse
import com.tortavik.timesheet.network.request.projects.ProjectListRetrofitRequest
import com.tortavik.timesheet.network.retrofit.BaseNetworkRetrofitRequestListener

import kotlin.Lazy

import org.jetbrains.anko.doAsync

import retrofit2.Call
import retrofit2.Response

class ProjectsStep(
    private val projectRepository: Lazy<ProjectRepository>,
    application: Application,
    nextStep: Startable
) : LoadingStep<Array<Project>>(application, nextStep) {

    private val setBaseNetworkRetrofitRequestListener =
        object : BaseNetworkRetrofitRequestListener<ProjectsListResponse>() {

            override fun onResponse(
                call: Call<ProjectsListResponse>, response: Response<ProjectsListResponse>
            ) {
                super.onResponse(call, response)
                // An unsuccessful reply, or one with no body, reaches neither onSetRequestSuccess
                // nor onSetFailure.
                if (response.isSuccessful && response.body() != null) {
                    onSetRequestSuccess(response.body()!!.projects!!)
                }
            }

            override fun onFailure(call: Call<ProjectsListResponse>, t: Throwable) {
                super.onFailure(call, t)
                onSetFailure()
            }
        }

    override fun hasDbData() = false

    override fun getFromDb(): Array<Project> = emptyArray()

    override fun loadSetDataFromNetwork() {
        UserAccountDataSharedPreferencesPersistenceImpl(application).run {
            ProjectListRetrofitRequest(headerForUser)
                .loadDataFromNetwork(setBaseNetworkRetrofitRequestListener)
        }
    }

    override fun loadUpdateDataFromNetwork() {
        //stub
    }

    override fun getFatalExceptionText() = "Can't get projects info."

    override fun processValue(newValues: Array<Project>) {
        Cache.INSTANCE.projects = newValues
    }

    override fun updateCachedInDb(response: Array<Project>) {
        // This runs on an Anko background thread, so the name lookup and the database save stay
        // off the caller's thread.
        doAsync {
            val userName = LoginHolder(application).userName
            val projectRoom = arrayListOf<ProjectRoom>()
            response.forEach { item ->
                //find the project where the current user is an admin
                item.adminUsers?.let {
                    if (it.isNotEmpty()) {
                        it.forEach { adminUser ->
                            if (adminUser.userName == userName) {
                                // The flag is only ever set to true, so a project where the user
                                // is not an admin keeps the value it arrived with.
                                item.isProjectAdmin = true
                            }
                        }
                    }
                }
                // Every project is saved, admin or not: with three projects and the user an admin
                // of one, three rows are saved and one of them is flagged.
                projectRoom += ProjectRoom(item)
            }

            projectRepository.value.saveProjectsDataBase(*projectRoom.toTypedArray())
        }
    }
}

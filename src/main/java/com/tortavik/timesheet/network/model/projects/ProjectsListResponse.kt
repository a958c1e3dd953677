/*
 * Gson wrapper whose "projects" key holds the array of projects.
 */
package com.tortavik.timesheet.network.model.projects

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ProjectsListResponse : Serializable {
    @SerializedName("projects")
    var projects: Array<Project>? = null
}

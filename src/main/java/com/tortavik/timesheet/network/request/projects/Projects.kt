/*
 * Declares the Retrofit project endpoints for listing all or recently updated projects, creating
 * one and updating one by id. Each endpoint carries the fixed CLIENT-ID header and a caller-given
 * AUTHORIZATION value.
 */
package com.tortavik.timesheet.network.request.projects

import com.tortavik.timesheet.network.model.projects.Project
import com.tortavik.timesheet.network.model.projects.ProjectsListResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface Projects {
    /**
     * Without a leading slash this path resolves against the base URL's path, whereas the slashed
     * paths below resolve from the host root.
     */
    @GET("api/v7/projects")
    @Headers("CLIENT-ID:CLIENT_ID_PLACEHOLDER")
    fun getProjects(@Header("AUTHORIZATION") auth: String): Call<ProjectsListResponse>

    /**
     * Same path as getProjects, narrowed by the updated_date and tz_offset query parameters.
     */
    @GET("api/v7/projects")
    @Headers("CLIENT-ID:CLIENT_ID_PLACEHOLDER")
    fun getProjectsUpdated(@Header("AUTHORIZATION") auth: String,
                           @Query("updated_date") date: String,
                           @Query("tz_offset") timezoneOffset: Float?): Call<ProjectsListResponse>

    @Headers("CLIENT-ID:CLIENT_ID_PLACEHOLDER")
    @POST("/api/v7/projects/")
    fun createProject(@Header("AUTHORIZATION") auth: String,
                      @Body project: Project): Call<Project>

    /**
     * projectId is URL-encoded into the path segment.
     */
    @Headers("CLIENT-ID:CLIENT_ID_PLACEHOLDER")
    @PUT("/api/v7/projects/{projectId}/")
    fun updateProjectInfo(@Header("AUTHORIZATION") auth: String,
                          @Path("projectId") projectId: String,
                          @Body project: Project): Call<Project>
}

/*
 * Declares Retrofit calls that list connected apps and remove one by its code name. Both calls are
 * authenticated with the caller's authorization value and the client id header.
 */
package com.tortavik.timesheet.network.request.connectedApps

import com.tortavik.timesheet.network.model.connected_apps.ConnectedApp
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path

interface ConnectedApps {
    @Headers("CLIENT-ID:YOUR_CLIENT_ID")
    @GET("/api/v7/connected-apps/")
    fun getConnectedApps(
        @Header("AUTHORIZATION")    auth: String
    ): Call<Array<ConnectedApp>>


    /**
     * appCode fills the {codeName} path segment.
     */
    @Headers("CLIENT-ID:YOUR_CLIENT_ID")
    @DELETE("/api/v7/connected-apps/{codeName}/")
    fun deleteLink(@Header("AUTHORIZATION") auth: String, @Path("codeName") appCode:String): Call<Void>
}

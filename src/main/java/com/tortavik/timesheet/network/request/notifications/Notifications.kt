/*
 * Declares the Retrofit endpoint that posts a PushNotification with the fixed CLIENT-ID header and
 * a caller-given AUTHORIZATION value, expecting no response body.
 */
package com.tortavik.timesheet.network.request.notifications

import com.tortavik.timesheet.network.model.notifications.PushNotification
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface Notifications {
    @Headers("CLIENT-ID:CLIENT_ID_PLACEHOLDER")
    @POST("/api/v7/notifications/")
    fun pushNotification(@Header("AUTHORIZATION") auth: String,
                         @Body request: PushNotification): Call<Void>
}

package com.tortavik.timesheet.network.request.subscription

import com.tortavik.timesheet.network.model.subscription.Subscription
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers

/**
 * Interface containing the methods to communicate with the Subscriptions endpoints on the backend
 */
interface Subscriptions {

    /**
     * Get the Subscription status
     */
    @GET("/api/v7/subscription/status/")
    @Headers("CLIENT-ID:YOUR_CLIENT_ID")
    fun getSubscription(@Header("AUTHORIZATION") auth: String): Call<Subscription>
}

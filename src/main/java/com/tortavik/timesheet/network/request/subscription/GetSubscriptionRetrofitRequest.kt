/*
 * Fetches the subscription status for a session, sending mAuth as the AUTHORIZATION header to the
 * Subscriptions status endpoint through the inherited service.
 */
package com.tortavik.timesheet.network.request.subscription

import com.tortavik.timesheet.network.model.subscription.Subscription
import com.tortavik.timesheet.network.retrofit.RetrofitAbstractClient
import retrofit2.Callback

/**
 * Get the Subscription for a valid user session.
 */
class GetSubscriptionRetrofitRequest(private val mAuth: String) : RetrofitAbstractClient<Subscription, Subscriptions>(Subscription::class.java, Subscriptions::class.java) {


    fun loadDataFromNetwork(callback: Callback<Subscription>) {
        // The call runs asynchronously; the parsed Subscription or a failure arrives in the
        // callback, not as a return value.
        service.getSubscription(mAuth).enqueue(callback)
    }

}

/*
 * Sends one PushNotification through the Notifications service asynchronously, using the
 * authorization string it was constructed with.
 */
package com.tortavik.timesheet.network.request.notifications

import com.tortavik.timesheet.network.model.notifications.PushNotification
import com.tortavik.timesheet.network.retrofit.RetrofitAbstractClient
import retrofit2.Callback

class NotificationsRetrofitRequest(private val mAuth: String,
                                   private val mPushNotification: PushNotification) : RetrofitAbstractClient<PushNotification, Notifications>(PushNotification::class.java, Notifications::class.java) {
    fun loadDataFromNetwork(callback: Callback<Void>) {
        // mAuth goes into the header unchanged, so callers must pass the complete header value.
        val call = service.pushNotification(mAuth, mPushNotification)
        call.enqueue(callback)
    }

}

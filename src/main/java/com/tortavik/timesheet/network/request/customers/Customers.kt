/*
 * Declares the Retrofit endpoints for listing contacts and creating one. Both send the caller's
 * authorization value and a fixed client id header.
 */
package com.tortavik.timesheet.network.request.customers

import com.tortavik.timesheet.network.model.customers.Customer
import com.tortavik.timesheet.network.model.customers.CustomersListResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface Customers {

    /**
     * Without a leading slash, this path resolves relative to the base URL's path, unlike the
     * rooted path used by createCustomer.
     */
    @GET("api/v7/contacts")
    @Headers("CLIENT-ID:YOUR_CLIENT_ID")
    fun getCustomers(
        @Header("AUTHORIZATION")     auth: String
    ): Call<CustomersListResponse>


    @Headers("CLIENT-ID:YOUR_CLIENT_ID")
    @POST("/api/v7/contacts/")
    fun createCustomer(
        @Header("AUTHORIZATION")        auth: String,
        @Body                           customer: Customer
    ): Call<Customer>

}

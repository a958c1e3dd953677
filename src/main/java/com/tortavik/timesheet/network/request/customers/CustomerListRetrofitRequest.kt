/*
 * Loads the contact list as a CustomersListResponse via Customers.getCustomers, enqueuing the
 * request so the callback receives the parsed response or the network failure.
 */
package com.tortavik.timesheet.network.request.customers

import com.tortavik.timesheet.network.model.customers.CustomersListResponse
import com.tortavik.timesheet.network.retrofit.RetrofitAbstractClient
import retrofit2.Callback

class  CustomerListRetrofitRequest(private val mAuth: String):
    RetrofitAbstractClient<CustomersListResponse, Customers>(CustomersListResponse::class.java, Customers::class.java) {

    fun loadDataFromNetwork(callback: Callback<CustomersListResponse>) {
        service.getCustomers(mAuth).enqueue(callback)
    }
}

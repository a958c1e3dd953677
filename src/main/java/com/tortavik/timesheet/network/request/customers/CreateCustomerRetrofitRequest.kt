/*
 * Creates a customer by posting the stored Customer with the stored authorization value. The
 * server's Customer reply, or a failure, arrives asynchronously at the callback.
 */
package com.tortavik.timesheet.network.request.customers

import com.tortavik.timesheet.network.model.customers.Customer
import com.tortavik.timesheet.network.model.projects.Project
import com.tortavik.timesheet.network.retrofit.RetrofitAbstractClient
import retrofit2.Callback

class CreateCustomerRetrofitRequest(
    private val mAuth: String,
    private val mCustomer: Customer
) : RetrofitAbstractClient<Project, Customers>(Project::class.java, Customers::class.java) {
    fun loadDataFromNetwork(callback: Callback<Customer>) {
        service.createCustomer(mAuth, mCustomer).enqueue(callback)
    }
}

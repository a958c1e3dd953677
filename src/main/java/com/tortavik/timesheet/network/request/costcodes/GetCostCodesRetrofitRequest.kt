/*
 * Fetches cost codes once per loadDataFromNetwork call. Each call builds a fresh Retrofit Call
 * from the inherited service and enqueues it, so the callback receives the CostCodes result or a
 * failure.
 */
package com.tortavik.timesheet.network.request.costcodes

import com.tortavik.timesheet.network.model.costocodes.CostCodes
import com.tortavik.timesheet.network.retrofit.RetrofitAbstractClient
import retrofit2.Callback

class GetCostCodesRetrofitRequest(private val mAuth: String) :
    RetrofitAbstractClient<CostCodes, CostCode>(CostCodes::class.java, CostCode::class.java) {

    fun loadDataFromNetwork(callback: Callback<CostCodes>) {
        service.getCostCodes(mAuth).enqueue(callback)
    }
}

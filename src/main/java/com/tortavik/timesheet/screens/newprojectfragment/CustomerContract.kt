/*
 * Lets the customer dialog report request progress and hand back the created customer.
 */
package com.tortavik.timesheet.screens.newprojectfragment

import com.tortavik.timesheet.network.model.customers.Customer

interface CustomerContract {
    fun customerShowProgress()
    fun customerHideProgress()
    fun customerCreated(customer: Customer)
}

package com.tortavik.timesheet.screens.actionsheets

import com.tortavik.timesheet.network.model.customers.Customer

/**
 * Contract for the customer actions
 */
interface CustomerActionsContract {
    /**
     * Check if customer is selected
     */
    fun isCustomerSelected(): Boolean
    /**
     * Load customers for the action sheet
     */
    fun loadCustomersAction(): List<Customer>
    /**
     * Get customer at index
     */
    fun getCustomerAtIndex(index: Int): Customer
    /**
     * Set current customer
     */
    fun setCurrentCustomerAction()
    /**
     * Redirect to add new customer flow
     */
    fun addNewCustomer()

}

/*
 * Callback pair that receives either a typed result or an optional error message.
 */
package com.tortavik.timesheet.datasource.repository

interface RepositoryInteractionListener<in Result> {
    fun onRequestSuccess(result: Result)
    fun onRequestFailure(error: String?)
}

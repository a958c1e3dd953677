/*
 * Boolean repository listener whose success and failure handlers are both empty, so every outcome
 * is ignored.
 */
package com.tortavik.timesheet.datasource.repository.timesheets

import com.tortavik.timesheet.datasource.repository.RepositoryInteractionListener

class UserLocationCallback internal constructor() : RepositoryInteractionListener<Boolean> {
    override fun onRequestSuccess(result: Boolean) {

    }

    override fun onRequestFailure(error: String?) {

    }

}

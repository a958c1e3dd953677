/*
 * Declares one asynchronous contract for fetching cost codes, with results delivered through a
 * repository interaction listener.
 */
package com.tortavik.timesheet.datasource.repository.costcodes

import com.tortavik.timesheet.datasource.repository.RepositoryInteractionListener
import com.tortavik.timesheet.network.model.costocodes.CostCodes

interface CostCodesRepository {
    fun getCostCodes(interactionListener: RepositoryInteractionListener<CostCodes>)
}

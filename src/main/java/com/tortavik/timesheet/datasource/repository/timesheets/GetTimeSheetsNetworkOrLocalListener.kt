package com.tortavik.timesheet.datasource.repository.timesheets

import com.tortavik.timesheet.datasource.repository.RepositoryInteractionListener
import com.tortavik.timesheet.network.model.timesheets.TimeSheetsListResponse

/**
 * Class to send the response of get all time sheet from backend or Local DB.
 */
class GetTimeSheetsNetworkOrLocalListener(
    private val interactionListener: RepositoryInteractionListener<TimeSheetsListResponse>
) : RepositoryInteractionListener<TimeSheetsListResponse> {

    /**
     * Pure pass-through: results and errors reach the wrapped listener unchanged, whichever source
     * produced them.
     */
    override fun onRequestSuccess(result: TimeSheetsListResponse) {
        interactionListener.onRequestSuccess(result)
    }

    override fun onRequestFailure(error: String?) {
        interactionListener.onRequestFailure(error)
    }
}

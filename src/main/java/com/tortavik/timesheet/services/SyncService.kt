/*
 * Pushes locally pending timesheet changes to the server each time the service is started, then
 * stops itself. onStartCommand calls syncInformation, which takes each timesheet the repository
 * lists as missing sync and picks delete, update or create from its flags and id. The repository
 * is the only shared state. Results reach anonymous listeners that only log them.
 */
package com.tortavik.timesheet.services

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log

import com.tortavik.timesheet.datasource.repository.RepositoryInteractionListener
import com.tortavik.timesheet.datasource.repository.timesheets.TimeSheetRepository
import com.tortavik.timesheet.network.model.timesheets.TimeSheet

import org.koin.android.ext.android.inject

class SyncService : Service() {

    companion object {
        const val TAG = "SyncService"

    }

    /**
     * Koin's inject is lazy, so the repository is resolved on first use in syncInformation, not at
     * construction.
     */
    private val timeSheetRepository by inject<TimeSheetRepository>()


    /**
     * Returning null means the service is start-only; clients cannot bind to it.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        syncInformation()
        // START_NOT_STICKY keeps the system from recreating the service after it is killed, unless
        // start intents are still pending.
        return START_NOT_STICKY
    }

    private fun syncInformation() {
        for (timeSheet in timeSheetRepository.getMissingSyncTimeSheetsDataBase()) {
            // Only an explicit false enters; a true flag skips the timesheet.
            if (timeSheet.synced == false) {
                if (timeSheet.deleted == true) {
                    timeSheetRepository.deleteTimeSheetData(timeSheet, object : RepositoryInteractionListener<Boolean> {
                        override fun onRequestFailure(error: String?) {
                            Log.d(TAG, "Sync service delete $error")
                        }

                        override fun onRequestSuccess(result: Boolean) {
                            Log.d(TAG, "Sync service delete $result timesheet ${timeSheet.timeSheetId}")
                        }

                    })
                } else if (timeSheet.timeSheetId != null) {
                    timeSheetRepository.updateTimeSheetsData(timeSheet, object : RepositoryInteractionListener<TimeSheet> {
                        override fun onRequestFailure(error: String?) {
                            Log.d(TAG, "Sync service update $error")
                        }

                        override fun onRequestSuccess(result: TimeSheet) {
                            Log.d(TAG, "Sync service update $result timesheet ${timeSheet.timeSheetId}")
                        }

                    })
                } else {
                    timeSheetRepository.createTimeSheetServer(timeSheet, object : RepositoryInteractionListener<TimeSheet> {
                        override fun onRequestFailure(error: String?) {
                            Log.d(TAG, "Sync service update $error")
                        }

                        override fun onRequestSuccess(result: TimeSheet) {
                            Log.d(TAG, "Sync service created $result timesheet ${timeSheet.timeSheetId}")
                        }
                    })
                }
            }
        }

        // The listeners' outcomes do not change this call.
        stopSelf()
    }

}

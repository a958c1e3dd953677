/*
 * Room query result that pairs one embedded project row with its time sheet rows and turns those
 * rows into TimeSheet models.
 */
package com.tortavik.timesheet.datasource.room.model

import android.arch.persistence.room.Embedded
import android.arch.persistence.room.Relation

import com.tortavik.timesheet.network.model.timesheets.TimeSheet

/**
 * Allows to get project with time sheets
 */

class ProjectRoomWithTimeSheets {
    @Embedded
    var projectRoom: ProjectRoom? = null

    /**
     * Room fills this list with every TimeSheetRoom whose projectId equals the embedded project's
     * id.
     */
    @Relation(
        entity = TimeSheetRoom::class,
        parentColumn = "id",
        entityColumn = "projectId"
    )
    var timeSheetsRoom: List<TimeSheetRoom> = emptyList()

    /**
     * Builds a new list on every read, with one TimeSheet per row in the same order.
     */
    val timeSheets: ArrayList<TimeSheet>
        get() {
            val timeSheet = ArrayList<TimeSheet>()

            timeSheetsRoom.forEach { timeSheetRoom ->
                timeSheet.add(TimeSheet(timeSheetRoom))
            }

            return timeSheet
        }
}

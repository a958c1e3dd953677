/*
 * Checks the weekly grouping of the time sheet history through the real
 * TimeSheetsContract.Presenter. Five server sheets fall in three weeks, one of them spanning New
 * Year; they are loaded with a stub view and the presenter's rows are read back. Rows with a
 * dateSection are week headers carrying total minutes; each other row belongs to the header above
 * it.
 */
package com.tortavik.timesheet.layers

import com.tortavik.timesheet.screens.historytimesheetsfragment.TimeSheetsContract
import org.junit.Assert.assertEquals
import org.junit.Test
import java.lang.reflect.Proxy

/** The rules in utils/ the jobs rest on, through the app's own callers. */
class UtilsRulesTest : LayerTest() {

    @Test
    fun timeSheetHistoryIsGroupedInMondayToSundayWeeksWithTotals() {
        val seed = signedInWithProjects()
        val project = seed.projectIds[0]
        backend.addTimeSheet(seed.userId, project, "2024-04-29 8:00:00", "2024-04-29 9:30:00", "Monday")
        backend.addTimeSheet(seed.userId, project, "2024-05-05 8:00:00", "2024-05-05 12:00:00", "Sunday")
        backend.addTimeSheet(seed.userId, project, "2024-05-06 8:00:00", "2024-05-06 8:45:00", "Next Monday")
        // A week across New Year: December 29 is in week 1 of 2026.
        backend.addTimeSheet(seed.userId, project, "2025-12-29 8:00:00", "2025-12-29 9:00:00", "Year-end Monday")
        backend.addTimeSheet(seed.userId, project, "2026-01-02 8:00:00", "2026-01-02 9:00:00", "New Year Friday")
        val presenter = koin<TimeSheetsContract.Presenter>()
        // The stub view answers false for methods with a primitive boolean return, since null
        // cannot be returned there, and null for every other method, so the presenter runs without
        // any UI.
        presenter.view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(TimeSheetsContract.View::class.java)) { _, method, _ ->
            if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        } as TimeSheetsContract.View

        presenter.loadTimeSheets()
        // Eight rows: the five sheets plus one header for each of the three weeks.
        waitFor("history loaded") { presenter.getTimeSheetsCount() == 8 }

        val rows = (0 until 8).map { presenter.getTimeSheetByPosition(it)!! }
        val weeks = rows.filter { it.dateSection != null }.associate { it.dateSection to it.totalTimeSection }
        // Totals are in minutes. The first week holds 8:00–9:30 on Monday (90) and 8:00–12:00 on
        // Sunday (240), for 330; the next week holds 45. The New Year week sums sheets from two
        // calendar years, 60 + 60.
        assertEquals(mapOf("April 29 - May 5" to 90 + 240, "May 6 - 12" to 45, "December 29 - January 4" to 60 + 60), weeks)
        var week: String? = null
        // Walks the rows in order: a header sets the current week and is dropped, and each later
        // sheet is paired with that week. This relies on every header coming before its sheets.
        val weekOf = rows.mapNotNull { if (it.dateSection != null) { week = it.dateSection; null } else it.description to week }.toMap()
        assertEquals(mapOf("Monday" to "April 29 - May 5", "Sunday" to "April 29 - May 5", "Next Monday" to "May 6 - 12",
                "Year-end Monday" to "December 29 - January 4", "New Year Friday" to "December 29 - January 4"), weekOf)
    }
}

/*
 * Drives TimeSheetRepository, with the DAOs Koin provides, against the test backend. Before each
 * test the user is signed in with the seeded projects already in Room. One test checks that online
 * create, update and delete reach both the server and Room. One checks that offline changes are
 * kept in Room as unsynced, with no request sent, until SyncService sends them once the network is
 * back. One checks that server refusals reach the listener's failure while the local data is kept.
 * The network is switched by the shared network() helper, which sets the connectivity shadow.
 */
package com.tortavik.timesheet.layers

import com.tortavik.timesheet.backend.Backend
import com.tortavik.timesheet.datasource.repository.timesheets.TimeSheetRepository
import com.tortavik.timesheet.datasource.room.dao.TimeSheetDao
import com.tortavik.timesheet.datasource.room.dao.UserLocationDao
import com.tortavik.timesheet.datasource.room.model.UserLocationRoom
import com.tortavik.timesheet.network.model.timesheets.TimeSheet
import com.tortavik.timesheet.network.model.timesheets.TimeSheetsListResponse
import com.tortavik.timesheet.network.model.timesheets.UserLocation
import com.tortavik.timesheet.network.model.timesheets.UserLocationList
import com.tortavik.timesheet.services.SyncService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric

/** The time-sheet repository as Koin builds it: online through the backend, offline through Room, then synced. */
class TimeSheetRepositoryTest : LayerTest() {
    private lateinit var seed: Backend.Seed
    private val repo by lazy { koin<TimeSheetRepository>() }
    private val dao by lazy { koin<TimeSheetDao>() }

    @Before
    fun signedIn() {
        seed = signedInWithProjects()
    }

    /**
     * Builds a completed manual time sheet for the seed's first project, from 8:00 to 16:30 on one
     * day by default; callers may pass a finish before the start.
     */
    private fun sheet(notes: String, start: String = "2024-05-06 8:00:00", finish: String = "2024-05-06 16:30:00") = TimeSheet().apply {
        projectId = seed.projectIds[0].toString()
        customerId = seed.customerId.toString()
        startDate = start
        finishDate = finish
        status = "completed"
        type = TimeSheet.TYPE_MANUAL
        description = notes
    }

    /**
     * Asks the repository for the server's time sheets and waits for its answer, so that sheets
     * added directly on the backend show up in the local lists.
     */
    private fun pull() = await<TimeSheetsListResponse>("time sheets pulled") { repo.requestTimeSheetsData(it) }

    /**
     * Adds a four-hour sheet straight on the backend and returns its server id, which the tests
     * match against timeSheetId.
     */
    private fun serverSheet(notes: String) =
        backend.addTimeSheet(seed.userId, seed.projectIds[0], "2024-05-02 8:00:00", "2024-05-02 12:00:00", notes)

    @Test
    fun onlineCreateUpdateAndDeleteReachTheServerAndRoom() {
        val created = await<TimeSheet>("create") { repo.createTimeSheetsData(sheet("Framing"), it) }.result!!
        val id = created.timeSheetId!!
        assertEquals("Framing", backend.timeSheet(id).get("description").asString)
        // An online create leaves the Room row marked as synced under the server's id.
        assertEquals(true, dao.getTimeSheet(id).single().synced)

        created.description = "Framing, level 2"
        await<TimeSheet>("update") { repo.updateTimeSheetsData(created, it) }
        assertEquals("Framing, level 2", backend.timeSheet(id).get("description").asString)
        assertEquals("Framing, level 2", dao.getTimeSheet(id).single().description)

        await<Boolean>("delete") { repo.deleteTimeSheetData(created, it) }
        // On the server a delete only sets the status to "deleted", while the Room row is removed.
        assertEquals("deleted", backend.timeSheet(id).get("status").asString)
        assertEquals(0, dao.getTimeSheet(id).size)
    }

    @Test
    fun offlineChangesStayUnsyncedInRoomUntilTheSyncServiceSendsThem() {
        val kept = serverSheet("Kept")
        val dropped = serverSheet("Dropped")
        pull()
        network(app(), false)
        // The request count before going offline; the check below shows that none of the three
        // offline calls reached the server.
        val sent = backend.requests().size

        // Offline, the listener still answers, with a sheet that has only a local id; it is
        // matched later by localId.
        val fresh = await<TimeSheet>("offline create") { repo.createTimeSheetsData(sheet("Offline"), it) }.result!!
        val local = repo.getTimeSheetsDataBase()
        val edited = local.first { it.timeSheetId == kept }.apply { description = "Kept, edited" }
        await<TimeSheet>("offline update") { repo.updateTimeSheetsData(edited, it) }
        // The row comes from the snapshot read before the update, so the delete is given the sheet
        // as it was pulled.
        await<Boolean>("offline delete") { repo.deleteTimeSheetData(local.first { it.timeSheetId == dropped }, it) }

        assertEquals("nothing sent offline", sent, backend.requests().size)
        val unsynced = repo.getMissingSyncTimeSheetsDataBase()
        // The new sheet, with a null server id, the edited one and the deleted one are all
        // pending.
        assertEquals(setOf(null, kept, dropped), unsynced.map { it.timeSheetId }.toSet())
        assertEquals(fresh.localId, unsynced.single { it.timeSheetId == null }.localId)
        assertEquals("Kept, edited", unsynced.single { it.timeSheetId == kept }.description)
        assertEquals(true, unsynced.single { it.timeSheetId == dropped }.deleted)
        // The deleted row stays pending with its deleted flag set, but is hidden from the normal
        // local list.
        assertFalse(repo.getTimeSheetsDataBase().any { it.timeSheetId == dropped })

        network(app(), true)
        // The sync service is created and given one start command directly, with flags 0 and start
        // id 1.
        Robolectric.buildService(SyncService::class.java).create().startCommand(0, 1)
        waitFor("offline rows synced") { repo.getMissingSyncTimeSheetsDataBase().isEmpty() }
        assertEquals("Kept, edited", backend.timeSheet(kept).get("description").asString)
        assertEquals("deleted", backend.timeSheet(dropped).get("status").asString)
        val created = backend.timeSheets().single { it.get("description")?.asString == "Offline" }
        // The offline sheet now exists on the server, found there by its description, and its Room
        // row carries the id the server gave it.
        assertEquals(created.get("id").asLong, dao.getTimeSheet(created.get("id").asLong).single().timeSheetId)
    }

    @Test
    fun serverRefusalsReachTheListenersFailure() {
        val backwards = await<TimeSheet>("refused create") {
            // The finish is before the start, which the server answers with 400.
            repo.createTimeSheetsData(sheet("Backwards", "2024-05-06 16:00:00", "2024-05-06 8:00:00"), it)
        }
        assertEquals("Http status code: 400", backwards.error)
        // A refused create still leaves the sheet in Room as unsynced.
        assertEquals("kept for a later sync", listOf("Backwards"), repo.getMissingSyncTimeSheetsDataBase().map { it.description })

        val approved = serverSheet("Approved")
        // The sheet is approved on the server before the pull, so the local copy is an approved
        // sheet; the update and delete of it are answered with 403.
        backend.setTimeSheetStatus(approved, "approved")
        pull()
        val local = repo.getTimeSheetsDataBase().single { it.timeSheetId == approved }.apply { description = "Changed" }
        assertEquals("Http status code: 403", await<TimeSheet>("refused update") { repo.updateTimeSheetsData(local, it) }.error)
        assertEquals("Http status code: 403", await<Boolean>("refused delete") { repo.deleteTimeSheetData(local, it) }.error)
        assertEquals("Approved", backend.timeSheet(approved).get("description").asString)
        // The refused delete leaves the Room row in place.
        assertTrue(dao.getTimeSheet(approved).isNotEmpty())

        val stored = koin<UserLocationDao>()
        stored.insertUserLocation(UserLocationRoom().apply { time = "2024-05-06 8:00:00"; lat = 37.79; lng = -122.4 })
        // A location with no fields set is sent; the test checks only that the one stored location
        // is still in Room afterwards, not which callback answered.
        val noPlace = UserLocationList().apply { locations = arrayOf(UserLocation()) }
        await<Boolean>("refused locations") { repo.saveUserLocationsData(noPlace, it) }
        assertEquals("the stored locations are kept for the next batch", 1, stored.getAllUserLocations().size)
    }
}

/*
 * Tests how the project and schedule repositories turn server data into Room rows, and how the
 * ORMLite profile service keeps a profile per login. Each test runs signed in as a fresh seeded
 * user; the superclass's @Before, which JUnit runs before this class's own, resets the last-sync
 * times first. The project test creates projects through the repository, refreshes, then reads
 * each ProjectType back. The schedule test pulls twice, with a server-side edit and delete in
 * between. Dates are built relative to the current time, so the future and past cases keep their
 * meaning whenever the tests run.
 */
package com.tortavik.timesheet.layers

import com.google.gson.Gson
import com.tortavik.timesheet.backend.Backend
import com.tortavik.timesheet.datasource.ormlite.DatabaseProvider
import com.tortavik.timesheet.datasource.repository.projects.ProjectRepository
import com.tortavik.timesheet.datasource.repository.schedules.ScheduleRepository
import com.tortavik.timesheet.datasource.room.dao.ProjectDao
import com.tortavik.timesheet.datasource.room.dao.ScheduleDao
import com.tortavik.timesheet.network.model.profile.UserProfile
import com.tortavik.timesheet.network.model.projects.Project
import com.tortavik.timesheet.network.model.projects.ProjectsListResponse
import com.tortavik.timesheet.network.model.schedule.ScheduleListResponse
import com.tortavik.timesheet.screens.projectfragment.ProjectsFragment.ProjectType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.Date

/** Projects and schedules refreshed from the server into Room, and the profile kept through ORMLite. */
class StoredDataTest : LayerTest() {
    private lateinit var seed: Backend.Seed

    @Before
    fun signedIn() {
        seed = newUser()
        storeSignedIn(seed)
    }

    /**
     * Formats a moment whole days away from now. The default pattern puts the hour in as literal
     * text after the date, so at(1, 8) gives tomorrow's date followed by " 8:00:00". A date-only
     * pattern ignores the hour. The day length is a Long, so the offset is computed without Int
     * overflow.
     */
    private fun at(daysFromNow: Int, hour: Int, pattern: String = "yyyy-MM-dd $hour:00:00") =
        SimpleDateFormat(pattern).format(Date(System.currentTimeMillis() + daysFromNow * 86_400_000L))

    @Test
    fun projectsAreSortedIntoActiveUpcomingAndOtherAfterARefresh() {
        val repo = koin<ProjectRepository>()
        // Five projects: one in progress starting ten days ahead, a draft five days back, a
        // completed one and a deleted one ninety days back, and a draft with no start date.
        for ((name, status, start) in listOf(
                Triple("Upcoming", "in_progress", at(10, 0, "yyyy-MM-dd")), Triple("Draft", "draft", at(-5, 0, "yyyy-MM-dd")),
                Triple("Done", "completed", at(-90, 0, "yyyy-MM-dd")), Triple("Gone", "deleted", at(-90, 0, "yyyy-MM-dd")),
                Triple("Undated draft", "draft", null))) {
            // Inside apply, the bare name and status are the loop variables, which shadow the
            // Project's own properties, so those two assignments need this.
            val project = Project().apply { this.name = name; this.status = status; startDate = start }
            await<Project>("$name created") { repo.createProject(project, it) }
        }
        await<ProjectsListResponse>("refresh") { repo.requestProjectsActiveData(it) }
        // Room is polled after the listener answered. Seven rows means the five created here plus
        // the two seeded projects that the ACTIVE check names; the deleted project is counted
        // among them, though it appears in no type list below.
        waitFor("projects in Room") { koin<ProjectDao>().getAllProjects().size == 7 }

        // Each type is read through the repository and reduced to a set of names, so the order of
        // the results is not compared.
        fun names(type: ProjectType) = await<ProjectsListResponse>("$type") { repo.getProjectsByTypeNetworkOrLocal(type, it) }
                .result!!.projects!!.map { it.name }.toSet()
        assertEquals(setOf("Harbor View Tower", "Mission Street Renovation"), names(ProjectType.ACTIVE))
        // UPCOMING collects the in-progress project with a future start together with both drafts,
        // whether dated in the past or undated; OTHER has the completed project but not the
        // deleted one.
        assertEquals(setOf("Upcoming", "Draft", "Undated draft"), names(ProjectType.UPCOMING))
        assertEquals(setOf("Done"), names(ProjectType.OTHER))
        // The user leads the seeded projects only.
        assertEquals(mapOf("Harbor View Tower" to true, "Upcoming" to false),
                repo.getProjectsDataBase().filter { it.name in setOf("Harbor View Tower", "Upcoming") }.associate { it.name to (it.isProjectAdmin == true) })
    }

    @Test
    fun schedulesFromTheServerAreMergedIntoRoom() {
        val repo = koin<ScheduleRepository>()
        val dao = koin<ScheduleDao>()
        val project = seed.projectIds[0]
        val soon = backend.addSchedule(seed.userId, project, at(1, 8), at(1, 16), "Pour slab")
        val later = backend.addSchedule(seed.userId, project, at(2, 8), at(2, 16), "Inspection")
        // This schedule ended two days ago; Room stores it, but the response of the pull leaves it
        // out.
        backend.addSchedule(seed.userId, project, at(-2, 8), at(-2, 16), "Excavation")

        val first = await<ScheduleListResponse>("first pull") { repo.requestSchedulesData(it) }.result!!
        assertEquals("finished ones are left out", setOf("Pour slab", "Inspection"), first.schedules!!.map { it.description }.toSet())
        // Three rows: both coming schedules plus the finished one.
        assertEquals(3, dao.getAllSchedules().size)
        // The Room row id for the server's schedule is kept, to show that the later edit updates
        // this row rather than adding a new one.
        val soonRow = dao.getSchedule(soon).single().id

        // The description is changed on the server as another client would, outside the
        // repository.
        web(seed, "PUT", "schedule-calendar/$soon/", """{"description":"Pour slab, east wing"}""")
        web(seed, "DELETE", "schedule-calendar/$later/")
        val second = await<ScheduleListResponse>("second pull") { repo.requestSchedulesData(it) }.result!!
        assertEquals(listOf("Pour slab, east wing"), second.schedules!!.map { it.description })
        assertEquals("the same row, updated", soonRow, dao.getSchedule(soon).single().id)
        // Two rows remain: the edited schedule and the finished one; the schedule deleted on the
        // server is gone from Room too.
        assertEquals(2, dao.getAllSchedules().size)
    }

    @Test
    fun profileIsSavedAndReadBackPerLoginThroughOrmLite() {
        val service = DatabaseProvider.instance.userProfileService
        // The backend's profile JSON is parsed with Gson into the same model the save call takes.
        val profile = Gson().fromJson(backend.profile(seed.email), UserProfile::class.java)
        assertNull(service.getSavedUserProfile(seed.username))

        // Saved twice under one login, with the first name changed in between; the read below sees
        // the later value.
        service.saveUserProfile(seed.username, profile)
        profile.firstName = "Alexandra"
        service.saveUserProfile(seed.username, profile)

        val saved = DatabaseProvider.instance.userProfileService.getSavedUserProfile(seed.username)!!
        assertEquals("Alexandra", saved.firstName)
        assertEquals(seed.email, saved.email)
        // The nested company object comes back with its name, not only the top-level fields.
        assertEquals(profile.company!!.name, saved.company!!.name)
        assertNull("another login sees nothing", service.getSavedUserProfile("someone-else"))
    }
}

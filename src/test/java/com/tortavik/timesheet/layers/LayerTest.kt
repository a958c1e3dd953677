package com.tortavik.timesheet.layers

import com.tortavik.timesheet.AppTest
import com.tortavik.timesheet.backend.Backend
import com.tortavik.timesheet.datasource.preferences.timer.TimerDataPersistence
import com.tortavik.timesheet.datasource.repository.projects.ProjectRepository
import com.tortavik.timesheet.datasource.room.dao.ProjectDao
import org.junit.Assert.assertTrue
import org.junit.Before
import java.net.HttpURLConnection
import java.net.URL

/** AppTest with a wait for a repository's answer and a way to change the server as the web site would. */
abstract class LayerTest : AppTest() {

    /** The "changed since" refreshes ask from the last sync, which the start-up load sets; unset, it reads as now. */
    @Before
    fun lastSyncedBeforeTheServerData() {
        koin<TimerDataPersistence>().apply {
            lastSyncProject = 0
            lastSyncSchedule = 0
            lastSyncTime = 0
        }
    }

    protected fun <T> await(what: String, call: (Heard<T>) -> Unit): Heard<T> {
        val heard = Heard<T>()
        call(heard)
        waitFor(what) { heard.done }
        return heard
    }

    /** The user signed in with the projects in Room, as after the start-up load (time sheets refer to their project's row). */
    protected fun signedInWithProjects(): Backend.Seed {
        val seed = newUser()
        storeSignedIn(seed)
        koin<ProjectRepository>().requestProjectsActiveData(Heard())
        waitFor("projects in Room") { koin<ProjectDao>().getAllProjects().size == seed.projectIds.size }
        return seed
    }

    /** A change made on the server by someone else (path under /api/v7/, JSON body). */
    protected fun web(user: Backend.Seed, method: String, path: String, body: String? = null) {
        val c = URL(backend.url() + "api/v7/" + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("AUTHORIZATION", user.auth())
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        assertTrue("$method $path answered ${c.responseCode}", c.responseCode < 300)
    }
}

package com.tortavik.timesheet.layers

import android.view.View
import android.widget.EditText
import com.tortavik.timesheet.R
import com.tortavik.timesheet.datasource.preferences.device.DeviceRegistration
import com.tortavik.timesheet.screens.historytimesheetsfragment.TimeSheetsContract
import com.tortavik.timesheet.screens.startactivity.PerformLoginFragment
import com.tortavik.timesheet.screens.startactivity.StartUpActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import java.lang.reflect.Proxy

/** The rules in utils/ the jobs rest on, through the app's own callers. */
class UtilsRulesTest : LayerTest() {

    @Test
    fun signInGoesOutOnlyWithAFilledValidEmailAndAPassword() {
        val seed = newUser()
        val device = DeviceRegistration(app())
        backend.registerDevice(device.getUuid())
        device.markRegistered()
        val activity = Robolectric.buildActivity(StartUpActivity::class.java).setup().get()
        waitFor("login screen") { activity.findViewById<View>(R.id.btn_login) != null }
        activity.findViewById<View>(R.id.btn_login).performClick()
        waitFor("sign-in form") { activity.supportFragmentManager.fragments.any { it is PerformLoginFragment && it.view != null } }
        val form = activity.supportFragmentManager.fragments.single { it is PerformLoginFragment }.view!!
        val email = form.findViewById<EditText>(R.id.edit_email)
        val password = form.findViewById<EditText>(R.id.edit_password)
        val signIns = { backend.requests("POST", "/sign-in/").count { it.header("AUTHORIZATION") == "uuid " + device.getUuid() } }
        fun submit(e: String, p: String) {
            email.setText(e)
            password.setText(p)
            form.findViewById<View>(R.id.btn_login).performClick()
            settle(200)
        }

        submit("  ", "secret1")
        assertEquals("Email is required", email.error)
        submit("ann.example.com", "secret1")
        assertEquals("Not a valid e-mail address", email.error)
        submit(seed.email, "")
        assertNull(email.error)
        assertEquals("Password is required", password.error)
        assertEquals("nothing sent yet", 0, signIns())

        submit(seed.email, seed.password)
        waitFor("sign-in sent") { signIns() == 1 }
    }

    @Test
    fun timeSheetHistoryIsGroupedInMondayToSundayWeeksWithTotals() {
        val seed = signedInWithProjects()
        val project = seed.projectIds[0]
        backend.addTimeSheet(seed.userId, project, "2024-04-29 8:00:00", "2024-04-29 9:30:00", "Monday")
        backend.addTimeSheet(seed.userId, project, "2024-05-05 8:00:00", "2024-05-05 12:00:00", "Sunday")
        backend.addTimeSheet(seed.userId, project, "2024-05-06 8:00:00", "2024-05-06 8:45:00", "Next Monday")
        val presenter = koin<TimeSheetsContract.Presenter>()
        presenter.view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(TimeSheetsContract.View::class.java)) { _, method, _ ->
            if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        } as TimeSheetsContract.View

        presenter.loadTimeSheets()
        waitFor("history loaded") { presenter.getTimeSheetsCount() == 5 }

        val rows = (0 until 5).map { presenter.getTimeSheetByPosition(it)!! }
        val weeks = rows.filter { it.dateSection != null }.associate { it.dateSection to it.totalTimeSection }
        assertEquals(mapOf("April 29 - May 5" to 90 + 240, "May 6 - 12" to 45), weeks)
        var week: String? = null
        val weekOf = rows.mapNotNull { if (it.dateSection != null) { week = it.dateSection; null } else it.description to week }.toMap()
        assertEquals(mapOf("Monday" to "April 29 - May 5", "Sunday" to "April 29 - May 5", "Next Monday" to "May 6 - 12"), weekOf)
    }
}

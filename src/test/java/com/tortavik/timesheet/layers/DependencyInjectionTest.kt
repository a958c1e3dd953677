/*
 * Checks that the Koin context the app starts can build each type in the test's list of injected
 * presenters, repositories, preference stores and DAOs. The test first confirms the running
 * application class. It then asks the standalone context for each type by class, with no
 * arguments, and turns each throw or wrong-class result into a message. All messages feed one
 * assertion, so a single run reports every broken definition instead of stopping at the first.
 * Finally it checks that Context resolves to the application object itself, and that
 * ProjectsContract.Presenter is built anew on each lookup.
 */
package com.tortavik.timesheet.layers

import android.content.Context
import com.tortavik.timesheet.AppTest
import com.tortavik.timesheet.TimeSheetsApplication
import com.tortavik.timesheet.datasource.preferences.device.DeviceDataPersistence
import com.tortavik.timesheet.datasource.preferences.timer.TimerDataPersistence
import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence
import com.tortavik.timesheet.datasource.preferences.userprofile.UserProfileDataPersistence
import com.tortavik.timesheet.datasource.repository.projects.ProjectRepository
import com.tortavik.timesheet.datasource.repository.schedules.ScheduleRepository
import com.tortavik.timesheet.datasource.repository.timesheets.TimeSheetRepository
import com.tortavik.timesheet.datasource.room.dao.GeoWayPointDao
import com.tortavik.timesheet.datasource.room.dao.WayPointDao
import com.tortavik.timesheet.screens.attachment.AttachmentContract
import com.tortavik.timesheet.screens.calendartabsfragment.CalendarPagesContract
import com.tortavik.timesheet.screens.detailprojectfragment.DetailProjectContract
import com.tortavik.timesheet.screens.detailschedulefragment.DetailScheduleContract
import com.tortavik.timesheet.screens.editattachment.EditAttachmentContract
import com.tortavik.timesheet.screens.editprofilefragment.EditProfileContract
import com.tortavik.timesheet.screens.edittimesheetsfragment.EditTimeSheetContract
import com.tortavik.timesheet.screens.filterfragment.FilterContract
import com.tortavik.timesheet.screens.historytimesheetsfragment.TimeSheetsContract
import com.tortavik.timesheet.screens.logsfragment.LogsContract
import com.tortavik.timesheet.screens.mainactivity.MainContract
import com.tortavik.timesheet.screens.manualtimesheetsfragment.ManualTimeSheetContract
import com.tortavik.timesheet.screens.manualtimesheetsfragment.ManualTimeSheetFragment
import com.tortavik.timesheet.screens.newprojectfragment.NewProjectContract
import com.tortavik.timesheet.screens.profiletabsfragment.ProfileAboutContract
import com.tortavik.timesheet.screens.profiletabsfragment.ProfileSettingsContract
import com.tortavik.timesheet.screens.profiletabsfragment.ProfileTabsContract
import com.tortavik.timesheet.screens.projectfragment.ProjectPagesContract
import com.tortavik.timesheet.screens.projectfragment.ProjectsContract
import com.tortavik.timesheet.screens.reportsfragment.ReportsContract
import com.tortavik.timesheet.screens.reportsfragment.reports.createnewreport.CreateNewReportContract
import com.tortavik.timesheet.screens.schedulefragment.SchedulesContract
import com.tortavik.timesheet.screens.timecardfragment.TimeCardContract
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.dsl.context.emptyParameters
import org.koin.standalone.StandAloneContext

/** The Koin modules as TimeSheetsApplication starts them give every type the screens and services inject. */
class DependencyInjectionTest : AppTest() {

    @Test
    fun everyInjectedPresenterAndDependencyResolves() {
        // The lookups below go to the global StandAloneContext, so they only tell something about
        // this app's modules when the application under test is TimeSheetsApplication.
        assertTrue(app() is TimeSheetsApplication)
        // The list mixes Contract presenter interfaces, which Koin can only satisfy through a
        // definition bound to an implementation, with one concrete fragment class. A type newly
        // injected in the app has to be added here to be covered.
        val injected = listOf(
                // screens (by inject(), by type)
                MainContract.Presenter::class, TimeCardContract.Presenter::class, TimeSheetsContract.Presenter::class,
                SchedulesContract.Presenter::class, CalendarPagesContract.Presenter::class, ManualTimeSheetContract.Presenter::class,
                ManualTimeSheetFragment::class, EditTimeSheetContract.Presenter::class, AttachmentContract.Presenter::class,
                EditAttachmentContract.Presenter::class, FilterContract.Presenter::class, DetailScheduleContract.Presenter::class,
                ProjectPagesContract.Presenter::class, ProjectsContract.Presenter::class, NewProjectContract.Presenter::class,
                DetailProjectContract.Presenter::class, ReportsContract.Presenter::class, CreateNewReportContract.Presenter::class,
                ProfileTabsContract.Presenter::class, ProfileAboutContract.Presenter::class, ProfileSettingsContract.Presenter::class,
                EditProfileContract.Presenter::class, LogsContract.Presenter::class,
                // start-up steps and services
                ProjectRepository::class, TimeSheetRepository::class, ScheduleRepository::class, TimerDataPersistence::class,
                UserAccountDataPersistence::class, UserProfileDataPersistence::class, DeviceDataPersistence::class,
                WayPointDao::class, GeoWayPointDao::class)
        // mapNotNull keeps only the failure messages. A type that resolves to an instance of
        // itself maps to null and drops out. A type with no definition throws, and becomes a line
        // such as "<qualified name>: <exception>".
        val failures = injected.mapNotNull { type ->
            try {
                // The KClass comes from the list at run time, so the reified koin<T>() helper
                // cannot be used; this overload takes the class as an argument.
                val instance: Any = StandAloneContext.koinContext.get(type, "", emptyParameters())
                // A definition registered under the right type but built from another class would
                // pass the lookup, so the object itself is checked; the message names both the
                // class asked for and the class returned.
                if (type.isInstance(instance)) null else "${type.qualifiedName}: got ${instance.javaClass.name}"
            } catch (e: Exception) {
                "${type.qualifiedName}: $e"
            }
        }
        // joinToString puts one failing type per line in the assertion message; an empty list
        // passes.
        assertTrue(failures.joinToString("\n"), failures.isEmpty())
        // assertSame checks identity, so a context that merely wraps the application, or any other
        // Context, fails.
        assertSame("Context is the application", app(), koin<Context>())
        // The three project pages each hold a ProjectsContract.Presenter with its own view and type.
        assertNotSame(koin<ProjectsContract.Presenter>(), koin<ProjectsContract.Presenter>())
    }
}

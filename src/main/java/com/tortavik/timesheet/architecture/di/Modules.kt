/*
 * Wires each screen's presenter to its data sources for Koin dependency injection. Every entry is
 * a factory, so each request builds a new object and no presenter state carries over between
 * screens or between two injections of the same screen. Each factory pulls its constructor
 * arguments from the container by definition name, so those definitions must be in a module loaded
 * with this one before a presenter is requested, or resolution fails at runtime. Views ask for the
 * contract interface, which is why each presenter is cast to its Presenter type.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.preferences.device.DeviceDataPersistence
import com.tortavik.timesheet.datasource.preferences.timer.TimerDataPersistence
import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence
import com.tortavik.timesheet.datasource.repository.costcodes.CostCodesRepository
import com.tortavik.timesheet.datasource.repository.projects.ProjectRepository
import com.tortavik.timesheet.datasource.repository.timesheets.TimeSheetRepository
import com.tortavik.timesheet.screens.calendartabsfragment.CalendarPagesContract
import com.tortavik.timesheet.screens.calendartabsfragment.CalendarPagesPresenter
import com.tortavik.timesheet.screens.filterfragment.FilterContract
import com.tortavik.timesheet.screens.filterfragment.FilterPresenter
import com.tortavik.timesheet.screens.manualtimesheetsfragment.ManualTimeSheetContract
import com.tortavik.timesheet.screens.manualtimesheetsfragment.ManualTimeSheetPresenter
import com.tortavik.timesheet.screens.projectfragment.ProjectPagesContract
import com.tortavik.timesheet.screens.projectfragment.ProjectPagesPresenter
import com.tortavik.timesheet.screens.projectfragment.ProjectsContract
import com.tortavik.timesheet.screens.projectfragment.ProjectsPresenter
import com.tortavik.timesheet.screens.timecardfragment.TimeCardContract
import com.tortavik.timesheet.screens.timecardfragment.TimeCardPresenter
import org.koin.dsl.module.Module
import org.koin.dsl.module.applicationContext

/**
 * Nothing in this block is resolved when the module is built; each get() runs only when the
 * matching presenter is first requested.
 */
internal val TimeSheetsAppModule: Module = applicationContext {
  // Each get(NAME) is resolved by the definition name in RepositoryModule (ModulesKt.kt) and must
  // fit the constructor parameter type. Adding, removing or reordering constructor parameters
  // means adjusting the get() calls here.
  factory { com.tortavik.timesheet.screens.mainactivity.MainPresenter(get(USER_DATA_PERSISTENCE), get(PROFILE_DATA_PERSISTENCE), get(GENERAL_PREFERENCES), get(TIMER_DATA_PERSISTENCE), get(TIME_SHEET_DATABASE), get(DEVICE_DATA_PERSISTENCE)) as com.tortavik.timesheet.screens.mainactivity.MainContract.Presenter }
  // The cast fixes the type this definition is bound to: Koin 0.x keys a factory by the lambda's
  // return type, so without it the presenter would be registered only under its concrete class and
  // a lookup by ProjectsContract.Presenter would find nothing.
  factory { ProjectsPresenter(get(PROJECT_REPOSITORY)) as ProjectsContract.Presenter }
  // AttachmentPresenter takes no dependencies, so this factory only supplies a fresh instance
  // bound to its contract.
  factory { com.tortavik.timesheet.screens.attachment.AttachmentPresenter() as com.tortavik.timesheet.screens.attachment.AttachmentContract.Presenter }
  factory { com.tortavik.timesheet.screens.editattachment.EditAttachmentPresenter(get(USER_DATA_PERSISTENCE)) as com.tortavik.timesheet.screens.editattachment.EditAttachmentContract.Presenter }
  // Arguments are positional and each get() infers its type from the parameter it fills, so if two
  // parameters share a type, swapping their get() calls still compiles and silently passes the
  // wrong source.
  factory { com.tortavik.timesheet.screens.historytimesheetsfragment.TimeSheetsPresenter(get(TIME_SHEET_REPOSITORY), get(PROJECT_REPOSITORY), get(USER_DATA_PERSISTENCE), get(PROFILE_DATA_PERSISTENCE)) as com.tortavik.timesheet.screens.historytimesheetsfragment.TimeSheetsContract.Presenter }
  factory { com.tortavik.timesheet.screens.schedulefragment.SchedulesPresenter(get(SCHEDULE_REPOSITORY), get(PROJECT_REPOSITORY), get(USER_DATA_PERSISTENCE), get(PROFILE_DATA_PERSISTENCE)) as com.tortavik.timesheet.screens.schedulefragment.SchedulesContract.Presenter }
  factory { CalendarPagesPresenter(get(PROJECT_REPOSITORY), get(USER_DATA_PERSISTENCE), get(PROFILE_DATA_PERSISTENCE)) as CalendarPagesContract.Presenter }
  factory { ProjectPagesPresenter(get(PROJECT_REPOSITORY), get(USER_DATA_PERSISTENCE), get(PROFILE_DATA_PERSISTENCE)) as ProjectPagesContract.Presenter }
  factory {
    // Unlike the other entries, these lookups use string literals with explicit type arguments.
    // Each literal must equal the registered definition name exactly; a mismatch shows up only as
    // a resolution error when the time card screen first requests its presenter.
    TimeCardPresenter(
        get<TimerDataPersistence>("timerDataSource"),
        get<TimeSheetRepository>("timeSheetRepository"),
        get<ProjectRepository>("projectRepository"),
        get<DeviceDataPersistence>("deviceDataSource"),
        get<UserAccountDataPersistence>("userAccountDataSource"),
        get<CostCodesRepository>("costCodesRepository")
    ) as TimeCardContract.Presenter
  }
  // Registered without a cast, so the fragment is bound under its concrete class, and every lookup
  // yields a new fragment instance.
  factory { com.tortavik.timesheet.screens.manualtimesheetsfragment.ManualTimeSheetFragment() }
  factory { ManualTimeSheetPresenter(get(TIME_SHEET_REPOSITORY), get(PROJECT_REPOSITORY), get(USER_DATA_PERSISTENCE), get(PROFILE_DATA_PERSISTENCE)) as ManualTimeSheetContract.Presenter }
  factory { com.tortavik.timesheet.screens.newprojectfragment.NewProjectPresenter(get(PROJECT_REPOSITORY), get(USER_PROFILE_REPOSITORY), get(USER_DATA_PERSISTENCE), get(PROFILE_DATA_PERSISTENCE)) as com.tortavik.timesheet.screens.newprojectfragment.NewProjectContract.Presenter }
  factory { FilterPresenter(get(PROJECT_REPOSITORY)) as FilterContract.Presenter }
  factory { com.tortavik.timesheet.screens.edittimesheetsfragment.EditTimeSheetPresenter(get(TIME_SHEET_REPOSITORY), get(PROJECT_REPOSITORY), get(USER_DATA_PERSISTENCE), get(PROFILE_DATA_PERSISTENCE), get(COST_CODES_REPOSITORY)) as com.tortavik.timesheet.screens.edittimesheetsfragment.EditTimeSheetContract.Presenter }
  // The order of definitions in this block does not matter, because get() is resolved at creation
  // time. A factory may therefore name a dependency defined later or in another module.
  factory { com.tortavik.timesheet.screens.detailprojectfragment.DetailProjectPresenter(get(TIME_SHEET_REPOSITORY), get(PROJECT_REPOSITORY), get(USER_PROFILE_REPOSITORY), get(USER_DATA_PERSISTENCE), get(PROFILE_DATA_PERSISTENCE)) as com.tortavik.timesheet.screens.detailprojectfragment.DetailProjectContract.Presenter }
  factory { com.tortavik.timesheet.screens.detailschedulefragment.DetailSchedulePresenter(get(PROJECT_REPOSITORY)) as com.tortavik.timesheet.screens.detailschedulefragment.DetailScheduleContract.Presenter }
  factory { com.tortavik.timesheet.screens.reportsfragment.ReportsPresenter(get(PROJECT_REPOSITORY)) as com.tortavik.timesheet.screens.reportsfragment.ReportsContract.Presenter }
  factory { com.tortavik.timesheet.screens.reportsfragment.reports.createnewreport.CreateNewReportPresenter(get(USER_DATA_PERSISTENCE), get(PROFILE_DATA_PERSISTENCE), get(PROJECT_REPOSITORY)) as com.tortavik.timesheet.screens.reportsfragment.reports.createnewreport.CreateNewReportContract.Presenter }
  factory { com.tortavik.timesheet.screens.profiletabsfragment.ProfileAboutPresenter(get(PROFILE_DATA_PERSISTENCE), get(USER_DATA_PERSISTENCE), get(TIMER_DATA_PERSISTENCE), get(DEVICE_DATA_PERSISTENCE), get(TIME_SHEET_REPOSITORY), get(TIME_SHEET_DATABASE)) as com.tortavik.timesheet.screens.profiletabsfragment.ProfileAboutContract.Presenter }
  factory { com.tortavik.timesheet.screens.profiletabsfragment.ProfileSettingsPresenter(get(PROFILE_DATA_PERSISTENCE), get(USER_DATA_PERSISTENCE), get(USER_PROFILE_REPOSITORY), get(TIMER_DATA_PERSISTENCE)) as com.tortavik.timesheet.screens.profiletabsfragment.ProfileSettingsContract.Presenter }
  factory { com.tortavik.timesheet.screens.editprofilefragment.EditProfilePresenter(get(PROFILE_DATA_PERSISTENCE), get(USER_DATA_PERSISTENCE), get(USER_PROFILE_REPOSITORY)) as com.tortavik.timesheet.screens.editprofilefragment.EditProfileContract.Presenter }
  factory { com.tortavik.timesheet.screens.profiletabsfragment.ProfileTabsPresenter(get(PROFILE_DATA_PERSISTENCE), get(USER_DATA_PERSISTENCE), get(TIMER_DATA_PERSISTENCE), get(TIME_SHEET_DATABASE)) as com.tortavik.timesheet.screens.profiletabsfragment.ProfileTabsContract.Presenter }
  // LogsPresenter is the only factory here that takes DAOs instead of repositories. Both DAO names
  // must be registered in a loaded module, or creating the logs presenter fails at runtime.
  factory { com.tortavik.timesheet.screens.logsfragment.LogsPresenter(get(PROFILE_DATA_PERSISTENCE), get(USER_DATA_PERSISTENCE), get(WAY_POINT_DAO), get(GEO_WAY_POINT_DAO)) as com.tortavik.timesheet.screens.logsfragment.LogsContract.Presenter }
}

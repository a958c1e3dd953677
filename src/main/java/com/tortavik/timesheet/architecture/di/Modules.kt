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
 * Every entry is a factory, so each request builds a new instance and no presenter is shared
 * between screens. The cast to the Contract.Presenter interface binds each definition to that
 * type, so callers must ask for the interface, not the concrete class.
 */
internal val TimeSheetsAppModule: Module = applicationContext {
  // Each unnamed get() is resolved from the constructor parameter type. Adding, removing or
  // reordering constructor parameters means adjusting the number of get() calls here.
  factory { com.tortavik.timesheet.screens.mainactivity.MainPresenter(get(), get(), get()) as com.tortavik.timesheet.screens.mainactivity.MainContract.Presenter }
  factory { ProjectsPresenter(get(), get(), get()) as ProjectsContract.Presenter }
  // This presenter takes no dependencies, so it does not rely on any other definition.
  factory { com.tortavik.timesheet.screens.attachment.AttachmentPresenter() as com.tortavik.timesheet.screens.attachment.AttachmentContract.Presenter }
  factory { com.tortavik.timesheet.screens.editattachment.EditAttachmentPresenter(get(), get()) as com.tortavik.timesheet.screens.editattachment.EditAttachmentContract.Presenter }
  factory { com.tortavik.timesheet.screens.historytimesheetsfragment.TimeSheetsPresenter(get(), get(), get(), get(), get()) as com.tortavik.timesheet.screens.historytimesheetsfragment.TimeSheetsContract.Presenter }
  factory { com.tortavik.timesheet.screens.schedulefragment.SchedulesPresenter(get(), get(), get(), get()) as com.tortavik.timesheet.screens.schedulefragment.SchedulesContract.Presenter }
  factory { CalendarPagesPresenter(get(), get(), get()) as CalendarPagesContract.Presenter }
  factory { ProjectPagesPresenter(get()) as ProjectPagesContract.Presenter }
  factory {
    // These six lookups use a definition name as well as a type, so each string must exactly match
    // the name under which that definition is registered. A mismatch fails only at runtime, when
    // this presenter is first requested. Parameter order must follow the TimeCardPresenter
    // constructor.
    TimeCardPresenter(
        get<TimerDataPersistence>("timerDataSource"),
        get<TimeSheetRepository>("timeSheetRepository"),
        get<ProjectRepository>("projectRepository"),
        get<DeviceDataPersistence>("deviceDataSource"),
        get<UserAccountDataPersistence>("userAccountDataSource"),
        get<CostCodesRepository>("costCodesRepository")
    ) as TimeCardContract.Presenter
  }
  // The fragment is registered under its concrete type without a cast, and a new fragment is built
  // on each request.
  factory { com.tortavik.timesheet.screens.manualtimesheetsfragment.ManualTimeSheetFragment() }
  factory { ManualTimeSheetPresenter(get(), get(), get()) as ManualTimeSheetContract.Presenter }
  factory { com.tortavik.timesheet.screens.newprojectfragment.NewProjectPresenter(get(), get(), get()) as com.tortavik.timesheet.screens.newprojectfragment.NewProjectContract.Presenter }
  factory { FilterPresenter(get(), get(), get(), get()) as FilterContract.Presenter }
  factory { com.tortavik.timesheet.screens.edittimesheetsfragment.EditTimeSheetPresenter(get(), get(), get()) as com.tortavik.timesheet.screens.edittimesheetsfragment.EditTimeSheetContract.Presenter }
  factory { com.tortavik.timesheet.screens.detailprojectfragment.DetailProjectPresenter(get(), get(), get(), get(), get()) as com.tortavik.timesheet.screens.detailprojectfragment.DetailProjectContract.Presenter }
  factory { com.tortavik.timesheet.screens.detailschedulefragment.DetailSchedulePresenter(get(), get(), get(), get()) as com.tortavik.timesheet.screens.detailschedulefragment.DetailScheduleContract.Presenter }
  factory { com.tortavik.timesheet.screens.reportsfragment.ReportsPresenter(get(), get(), get(), get(), get(), get()) as com.tortavik.timesheet.screens.reportsfragment.ReportsContract.Presenter }
  factory { com.tortavik.timesheet.screens.reportsfragment.reports.createnewreport.CreateNewReportPresenter(get(), get(), get(), get()) as com.tortavik.timesheet.screens.reportsfragment.reports.createnewreport.CreateNewReportContract.Presenter }
  factory { com.tortavik.timesheet.screens.profiletabsfragment.ProfileAboutPresenter(get()) as com.tortavik.timesheet.screens.profiletabsfragment.ProfileAboutContract.Presenter }
  factory { com.tortavik.timesheet.screens.profiletabsfragment.ProfileSettingsPresenter(get(), get(), get()) as com.tortavik.timesheet.screens.profiletabsfragment.ProfileSettingsContract.Presenter }
  factory { com.tortavik.timesheet.screens.editprofilefragment.EditProfilePresenter(get()) as com.tortavik.timesheet.screens.editprofilefragment.EditProfileContract.Presenter }
  factory { com.tortavik.timesheet.screens.profiletabsfragment.ProfileTabsPresenter(get()) as com.tortavik.timesheet.screens.profiletabsfragment.ProfileTabsContract.Presenter }
  factory { com.tortavik.timesheet.screens.logsfragment.LogsPresenter(get()) as com.tortavik.timesheet.screens.logsfragment.LogsContract.Presenter }
}

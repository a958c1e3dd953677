/*
 * Fills a Koin module with the persistence stack: the Room database, its DAOs, data sources and
 * the repositories above them. Each entry gets a string name and a definition object, most of them
 * built with the module context so they can resolve their own dependencies from it when Koin
 * invokes them. Most entries are then bound to an interface type, so consumers can ask for that
 * type instead of the concrete class.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.preferences.device.DeviceDataPersistence
import com.tortavik.timesheet.datasource.preferences.timer.TimerDataPersistence
import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence
import com.tortavik.timesheet.datasource.preferences.userprofile.UserProfileDataPersistence
import com.tortavik.timesheet.datasource.repository.costcodes.CostCodesRepository
import com.tortavik.timesheet.datasource.repository.projects.ProjectRepository
import com.tortavik.timesheet.datasource.repository.schedules.ScheduleRepository
import com.tortavik.timesheet.datasource.repository.timesheets.TimeSheetRepository
import com.tortavik.timesheet.datasource.repository.userprofile.UserProfileRepository
import com.tortavik.timesheet.datasource.room.TimeSheetDataBase
import com.tortavik.timesheet.datasource.room.dao.GeoWayPointDao
import com.tortavik.timesheet.datasource.room.dao.ProjectDao
import com.tortavik.timesheet.datasource.room.dao.ScheduleDao
import com.tortavik.timesheet.datasource.room.dao.TimeSheetDao
import com.tortavik.timesheet.datasource.room.dao.UserLocationDao
import com.tortavik.timesheet.datasource.room.dao.WayPointDao
import org.koin.dsl.context.Context

internal object RepositoryModuleDefinition : Function1<Context, Unit> {

    /**
     * Koin calls this with the module's DSL context; it only declares beans and returns nothing.
     */
    override fun invoke(module: Context) {
        // bind adds TimeSheetDataBase as an extra type under which this named definition can be
        // found, alongside its name.
        module.bean("timeSheetDataBase", TimeSheetDataBaseDefinition(module)).bind(TimeSheetDataBase::class)
        module.bean("projectDao", ProjectDaoDefinition(module)).bind(ProjectDao::class)
        module.bean("timeSheetDao", TimeSheetDaoDefinition(module)).bind(TimeSheetDao::class)
        module.bean("scheduleDao", ScheduleDaoDefinition(module)).bind(ScheduleDao::class)
        module.bean("userLocationDao", UserLocationDaoDefinition(module)).bind(UserLocationDao::class)
        module.bean("wayPointDao", WayPointDaoDefinition(module)).bind(WayPointDao::class)
        module.bean("geoWayPointDao", GeoWayPointDaoDefinition(module)).bind(GeoWayPointDao::class)
        // No bind here, so beyond its name this bean is reachable only under the type its
        // definition returns.
        module.bean("generalPreferences", GeneralPreferencesDefinition(module))
        // Built by DeviceDataSourceDefinition, which pulls the Android Context from this module
        // context.
        module.bean("deviceDataSource", DeviceDataSourceDefinition(module)).bind(DeviceDataPersistence::class)
        module.bean("timerDataSource", TimerDataSourceDefinition(module)).bind(TimerDataPersistence::class)
        module.bean("userAccountDataSource", UserAccountDataSourceDefinition(module)).bind(UserAccountDataPersistence::class)
        // Unlike its neighbours, this definition is passed as is rather than constructed with the
        // module, so it receives no module context.
        module.bean("userProfileDataPersistence", UserProfileDataPersistenceDefinition).bind(UserProfileDataPersistence::class)
        // Repositories are bound to their interfaces so callers depend on ProjectRepository and
        // the rest rather than on implementations.
        module.bean("projectRepository", ProjectRepositoryDefinition(module)).bind(ProjectRepository::class)
        module.bean("timeSheetRepository", TimeSheetRepositoryDefinition(module)).bind(TimeSheetRepository::class)
        module.bean("scheduleRepository", ScheduleRepositoryDefinition(module)).bind(ScheduleRepository::class)
        module.bean("userProfileRepository", UserProfileRepositoryDefinition(module)).bind(UserProfileRepository::class)
        module.bean("costCodesRepository", CostCodesRepositoryDefinition(module)).bind(CostCodesRepository::class)
    }
}

/*
 * Registers the app's data layer with Koin: a single Room database, DAOs built on it,
 * SharedPreferences-based persistence objects and repositories that combine them. Every definition
 * is given a string name, and all but the general preferences are also bound to an interface, so
 * callers can resolve them by name or by type. Repositories pick up their DAOs and persistence
 * objects by name, so the constants at the end must match the names used in each get call. This
 * module is exported together with TimeSheetsAppModule as one list to load.
 */
package com.tortavik.timesheet.architecture.di

import android.arch.persistence.room.Room
import com.tortavik.timesheet.datasource.preferences.device.DeviceDataPersistence
import com.tortavik.timesheet.datasource.preferences.device.DeviceDataSharedPreferencesPersistenceImpl
import com.tortavik.timesheet.datasource.preferences.general.Preferences
import com.tortavik.timesheet.datasource.preferences.timer.TimerDataPersistence
import com.tortavik.timesheet.datasource.preferences.timer.TimerDataSharedPreferencesPersistenceImpl
import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence
import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataSharedPreferencesPersistenceImpl
import com.tortavik.timesheet.datasource.preferences.userprofile.UserProfileDataPersistence
import com.tortavik.timesheet.datasource.preferences.userprofile.UserProfileDataSingletonPersistenceImpl
import com.tortavik.timesheet.datasource.repository.costcodes.CostCodesRepository
import com.tortavik.timesheet.datasource.repository.costcodes.CostCodesRepositoryImpl
import com.tortavik.timesheet.datasource.repository.projects.ProjectRepository
import com.tortavik.timesheet.datasource.repository.projects.ProjectRepositoryImpl
import com.tortavik.timesheet.datasource.repository.schedules.ScheduleRepository
import com.tortavik.timesheet.datasource.repository.schedules.ScheduleRepositoryImpl
import com.tortavik.timesheet.datasource.repository.timesheets.TimeSheetRepository
import com.tortavik.timesheet.datasource.repository.timesheets.TimeSheetRepositoryImpl
import com.tortavik.timesheet.datasource.repository.userprofile.UserProfileRepository
import com.tortavik.timesheet.datasource.repository.userprofile.UserProfileRepositoryImpl
import com.tortavik.timesheet.datasource.room.TimeSheetDataBase
import com.tortavik.timesheet.datasource.room.dao.GeoWayPointDao
import com.tortavik.timesheet.datasource.room.dao.GeoWayPointDaoImpl
import com.tortavik.timesheet.datasource.room.dao.ProjectDao
import com.tortavik.timesheet.datasource.room.dao.ProjectDaoImpl
import com.tortavik.timesheet.datasource.room.dao.ScheduleDao
import com.tortavik.timesheet.datasource.room.dao.ScheduleDaoImpl
import com.tortavik.timesheet.datasource.room.dao.TimeSheetDao
import com.tortavik.timesheet.datasource.room.dao.TimeSheetDaoImpl
import com.tortavik.timesheet.datasource.room.dao.UserLocationDao
import com.tortavik.timesheet.datasource.room.dao.UserLocationDaoImpl
import com.tortavik.timesheet.datasource.room.dao.WayPointDao
import com.tortavik.timesheet.datasource.room.dao.WayPointDaoImpl
import org.koin.dsl.context.Context
import org.koin.dsl.module.applicationContext

/**
 * These constants are the names Koin uses to look up definitions; a get by a name that no
 * definition carries fails when it is resolved.
 */
const val SCHEDULE_DAO = "scheduleDao"

const val USER_LOCATION_DAO = "userLocationDao"

const val GEO_WAY_POINT_DAO = "geoWayPointDao"

const val WAY_POINT_DAO = "wayPointDao"

/**
 * Room uses this as the database file name, so changing it makes Room open a different, empty
 * database file.
 */
const val TIME_SHEET_DB = "TimeSheets-db"

/**
 * In this Koin DSL, bean declares a singleton, so each name below gives one shared instance for
 * the life of the context.
 */
val RepositoryModule: () -> Context = applicationContext {
		bean(name = 
			TIME_SHEET_DATABASE) {
			// allowMainThreadQueries keeps Room from throwing when a DAO is called on the UI
			// thread, and fallbackToDestructiveMigration drops and recreates the tables on a
			// version change that has no migration, so stored rows are lost.
			Room.databaseBuilder(
				get<android.content.Context>(),
				TimeSheetDataBase::class.java,
				TIME_SHEET_DB
			).allowMainThreadQueries().fallbackToDestructiveMigration().build()
		} bind TimeSheetDataBase::class
		// Every DAO wraps the one database bean, so they all share a single Room instance and
		// connection.
		bean(name = 
			PROJECT_DAO) {
			ProjectDaoImpl(
				get(TIME_SHEET_DATABASE)
			)
		} bind ProjectDao::class
		bean(name = 
			TIME_SHEET_DAO) {
			TimeSheetDaoImpl(
				get(TIME_SHEET_DATABASE)
			)
		} bind TimeSheetDao::class
		bean(name = 
			SCHEDULE_DAO) {
			ScheduleDaoImpl(
				get(TIME_SHEET_DATABASE)
			)
		} bind ScheduleDao::class
		bean(name = 
			USER_LOCATION_DAO) {
			UserLocationDaoImpl(
				get(TIME_SHEET_DATABASE)
			)
		} bind UserLocationDao::class
		bean(name = 
			WAY_POINT_DAO) {
			WayPointDaoImpl(
				get(TIME_SHEET_DATABASE)
			)
		} bind WayPointDao::class
		bean(name = 
			GEO_WAY_POINT_DAO) {
			GeoWayPointDaoImpl(
				get(TIME_SHEET_DATABASE)
			)
		} bind GeoWayPointDao::class
		// Unlike the other definitions it has no bind, so it can be resolved only by its name or
		// by its concrete type.
		bean(name =
					GENERAL_PREFERENCES) {
			Preferences(
				get()
			)
		}
		bean(name =
					DEVICE_DATA_PERSISTENCE) {
			DeviceDataSharedPreferencesPersistenceImpl(
				get()
			)
		} bind DeviceDataPersistence::class
		bean(name =
					TIMER_DATA_PERSISTENCE) {
			TimerDataSharedPreferencesPersistenceImpl(
				get()
			)
		} bind TimerDataPersistence::class
		bean(name =
					USER_DATA_PERSISTENCE) {
			UserAccountDataSharedPreferencesPersistenceImpl(
				get()
			)
		} bind UserAccountDataPersistence::class
		// Built with no dependencies; as a bean, the one instance is shared by every consumer,
		// including the user profile repository.
		bean(name =
					PROFILE_DATA_PERSISTENCE) {
			UserProfileDataSingletonPersistenceImpl()
		} bind UserProfileDataPersistence::class
		// The unnamed get resolves by the constructor parameter's type, while the named gets pin
		// the exact persistence and DAO definitions declared above.
		bean(name =
					PROJECT_REPOSITORY) {
			ProjectRepositoryImpl(
				get(),
				get(USER_DATA_PERSISTENCE),
				get(PROJECT_DAO),
				get(TIMER_DATA_PERSISTENCE)
			)
		} bind ProjectRepository::class
		bean(name =
					TIME_SHEET_REPOSITORY) {
			// This is the only repository that also takes the user location DAO alongside its own
			// time sheet DAO.
			TimeSheetRepositoryImpl(
				get(),
				get(USER_DATA_PERSISTENCE),
				get(TIME_SHEET_DAO),
				get(USER_LOCATION_DAO),
				get(TIMER_DATA_PERSISTENCE)
			)
		} bind TimeSheetRepository::class
		bean(name =
					SCHEDULE_REPOSITORY) {
			ScheduleRepositoryImpl(
				get(),
				get(USER_DATA_PERSISTENCE),
				get(SCHEDULE_DAO),
				get(TIMER_DATA_PERSISTENCE)
			)
		} bind ScheduleRepository::class
		// Takes only the account and profile persistence objects, with no DAO and no unnamed
		// dependency.
		bean(name =
					USER_PROFILE_REPOSITORY) {
			UserProfileRepositoryImpl(
				get(USER_DATA_PERSISTENCE),
				get(PROFILE_DATA_PERSISTENCE)
			)
		} bind UserProfileRepository::class
		// Its one dependency is resolved by type alone.
		bean(name =
					COST_CODES_REPOSITORY) {
			CostCodesRepositoryImpl(
				get()
			)
		} bind CostCodesRepository::class
	}

/**
 * Both modules must be loaded together, since the presenters refer to the repository definitions by
 * name.
 */
val timeSheetsAppModules: List<() -> Context> = listOf(
	TimeSheetsAppModule,
	RepositoryModule
)

/**
 * Top-level consts are compile-time values, so declaring them after the module that uses them has
 * no effect on resolution.
 */
const val GENERAL_PREFERENCES = "generalPreferences"

const val COST_CODES_REPOSITORY = "costCodesRepository"

const val TIME_SHEET_DAO = "timeSheetDao"

const val TIME_SHEET_DATABASE = "timeSheetDataBase"

const val USER_PROFILE_REPOSITORY = "userProfileRepository"

const val PROJECT_REPOSITORY = "projectRepository"

const val SCHEDULE_REPOSITORY = "scheduleRepository"

const val TIME_SHEET_REPOSITORY = "timeSheetRepository"

const val PROFILE_DATA_PERSISTENCE = "userProfileDataPersistence"

/**
 * Koin sees only the string value, which differs from the constant's name, so any lookup by a
 * literal must use the string.
 */
const val TIMER_DATA_PERSISTENCE = "timerDataSource"

const val USER_DATA_PERSISTENCE = "userAccountDataSource"

const val DEVICE_DATA_PERSISTENCE = "deviceDataSource"

const val PROJECT_DAO = "projectDao"

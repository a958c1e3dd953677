package com.tortavik.timesheet.architecture.di

import android.arch.persistence.room.Room
import com.tortavik.timesheet.datasource.preferences.GeneralPreferencesImpl
import com.tortavik.timesheet.datasource.preferences.device.DeviceDataSharedPreferencesPersistenceImpl
import com.tortavik.timesheet.datasource.preferences.timer.TimerDataSharedPreferencesPersistenceImpl
import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataSharedPreferencesPersistenceImpl
import com.tortavik.timesheet.datasource.preferences.userprofile.UserProfileDataSingletonPersistenceImpl
import com.tortavik.timesheet.datasource.preferences.userprofile.UserProfileDataSource
import com.tortavik.timesheet.datasource.room.CostCodeRoomDataSourceImpl
import com.tortavik.timesheet.datasource.room.ProjectRoomDataSourceImpl
import com.tortavik.timesheet.datasource.room.ScheduleRoomDataSourceImpl
import com.tortavik.timesheet.datasource.room.TimeSheetDataBase
import com.tortavik.timesheet.datasource.room.TimeSheetRoomDataSourceImpl
import com.tortavik.timesheet.repository.CostCodeRepositoryImpl
import com.tortavik.timesheet.repository.ProjectRepositoryImpl
import com.tortavik.timesheet.repository.ScheduleRepositoryImpl
import com.tortavik.timesheet.repository.TimeSheetRepositoryImpl
import com.tortavik.timesheet.repository.UserProfileRepositoryImpl
import org.koin.dsl.context.Context
import org.koin.dsl.module.applicationContext

const val SCHEDULE_DAO = "scheduleDao"

const val USER_LOCATION_DAO = "userLocationDao"

const val GEO_WAY_POINT_DAO = "geoWayPointDao"

const val WAY_POINT_DAO = "wayPointDao"

/**
 * File name of the Room database; changing it opens a new, empty database instead of the existing
 * one.
 */
const val TIME_SHEET_DB = "TimeSheets-db"

val TimeSheetsAppModule: () -> Context = applicationContext {
		// Needs DEVICE_DATA_PERSISTENCE from RepositoryModule, so this module only resolves when
		// both are loaded, as timeSheetsAppModules does.
		bean(name =
					GENERAL_PREFERENCES) {
			GeneralPreferencesImpl(
				get(DEVICE_DATA_PERSISTENCE)
			)
		}
	}

val RepositoryModule: () -> Context = applicationContext {
		bean(name = 
			TIME_SHEET_DATABASE) {
			// Tables are dropped and rebuilt whenever the schema version changes without a
			// migration, so stored timesheet data is lost on such upgrades. DAO calls may also run
			// on the main thread.
			Room.databaseBuilder(
				get(),
				TimeSheetDataBase::class.java,
				TIME_SHEET_DB
			).allowMainThreadQueries().fallbackToDestructiveMigration().build()
		}
		// Every DAO comes from the one database bean, so they all share a single Room instance and
		// connection.
		bean(name = 
			TIME_SHEET_DAO) {
			get<TimeSheetDataBase>(
				TIME_SHEET_DATABASE
			)
				.timeSheetDao()
		}
		bean(name = 
			USER_LOCATION_DAO) {
			get<TimeSheetDataBase>(
				TIME_SHEET_DATABASE
			)
				.userLocationDao()
		}
		bean(name = 
			WAY_POINT_DAO) {
			get<TimeSheetDataBase>(
				TIME_SHEET_DATABASE
			)
				.wayPointDao()
		}
		bean(name = 
			GEO_WAY_POINT_DAO) {
			get<TimeSheetDataBase>(
				TIME_SHEET_DATABASE
			)
				.geoWayPointDao()
		}
		bean(name = 
			PROJECT_DAO) {
			get<TimeSheetDataBase>(
				TIME_SHEET_DATABASE
			)
				.projectDao()
		}
		bean(name = 
			SCHEDULE_DAO) {
			get<TimeSheetDataBase>(
				TIME_SHEET_DATABASE
			)
				.scheduleDao()
		}
		bean(name =
					DEVICE_DATA_PERSISTENCE) {
			// The unnamed get() resolves the dependency by type rather than by name.
			DeviceDataSharedPreferencesPersistenceImpl(
				get()
			)
		}
		bean(name =
					TIMER_DATA_PERSISTENCE) {
			TimerDataSharedPreferencesPersistenceImpl(
				get()
			)
		}
		bean(name =
					USER_DATA_PERSISTENCE) {
			UserAccountDataSharedPreferencesPersistenceImpl(
				get()
			)
		}
		bean(name =
					PROFILE_DATA_PERSISTENCE) {
			UserProfileDataSingletonPersistenceImpl()
		}
		bean(name =
					USER_PROFILE_REPOSITORY) {
			val userProfileDataSource =
				UserProfileDataSource(
					get(PROFILE_DATA_PERSISTENCE)
				)
			UserProfileRepositoryImpl(
				userProfileDataSource
			)
		}
		bean(name =
					PROJECT_REPOSITORY) {
			val projectDataSource =
				ProjectRoomDataSourceImpl(
					get(PROJECT_DAO)
				)
			ProjectRepositoryImpl(
				projectDataSource
			)
		}
		bean(name =
					COST_CODES_REPOSITORY) {
			val costCodeDataSource =
				CostCodeRoomDataSourceImpl(
					get(PROJECT_DAO)
				)
			CostCodeRepositoryImpl(
				costCodeDataSource
			)
		}
		bean(name =
					SCHEDULE_REPOSITORY) {
			val scheduleDataSource =
				ScheduleRoomDataSourceImpl(
					get(SCHEDULE_DAO)
				)
			ScheduleRepositoryImpl(
				scheduleDataSource
			)
		}
		bean(name =
					TIME_SHEET_REPOSITORY) {
			val timeSheetDataSource =
				TimeSheetRoomDataSourceImpl(
					get(TIME_SHEET_DAO)
				)
			TimeSheetRepositoryImpl(
				timeSheetDataSource
			)
		}
	}

/**
 * Both modules must be loaded together, since their definitions refer to each other by name.
 */
val timeSheetsAppModules: List<() -> Context> = listOf(
	TimeSheetsAppModule,
	RepositoryModule
)

/**
 * These names are the lookup keys for the definitions above; each must stay unique across loaded
 * modules.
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

const val TIMER_DATA_PERSISTENCE = "timerDataSource"

const val USER_DATA_PERSISTENCE = "userAccountDataSource"

const val DEVICE_DATA_PERSISTENCE = "deviceDataSource"

const val PROJECT_DAO = "projectDao"

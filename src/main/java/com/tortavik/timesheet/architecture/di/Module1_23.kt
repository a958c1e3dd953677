/*
 * Builds the logs screen presenter for Koin. Each invoke looks up four dependencies in the
 * application's Koin context and passes them to a new LogsPresenter. Every lookup pairs an
 * empty-parameter supplier with a search by name, so each bean must be registered under exactly
 * that name and type.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence
import com.tortavik.timesheet.datasource.preferences.userprofile.UserProfileDataPersistence
import com.tortavik.timesheet.datasource.room.dao.GeoWayPointDao
import com.tortavik.timesheet.datasource.room.dao.WayPointDao
import com.tortavik.timesheet.screens.logsfragment.LogsContract
import com.tortavik.timesheet.screens.logsfragment.LogsPresenter
import org.koin.KoinContext
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

/**
 * Holds the Koin DSL context. Its koinContext is read again before each of the four lookups.
 */
internal class Module1_23 (
	private val applicationContext: Context
) : Function1<ParameterProvider, LogsContract.Presenter> {
	/**
	 * The ParameterProvider is ignored, so nothing passed at injection time reaches the presenter.
	 */
	override fun invoke(it: ParameterProvider): LogsContract.Presenter {
		val koinContext: KoinContext = this.applicationContext.koinContext
		val userProfileDataPersistence: UserProfileDataPersistence =
			koinContext.resolveInstance(UserProfileDataPersistence::class,
			                            Module1_23Get1,
			                            Module1_23Get2(koinContext, "userProfileDataPersistence"))
		val koinContext1: KoinContext = this.applicationContext.koinContext
		// This is searched under the name "userAccountDataSource", not the variable's name, so
		// renaming that binding means changing this string.
		val userAccountDataPersistence: UserAccountDataPersistence =
			koinContext1.resolveInstance(UserAccountDataPersistence::class,
			                             Module1_23Get5,
			                             Module1_23Get6(koinContext1, "userAccountDataSource"))
		val koinContext2: KoinContext = this.applicationContext.koinContext
		val wayPointDao: WayPointDao =
			koinContext2.resolveInstance(WayPointDao::class,
			                             Module1_23Get9,
			                             Module1_23Get10(koinContext2, "wayPointDao"))
		val koinContext3: KoinContext = this.applicationContext.koinContext
		val geoWayPointDao: GeoWayPointDao =
			koinContext3.resolveInstance(GeoWayPointDao::class,
			                             Module1_23Get13,
			                             Module1_23Get14(koinContext3, "geoWayPointDao"))
		// Each call builds a new LogsPresenter from the four resolved dependencies.
		return LogsPresenter(
			userProfileDataPersistence,
			userAccountDataPersistence,
			wayPointDao,
			geoWayPointDao
		)
	}
}

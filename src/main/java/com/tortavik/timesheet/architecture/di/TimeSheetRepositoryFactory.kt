/*
 * Resolves five dependencies in turn from the Koin context and passes them, in order, to the
 * TimeSheetRepositoryImpl constructor. Each resolveInstance call gets the wanted class, an object
 * that supplies an empty parameter map, and a lambda that searches the registry for candidate
 * definitions.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.preferences.timer.TimerDataPersistence
import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence
import com.tortavik.timesheet.datasource.repository.timesheets.TimeSheetRepositoryImpl
import com.tortavik.timesheet.datasource.room.dao.TimeSheetDao
import com.tortavik.timesheet.datasource.room.dao.UserLocationDao
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

// Builds the time sheet repository from the dependencies registered in Koin.
internal class TimeSheetRepositoryFactory(val applicationContext: Context) : Lambda(1), Function1<ParameterProvider, TimeSheetRepositoryImpl> {
   override operator fun invoke(it: ParameterProvider): TimeSheetRepositoryImpl {
      // Each lookup re-reads koinContext from applicationContext, so every search lambda is built
      // with the context current at that step.
      var koinContext = this.applicationContext.koinContext
      // This is the Android Context type, not the Koin DSL Context held in applicationContext.
      val contextClass = android.content.Context::class
      // The Android Context is matched by class alone, so a definition registered under any name
      // qualifies.
      val context = koinContext.resolveInstance<android.content.Context>(contextClass, RepositoryModule14Get3, RepositoryModule14Get4(koinContext, contextClass))
      koinContext = this.applicationContext.koinContext
      // Each name string must equal the name the bean was declared under, or the name search finds
      // no definition.
      val userAccountDataPersistence = koinContext.resolveInstance<UserAccountDataPersistence>(UserAccountDataPersistence::class, RepositoryModule14Get5, RepositoryModule14Get6(koinContext, "userAccountDataSource"))
      koinContext = this.applicationContext.koinContext
      val timeSheetDao = koinContext.resolveInstance<TimeSheetDao>(TimeSheetDao::class, RepositoryModule14Get9, RepositoryModule14Get10(koinContext, "timeSheetDao"))
      koinContext = this.applicationContext.koinContext
      val userLocationDao = koinContext.resolveInstance<UserLocationDao>(UserLocationDao::class, RepositoryModule14Get13, RepositoryModule14Get14(koinContext, "userLocationDao"))
      koinContext = this.applicationContext.koinContext
      val timerDataPersistence = koinContext.resolveInstance<TimerDataPersistence>(TimerDataPersistence::class, RepositoryModule14Get17, RepositoryModule14Get18(koinContext, "timerDataSource"))
      // The argument order must follow the constructor's parameter order.
      return TimeSheetRepositoryImpl(context, userAccountDataPersistence, timeSheetDao, userLocationDao, timerDataPersistence)
   }
}

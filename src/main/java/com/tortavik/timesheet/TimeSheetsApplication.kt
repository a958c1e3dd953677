/*
 * Sets up process-wide services once, when the app process starts. onCreate runs these steps in a
 * fixed order. It opens the database and sets up image loading, then starts Koin with the app
 * modules. It then configures crash reporting with device details and initializes Firebase, which
 * also loads remote config. Last, it attaches a listener to the process lifecycle.
 */
package com.tortavik.timesheet

import android.app.Application
import android.arch.lifecycle.ProcessLifecycleOwner
import android.os.Build
import android.util.Log

import com.crashlytics.android.Crashlytics
import com.crashlytics.android.core.CrashlyticsCore
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import com.jaredrummler.android.device.DeviceName
import com.squareup.leakcanary.LeakCanary
import com.tortavik.timesheet.architecture.di.timeSheetsAppModules
import com.tortavik.timesheet.datasource.ormlite.DatabaseProvider
import com.tortavik.timesheet.datasource.preferences.device.DeviceRegistration
import com.tortavik.timesheet.utils.helpers.CrashlyticsHelper
import com.tortavik.timesheet.utils.helpers.FirebaseAnalyticsHelper
import com.tortavik.timesheet.utils.helpers.PicassoHelper
import com.tortavik.timesheet.utils.helpers.TortavikLifecycleListenerHelper

import io.fabric.sdk.android.Fabric

import org.koin.android.ext.android.startKoin

class TimeSheetsApplication : Application() {

  /**
   * This is lazy so the helper is built on first use in setupLifecycleListener, after the
   * Application has a context. A plain property initializer would run during construction, before
   * applicationContext is set.
   */
  private val lifecycleListener by lazy { TortavikLifecycleListenerHelper(applicationContext) }

  private fun logFCMToken() {
    FirebaseInstanceId.getInstance()?.let { instance ->
      Log.d("FCM_TOKEN", instance.token)
    }
  }

  private fun setUpCrashlytics() {
    val core = CrashlyticsCore
        .Builder()
        .disabled(false)
        .build()

    Fabric.with(this, Crashlytics.Builder().core(core).build())

    // Any failure while reading the device keys is only logged, so startup continues and the user
    // registration below still runs.
    try {
      Crashlytics.setString("manufacturer", Build.MANUFACTURER)
      Crashlytics.setString("model", Build.MODEL)
      Crashlytics.setString("deviceName", DeviceName.getDeviceName())
      Crashlytics.setString("deviceId", DeviceRegistration(this).getUuid())
      Crashlytics.setUserIdentifier(DeviceRegistration(this).getUuid())
    } catch (e: Exception) {
      Log.d("Crashlytics", e.localizedMessage)
    }

    CrashlyticsHelper.registerUser(this)
  }

  private fun setUpFirebase() {
    FirebaseApp.initializeApp(this)

    FirebaseAnalyticsHelper.loadRemoteConfig()
  }

  private fun setUpLeakCanary() {
    if (LeakCanary.isInAnalyzerProcess(this)) {
      return
    }
    LeakCanary.install(this)
  }

  private fun setupLifecycleListener() {
    // ProcessLifecycleOwner reports foreground and background changes for the app as a whole, not
    // for each activity.
    val owner = ProcessLifecycleOwner.get()
    owner.lifecycle.addObserver(lifecycleListener)
  }

  override fun onCreate() {
    super.onCreate()

    DatabaseProvider.init(this, false)
    PicassoHelper.initPicasso(this)

    startKoin(this, timeSheetsAppModules)

    // Crash reporting is set up before Firebase and the lifecycle observer.
    setUpCrashlytics()
    setUpFirebase()

    setupLifecycleListener()
  }
}

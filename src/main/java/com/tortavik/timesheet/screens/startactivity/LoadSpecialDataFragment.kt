/*
 * Loads a user's data at app start behind a splash screen by running a chain of steps, then hands
 * control back to the hosting activity. The activity must implement LoadSpecialDataListener, which
 * is captured in onAttach. In onViewCreated the fragment reads its arguments, builds the chain and
 * starts its first step. Each step is built with the step after it, and the fragment itself is the
 * last link, so its start() runs when the chain reaches its end.
 */
package com.tortavik.timesheet.screens.startactivity

import android.content.Context
import android.os.Bundle
import android.view.View

import com.tortavik.timesheet.R
import com.tortavik.timesheet.datasource.preferences.device.DeviceDataSharedPreferencesPersistenceImpl
import com.tortavik.timesheet.datasource.preferences.general.LoginHolder
import com.tortavik.timesheet.datasource.preferences.timer.TimerDataPersistence
import com.tortavik.timesheet.datasource.repository.projects.ProjectRepository
import com.tortavik.timesheet.datasource.repository.schedules.ScheduleRepository
import com.tortavik.timesheet.datasource.repository.timesheets.TimeSheetRepository
import com.tortavik.timesheet.screens.startactivity.stepslisteners.LoadSpecialDataListener
import com.tortavik.timesheet.screens.startactivity.tasks.AccountsStep
import com.tortavik.timesheet.screens.startactivity.tasks.ConnectedAppsStep
import com.tortavik.timesheet.screens.startactivity.tasks.CurrenciesStep
import com.tortavik.timesheet.screens.startactivity.tasks.ProjectsStep
import com.tortavik.timesheet.screens.startactivity.tasks.SchedulesStep
import com.tortavik.timesheet.screens.startactivity.tasks.Startable
import com.tortavik.timesheet.screens.startactivity.tasks.TimeSheetsStep
import com.tortavik.timesheet.utils.views.contentFragment.ButterContentFragment

import org.koin.android.ext.android.inject

class LoadSpecialDataFragment : ButterContentFragment(), Startable {

    // Kept as Lazy holders: the steps resolve the dependencies themselves
    private val projectRepository: Lazy<ProjectRepository> = inject()
    private val timeSheetRepository: Lazy<TimeSheetRepository> = inject()
    private val scheduleRepository: Lazy<ScheduleRepository> = inject()
    private val timerDataPersistence: Lazy<TimerDataPersistence> = inject()

    private var mLoadSpecialDataListener: LoadSpecialDataListener? = null
    /**
     * Head of the step chain; assigned only in initSteps when login is done.
     */
    private var mFirstStep: Startable? = null

    /**
     * Read from the arguments in onViewCreated and passed unchanged to onDataReady at the end of
     * the chain.
     */
    private var isNewUserCreated = false

    companion object {
        private const val KEY_STARTING = "key_starting"
        private const val KEY_NEW_USER_CREATED = "key_created"

        /**
         * Arguments go in a Bundle so the system can restore them when it recreates the fragment.
         */
        fun create(isStarting: Boolean, isNewUserCreated: Boolean): LoadSpecialDataFragment {
            val instance = LoadSpecialDataFragment()
            val args = Bundle()
            args.putBoolean(KEY_STARTING, isStarting)
            args.putBoolean(KEY_NEW_USER_CREATED, isNewUserCreated)
            instance.arguments = args
            return instance
        }
    }

    override fun getLayoutId() = R.layout.fragment_splash

    override val titleStringId get() = R.string.app_name

    override fun hasLeftMenu() = false

    override fun hasToolbar() = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the activity does not implement the listener, start() only hides the progress
        // indicator.
        if (activity is LoadSpecialDataListener) {
            mLoadSpecialDataListener = activity as LoadSpecialDataListener
        }
    }

    override fun onBack(soft: Boolean) = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isNewUserCreated = arguments!!.getBoolean(KEY_NEW_USER_CREATED, false)
        initSteps()
        mFirstStep!!.start()
    }

    private fun initSteps() {
        if (LoginHolder(application!!).isLoginDone) {
            // Steps are nested innermost-last: connected apps, currencies, accounts, projects,
            // schedules, time sheets, then this fragment. Passing `this` last ends the chain at
            // start().
            val connectedAppsStep = ConnectedAppsStep(application!!, CurrenciesStep(application!!, AccountsStep(application!!, ProjectsStep(projectRepository, application!!, SchedulesStep(scheduleRepository, timerDataPersistence, application!!, TimeSheetsStep(timeSheetRepository, timerDataPersistence, application!!, this)))))
            )
            mFirstStep = connectedAppsStep
        }
    }

    /**
     * The device data update runs before onDataReady, and only when a listener is attached.
     */
    override fun start() {
        hideProgress()
        mLoadSpecialDataListener?.let {
            DeviceDataSharedPreferencesPersistenceImpl(context!!).updateDataBase()
            it.onDataReady(isNewUserCreated)
        }
    }
}

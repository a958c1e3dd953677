/*
 * Hosts the manual time sheet screen. In onCreate the layout is set and the fragment, injected
 * through Koin, is started in the contentFrame holder. A single progress view from that layout
 * handles every progress request, and the titled variants ignore their title. The activity tells
 * its base class that it has no ongoing processes and no tab layout.
 */
package com.tortavik.timesheet.screens.manualtimesheetsfragment

import android.app.Application
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.view.View

import com.tortavik.timesheet.R
import com.tortavik.timesheet.utils.views.animation.AnimationUtils
import com.tortavik.timesheet.utils.views.contentActivity.BaseContentHolderActivity

import kotlinx.android.synthetic.main.activity_manual_time_sheet.*

import org.koin.android.ext.android.inject

/**
 * Class ManualTimeSheetActivity
 */

class ManualTimeSheetActivity : BaseContentHolderActivity() {

    // --------------------------------------------------------------------------------
    // MARK: Properties

    private val manualTimeSheetFragment by inject<ManualTimeSheetFragment>()

    // --------------------------------------------------------------------------------
    // MARK: Initializers

    override val applicationFragment: Application
        get() = this.application

    override val layoutId: Int
        get() = R.layout.activity_manual_time_sheet

    override val fragmentHolderViewId: Int
        get() = R.id.contentFrame

    // --------------------------------------------------------------------------------
    // MARK: Private View LifeCycle Management

    override fun hasOngoingProcesses(): Boolean {
        // Always false, so the base activity is never told that work is pending on this screen.
        return false
    }

    /**
     * Null tells the base activity that this screen has no tabs.
     */
    override val tabLayout: TabLayout?
        get() = null

    // --------------------------------------------------------------------------------
    // MARK: Base View LifeCycle Management

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is the same layout that layoutId reports. The progress and contentFrame views used
        // later come from it, so this call must run before startFragment and before any progress
        // call.
        setContentView(R.layout.activity_manual_time_sheet)
        // The inject delegate resolves lazily, so the fragment is first obtained here, after the
        // content view exists.
        this.startFragment(this.manualTimeSheetFragment, null)
    }

    // --------------------------------------------------------------------------------
    // MARK: ProgressTracking

    override fun showProgress() {
        this.progress.visibility = View.VISIBLE

    }

    /**
     * The title is dropped; like the String overload below, this only makes the bare progress view
     * visible.
     */
    override fun showProgress(titleId: Int) {
        this.showProgress()
    }

    override fun showProgress(title: String) {
        this.showProgress()
    }

    override fun hideProgress() {
        // The visibility guard stops a fade-out from starting on a view that is already hidden,
        // for example when hideProgress is called twice in a row.
        if (this.progress.visibility == View.VISIBLE) {
            AnimationUtils.startFadeOutAnimation(this.progress, 150, true)
        }
    }
}

package com.tortavik.timesheet.screens.edittimesheetsfragment

import android.app.Application
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.view.View

import com.tortavik.timesheet.R
import com.tortavik.timesheet.network.model.timesheets.TimeSheet
import com.tortavik.timesheet.utils.views.animation.AnimationUtils
import com.tortavik.timesheet.utils.views.contentActivity.BaseContentHolderActivity

/**
 * This activity hosts the fragment used to edit the time sheet passed in the intent extras.
 */
class EditTimeSheetActivity : BaseContentHolderActivity() {

    companion object {
        const val TIMESHEET = "timesheet"
        const val ATTACHMENT_CODE = 101
        const val ATTACHMENT_DESCRIPTION = 102
        const val ATTACHMENT_GALLERY = 103
    }

    // Life cycle
    // ************************************

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_time_sheet)

        loadTimeSheetState()
    }

    // Methods
    // ************************************

    // Load Time Sheet
    // ************************************

    /**
     * Function to load the time sheet from the intent extras and start the edit fragment with it.
     */
    private fun loadTimeSheetState() {
        // The cast throws if the TIMESHEET extra is missing or is not a TimeSheet, so callers must
        // always put one under this key.
        val timeSheet = intent.getSerializableExtra(TIMESHEET) as TimeSheet
        timeSheet.let {
            startFragment(EditTimeSheetFragment.newInstance(timeSheet), null)
        }
    }

    // Override methods from abstract class BaseContentHolderActivity
    // ************************************

    override val applicationFragment: Application
        get() = this.application

    override val layoutId: Int
        get() = R.layout.activity_edit_time_sheet

    override val fragmentHolderViewId: Int
        get() = R.id.contentFrame

    /**
     * This screen has no tabs.
     */
    override val tabLayout: TabLayout?
        get() = null

    // Show/Hide progress
    // ************************************

    override fun showProgress() {
        findViewById<View>(R.id.progress).visibility = View.VISIBLE
    }

    /**
     * The title is ignored; the same progress view is shown.
     */
    override fun showProgress(titleId: Int) {
        showProgress()
    }

    override fun showProgress(title: String) {
        showProgress()
    }

    override fun hideProgress() {
        // Fades out (150 ms) only when visible, so hiding an already hidden view starts no
        // animation.
        if (findViewById<View>(R.id.progress).visibility == View.VISIBLE) {
            AnimationUtils.startFadeOutAnimation(findViewById<View>(R.id.progress), 150L, true)
        }
    }

    /**
     * Always reports no ongoing work.
     */
    override fun hasOngoingProcesses(): Boolean {
        return false
    }
}

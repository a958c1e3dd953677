/*
 * Hosts one DetailScheduleFragment built from the Schedule in the launching intent. It supplies
 * the content holder base with its layout, container id and a plain progress overlay, and reports
 * no tabs and no ongoing processes.
 */
package com.tortavik.timesheet.screens.detailschedulefragment

import android.app.Application
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.view.View

import com.tortavik.timesheet.R
import com.tortavik.timesheet.network.model.schedule.Schedule
import com.tortavik.timesheet.utils.views.animation.AnimationUtils
import com.tortavik.timesheet.utils.views.contentActivity.BaseContentHolderActivity

class DetailScheduleActivity : BaseContentHolderActivity() {

    companion object {
        /**
         * Key for the Serializable Schedule extra; onCreate casts it with no null check, so a
         * launch without it throws.
         */
        const val SCHEDULE = "schedule"
    }

    override val applicationFragment: Application
        get() = application

    override val fragmentHolderViewId: Int
        get() = R.id.contentFrame

    override val layoutId: Int
        get() = R.layout.activity_detail_schedule

    override val tabLayout: TabLayout?
        get() = null

    override fun hasOngoingProcesses(): Boolean {
        return false
    }

    override fun hideProgress() {
        // The fade runs only while the overlay is visible, so a second call does not restart it.
        if (findViewById<View>(R.id.progress).visibility == View.VISIBLE) {
            AnimationUtils.startFadeOutAnimation(findViewById<View>(R.id.progress), 150, true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The schedule layout is set here, the same one getLayoutId returns.
        setContentView(layoutId)
        val schedule = intent.getSerializableExtra(SCHEDULE) as Schedule
        startFragment(DetailScheduleFragment.newInstance(schedule), null)
    }

    override fun showProgress() {
        findViewById<View>(R.id.progress).visibility = View.VISIBLE
    }

    override fun showProgress(titleId: Int) {
        // The title overloads ignore their argument and show the same overlay.
        showProgress()
    }

    override fun showProgress(title: String) {
        showProgress()
    }

}

/*
 * Hosts FilterFragment in R.id.contentFrame and passes along any FilterOptions that the starting
 * intent carries under FILTER_KEY. Progress is shown by making the layout's R.id.progress view
 * visible and is hidden with a short fade, and any title is ignored. The activity has no tab
 * layout and reports no ongoing processes.
 */
package com.tortavik.timesheet.screens.filterfragment

import android.app.Application
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.view.View

import com.tortavik.timesheet.R
import com.tortavik.timesheet.network.model.projects.FilterOptions
import com.tortavik.timesheet.utils.views.animation.AnimationUtils
import com.tortavik.timesheet.utils.views.contentActivity.BaseContentHolderActivity

class FilterActivity : BaseContentHolderActivity() {

    override val applicationFragment: Application
        get() = application

    override val fragmentHolderViewId: Int
        get() = R.id.contentFrame

    override val layoutId: Int
        get() = R.layout.activity_filter

    override val tabLayout: TabLayout?
        get() = null

    override fun hasOngoingProcesses() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        // Without the extra, the fragment starts from its default constructor; with it, the cast
        // fails if the serialized value is not a FilterOptions.
        val fragment = if (intent.hasExtra(FILTER_KEY)) {
            val filterOptions = intent.getSerializableExtra(FILTER_KEY) as FilterOptions
            FilterFragment.newInstance(filterOptions)
        } else {
            FilterFragment()
        }
        startFragment(fragment, null)
    }

    override fun showProgress(titleId: Int) {
        showProgress()
    }

    override fun showProgress(title: String) {
        showProgress()
    }

    override fun showProgress() {
        val vProgress = findViewById<View>(R.id.progress)
        vProgress.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        val vProgress = findViewById<View>(R.id.progress)
        // Fading only a visible view avoids replaying the 150 ms animation on a view that is
        // already hidden.
        if (vProgress.visibility == View.VISIBLE) {
            AnimationUtils.startFadeOutAnimation(vProgress, 150L, true)
        }
    }

    companion object {
        const val FILTER_KEY = "filterKey"
    }
}

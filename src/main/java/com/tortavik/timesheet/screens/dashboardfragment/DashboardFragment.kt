/*
 * Inflates the dashboard layout and, through a ButterKnife @OnClick binding, starts
 * AltitudeActivity from the host activity when the altitude button is tapped.
 */
package com.tortavik.timesheet.screens.dashboardfragment

import android.content.Intent

import butterknife.OnClick

import com.tortavik.timesheet.R
import com.tortavik.timesheet.screens.screenexamples.AltitudeActivity
import com.tortavik.timesheet.utils.views.contentFragment.ButterContentFragment

class DashboardFragment : ButterContentFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_dashboard
    }

    @OnClick(R.id.button_altitude)
    fun openAltimeter() {
        // The fragment must be attached here, because activity!! throws when activity is null.
        activity!!.startActivity(Intent(context, AltitudeActivity::class.java))
    }

}

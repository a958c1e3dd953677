/*
 * Hosts the report-creation screen: it shows CreateNewReportFragment inside a toolbar layout and,
 * acting as the NewReportCreationStepsListener, closes with RESULT_OK once a report request has
 * been sent. Every showProgress overload uses the same progress view, and hideProgress fades that
 * view out.
 */
package com.tortavik.timesheet.screens.reportsfragment.reports.createnewreport

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.view.View
import com.tortavik.timesheet.R
import com.tortavik.timesheet.utils.views.animation.AnimationUtils
import com.tortavik.timesheet.utils.views.contentActivity.BaseToolbarActivity
import kotlinx.android.synthetic.main.activity_create_new_report.*

class CreateNewReportActivity : BaseToolbarActivity(), NewReportCreationStepsListener {

  override val tabLayout: TabLayout?
    get() = null

  override fun hasOngoingProcesses(): Boolean = false

  override val applicationFragment: Application get() = application

  override val layoutId: Int
    get() = R.layout.activity_create_new_report

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    toolbar.setNavigationOnClickListener { onBackPressed() }
    startFragment(CreateNewReportFragment(), null)
  }

  override fun onReportRequested() {
    // RESULT_OK tells the launching screen that a request went out. Leaving through the toolbar's
    // back button does not set this result.
    setResult(Activity.RESULT_OK)
    finish()
  }

  override fun showProgress() {
    progress.visibility = View.VISIBLE
  }

  // The title is ignored, so both overloads show the same untitled progress view.
  override fun showProgress(titleId: Int) = showProgress()

  override fun showProgress(title: String) = showProgress()

  override fun hideProgress() {
    // Only a visible view is faded out.
    if (progress.visibility == View.VISIBLE) {
      AnimationUtils.startFadeOutAnimation(progress, 150L, true)
    }
  }
}

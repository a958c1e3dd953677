/*
 * Hosts an AttachmentFragment for a file and timesheet id passed in the launching intent. It shows
 * and hides a shared progress view. Calls that give a progress title show the same plain
 * indicator.
 */
package com.tortavik.timesheet.screens.attachment

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.view.View
import com.tortavik.timesheet.R
import com.tortavik.timesheet.utils.views.animation.AnimationUtils
import com.tortavik.timesheet.utils.views.contentActivity.BaseContentHolderActivity
import kotlinx.android.synthetic.main.activity_attachment.*
import java.io.File

class AttachmentActivity : BaseContentHolderActivity() {

    companion object {
        const val ATTACHMENT = "attachmentActivity"
    }

    override val applicationFragment get() = application

    override val fragmentHolderViewId: Int get() = R.id.contentFrame

    override val layoutId: Int get() = R.layout.activity_attachment

    override val tabLayout: TabLayout? get() = null

    override fun hasOngoingProcesses(): Boolean = false

    /**
     * Fades out only when visible, so repeated hide calls don't restart the 150 ms animation.
     */
    override fun hideProgress() {
        progress.apply {
            if (visibility == View.VISIBLE) {
                AnimationUtils.startFadeOutAnimation(progress, 150, true)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_attachment)

        // The extras "file" and "timeSheetId" are required; a missing file makes the cast throw.
        val file = intent.getSerializableExtra("file") as File
        val timesheetId = intent.getStringExtra("timeSheetId")

        startFragment(AttachmentFragment.newInstance(file, timesheetId), null)
    }

    override fun showProgress() {
        progress.visibility = View.VISIBLE
    }

    /**
     * The title is ignored; only the indicator is shown.
     */
    override fun showProgress(titleId: Int) {
        showProgress()
    }

    override fun showProgress(title: String) {
        showProgress()
    }
}

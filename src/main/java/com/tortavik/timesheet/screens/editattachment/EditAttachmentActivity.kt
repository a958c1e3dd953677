/*
 * Hosts the attachment-editing screen: it reads the attachment and timesheet id from the launching
 * intent and hands them to a new EditAttachmentFragment, which does the editing. The overridden
 * properties give the base holder activity its layout, its content frame and no tab layout. The
 * progress methods only toggle a spinner view in that layout.
 */
package com.tortavik.timesheet.screens.editattachment

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.view.View

import com.tortavik.timesheet.R
import com.tortavik.timesheet.network.model.attachment.Attachment
import com.tortavik.timesheet.utils.views.animation.AnimationUtils
import com.tortavik.timesheet.utils.views.contentActivity.BaseContentHolderActivity

@SuppressLint("Registered")
class EditAttachmentActivity : BaseContentHolderActivity() {

    override val tabLayout: TabLayout? get() {
        return null
    }

    override val layoutId: Int get() {
        return R.layout.activity_attachment
    }

    /**
     * Hands the base class the Application instance from getApplication().
     */
    override val applicationFragment: Application get() {
        return getApplication()
    }

    override val fragmentHolderViewId: Int get() {
        return R.id.contentFrame
    }

    /**
     * Always reports no ongoing work.
     */
    public override fun hasOngoingProcesses(): Boolean {
        return false
    }

    companion object {

        const val ATTACHMENT = "attachmentActivity"
    }


    /**
     * The extras use the fragment's key constants, so the launcher must put both extras under
     * those keys; the cast fails if the attachment extra is absent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_attachment)
        val attachment = intent.getSerializableExtra(EditAttachmentFragment.KEY_ATTACHMENT) as Attachment
        val timeSheetId = intent.getStringExtra(EditAttachmentFragment.KEY_TIMESHEET_ID)
        startFragment(EditAttachmentFragment.newInstance(attachment, timeSheetId), null)
    }

    override fun showProgress() {
        findViewById<View>(R.id.progress).visibility = View.VISIBLE
    }

    /**
     * Fades the spinner out over 150 ms, but only while it is visible, so repeated calls do not
     * restart the animation.
     */
    override fun hideProgress() {
        if (findViewById<View>(R.id.progress).visibility == View.VISIBLE) {
            AnimationUtils.startFadeOutAnimation(findViewById(R.id.progress), 150, true)
        }
    }

    /**
     * Both titled variants ignore their title and show the same untitled spinner.
     */
    override fun showProgress(titleId: Int) {
        showProgress()
    }

    override fun showProgress(title: String) {
        showProgress()
    }
}

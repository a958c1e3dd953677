/*
 * Shows one attachment's image and editable description, and forwards each edit and delete request
 * to an injected presenter. newInstance packs the attachment and timesheet id into the arguments,
 * and onCreate unpacks them. onCreate must run before onViewCreated, which uses the attachment to
 * fill the image and text. On every onStart the fragment attaches itself as the presenter's view
 * and starts it. The presenter then calls back through the error alerts, closeView or isViewReady.
 */
package com.tortavik.timesheet.screens.editattachment

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView

import butterknife.BindView
import butterknife.OnTextChanged

import com.tortavik.timesheet.R
import com.tortavik.timesheet.network.model.attachment.Attachment
import com.tortavik.timesheet.utils.helpers.DialogsHelper
import com.tortavik.timesheet.utils.helpers.KeyboardHelper
import com.tortavik.timesheet.utils.helpers.PicassoHelper
import com.tortavik.timesheet.utils.views.animation.AnimationUtils
import com.tortavik.timesheet.utils.views.contentActivity.BaseContentHolderActivity
import com.tortavik.timesheet.utils.views.contentFragment.ButterContentFragment
import com.tortavik.timesheet.utils.views.contentFragment.ContentFragment
import com.tortavik.timesheet.utils.views.imageview.ImageViewPinchZoom

import kotlin.jvm.JvmStatic

import org.koin.android.ext.android.inject

class EditAttachmentFragment : ButterContentFragment(), EditAttachmentContract.View {

    /**
     * Set from the arguments in onCreate; the methods below dereference it with !! and assume it
     * is non-null from then on.
     */
    private var mCurrentAttachment: Attachment? = null

    @BindView(R.id.toolbar)
    lateinit var mToolbar: Toolbar

    @BindView(R.id.progress)
    lateinit var mProgress: View

    @BindView(R.id.edit_text_description)
    lateinit var mDescriptionEditText: EditText

    @BindView(R.id.img_photo)
    lateinit var mPhoto: ImageViewPinchZoom

    private var mCurrentTimeSheetId: String? = null


    /**
     * Throws if the attachment has no description, because of the !! assertion.
     */
    private fun loadDescription() {
        val description = mCurrentAttachment!!.description!!
        mDescriptionEditText.setText(description, TextView.BufferType.EDITABLE)
    }

    /**
     * Loads the image through PicassoHelper's cache-based loader into the pinch-zoom view; the URL
     * must not be null.
     */
    private fun loadImage() {
        val context = context!!
        val url = mCurrentAttachment!!.url
        PicassoHelper.loadFromCache(context, mPhoto, url!!)
    }

    /**
     * Hides the soft keyboard whenever the description field loses focus.
     */
    private fun setUpEditText() {
        mDescriptionEditText.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View, hasFocus: Boolean) {
                if (!hasFocus) {
                    KeyboardHelper.hideKeyboard(activity!!)
                }
            }
        })

    }

    /**
     * The host must be a BaseContentHolderActivity for the cast to succeed. The back arrow goes
     * through the activity's back handling. A null title leaves the bar without text, and
     * setHasOptionsMenu makes the framework call onCreateOptionsMenu.
     */
    private fun setUpToolBar() {
        (activity!! as BaseContentHolderActivity).setSupportActionBar(mToolbar)
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        mToolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                activity!!.onBackPressed()
            }
        })
        mToolbar.title = null
        setHasOptionsMenu(true)
    }


    /**
     * Koin resolves the presenter lazily, the first time the property is read.
     */
    override val presenter: EditAttachmentContract.Presenter by inject()


    override fun getLayoutId(): Int {
        return R.layout.fragment_edit_attachment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mCurrentAttachment = arguments!!.getSerializable(KEY_ATTACHMENT) as Attachment
        mCurrentTimeSheetId = arguments!!.getString(KEY_TIMESHEET_ID)
    }

    // Options

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        // Clears items that the host or other fragments may have added, so only this menu's
        // entries appear.
        menu!!.clear()
        inflater!!.inflate(R.menu.menu_timesheet, menu)
    }

    /**
     * Only the delete entry is handled here; any other item falls back to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        var handled: Boolean
        if (item!!.itemId == R.id.menu_delete) {
            presenter.delete(mCurrentAttachment!!)
            handled = true
        } else {
            handled = super.onOptionsItemSelected(item)
        }
        return handled
    }

    /**
     * Fires on every text change, so each keystroke sends the whole current description to the
     * presenter.
     */
    @OnTextChanged(2131296497)
    fun onTextChanged(charSequence: CharSequence) {
        presenter.editAttachment(charSequence.toString(), mCurrentAttachment!!)
    }

    /**
     * Order matters: the toolbar must be set before the menu is built, and the attachment from
     * onCreate must exist before the image and text load.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpToolBar()
        loadImage()
        loadDescription()
        setUpEditText()
        KeyboardHelper.setupKeyboardUI(mPhoto, activity!!)
    }

    override fun showProgress() {
        mProgress.visibility = View.VISIBLE
    }

    /**
     * Same guarded 150 ms fade-out as the activity's spinner.
     */
    override fun hideProgress() {
        if (mProgress.visibility == View.VISIBLE) {
            AnimationUtils.startFadeOutAnimation(mProgress, 150, true)
        }
    }

    override fun showEditErrorAlert() {
        val context = context!!
        val title = getString(R.string.time_card_date_future)
        val content = getString(R.string.edit_attachment_error)
        DialogsHelper.showAlert(context, title, content, null)
    }

    override fun showDeleteErrorAlert() {
        val context = context!!
        val title = getString(R.string.time_card_date_future)
        val content = getString(R.string.delete_attachment_error)
        DialogsHelper.showAlert(context, title, content, null)
    }

    /**
     * Finishes the host activity with RESULT_CANCELED, so a caller waiting for a result gets that
     * code.
     */
    override fun closeView() {
        activity!!.setResult(Activity.RESULT_CANCELED)
        activity!!.finish()
    }

    override fun isViewReady(): Boolean {
        return isFragmentReady
    }

    /**
     * Re-attaches the view and restarts the presenter each time the fragment becomes visible.
     */
    override fun onStart() {
        super.onStart()
        presenter.view = this
        presenter.start()
    }

    companion object {

        const val KEY_ATTACHMENT = "attachment"
        const val KEY_TIMESHEET_ID = "timeSheetId"

        const val REQUEST_CODE = 201

        /**
         * The arguments bundle lets onCreate recover both values when the fragment is re-created.
         */
        @JvmStatic
        fun newInstance(attachment: Attachment, timeSheetId: String): ContentFragment {
            val fragment = EditAttachmentFragment()
            val args = Bundle()
            args.putSerializable(KEY_ATTACHMENT, attachment)
            args.putString(KEY_TIMESHEET_ID, timeSheetId)
            fragment.arguments = args
            return fragment
        }
    }

}

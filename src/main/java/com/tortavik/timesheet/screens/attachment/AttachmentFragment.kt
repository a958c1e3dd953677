/*
 * Shows a chosen image file in a pinch-zoom view with a description field. On submit, it hands the
 * file, timesheet id and description to UploadDocumentsService, then leaves the screen.
 * newInstance stores the file and id in the arguments, and onCreate reads them back. The fragment
 * must therefore be built through newInstance or with both keys. onViewCreated wires the toolbar,
 * image and keyboard, while onStart attaches the fragment to its presenter.
 */
package com.tortavik.timesheet.screens.attachment

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.EditText

import butterknife.BindView
import butterknife.OnClick

import com.tortavik.timesheet.R
import com.tortavik.timesheet.services.UploadDocumentsService
import com.tortavik.timesheet.utils.helpers.ImageHelper
import com.tortavik.timesheet.utils.helpers.KeyboardHelper
import com.tortavik.timesheet.utils.views.animation.AnimationUtils
import com.tortavik.timesheet.utils.views.contentActivity.BaseContentHolderActivity
import com.tortavik.timesheet.utils.views.contentFragment.ButterContentFragment
import com.tortavik.timesheet.utils.views.contentFragment.ContentFragment
import com.tortavik.timesheet.utils.views.imageview.ImageViewPinchZoom

import java.io.File

import org.koin.android.ext.android.inject

class AttachmentFragment : ButterContentFragment(), AttachmentContract.View {

    /**
     * Koin's inject resolves the presenter lazily, on first access.
     */
    override val presenter by inject<AttachmentContract.Presenter>()

    override fun isViewReady(): Boolean = isFragmentReady

    override fun getLayoutId(): Int = R.layout.fragment_attachment

    private var mCurrentFile: File? = null
    private var mCurrentTimeSheetId: String? = null

    @BindView(R.id.img_photo)
    lateinit var mPhoto: ImageViewPinchZoom

    @BindView(R.id.toolbar)
    lateinit var mToolbar: Toolbar

    @BindView(R.id.progress)
    lateinit var mProgress: View

    @BindView(R.id.edit_text_description)
    lateinit var mDescriptionEditText: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If arguments or KEY_FILE is missing, this line throws instead of leaving the field null.
        mCurrentFile = arguments!!.getSerializable(KEY_FILE) as File
        mCurrentTimeSheetId = arguments!!.getString(KEY_TIMESHEET_ID)
    }

    override fun onStart() {
        super.onStart()
        // The view must be assigned before start(), because the presenter's view is lateinit and
        // reading it earlier would throw.
        presenter.view = this
        presenter.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpToolBar()
        loadImage()
        setUpEditText()
        KeyboardHelper.setupKeyboardUI(mPhoto, activity!!)
    }

    override fun showProgress() {
        mProgress.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        // Fades out only a visible indicator, so a repeated hide does not run the animation again.
        if (mProgress.visibility == View.VISIBLE) {
            AnimationUtils.startFadeOutAnimation(mProgress, 150L, true)
        }
    }

    private fun setUpToolBar() {
        val activity = activity!! as BaseContentHolderActivity
        activity.setSupportActionBar(mToolbar)
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        // Looks up the fragment's current activity at click time
        mToolbar.setNavigationOnClickListener { this@AttachmentFragment.activity!!.onBackPressed() }

        // Clears the title so the toolbar shows only the back arrow.
        mToolbar.setTitle(null)
    }

    @OnClick(R.id.submit)
    fun openSubmit() {
        val description = mDescriptionEditText.text.toString()
        // The non-null assertions depend on onCreate having filled both fields from the arguments.
        val uploadIntent = UploadDocumentsService.createUploadIntent(context!!, mCurrentFile!!, mCurrentTimeSheetId!!, description)
        // The upload runs in the service, so it can continue after the next line closes this
        // screen.
        activity!!.startService(uploadIntent)
        activity!!.onBackPressed()

    }

    private fun loadImage() {
        ImageHelper.loadImage(context!!, mPhoto, mCurrentFile!!)
    }

    private fun setUpEditText() {
        // Hides the keyboard whenever the description field loses focus.
        mDescriptionEditText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                KeyboardHelper.hideKeyboard(activity!!)
            }
        }
    }

    companion object {
        const val KEY_FILE = "file"
        const val KEY_TIMESHEET_ID = "timeSheetId"
        private const val TAG = "AttachmentFragment"

        @JvmStatic
        fun newInstance(file: File, timeSheetId: String): ContentFragment {
            val fragment = AttachmentFragment()
            val bundle = Bundle()
            bundle.putSerializable(KEY_FILE, file)
            bundle.putString(KEY_TIMESHEET_ID, timeSheetId)

            fragment.arguments = bundle

            return fragment
        }
    }
}

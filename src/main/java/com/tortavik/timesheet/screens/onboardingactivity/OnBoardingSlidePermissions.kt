package com.tortavik.timesheet.screens.onboardingactivity

import android.Manifest
import android.os.Bundle
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.support.v4.app.ActivityCompat
import android.util.Log
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.tortavik.timesheet.R
import com.tortavik.timesheet.utils.views.contentFragment.ButterContentFragment

/**
 * Same page layout as OnBoardingSlide, plus a button that asks for fine location access.
 */
class OnBoardingSlidePermissions : ButterContentFragment() {

    @BindView(R.id.img_icon)
    lateinit var mImage: ImageView

    @BindView(R.id.txt_title)
    lateinit var mTitle: TextView

    @BindView(R.id.txt_description)
    lateinit var mDescription: TextView

    @DrawableRes
    private var mImageResId: Int = 0

    @StringRes
    private var mTitleResId: Int = 0

    @StringRes
    private var mDescriptionResId: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_on_boarding_slide_permissions
    }

    @OnClick(R.id.action_grant_permissions)
    fun grantPermission() {
        requestPermissions()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mImageResId = arguments!!.getInt(KEY_IMAGE)
        mTitleResId = arguments!!.getInt(KEY_TITLE)
        mDescriptionResId = arguments!!.getInt(KEY_DESCR)

        setRetainInstance(true)
    }

    override fun onResume() {
        super.onResume()
        mImage.setImageResource(mImageResId)
        mTitle.setText(mTitleResId)
        mDescription.setText(mDescriptionResId)
    }

    private fun requestPermissions() {
        // When a rationale should be shown, this branch only writes a log line. No request is
        // made, so the button gives no visible result.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity!!,
                Manifest.permission.ACCESS_FINE_LOCATION)) {

            // This would happen if the user denied the
            // request previously but didn't check the "Don't ask again" check-box
            Log.i("requestPermissions", "Displaying permission rationale to provide additional context.")
        } else {
            Log.i("requestPermissions", "Requesting permission")
            // Request permission. It is possible that the permission request will not be shown to the
            // user as it can be auto-answered if device policy sets the permission in a given state
            // or the user denied the request previously and ticked the 'Don't ask again' check box.
            ActivityCompat.requestPermissions(activity!!,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), OnBoardingActivity.REQUEST_PERMISSIONS_REQUEST_CODE)
        }
    }

    companion object {

        /**
         * These keys match OnBoardingSlide, so both factories fill their arguments the same way.
         */
        private const val KEY_IMAGE = "image"
        private const val KEY_TITLE = "titleStringResource"
        private const val KEY_DESCR = "descr"


        fun create(@DrawableRes drawableRes: Int,
                   @StringRes titleRes: Int,
                   @StringRes descriptionResId: Int): OnBoardingSlidePermissions {
            val frag = OnBoardingSlidePermissions()
            val args = Bundle()
            args.putInt(KEY_IMAGE, drawableRes)
            args.putInt(KEY_TITLE, titleRes)
            args.putInt(KEY_DESCR, descriptionResId)
            frag.arguments = args
            return frag
        }

    }

}

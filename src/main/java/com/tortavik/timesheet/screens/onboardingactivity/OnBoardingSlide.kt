/*
 * Shows one onboarding slide made of an image, a title and a description, all given as resource
 * ids. create() stores the three ids in the arguments bundle, onCreate reads them back into
 * fields, and onResume writes them into the bound views each time the slide resumes.
 */
package com.tortavik.timesheet.screens.onboardingactivity

import android.os.Bundle
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView

import com.tortavik.timesheet.R
import com.tortavik.timesheet.utils.views.contentFragment.ButterContentFragment

class OnBoardingSlide : ButterContentFragment() {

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
        return R.layout.fragment_on_boarding_slide
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The arguments must have been set, as create() does. A plain constructor call leaves them
        // null, and the !! then throws here. A missing key reads as 0.
        mImageResId = arguments!!.getInt(KEY_IMAGE)
        mTitleResId = arguments!!.getInt(KEY_TITLE)
        mDescriptionResId = arguments!!.getInt(KEY_DESCR)

        // Keeps this instance across configuration changes, so the fields read above are not lost.
        setRetainInstance(true)
    }

    override fun onResume() {
        super.onResume()
        mImage.setImageResource(mImageResId)
        mTitle.setText(mTitleResId)
        mDescription.setText(mDescriptionResId)
    }

    companion object {

        /**
         * These keys must be the same in create() and onCreate().
         */
        private const val KEY_IMAGE = "image"
        private const val KEY_TITLE = "titleStringResource"
        private const val KEY_DESCR = "descr"


        fun create(@DrawableRes drawableRes: Int,
                   @StringRes titleRes: Int,
                   @StringRes descriptionResId: Int): OnBoardingSlide {
            val frag = OnBoardingSlide()
            val args = Bundle()
            args.putInt(KEY_IMAGE, drawableRes)
            args.putInt(KEY_TITLE, titleRes)
            args.putInt(KEY_DESCR, descriptionResId)
            frag.arguments = args
            return frag
        }

    }

}

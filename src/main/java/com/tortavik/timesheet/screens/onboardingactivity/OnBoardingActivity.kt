/*
 * Runs an onboarding pager. SlidesAdapter supplies the pages, the previous and next buttons step
 * the pager by one, and a page-change listener shows or hides the three buttons for pages 0 to 2.
 * onCreate records in Preferences that onboarding was shown as soon as the screen opens, whether
 * or not the user reaches the finish button, which only closes the activity. The progress hooks
 * required by the base class do nothing.
 */
package com.tortavik.timesheet.screens.onboardingactivity

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.design.widget.TabLayout
import android.support.design.widget.VisibilityAwareImageButton
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View

import com.tortavik.timesheet.R
import com.tortavik.timesheet.datasource.preferences.general.Preferences
import com.tortavik.timesheet.utils.views.contentActivity.BaseContentHolderActivity

class OnBoardingActivity : BaseContentHolderActivity() {
    /**
     * Set in setUpViewPager, and the button listeners dereference it with !! when clicked.
     */
    private var mAdapter: PagerAdapter? = null

    override val layoutId: Int
        get() = R.layout.activity_on_boarding

    override val tabLayout: TabLayout?
        get() = null

    override val fragmentHolderViewId: Int
        get() = R.id.lyt_content

    override val applicationFragment: Application
        get() = this.application

    override fun hasOngoingProcesses(): Boolean {
        return false
    }

    override fun showProgress() {}

    override fun showProgress(title: String) {}

    /**
     * Delegates to the no-op showProgress, so nothing is shown.
     */
    override fun showProgress(titleId: Int) {
        showProgress()
    }

    override fun hideProgress() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_on_boarding)
        setUpViewPager()
        setUpButtons()
        Preferences(this.application!!).setWasOnboarding(true)
    }

    private fun setUpButtons() {
        findViewById<FloatingActionButton>(R.id.previous_button).setOnClickListener {
            // ViewPager clamps the target index to the adapter's range, so a step past either end
            // leaves the page unchanged.
            findViewById<ViewPager>(R.id.view_pager).setCurrentItem(findViewById<ViewPager>(R.id.view_pager).currentItem - 1)
            mAdapter!!.notifyDataSetChanged()
        }
        findViewById<FloatingActionButton>(R.id.next_button).setOnClickListener {
            findViewById<ViewPager>(R.id.view_pager).setCurrentItem(findViewById<ViewPager>(R.id.view_pager).currentItem + 1)
            mAdapter!!.notifyDataSetChanged()
        }
        // Finish only closes the activity, because the onboarding flag was already saved in
        // onCreate.
        findViewById<FloatingActionButton>(R.id.finish_button).setOnClickListener { finish() }
    }

    private fun setUpViewPager() {
        mAdapter = SlidesAdapter(supportFragmentManager)
        findViewById<ViewPager>(R.id.view_pager).adapter = mAdapter
        findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // The buttons are looked up as the restricted VisibilityAwareImageButton base type,
            // which is why the RestrictedApi lint check is suppressed.
            @SuppressLint("RestrictedApi")
            override fun onPageSelected(position: Int) {
                // Positions 0 and 1 fall through to hide the finish button. Position 2 shows
                // finish and previous, hides next and returns early. Any other position leaves all buttons
                // unchanged.
                when (position) {
                    0 -> {
                        findViewById<VisibilityAwareImageButton>(R.id.next_button).visibility = View.VISIBLE
                        findViewById<VisibilityAwareImageButton>(R.id.previous_button).visibility = View.INVISIBLE
                    }
                    // For example, swiping back from page 2 to page 1 makes next visible again and
                    // keeps previous, and the fall-through hides finish.
                    1 -> {
                        findViewById<VisibilityAwareImageButton>(R.id.next_button).visibility = View.VISIBLE
                        findViewById<VisibilityAwareImageButton>(R.id.previous_button).visibility = View.VISIBLE
                    }
                    2 -> {
                        findViewById<VisibilityAwareImageButton>(R.id.next_button).visibility = View.INVISIBLE
                        findViewById<VisibilityAwareImageButton>(R.id.previous_button).visibility = View.VISIBLE
                        findViewById<VisibilityAwareImageButton>(R.id.finish_button).visibility = View.VISIBLE
                        return
                    }
                    else -> return
                }
                findViewById<VisibilityAwareImageButton>(R.id.finish_button).visibility = View.INVISIBLE
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    companion object {
        const val REQUEST_PERMISSIONS_REQUEST_CODE = 111
    }
}

/*
 * Shows the onboarding slides in a ViewPager that moves one page forward every four seconds while
 * the fragment is resumed, with buttons that open the login or sign-up screens. onResume starts a
 * Timer whose task switches to the UI thread to move the pager, and onPause cancels it. The first
 * touch on the pager puts back the scroller saved in onViewCreated and turns auto-scroll off for
 * good, so later resumes start no timer.
 */
package com.tortavik.timesheet.screens.onboardingactivity

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller

import butterknife.BindView
import butterknife.OnClick

import com.itsronald.widget.ViewPagerIndicator
import com.tortavik.timesheet.R
import com.tortavik.timesheet.datasource.preferences.general.Preferences
import com.tortavik.timesheet.screens.startactivity.CreateAccountFragment
import com.tortavik.timesheet.screens.startactivity.PerformLoginFragment
import com.tortavik.timesheet.utils.views.animation.Animations
import com.tortavik.timesheet.utils.views.animation.FixedSpeedScroller
import com.tortavik.timesheet.utils.views.contentFragment.ButterContentFragment

import java.util.Timer
import java.util.TimerTask

class OnBoardingFragment : ButterContentFragment() {

    /**
     * Holds the scroller returned by injectScroller in onViewCreated. The first touch passes it
     * back to injectScroller and then clears it, so later touches pass null.
     */
    private var mOldScroller: Scroller? = null

    @BindView(R.id.view_pager)
    lateinit var mViewPager: ViewPager

    @BindView(R.id.view_pager_indicator)
    lateinit var mViewPagerIndicator: ViewPagerIndicator

    private var mAdapter: PagerAdapter? = null
    private var mTimer: Timer? = null

    /**
     * Starts true and is set to false only by the touch listener; nothing here sets it back.
     */
    private var mAutoScroll = true

    private val mTouchListener = View.OnTouchListener { _, _ ->
        FixedSpeedScroller.injectScroller(mViewPager, mOldScroller)
        mOldScroller = null

        mAutoScroll = false
        stopAutoscroll()

        // Returning false leaves the touch unconsumed, so the pager still handles the swipe.
        false
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_on_boarding
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mAdapter = SlidesAdapter(childFragmentManager)

        // Records the onboarding flag as soon as the fragment is created, before the user picks
        // sign in or sign up.
        val pref = Preferences(application!!)
        pref.setWasOnboarding(true)
    }

    override fun onPause() {
        super.onPause()
        if (mAutoScroll) stopAutoscroll()
    }

    private fun stopAutoscroll() {
        // Does nothing when no timer is running, so it may be called more than once.
        if (mTimer != null) {
            mTimer!!.cancel()
            mTimer = null
        }
    }

    override fun onResume() {
        super.onResume()

        if (mAutoScroll) {
            mTimer = Timer()
            // The task runs on the Timer's own thread, so the pager change is posted to the UI
            // thread. It first runs after DELAY ms and then every DELAY ms, so from item 0 the
            // pager shows item 1 after 4 s and item 2 after 8 s.
            mTimer!!.schedule(object : TimerTask() {

                override fun run() {
                    activity!!.runOnUiThread(object : Runnable {
                        override fun run() {
                            val currentItem = mViewPager.getCurrentItem()

                            val pagerAdapter = mViewPager.getAdapter()!!

                            if (currentItem < pagerAdapter.count) {
                                mViewPager.setCurrentItem(currentItem + 1, true)
                            }
                        }

                    })
                }
            }

                    , DELAY.toLong(), DELAY.toLong()
            )
        }
    }

    @OnClick(R.id.action_sign_in)
    protected fun onSignIn() {
        this.startFragmentWithStacking(PerformLoginFragment(), Animations.DEFAULT)
    }

    @OnClick(R.id.action_sign_up)
    protected fun onSignUp() {
        this.startFragmentWithStacking(CreateAccountFragment(), Animations.DEFAULT)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mViewPager.adapter = mAdapter
        mViewPager.setOnTouchListener(mTouchListener)

        // Init custom scroller
        mOldScroller = FixedSpeedScroller.injectScroller(mViewPager, DecelerateInterpolator())

    }

    companion object {
        /**
         * Time in milliseconds, used both as the first delay and as the period of the auto-scroll
         * timer.
         */
        private var DELAY = 4000
    }

}

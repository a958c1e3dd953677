/*
 * Supplies the three onboarding pages to the ViewPager: two plain slides, then the slide that asks
 * for location access.
 */
package com.tortavik.timesheet.screens.onboardingactivity

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.tortavik.timesheet.R

class SlidesAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment? {
        return when (position) {
            0 -> OnBoardingSlide.create(R.drawable.ic_tortavik_logo, R.string.slide_1_title, R.string.slide_1_message)
            1 -> OnBoardingSlide.create(R.drawable.notification_image, R.string.on_boarding_notifications,
                    R.string.on_boarding_notifications_body)
            2 -> OnBoardingSlidePermissions
                    .create(R.drawable.location_image, R.string.on_location_access,
                            R.string.on_boarding_location)
            else -> null
        }
    }

    /**
     * Must match the positions handled in getItem. A larger count would reach the else branch and
     * return null.
     */
    override fun getCount(): Int = 3

}

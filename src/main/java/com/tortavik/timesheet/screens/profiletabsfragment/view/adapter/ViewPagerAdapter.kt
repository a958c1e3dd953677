/*
 * Feeds a tab pager from the profile tabs presenter: the page count, the fragment at each position
 * and each tab title all come from presenter calls, so the adapter keeps no page list of its own.
 */
package com.tortavik.timesheet.screens.profiletabsfragment.view.adapter

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.tortavik.timesheet.screens.profiletabsfragment.ProfileTabsContract

class ViewPagerAdapter(
    fragmentManager: FragmentManager,
    private val mAuthorizedUserProfileTabsScreenPresenter: ProfileTabsContract.Presenter,
    private val mContext: Context
) : FragmentPagerAdapter(fragmentManager) {


    override fun getCount(): Int {
        return mAuthorizedUserProfileTabsScreenPresenter.getFragmentsCount()
    }

    override fun getItem(position: Int): Fragment {
        return mAuthorizedUserProfileTabsScreenPresenter.getFragmentForPosition(position)
    }

    override fun getPageTitle(position: Int): CharSequence {
        // The presenter returns a string resource id, which the stored context turns into the
        // visible title.
        return mContext.getString(mAuthorizedUserProfileTabsScreenPresenter.getTitleIdForPosition(position))
    }
}

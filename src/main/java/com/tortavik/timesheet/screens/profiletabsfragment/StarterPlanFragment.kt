/*
 * Shows a static starter-plan screen by inflating its layout without attaching it to the
 * container, which leaves attachment to the fragment system; newInstance passes no arguments, so
 * the fragment has no Bundle state to read.
 */
package com.tortavik.timesheet.screens.profiletabsfragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tortavik.timesheet.R
import com.tortavik.timesheet.utils.views.contentFragment.ContentFragment

class StarterPlanFragment : ContentFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): StarterPlanFragment {
            return StarterPlanFragment()
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_starter_plan, container, false)
    }
}

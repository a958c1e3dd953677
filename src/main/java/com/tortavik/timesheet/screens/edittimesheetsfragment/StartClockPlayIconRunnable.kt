/*
 * Sets the play icon back on the fragment's play image, reaching the fragment through the
 * StartClockRunnable that posts this runnable on the UI thread.
 */
package com.tortavik.timesheet.screens.edittimesheetsfragment

import android.widget.ImageView

import com.tortavik.timesheet.R

internal class StartClockPlayIconRunnable(startClockRunnable: StartClockRunnable) : Runnable {

    private val startClockRunnable: StartClockRunnable = startClockRunnable
    override fun run() {
        val fragment = startClockRunnable.fragment

        // Throws if the fragment's view has already been destroyed.
        var img = fragment.view!!.findViewById<ImageView>(R.id.img_play)
        img.setImageDrawable(fragment.resources.getDrawable(R.drawable.ic_play))
    }
}

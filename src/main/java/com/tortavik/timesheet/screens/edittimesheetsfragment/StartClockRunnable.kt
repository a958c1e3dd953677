/*
 * Each run moves the fragment's seek bar forward one step until progress equals mSize. Example:
 * with mSize 10, progress 9 becomes 10, and the next run stops playback.
 */
package com.tortavik.timesheet.screens.edittimesheetsfragment

import android.widget.SeekBar

import com.tortavik.timesheet.R

internal class StartClockRunnable(fragment: EditTimeSheetFragment) : Runnable {
    val fragment: EditTimeSheetFragment = fragment

    override fun run() {
        val seekBar = fragment.view!!.findViewById<SeekBar>(R.id.seekBar)
        val currentProgress = seekBar.progress
        // Throws if mSize or the view is null.
        if (currentProgress == fragment.mSize!!) {
            // Stop the Loop when you get to the end
            fragment.activity!!.runOnUiThread(StartClockPlayIconRunnable(this))
            // Clears the running flag before endClock.
            fragment.mRunning = false
            fragment.endClock()
        } else {
            // Increment position
            fragment.view!!.findViewById<SeekBar>(R.id.seekBar).progress = currentProgress + 1
        }
    }
}

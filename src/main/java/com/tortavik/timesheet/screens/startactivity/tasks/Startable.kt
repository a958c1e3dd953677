/*
 * A single UI-thread entry point through which one step starts the next.
 */
package com.tortavik.timesheet.screens.startactivity.tasks

import android.support.annotation.UiThread

interface Startable {

    @UiThread
    fun start()
}

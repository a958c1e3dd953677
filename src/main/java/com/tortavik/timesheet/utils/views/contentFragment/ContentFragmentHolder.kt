/*
 * The contract a host activity fulfils for ContentFragment screens: it supplies the application
 * and the tab layout, and it shows progress and navigates between fragments for them.
 */
package com.tortavik.timesheet.utils.views.contentFragment

import android.app.Application
import android.support.annotation.IdRes
import android.support.annotation.UiThread
import android.support.design.widget.TabLayout

import com.tortavik.timesheet.utils.views.animation.TransitionAnimation

interface ContentFragmentHolder {

    val applicationFragment: Application

    val tabLayout: TabLayout?

    fun hasOngoingProcesses(): Boolean

    @UiThread
    fun showProgress()

    @UiThread
    fun showProgress(titleId: Int)

    @UiThread
    fun showProgress(title: String)

    @UiThread
    fun hideProgress()

    @UiThread
    fun startFragment(contentFragment: ContentFragment, animation: TransitionAnimation?)

    @UiThread
    fun startFragmentWithStacking(contentFragment: ContentFragment, animation: TransitionAnimation)

    /**
     * Also takes an id resource named fragmentHolder; ContentFragment itself only calls the
     * two-argument form.
     */
    @UiThread
    fun startFragmentWithStacking(contentFragment: ContentFragment, animation: TransitionAnimation, @IdRes fragmentHolder: Int)

    @UiThread
    fun back()
}

/*
 * Pairs a presenter that decides which main screen, in-app notification or timer button state to
 * show with a view that carries out those decisions. The view passes launch intents, tab
 * selections and lifecycle calls to the presenter. The presenter answers through the view's
 * screen-switching, notification and button-state methods. It also asks the view to start or stop
 * the background service and to hand off to the start-up activity when the session ends.
 */
package com.tortavik.timesheet.screens.mainactivity

import android.content.Intent
import android.support.annotation.DrawableRes
import android.support.annotation.IdRes
import com.tortavik.timesheet.architecture.base.BasePresenter
import com.tortavik.timesheet.architecture.base.BaseView
import com.tortavik.timesheet.network.model.projects.Project
import com.tortavik.timesheet.utils.views.animation.TransitionAnimation
import com.tortavik.timesheet.utils.views.bottomnavigationpanel.BottomNavigationItem
import com.tortavik.timesheet.utils.views.contentFragment.ContentFragment

interface MainContract {

    interface Presenter: BasePresenter<View> {

        fun getBottomNavigationItems(): Array<BottomNavigationItem>

        fun checkTimerNavigationBottomView()

        fun onExtras(intent: Intent)

        fun onPause()

        /**
         * The returned Boolean reports whether the id matched a known screen; an unknown id gives
         * false.
         */
        fun onScreenSelected(screenId: Int): Boolean

        /**
         * Opens the time card, either by selecting its tab or, if it is already current, by
         * switching to it again.
         */
        fun selectTimeCard()

        fun updateViewWithProfile()

        /**
         * Shows the in-app notification described by the intent's extras.
         */
        fun checkInAppNotifications(intent: Intent)
    }

    interface View: BaseView<Presenter> {

        fun switchToDashboardScreen()

        /**
         * project is null unless a launch intent extra supplied one earlier.
         */
        fun switchToTimeCardScreen(project: Project?)

        fun switchToTimeSheetsScreen()

        fun switchToProjectsScreen()

        fun switchToReportsScreen()

        fun switchToProfileScreen()

        fun setUpBottomNavigationItems()

        fun selectTab(@IdRes itemId: Int)

        /**
         * avatarItemId names the bottom navigation item whose icon is replaced by the image at
         * profileUrl.
         */
        fun updateUserProfileImage(profileUrl: String, @IdRes avatarItemId: Int)

        fun addAnimationBottomNavigationView(@IdRes avatarItemId: Int, @DrawableRes drawable: Int)

        fun openFullFragment(contentFragment: ContentFragment, tag: String,
                             transitionAnimation: TransitionAnimation)

        /**
         * Called as the last step of logging out, after all stored user data has been cleared.
         */
        fun startStartUpActivityAndFinish()

        fun openFullFragment(contentFragment: ContentFragment)

        fun initService()

        fun stopService()

        // Notifications Management

        fun showArriveProjectNotification(username: String, project: Project)

        fun showArriveDifferentFloorNotification(username: String, project: Project, floor: Int)

        fun showLeaveProjectNotification(username: String, project: Project)

        fun showLeaveProjectFloorNotification(username: String, project: Project, floor: Int)

        fun showLongBreakNotification(username: String, project: Project)

        fun showLongHoursNotification(username: String, project: Project)

        // Button Management

        fun showRunning()

        fun showPaused()

        fun showStopped()
    }
}

/*
 * Declares the contract between the profile-editing view and its presenter: the presenter updates
 * the profile, returns it directly from loadProfile and updates the avatar from a string, while
 * the view reports readiness and receives update notifications.
 */
package com.tortavik.timesheet.screens.editprofilefragment

import com.tortavik.timesheet.architecture.base.BasePresenter
import com.tortavik.timesheet.architecture.base.BaseView
import com.tortavik.timesheet.network.model.profile.UserProfile

/**
 * EditProfileContract interface
 */

interface EditProfileContract {

    interface View : BaseView<Presenter> {
        fun isViewReady(): Boolean
        fun onProfileUpdated()
        fun onProfileChanged()
        fun hideProgress()
    }

    interface Presenter : BasePresenter<View> {
        fun updateProfile(profile: UserProfile)
        fun loadProfile(): UserProfile
        fun updateAvatarProfile(avatar: String)
    }
}

/*
 * Reads the stored profile of the signed-in user and passes avatar uploads and profile updates to
 * the repository. It reports each result back to the view through callbacks. An avatar upload is
 * the first step of a save. Its success calls view.onProfileChanged, and the view then starts
 * updateProfile, so a save with a new avatar makes two repository calls in a row. Each callback
 * checks isViewReady before touching the view.
 */
package com.tortavik.timesheet.screens.editprofilefragment

import android.util.Log

import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence
import com.tortavik.timesheet.datasource.preferences.userprofile.UserProfileDataPersistence
import com.tortavik.timesheet.datasource.repository.RepositoryInteractionListener
import com.tortavik.timesheet.datasource.repository.userprofile.UserProfileRepository
import com.tortavik.timesheet.network.model.profile.UserProfile

/**
 * Implementation for {@link EditProfileContract.Presenter} to represent the behavior of the View.
 *
 */
class EditProfilePresenter(
        private val userProfileDataPersistence: UserProfileDataPersistence,
        private val userAccountDataPersistence: UserAccountDataPersistence,
        private val userProfileRepository: UserProfileRepository) : EditProfileContract.Presenter {
    private val TAG = EditProfilePresenter::class.java.name

    /**
     * Must be set before any repository callback runs. Reading it unset throws
     * UninitializedPropertyAccessException. The fragment sets it in onStart.
     */
    override lateinit var view: EditProfileContract.View

    override fun loadProfile(): UserProfile {
        // Looks the profile up by the stored user name. The !! throws NullPointerException when no
        // profile is stored for that name. It does not use view, so it can be called before view
        // is set.
        return userProfileDataPersistence.getUserProfile(userAccountDataPersistence.userName)!!
    }

    override fun start() {
    }

    /**
     * The avatar argument is the local image path picked by the view. Only success moves the save
     * on to the field update.
     */
    override fun updateAvatarProfile(avatar: String) {
        userProfileRepository.updateAvatarProfileData(avatar,
                object : RepositoryInteractionListener<UserProfile> {
                    override fun onRequestFailure(error: String?) {
                        Log.e(TAG, error)
                        // Both callbacks check isViewReady, so no UI work happens once the
                        // fragment is not ready. On failure, progress is only hidden; the screen
                        // stays open.
                        if (view.isViewReady()) {
                            view.hideProgress()
                        }
                    }

                    override fun onRequestSuccess(result: UserProfile) {
                        Log.d(TAG, result.toString())
                        if (view.isViewReady()) {
                            view.onProfileChanged()
                        }
                    }
                })
    }

    override fun updateProfile(profile: UserProfile) {
        // The profile holds only the first name, last name and email read from the form.
        userProfileRepository.updateUserProfileData(profile,
                object : RepositoryInteractionListener<UserProfile> {
                    override fun onRequestFailure(error: String?) {
                        Log.e(TAG, error)
                        if (view.isViewReady()) {
                            view.hideProgress()
                        }
                    }

                    // onProfileUpdated hides progress and leaves the screen.
                    override fun onRequestSuccess(result: UserProfile) {
                        Log.d(TAG, result.toString())
                        if (view.isViewReady()) {
                            view.onProfileUpdated()
                        }
                    }
                })
    }
}

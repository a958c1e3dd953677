package com.tortavik.timesheet.screens.editprofilefragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.EditText

import butterknife.BindView
import butterknife.OnClick

import com.tortavik.timesheet.R
import com.tortavik.timesheet.datasource.cache.Cache
import com.tortavik.timesheet.network.model.accounts.Account
import com.tortavik.timesheet.network.model.profile.UserProfile
import com.tortavik.timesheet.utils.helpers.FieldsValidatorHelper
import com.tortavik.timesheet.utils.helpers.GalleryHelper
import com.tortavik.timesheet.utils.helpers.KeyboardHelper
import com.tortavik.timesheet.utils.helpers.PicassoHelper
import com.tortavik.timesheet.utils.views.contentFragment.ButterContentFragment
import com.tortavik.timesheet.utils.views.contentFragment.ContentFragment

import de.hdodenhof.circleimageview.CircleImageView

import org.koin.android.ext.android.inject

/**
 * Fragment that enables to edit user profile.
 *
 */
class EditProfileFragment : ButterContentFragment(), EditProfileContract.View {

    @BindView(R.id.firstName)
    lateinit var firstName: EditText

    @BindView(R.id.lastName)
    lateinit var lastName: EditText

    @BindView(R.id.email)
    lateinit var email: EditText

    @BindView(R.id.avatar)
    lateinit var mAvatar: CircleImageView

    private lateinit var mCurrentProfile: UserProfile

    private var mListener: EditProfileStepsListener? = null

    // Updated Image Url.
    private var imageUrlUpdated: String? = null

    override val presenter: EditProfileContract.Presenter by inject()

    /**
     * Method to show information of user profile to be update.
     */
    private fun loadAccount() {
        // Both the stored profile and its avatar must be non-null here, or this throws.
        PicassoHelper.loadFromCache(context!!, mAvatar, mCurrentProfile.avatar!!)
        firstName.setText(mCurrentProfile.firstName)
        lastName.setText(mCurrentProfile.lastName)
        email.setText(mCurrentProfile.email)
    }

    /**
     * Uploads the new avatar if one was picked, otherwise validates and updates the profile.
     */
    private fun updateAvatarProfile() {
        // A picked image is uploaded first; with no new image, only the text fields are validated
        // and sent.
        imageUrlUpdated?.let {
            showProgress()
            presenter.updateAvatarProfile(it)
        } ?: run {
            validateAvatarProfile()
        }
    }

    /**
     * Method that enables to update user profile.
     */
    private fun updateProfile() {
        val newProfile = UserProfile().apply {
            firstName = this@EditProfileFragment.firstName.text.toString()
            lastName = this@EditProfileFragment.lastName.text.toString()
            email = this@EditProfileFragment.email.text.toString()
        }

        showProgress()
        presenter.updateProfile(newProfile)
    }

    /**
     * Method that refresh user information.
     */
    private fun updateUi() {
        // Reads the cached profile rather than mCurrentProfile; the cache and its avatar must be
        // non-null at this point.
        val profile = Cache.INSTANCE.profile!!
        PicassoHelper.loadFromCache(context!!, mAvatar, profile.avatar!!)
        firstName.setText(profile.firstName)
        lastName.setText(profile.lastName)
        email.setText(profile.email)
    }

    /**
     * Method to check data in fields and update the profile when they are valid.
     */
    private fun validateAvatarProfile() {
        // Email presence is checked before its format. The checks short-circuit, so only the first
        // failing field is flagged, and nothing is sent unless all of them pass.
        if (FieldsValidatorHelper.isFieldOk(this, email, getString(R.string.email))) {
            if (FieldsValidatorHelper.isValidEmailAddress(this, email)
                    && FieldsValidatorHelper.isFieldOk(this, firstName, getString(R.string.first_name))
                    && FieldsValidatorHelper.isFieldOk(this, lastName, getString(R.string.last_name))) {
                updateProfile()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_edit_profile

    override fun hasLeftMenu(): Boolean {
        return false
    }

    /**
     * The presenter checks this before calling back, so results that arrive after the fragment is
     * no longer ready are dropped.
     */
    override fun isViewReady(): Boolean = isFragmentReady

    /**
     * Shows the image picked from the gallery as the new avatar.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled pick or another request code leaves any previous selection unchanged.
        if (resultCode == Activity.RESULT_OK
                && requestCode == SELECT_PICTURE) {
            val uri = data!!.data
            val path = GalleryHelper.getPath(activity!!, uri)
            // If the URI can't be resolved to a path, the earlier choice and avatar stay as they
            // were.
            path?.let { imagePath ->
                imageUrlUpdated = imagePath
                PicassoHelper.loadFromCache(context!!, mAvatar, imageUrlUpdated!!)
            }
        }
    }

    /**
     * Attach to fragment dialog listener to get some events from it.
     *
     * @param context current context.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Attach communication to container activity.
        if (activity is EditProfileStepsListener) {
            // Set only when the host implements the listener; otherwise onProfileUpdated skips the
            // notification but still navigates back.
            mListener = activity as EditProfileStepsListener
        }
    }

    @OnClick(R.id.avatar)
    fun onAvatar() {
        val currentActivity: Activity? = activity
        // Picking is supported only inside EditProfileActivity; in any other host the tap does
        // nothing.
        when (currentActivity) {
            is EditProfileActivity -> {
                if (currentActivity.isCapturePermissionsGranted()) {
                    GalleryHelper.requestGallery(this, SELECT_PICTURE)
                } else {
                    // Once the user grants the permissions, onPermissionsGranted opens the
                    // gallery.
                    currentActivity.requestPicturePermissions()
                }
            }
        }
    }

    /**
     * On create fragment.
     *
     * @param savedInstanceState the saved instance state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        // Cleared first so that menu items from the host don't appear next to the save action.
        menu!!.clear()
        inflater!!.inflate(R.menu.menu_save_check, menu)
    }

    /**
     * Saves the profile when the save menu item is selected.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            R.id.menu_save -> {
                KeyboardHelper.hideKeyboard(activity)
                updateAvatarProfile()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Opens the gallery once the permissions are granted.
     */
    fun onPermissionsGranted() {
        GalleryHelper.requestGallery(this, SELECT_PICTURE)
    }

    /**
     * Once the avatar is uploaded, verifies the fields as the user left them (the picked avatar
     * stays shown) and saves them.
     */
    override fun onProfileChanged() {
        hideProgress()
        validateAvatarProfile()
    }

    /**
     * Notifies the listener about the profile change and leaves the screen.
     */
    override fun onProfileUpdated() {
        hideProgress()
        mListener?.onProfileChanged()
        activity!!.onBackPressed()
    }

    override fun onStart() {
        super.onStart()
        // The presenter's view is lateinit, so it must be assigned before any request can call
        // back. It is reassigned on every start.
        presenter.view = this
        presenter.start()
    }

    /**
     * On view fragment created.
     *
     * @param view               the view.
     * @param savedInstanceState the saved instance state.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)

        // Loaded once per view creation, so leaving and returning resets the fields to the stored
        // profile.
        mCurrentProfile = presenter.loadProfile()
        loadAccount()
    }

    companion object {
        private val KEY_ACCOUNT = "account"
        /**
         * Request code shared by requestGallery and onActivityResult; both must use the same
         * value.
         */
        private val SELECT_PICTURE = 1
        private val TAG = "EditProfileFragment"

        /**
         * Instantiates fragment and pass some bundle arguments.
         *
         * @param account current account to be loaded.
         * @return new class instance.
         */
        @JvmStatic
        fun newInstance(account: Account): ContentFragment {
            val fragment = EditProfileFragment()

            val args = Bundle()
            // Account goes into the arguments as Serializable, so it survives fragment recreation.
            args.putSerializable(KEY_ACCOUNT, account)
            fragment.arguments = args

            return fragment
        }
    }
}

/*
 * Hosts the new-project flow: onCreate inflates the layout and starts NewProjectFragment in the
 * contentFrame holder. The fragment reports back through NewProjectStepListener, and
 * onProjectCreated closes the screen. The activity also runs the storage-permission round trip for
 * picture capture. Callers check isCapturePermissionsGranted and call requestPicturePermissions.
 * The answer arrives in onRequestPermissionsResult, which either notifies a current
 * EditProfileFragment or offers the system app settings when reading storage was permanently
 * refused. Progress is one shared view, shown at once and faded out.
 */
package com.tortavik.timesheet.screens.newprojectfragment

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.support.annotation.RequiresApi
import android.support.design.widget.TabLayout
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.view.View

import com.afollestad.materialdialogs.MaterialDialog
import com.tortavik.timesheet.R
import com.tortavik.timesheet.screens.editprofilefragment.EditProfileActivity
import com.tortavik.timesheet.screens.editprofilefragment.EditProfileFragment
import com.tortavik.timesheet.utils.helpers.KeyboardHelper
import com.tortavik.timesheet.utils.views.animation.AnimationUtils
import com.tortavik.timesheet.utils.views.contentActivity.BaseContentHolderActivity

class NewProjectActivity : BaseContentHolderActivity(), NewProjectStepListener {
    override fun onProjectCreated() {
        finish()
    }

    override val layoutId: Int get() {
        return R.layout.activity_new_project
    }

    /**
     * Returns null because this screen has no tab layout.
     */
    override val tabLayout: TabLayout? get() {
        return null
    }

    override val fragmentHolderViewId: Int get() {
        return R.id.contentFrame
    }

    override val applicationFragment: Application get() {
        return this.application
    }

    override fun hasOngoingProcesses(): Boolean {
        return false
    }

    override fun showProgress() {
        findViewById<View>(R.id.progress).visibility = View.VISIBLE
    }

    override fun hideProgress() {
        // Fades out over 150 ms only when the view is showing, so a repeated hide does not replay
        // the animation.
        if (findViewById<View>(R.id.progress).visibility == View.VISIBLE) {
            AnimationUtils.startFadeOutAnimation(findViewById<View>(R.id.progress), 150L, true)
        }
    }

    /**
     * Titles are ignored, and both overloads show the same untitled progress view.
     */
    override fun showProgress(title: String) {
        showProgress()
    }

    override fun showProgress(titleId: Int) {
        showProgress()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_project)
        startFragment(NewProjectFragment(), null)
    }

    /**
     * Every exit reports RESULT_CANCELED, including the one reached from onProjectCreated, and the
     * soft keyboard is hidden before the activity closes.
     */
    override fun finish() {
        setResult(Activity.RESULT_CANCELED)
        KeyboardHelper.hideKeyboard(this)
        super.finish()
    }


    val isCapturePermissionsGranted: Boolean
        get() {
            // Below API 23 permissions are granted at install time, so the check returns true
            // without asking. From 23 on, a single missing permission in EditProfileActivity's
            // list makes it false.
            if (Build.VERSION.SDK_INT >= 23) {
                for (permission in EditProfileActivity.Companion.PICTURE_PERMISSIONS) {
                    if (ContextCompat.checkSelfPermission(this, permission)
                            != PackageManager.PERMISSION_GRANTED) {
                        return false
                    }
                }
            }
            return true
        }

    fun requestPicturePermissions() {
        // Asks for EditProfileActivity's permission list but tags the request with this class's
        // code, 103, which onRequestPermissionsResult matches.
        ActivityCompat.requestPermissions(
                this, EditProfileActivity.Companion.PICTURE_PERMISSIONS,
                NewProjectActivity.Companion.PICTURE_PERMISSIONS_REQUEST
        )
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Handles only this activity's request code, and only a result that covers every requested
        // permission. An interrupted request arrives with empty arrays of size 0 and is skipped.
        if (requestCode == NewProjectActivity.Companion.PICTURE_PERMISSIONS_REQUEST && grantResults.size == EditProfileActivity.Companion.PICTURE_PERMISSIONS.size) {
            val deniedPermissions = grantResults
                    .filter { i -> PackageManager.PERMISSION_GRANTED != i }
            val fr = getCurrentFragment()
            // A full grant goes straight to a current EditProfileFragment. Any denial, or a
            // different fragment on screen, falls through to the per-permission loop.
            if (fr is EditProfileFragment) {
                if (deniedPermissions.isEmpty()) {
                    fr.onPermissionsGranted()
                    return
                }
            }
            for (i in grantResults.indices) {
                val permission = permissions[i]
                // shouldShowRequestPermissionRationale is false after "don't ask again", so the
                // settings dialog appears only when settings are the way left to grant it.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED && !shouldShowRequestPermissionRationale(
                                permission
                        )) {
                    // Only a permanently denied READ_EXTERNAL_STORAGE gets a dialog, so a
                    // permanently denied write permission on its own shows nothing.
                    if (Manifest.permission.READ_EXTERNAL_STORAGE == permission) {
                        MaterialDialog.Builder(this)
                                .widgetColorRes(R.color.colorPrimary)
                                .negativeColorRes(R.color.colorPrimary)
                                .positiveColorRes(R.color.colorPrimary)
                                .title(R.string.dialog_no_storage_access)
                                .content(R.string.dialog_document_storage)
                                .positiveText(R.string.dialog_app_settings)
                                .negativeText(R.string.dialog_positive)
                                .onPositive { _, _ ->
                                    val intent = Intent(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                            Uri.fromParts("package", packageName, null)
                                    )
                                    // Opens this app's details page in system settings, found
                                    // through a package URI built from packageName, and NEW_TASK
                                    // starts that page in its own task.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    startActivity(intent)
                                }
                                .show()
                    }
                }
            }
        }
    }

    companion object {
        val PICTURE_PERMISSIONS = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        /**
         * This is the request code that onRequestPermissionsResult compares against.
         */
        const val PICTURE_PERMISSIONS_REQUEST = 103
    }
}

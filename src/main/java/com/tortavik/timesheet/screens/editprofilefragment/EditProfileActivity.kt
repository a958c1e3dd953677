/*
 * Hosts the profile-editing fragment in a toolbar screen and manages the storage permissions
 * needed for pictures. onCreate starts an EditProfileFragment, and onProfileChanged closes the
 * screen with RESULT_OK. Callers check isCapturePermissionsGranted and call
 * requestPicturePermissions when it is false. The result handler then either passes a full grant
 * to the current EditProfileFragment or, for a permanently denied read permission, offers a dialog
 * leading to the app's system settings.
 */
package com.tortavik.timesheet.screens.editprofilefragment

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.support.annotation.RequiresApi
import android.support.design.widget.TabLayout
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.view.View

import com.afollestad.materialdialogs.MaterialDialog
import com.tortavik.timesheet.R
import com.tortavik.timesheet.utils.helpers.KeyboardHelper
import com.tortavik.timesheet.utils.views.animation.AnimationUtils
import com.tortavik.timesheet.utils.views.contentActivity.BaseToolbarActivity

class EditProfileActivity : BaseToolbarActivity(), EditProfileStepsListener {

    companion object {
        /**
         * Both entries are requested together, and the result handler expects exactly one grant
         * result per entry, two in all.
         */
        val PICTURE_PERMISSIONS = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        const val PICTURE_PERMISSIONS_REQUEST = 103
    }

    override val layoutId: Int get() {
        return R.layout.activity_edit_profile
    }

    /**
     * Any call to finish sets RESULT_OK, whether or not the profile was saved, and hides the
     * keyboard before the activity closes.
     */
    override fun finish() {
        setResult(Activity.RESULT_OK)
        KeyboardHelper.hideKeyboard(this)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        toolbar.setNavigationIcon(R.drawable.ic_clear_white)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        val fragment = EditProfileFragment()
        startFragment(fragment, null)
    }

    override fun onProfileChanged() {
        this.finish()
    }

    override fun showProgress() {
        findViewById<View>(R.id.progress).visibility = View.VISIBLE
    }

    override fun showProgress(title: String) {
        findViewById<View>(R.id.progress).visibility = View.VISIBLE
        // TODO: output the title
    }

    override fun showProgress(titleId: Int) {
        showProgress()
        // TODO: output the title
    }

    override fun hasOngoingProcesses(): Boolean {
        return false
    }

    /**
     * Fades out only while visible, so repeated calls do not restart the 150 ms animation.
     */
    override fun hideProgress() {
        if (findViewById<View>(R.id.progress).visibility == View.VISIBLE) {
            AnimationUtils.startFadeOutAnimation(findViewById(R.id.progress), 150L, true)
        }
    }

    public fun isCapturePermissionsGranted(): Boolean {
        // Below API 23 permissions are granted at install time, so no runtime check is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true
        else {
            for (p in PICTURE_PERMISSIONS) {
                val result = ContextCompat.checkSelfPermission(this, p)
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
        }
        return true
    }

    public fun requestPicturePermissions() {
        ActivityCompat.requestPermissions(this, PICTURE_PERMISSIONS, PICTURE_PERMISSIONS_REQUEST)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Ignores other request codes and any result whose size differs from the requested list,
        // such as an interrupted request that returns empty arrays.
        if (requestCode != PICTURE_PERMISSIONS_REQUEST || grantResults.size != PICTURE_PERMISSIONS.size) {
            return
        }

        var isAllGranted = true
        // Clears the flag if any result is not granted; for example, [GRANTED, DENIED] leaves it
        // false.
        grantResults.filter { it != PackageManager.PERMISSION_GRANTED }
                .forEach { isAllGranted = false }
        // A full grant is forwarded only when the shown fragment is an EditProfileFragment;
        // otherwise the loop below runs, and after a full grant it finds no denials and does
        // nothing.
        if (isAllGranted && getCurrentFragment() is EditProfileFragment) {
            (getCurrentFragment() as EditProfileFragment).onPermissionsGranted()
        } else {
            for (i in 0 until grantResults.size) {
                val permission = permissions[i]
                // A denial with no rationale to show usually means the user chose not to be asked
                // again, so the system prompt will not reappear.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED && !shouldShowRequestPermissionRationale(permission)) {
                    // Only the read permission triggers the dialog, so denying both shows one
                    // dialog, not two.
                    if (Manifest.permission.READ_EXTERNAL_STORAGE == permission) {
                        // Show a dialog linking to app setting
                        MaterialDialog.Builder(this)
                                .widgetColorRes(R.color.colorPrimary)
                                .negativeColorRes(R.color.colorPrimary)
                                .positiveColorRes(R.color.colorPrimary)
                                .title(R.string.dialog_no_storage_access)
                                .content(R.string.dialog_document_storage)
                                .positiveText(R.string.dialog_app_settings)
                                .negativeText(R.string.dialog_positive)
                                .onPositive { _, _ ->
                                    val intent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    // Opens this app's details page in system settings, where
                                    // storage access can be granted by hand.
                                    startActivity(intent)
                                }
                                .show()
                    }
                }
            }
        }
    }

    override val tabLayout: TabLayout? get() {
        return null
    }

    override val applicationFragment: Application get() {
        return application
    }
}

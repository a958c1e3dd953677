/*
 * Hosts a single DetailProjectFragment built from the Project passed in the launching intent, and
 * gives the content holder base its layout, fragment container and a plain progress overlay. When
 * the fragment reports an update through EditProjectStepListener, the activity finishes with the
 * keyboard hidden and RESULT_CANCELED set. It also checks and requests the picture permissions
 * defined by EditProfileActivity. The result handler forwards a full grant to the current fragment
 * only when that fragment is an EditProfileFragment, and otherwise may offer the app settings
 * screen for a permanently denied storage permission.
 */
package com.tortavik.timesheet.screens.detailprojectfragment

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.design.widget.TabLayout
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.view.View

import com.afollestad.materialdialogs.MaterialDialog
import com.tortavik.timesheet.R
import com.tortavik.timesheet.network.model.projects.Project
import com.tortavik.timesheet.screens.editprofilefragment.EditProfileActivity
import com.tortavik.timesheet.screens.editprofilefragment.EditProfileFragment
import com.tortavik.timesheet.utils.helpers.KeyboardHelper
import com.tortavik.timesheet.utils.views.animation.AnimationUtils
import com.tortavik.timesheet.utils.views.contentActivity.BaseContentHolderActivity

/**
 * Project screen activity holder
 */
class DetailProjectActivity : BaseContentHolderActivity(), EditProjectStepListener {

    companion object {
        /**
         * Intent extra key under which the launcher must put a Serializable Project; onCreate
         * reads it with a cast and no null check.
         */
        const val PROJECT = "project"
    }

    override val applicationFragment: Application get() {
        return application
    }

    override val fragmentHolderViewId: Int get() {
        return R.id.contentFrame
    }

    override val layoutId: Int get() {
        return R.layout.activity_detail_project
    }

    override val tabLayout: TabLayout? get() {
        // This screen supplies no TabLayout.
        return null
    }

    override fun hasOngoingProcesses(): Boolean {
        return false
    }

    override fun hideProgress() {
        // The fade starts only when the overlay is visible, so repeated calls do not restart the
        // animation.
        if (findViewById<View>(R.id.progress).visibility == View.VISIBLE) {
            AnimationUtils.startFadeOutAnimation(findViewById<View>(R.id.progress), 150, true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail_project)
        // The cast throws if the extra is missing or is not a Project.
        val project = intent.getSerializableExtra(PROJECT) as Project
        startFragment(DetailProjectFragment.newInstance(project), null)
    }

    override fun showProgress() {
        findViewById<View>(R.id.progress).visibility = View.VISIBLE
    }

    override fun showProgress(titleId: Int) {
        // The title arguments are ignored, so every overload shows the same untitled overlay.
        showProgress()
    }

    override fun showProgress(title: String) {
        showProgress()
    }

    override fun onProjectUpdated() {
        // Goes through the overridden finish() below, so the result code and keyboard handling
        // there apply.
        finish()
    }

    override fun finish() {
        // The result is RESULT_CANCELED on every path, including after onProjectUpdated, so a
        // caller cannot tell the two cases apart by result code.
        setResult(Activity.RESULT_CANCELED)
        // The keyboard is hidden before the window goes away.
        KeyboardHelper.hideKeyboard(this)
        super.finish()
    }

    fun isCapturePermissionsGranted(): Boolean {
        // Below API 23 permissions are granted at install time, so the loop is skipped and true is
        // returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (permission in EditProfileActivity.PICTURE_PERMISSIONS) {
                // Returns false at the first permission not yet granted, and skips the rest.
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
        }
        return true
    }

    fun requestPicturePermissions() {
        // The request code must match the check in onRequestPermissionsResult, or the result is
        // ignored.
        ActivityCompat.requestPermissions(this, EditProfileActivity.PICTURE_PERMISSIONS, EditProfileActivity.PICTURE_PERMISSIONS_REQUEST)
    }

    /**
     * Handles permissions results: notifies the current fragment when all are granted,
     * otherwise offers the app settings for a denied storage permission
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results for other request codes are ignored, as are results whose size differs from the
        // requested list, such as the empty arrays of an interrupted request.
        if (requestCode == EditProfileActivity.PICTURE_PERMISSIONS_REQUEST && grantResults.size == EditProfileActivity.PICTURE_PERMISSIONS.size) {
            //Filter denied permissions first
            val permissionsDenied = ArrayList<Int>()
            // Collects the denied result values rather than their indices; only the count matters
            // below.
            for (i in grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    permissionsDenied.add(i)
                }
            }
            //All permissions are granted only if none was filtered
            var allGranted = true
            // Any entry clears the flag, so allGranted stays true only when nothing was denied.
            for (i in permissionsDenied) {
                allGranted = false
            }
            //Notify fragment or offer app settings depending on grant
            if (allGranted && getCurrentFragment() is EditProfileFragment) {
                (getCurrentFragment() as EditProfileFragment).onPermissionsGranted()
            } else {
                // Also reached when all were granted but the current fragment is not an
                // EditProfileFragment; then no entry equals PERMISSION_DENIED, so nothing is
                // shown.
                for (index in grantResults.indices) {
                    val permission = permissions[index]
                    // shouldShowRequestPermissionRationale is false after "don't ask again" and
                    // true after a plain denial, so the dialog appears only after "don't ask again".
                    if (grantResults[index] == PackageManager.PERMISSION_DENIED && !shouldShowRequestPermissionRationale(permission)) {
                        // Only the storage permission gets the dialog, and other permanently
                        // denied permissions pass silently.
                        if (Manifest.permission.READ_EXTERNAL_STORAGE == permission) {
                            MaterialDialog.Builder(this@DetailProjectActivity)
                                .widgetColorRes(R.color.colorPrimary)
                                .negativeColorRes(R.color.colorPrimary)
                                .positiveColorRes(R.color.colorPrimary)
                                .title(R.string.dialog_no_storage_access)
                                .content(R.string.dialog_document_storage)
                                .positiveText(R.string.dialog_app_settings)
                                .negativeText(R.string.dialog_positive)
                                .onPositive(MaterialDialog.SingleButtonCallback { _, _ ->
                                    val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
                                    // The app details page in Settings is started as a new task,
                                    // apart from this activity's stack.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    startActivity(intent)
                                })
                                .show()
                        }
                    }
                }
            }
        }
    }
}

package com.tortavik.timesheet.screens.camera2

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.content.FileProvider

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Takes the photo for an attachment. It has no layout: it asks the platform's image-capture
 * intent to write into a new file and returns that file to its caller as the extra "file".
 * A cancelled capture returns RESULT_CANCELED with no data.
 */
class CameraActivity : Activity() {

    private var mFile: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a restart the capture is already running, and only its file is needed.
        if (savedInstanceState != null) {
            mFile = savedInstanceState.getSerializable(KEY_FILE) as File?
            return
        }
        val name = "IMG_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date()) + ".jpg"
        mFile = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), name)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, AUTHORITY, mFile!!))
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        try {
            startActivityForResult(intent, REQUEST_IMAGE_CAPTURE)
        } catch (e: ActivityNotFoundException) {
            // No camera app on this device.
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(KEY_FILE, mFile)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK, Intent().putExtra(KEY_FILE, mFile))
            } else {
                mFile?.delete()
                setResult(Activity.RESULT_CANCELED)
            }
            finish()
        }
    }

    companion object {
        const val KEY_FILE = "file"
        const val AUTHORITY = "com.tortavik.timesheet.provider"
        private const val REQUEST_IMAGE_CAPTURE = 1
    }
}

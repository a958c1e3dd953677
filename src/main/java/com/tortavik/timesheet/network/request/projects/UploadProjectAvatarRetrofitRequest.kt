/*
 * Uploads an image file as a project's avatar. A file over 2 MiB is first decoded at half
 * resolution and rewritten as JPEG over the same path, repeating until it fits or fails to decode.
 * The file is then read whole, Base64-encoded into a new Project's avatar and sent with the
 * project update PUT. This file work runs on the caller's thread before the call is enqueued.
 */
package com.tortavik.timesheet.network.request.projects

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import com.tortavik.timesheet.network.model.projects.Project
import com.tortavik.timesheet.network.retrofit.RetrofitAbstractClient
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.OutputStream
import retrofit2.Callback

class UploadProjectAvatarRetrofitRequest(private val mAuth: String,
                                         private val mProjectId: String,
                                         private val mFilePath: String) : RetrofitAbstractClient<Project, Projects>(Project::class.java, Projects::class.java) {
    /**
     * Set just before each compressBitmapToFile call, which needs it non-null.
     */
    private var mBitmap: Bitmap? = null

    private fun compressBitmapToFile() {
        val fOut: OutputStream
        val file = File(mFilePath)
        fOut = FileOutputStream(file)

        mBitmap!!.compress(Bitmap.CompressFormat.JPEG, 95, fOut)
        fOut.close()

        mBitmap!!.recycle()

        // Keep halving the resolution until the file fits under MAX_FILE_SIZE
        if (isFileBig()) {
            loadWithSamplingAndCompressToFile()
        }
    }

    private fun isFileBig(): Boolean {
        val file = File(mFilePath)
        return file.length() > MAX_FILE_SIZE
    }

    private fun loadWithSamplingAndCompressToFile() {
        val file = File(mFilePath)
        val bmOptions = BitmapFactory.Options()
        // Halves width and height of the current file: for example, 4000x3000 becomes 2000x1500,
        // then 1000x750 on the next pass.
        bmOptions.inSampleSize = 2
        // If decoding fails, shrinking stops and the file is uploaded at its current size.
        val bitmap = BitmapFactory.decodeFile(file.absolutePath, bmOptions) ?: return
        mBitmap = bitmap
        compressBitmapToFile()
    }

    fun loadDataFromNetwork(callback: Callback<Project>) {
        val project = Project()
        if (isFileBig()) {
            loadWithSamplingAndCompressToFile()
        }

        val buffer = ByteArrayOutputStream()
        val fis = FileInputStream(mFilePath)

        val readBuffer = ByteArray(1000)

        while (true) {
            val read = fis.read(readBuffer)
            if (read <= 0) {
                break
            }
            buffer.write(readBuffer, 0, read)
        }
        fis.close()

        val data = buffer.toByteArray()
        // Base64.DEFAULT inserts line breaks into the encoded text.
        val avatar = Base64.encodeToString(data, Base64.DEFAULT)
        project.avatar = avatar

        val call = service.updateProjectInfo(mAuth, mProjectId, project)
        call.enqueue(callback)
    }

    companion object {
        /**
         * 2 MiB, that is 2 × 1024 × 1024 bytes.
         */
        private val MAX_FILE_SIZE: Long = 2097152
    }
}

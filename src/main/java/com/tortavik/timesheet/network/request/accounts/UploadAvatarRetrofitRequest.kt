/*
 * Uploads a profile image by reading the file at mFilePath, Base64-encoding its bytes into an
 * otherwise fresh UserProfile's avatar, and sending it through updateAccountInfo. A file over
 * MAX_FILE_SIZE is first shrunk in place. It is decoded at half resolution and rewritten as JPEG
 * quality 95, and this repeats until the file fits or decoding fails. All file work runs on the
 * calling thread, and only the network request is asynchronous.
 */
package com.tortavik.timesheet.network.request.accounts

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import com.tortavik.timesheet.network.model.profile.UserProfile
import com.tortavik.timesheet.network.retrofit.RetrofitAbstractClient
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import retrofit2.Callback

/**
 * Request for making user avatar upload.
 */
class UploadAvatarRetrofitRequest(
    private val mAuth: String,
    private val mUsername: String,
    private val mFilePath: String
) : RetrofitAbstractClient<UserProfile, Accounts>(
    UserProfile::class.java, Accounts::class.java
) {

    /**
     * This holds the decoded image between the decode and the write, and it is recycled after
     * every write.
     */
    private var mBitmap: Bitmap? = null

    /**
     * This overwrites the source file. If the result is still too big, it calls
     * loadWithSamplingAndCompressToFile again, so the two methods recurse until the size check
     * passes.
     */
    private fun compressBitmapToFile() {
        FileOutputStream(File(mFilePath)).use { out ->
            mBitmap!!.compress(Bitmap.CompressFormat.JPEG, 95, out)
        }
        mBitmap!!.recycle()
        if (isFileBig) {
            loadWithSamplingAndCompressToFile()
        }
    }

    /**
     * The length is read from disk on every access, so it reflects the latest rewrite.
     */
    private val isFileBig: Boolean
        get() = File(mFilePath).length() > MAX_FILE_SIZE

    private fun loadWithSamplingAndCompressToFile() {
        val imageFile = File(mFilePath)
        val opts = BitmapFactory.Options()
        // A sample size of 2 halves both dimensions on every round, for example 4000x3000 becomes
        // 2000x1500, then 1000x750.
        opts.inSampleSize = 2
        // If decoding fails, shrinking stops, and the file is uploaded as it stands.
        mBitmap = BitmapFactory.decodeFile(imageFile.absolutePath, opts) ?: return
        compressBitmapToFile()
    }

    /**
     * Updates account user`s profile image.
     *
     * @param callback callback that receives account`s updated user profile.
     */
    fun loadDataFromNetwork(callback: Callback<UserProfile>) {
        val profile = UserProfile()
        if (isFileBig) {
            loadWithSamplingAndCompressToFile()
        }
        // This copies the whole file into memory in 1000-byte chunks.
        val baos = ByteArrayOutputStream()
        val fis = FileInputStream(mFilePath)
        val buf = ByteArray(1000)
        var n: Int
        do {
            n = fis.read(buf)
            // read returns -1 at end of file, which ends the loop.
            if (n <= 0) {
                break
            }
            baos.write(buf, 0, n)
        } while (true)
        fis.close()
        // Base64 output is about 4/3 of the input, and DEFAULT inserts line breaks into it.
        profile.avatar = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)
        service.updateAccountInfo(mAuth, mUsername, profile)
            .enqueue(callback)
    }

    companion object {
        /**
         * This is 2,097,152 bytes, and only files strictly larger than that are shrunk.
         */
        private var MAX_FILE_SIZE = (2 * 1024 * 1024 // 2 MB
                ).toLong()
    }
}

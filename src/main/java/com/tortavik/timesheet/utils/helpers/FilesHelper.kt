/*
 * Resolves the app's external storage directories, Pictures by default, creates them when absent,
 * and builds files inside them by name. Both directory getters prefer Context.getExternalFilesDir
 * and fall back to a path composed under the external storage root.
 */
package com.tortavik.timesheet.utils.helpers

import android.content.Context
import android.os.Environment
import java.io.File

object FilesHelper {
    /**
     * Generates a one-argument overload for Java callers that defaults fileType to Pictures. A
     * null fileType gives the root of the app's external files directory.
     */
    @JvmOverloads
    fun getDataDir(context: Context, fileType: String? = Environment.DIRECTORY_PICTURES): File {
        var dir = context.getExternalFilesDir(fileType)
        if (dir == null) {
            if (Environment.getExternalStorageDirectory() == null)
                throw RuntimeException("No external storage")

            // The fallback follows the layout getExternalFilesDir uses:
            // <root>/Android/data/<package>/<type>/.
            dir = File(Environment.getExternalStorageDirectory().toString() + "/Android/data/" + context.packageName + "/" +
                    (if (fileType != null ) "$fileType/" else ""))
        }


        if (!dir.exists()) dir.mkdirs()
        return dir
    }

    fun getDirectoryPictures(context: Context): String {
        val dir: File

        val fileType = Environment.DIRECTORY_PICTURES

        dir = context.getExternalFilesDir(fileType) ?: if (Environment.getExternalStorageDirectory() == null)
            throw RuntimeException("No external storage")
        else File(Environment.getExternalStorageDirectory().toString() + "/Android/data/" + context.packageName + "/" +
                if (fileType != null) "$fileType/" else "")

        if (!dir.exists()) dir.mkdirs()
        return dir.absolutePath
    }

    fun getFileByName(context: Context, fileName: String): File {
        // Uses the Pictures directory; for example, "a.jpg" resolves to <Pictures data dir>/a.jpg.
        return File(getDataDir(context).toString() + "/" + fileName)
    }

    fun getFileByName(context: Context, fileName: String, fileType: String): File {
        return File(getDataDir(context, fileType).toString() + "/" + fileName)
    }

    fun getInternalDataDir(context: Context): File {
        return getDataDir(context, Environment.DIRECTORY_PICTURES)
    }
}

/*
 * Maps reports to files in the public Downloads directory, and turns file paths into content URIs
 * and MIME types for sharing.
 */
package com.tortavik.timesheet.utils.helpers

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.support.v4.content.FileProvider
import android.webkit.MimeTypeMap
import com.tortavik.timesheet.network.model.reports.Report
import java.io.File

object FileUtilsHelper {
    fun getFileNameForReport(report: Report): String {
        // For example, name "march" and format "pdf" give "march.pdf", which getFileForReport
        // places in Downloads.
        return report.name + "." + report.format
    }

    fun getFileForReport(report: Report): File {
        val path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath + File.separator + getFileNameForReport(report)
        return File(path)
    }

    fun getMimeTypeByUri(uri: Uri): String? {
        val extension: String? = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
        // Null when the string has no extension or the extension has no known MIME type.
        return extension?.let { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it) }
    }

    fun getFileUriByPath(path: String, context: Context): Uri {
        var _path = path
        // Strip a leading "file://" scheme before building the file
        val start = path.substring(0, 7)
        val regex = Regex("file://")
        if (regex.matches(start)) {
            _path = path.substring(7);
        }

        // Percent-escapes are decoded, so "%20" becomes a space and the File names the real path.
        // FileProvider throws IllegalArgumentException if the file lies outside the provider's
        // configured roots.
        val decodedPath = Uri.decode(_path)
        val decodedFile = File(decodedPath)
        return FileProvider.getUriForFile(context, "com.tortavik.timesheet.provider", decodedFile)

    }
}

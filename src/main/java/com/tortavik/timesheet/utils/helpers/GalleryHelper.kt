package com.tortavik.timesheet.utils.helpers

import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.support.v4.app.Fragment

/**
 * Picking an image from the gallery and finding the file behind the picked uri.
 */
object GalleryHelper {

    /**
     * Opens the gallery; the picked image comes back to the fragment's onActivityResult under
     * requestCode, as the data uri. Without a gallery app any app that offers images is asked.
     */
    fun requestGallery(fragment: Fragment, requestCode: Int) {
        var intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = "image/*"
        val context = fragment.context
        if (context != null && intent.resolveActivity(context.packageManager) == null) {
            intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "image/*"
            intent.addCategory(Intent.CATEGORY_OPENABLE)
        }
        fragment.startActivityForResult(intent, requestCode)
    }

    /**
     * The file path of a file uri, a media content uri or a document of the media or external
     * storage providers; null when the uri is null or has no file behind it.
     */
    fun getPath(activity: Activity, uri: Uri?): String? {
        if (uri == null) {
            return null
        }
        if ("file".equals(uri.scheme, ignoreCase = true)) {
            return uri.path
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(activity, uri)) {
            val documentId = DocumentsContract.getDocumentId(uri)
            val parts = documentId.split(":")
            when (uri.authority) {
                // "primary:DCIM/photo.jpg" on the device's own storage.
                "com.android.externalstorage.documents" -> if ("primary".equals(parts[0], ignoreCase = true) && parts.size > 1) {
                    @Suppress("DEPRECATION")
                    return android.os.Environment.getExternalStorageDirectory().toString() + "/" + parts[1]
                }
                // "image:42" is row 42 of the media store's images.
                "com.android.providers.media.documents" -> if (parts.size > 1) {
                    return getDataColumn(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=?", arrayOf(parts[1]))
                }
                "com.android.providers.downloads.documents" -> if (documentId.startsWith("raw:")) {
                    return documentId.substring("raw:".length)
                } else if (documentId.toLongOrNull() != null) {
                    val contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), documentId.toLong())
                    return getDataColumn(activity, contentUri, null, null)
                }
            }
            return null
        }
        if ("content".equals(uri.scheme, ignoreCase = true)) {
            return getDataColumn(activity, uri, null, null)
        }
        return null
    }

    /**
     * The _data column of the first row the query finds, or null.
     */
    private fun getDataColumn(context: Context, uri: Uri, selection: String?, selectionArgs: Array<String>?): String? {
        @Suppress("DEPRECATION")
        val column = MediaStore.Images.Media.DATA
        try {
            context.contentResolver.query(uri, arrayOf(column), selection, selectionArgs, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex(column)
                    if (index >= 0) {
                        return cursor.getString(index)
                    }
                }
            }
        } catch (e: Exception) {
            // A provider without a _data column or one that refuses the query has no path to give.
        }
        return null
    }
}

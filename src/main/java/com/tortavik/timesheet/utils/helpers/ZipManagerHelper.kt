/*
 * Copies, deletes, zips and unzips files on external storage, and adds copied images to the device
 * gallery. zip and deleteFiles resolve names through FilesHelper.getFileByName. The zip archive,
 * deleteZipFile and saveFile use paths at the external storage root. unzip creates the target
 * folder first, then writes only the entries that isWithinTarget accepts. Apart from copy, the
 * methods that write or delete files catch and print their exceptions; saveImageOnDeviceFile
 * signals failure by returning the source file.
 */
package com.tortavik.timesheet.utils.helpers

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.StatFs
import android.provider.MediaStore
import android.util.Log

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

/**
 * Zip manager for creation of zip data, unzip, creation and deletion of a file
 */

class ZipManagerHelper {

    companion object {
        var MIN_MB = (4).toLong()
            private set
        private var GALLERY = "_gallery.jpeg"
        /**
         * Size in bytes of both zip's read array and its BufferedInputStream.
         */
        private var BUFFER = 80000

        fun getAvailableSpaceInMB(): Long {
            val externalDirectory = Environment.getExternalStorageDirectory()
            val stat = StatFs(externalDirectory.path)
            val availableBlocks = stat.availableBlocks.toLong()
            // Integer division rounds down. For example, 1,000,000 free blocks of 4096 bytes make
            // 4,096,000,000 bytes, which is reported as 3906 MB.
            return availableBlocks * stat.blockSize / (1024 * 1024)
        }
    }

    /**
     * Resolves both paths canonically, which removes ".." parts and follows links, then requires
     * the entry to lie under the target folder. Appending the separator to the prefix stops
     * "/data/out" from accepting "/data/outside/a". An entry named "../a" resolves outside the
     * folder, so this returns false.
     */
    private fun isWithinTarget(targetLocation: String, entryName: String): Boolean {
        val base = File(targetLocation).canonicalFile
        val dest = File(base, entryName).canonicalFile
        val prefix = if (base.path.endsWith(File.separator)) base.path else base.path + File.separator
        return dest.path.startsWith(prefix)
    }

    private fun dirChecker(dir: String) {
        val f = File(dir)
        if (!f.isDirectory) {
            // mkdirs also creates any missing parent folders.
            f.mkdirs()
        }
    }

    @Throws(IOException::class)
    fun copy(src: File, dst: File) {
        val inStream = FileInputStream(src)
        val outStream = FileOutputStream(dst)
        val inChannel = inStream.channel
        val outChannel = outStream.channel
        // Copies the whole source length in a single transferTo call.
        inChannel.transferTo(0, inChannel.size(), outChannel)
        inStream.close()
        outStream.close()
    }

    fun deleteFiles(_files: Array<String>, context: Context) {
        try {
            // The loop sits inside one try, so an exception on one name ends the loop and the
            // remaining files are not deleted.
            for (i in _files.indices) {
                Log.v("Delete", "deleting: " + _files[i])
                val file = FilesHelper.getFileByName(context, _files[i])
                file.delete()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun deleteZipFile(zipFileName: String, context: Context) {
        try {
            // The name is resolved against the external storage root, the same folder where zip
            // writes its archive.
            val root2 = Environment.getExternalStorageDirectory().toString() + "/" + zipFileName
            val file = File(root2)
            file.delete()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getAvailableSpaceInBytes(): Long {
        val externalDirectory = Environment.getExternalStorageDirectory()
        val stat = StatFs(externalDirectory.path)
        val availableBlocks = stat.availableBlocks.toLong()
        return availableBlocks * stat.blockSize
    }

    fun getAvailableSpaceInGB(): Long {
        val externalDirectory = Environment.getExternalStorageDirectory()
        val stat = StatFs(externalDirectory.path)
        val availableBlocks = stat.availableBlocks.toLong()
        return availableBlocks * stat.blockSize / (1024 * 1024 * 1024)
    }

    fun getAvailableSpaceInKB(): Long {
        val externalDirectory = Environment.getExternalStorageDirectory()
        val stat = StatFs(externalDirectory.path)
        val availableBlocks = stat.availableBlocks.toLong()
        return availableBlocks * stat.blockSize / (1024)
    }


    fun saveFile(fileName: String) {
        try {
            val root2 = Environment.getExternalStorageDirectory().toString() + "/" + fileName
            // Opening the stream creates the file, or truncates an existing one, and closing it at
            // once leaves it empty.
            val s = BufferedOutputStream(FileOutputStream(root2))
            s.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun saveImageOnDevice(file: File, context: Context) {
        val pictureDirectory = FilesHelper.getDirectoryPictures(context)
        val destination = File(pictureDirectory,
                file.name.replace(".jpg", UUID.randomUUID().toString() + GALLERY))
        try {
            copy(file, destination)

            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis())
                put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg")
                put(MediaStore.MediaColumns.DATA, destination.path)
            }
            // The MediaStore row points at the copied path, and the scan broadcast asks the media
            // scanner to index the same file.
            context.contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)

            val i = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            i.data = Uri.fromFile(destination)
            context.sendBroadcast(i)

        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun saveImageOnDeviceFile(file: File, context: Context): File {
        val pictureDirectory = FilesHelper.getDirectoryPictures(context)
        val destination = File(pictureDirectory,
                file.name.replace(".jpg", UUID.randomUUID().toString() + GALLERY))
        // Returns the copy on success. When copying throws an IOException, it returns the original
        // file instead.
        return try {
            copy(file, destination)

            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis())
                put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg")
                put(MediaStore.MediaColumns.DATA, destination.path)
            }
            context.contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)

            val i = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            i.data = Uri.fromFile(destination)
            context.sendBroadcast(i)
            destination
        } catch (e: IOException) {
            e.printStackTrace()
            file
        }
    }

    fun unzip(_zipFile: String, _targetLocation: String) {

        dirChecker(_targetLocation)

        try {
            val fin = FileInputStream(_zipFile)
            val zin = ZipInputStream(fin)
            var ze: ZipEntry? = zin.nextEntry
            while (ze != null) {
                // Entries whose resolved path leaves the target folder are logged and skipped
                // rather than written.
                if (!isWithinTarget(_targetLocation, ze.name)) {
                    Log.w("Unzip", "skipping entry outside target: " + ze.name)
                } else if (ze.isDirectory) {
                    dirChecker(_targetLocation + ze.name)
                } else {
                    // Archives need not hold an entry for each folder, so the file's own folder is made first.
                    dirChecker(File(_targetLocation + ze.name).parent)
                    val fout = FileOutputStream(_targetLocation + ze.name)
                    // Copies one byte per read() call until read() returns -1 at the entry's end.
                    var c = zin.read()
                    while (c != -1) {
                        fout.write(c)
                        c = zin.read()
                    }
                    zin.closeEntry()
                    fout.close()
                }
                ze = zin.nextEntry
            }
            zin.close()
        } catch (e: Exception) {
            // Any failure stops extraction, and entries already written stay on disk.
            println(e)
        }
    }

    fun zip(_files: Array<String>, zipFileName: String, context: Context) {
        try {
            var origin: BufferedInputStream? = null
            val root2 = Environment.getExternalStorageDirectory().toString() + "/" + zipFileName

            val dest = FileOutputStream(root2)

            val out = ZipOutputStream(
                    BufferedOutputStream(
                            dest))
            val data = ByteArray(BUFFER)

            for (file in _files) {
                Log.v("Compress", "Adding: " + file)

                val file1 = FilesHelper.getFileByName(context, file)
                val fi = FileInputStream(file1.absolutePath)
                origin = BufferedInputStream(fi, BUFFER)

                // Entries are named by the part after the last '/', so folders are flattened. Two
                // files with the same final name would make a duplicate entry, which
                // ZipOutputStream rejects with an exception that ends the whole archive build.
                val entry = ZipEntry(file.substring(file.lastIndexOf("/") + 1))
                out.putNextEntry(entry)
                // Reads up to BUFFER bytes per call and writes only the count actually read, until
                // read returns -1.
                var count = origin.read(data, 0, BUFFER)
                while (count != -1) {
                    out.write(data, 0, count)
                    count = origin.read(data, 0, BUFFER)
                }
                origin.close()
            }

            out.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

package com.fenrovio.libfilesystem

import android.content.ContentValues
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import java.io.BufferedInputStream
import java.io.FileOutputStream

/**
 * Android Q and later: files go to public storage as MediaStore entries.
 */
object UriOperator {

    /**
     * Makes the entry for the type in its folder (as FileOperator.getInsertFile picks them) and
     * writes the stream into it through the content resolver.
     */
    fun write(
        bufferedInputStream: BufferedInputStream, saveFileName: String,
        @FileSaveType fileType: String, listener: WriteListener<Uri>?
    ) {
        val (collection, folder, mimeType) = when (fileType) {
            "apk" -> Triple(MediaStore.Downloads.EXTERNAL_CONTENT_URI, Environment.DIRECTORY_DOWNLOADS, "application/vnd.android.package-archive")
            "jpg" -> Triple(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Environment.DIRECTORY_DCIM, "image/jpeg")
            "png" -> Triple(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Environment.DIRECTORY_DCIM, "image/png")
            "gif" -> Triple(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Environment.DIRECTORY_PICTURES, "image/gif")
            "mp4" -> Triple(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Environment.DIRECTORY_MOVIES, "video/mp4")
            else -> {
                listener?.onFailed(ERROR_CREATE_FAILED, "无法创建文件！")
                return
            }
        }
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, "$saveFileName.$fileType")
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            put(MediaStore.MediaColumns.RELATIVE_PATH, folder)
        }
        val resolver = FileSystem.context.contentResolver
        val uri = resolver.insert(collection, values)
        val descriptor = uri?.let { resolver.openFileDescriptor(it, "w") }
        if (uri == null || descriptor == null) {
            listener?.onFailed(ERROR_CREATE_FAILED, "无法创建文件！")
            return
        }
        val success = descriptor.use {
            FileOperator.write(bufferedInputStream, FileOutputStream(it.fileDescriptor), object : IOListener {
                override fun operator(length: Long) {
                    listener?.onWriting(length)
                }
            })
        }
        if (success) {
            listener?.onSuccess(uri)
        } else {
            listener?.onFailed(ERROR_IO_EXCEPTION, "写入Uri出现问题！")
        }
    }
}

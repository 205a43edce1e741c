/*
 * Keeps the application context for content resolver lookups and classifies path strings. init
 * must run before a Uri path is checked; otherwise reading the context throws inside the try and
 * the Uri is reported as missing.
 */
package com.fenrovio.libfilesystem

import android.content.Context
import android.net.Uri
import android.os.Environment

import java.io.File

import kotlin.jvm.JvmStatic

object FileSystem {

    internal lateinit var context: Context

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    /* Checks if external storage is available for read and write */
    fun isExternalStorageWritable(): Boolean {
        return Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
    }


    @JvmStatic
    fun isUriPath(path: String): Boolean = !isNetUrl(path) && path.contains("://")

    @JvmStatic
    fun isNetUrl(path: String): Boolean = path.startsWith("http")

    @JvmStatic
    fun isFileOrUriExists(path: String): Boolean {
        if (isUriPath(path)) {
            return try {
                val uri = Uri.parse(path)
                // Opening a read descriptor proves the Uri exists, and use closes it again; a null
                // descriptor means missing.
                context.contentResolver.openAssetFileDescriptor(uri, "r")?.use {
                    true
                } ?: false
            } catch (e: Exception) {
                false
            }
        }
        return File(path).exists()
    }

}

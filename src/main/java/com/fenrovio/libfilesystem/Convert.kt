/*
 * Turns a Uri into a filesystem path and a File into a shareable Uri. Document Uris are routed by
 * provider authority: external storage builds the path directly, while downloads, media and plain
 * content Uris read the _data column through getDataColumn. Any case it cannot resolve yields the
 * empty string rather than null.
 */
package com.fenrovio.libfilesystem

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore

import androidx.core.content.FileProvider

import java.io.File

import kotlin.jvm.JvmStatic

object Convert {

    /**
     * @param uri 待转换的Uri
     * @return 实际路径
     */
    @JvmStatic
    fun getRealPathFromUri(context: Context, uri: Uri): String {
        // Stays empty for unknown document authorities, non-primary storage volumes and schemes
        // other than content or file.
        var path = ""
        if (DocumentsContract.isDocumentUri(context, uri)) {
            when {
                isExternalStorageDocument(uri) -> {
                    val docId: String = DocumentsContract.getDocumentId(uri)
                    // The document id is split on colons, so "primary:Download/a.txt" gives type
                    // "primary" and the path root + "/Download/a.txt".
                    val split = docId.split(":").toTypedArray()
                    val type = split[0]
                    if ("primary".equals(type, ignoreCase = true)) {
                        // The relative part is joined onto the external storage root.
                        path = Environment.getExternalStorageDirectory().absolutePath + '/' + split[1]
                    }
                }
                isDownloadsDocument(uri) -> {
                    val id: String = DocumentsContract.getDocumentId(uri)
                    // The download id is parsed as a number. A non-numeric id gives the empty
                    // string.
                    val contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"),
                        id.toLongOrNull() ?: return path
                    )
                    // The appended id already names one row, so no selection is given.
                    return getDataColumn(
                        context,
                        contentUri, "", arrayOf()
                    )
                }
                isMediaDocument(uri) -> {
                    val docId: String = DocumentsContract.getDocumentId(uri)
                    val split = docId.split(":").toTypedArray()
                    val type = split[0]
                    // The type picks the collection and split[1] is the row id, so "image:42"
                    // queries the images table for _id 42; unknown types fall back to the external
                    // files table.
                    var contentUri: Uri?
                    if ("image" == type) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    } else
                        if ("video" == type) {
                        contentUri =
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    } else
                        if ("audio" == type) {
                        contentUri =
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    } else {
                        contentUri = MediaStore.Files.getContentUri("external")
                    }
                    return getDataColumn(
                        context,
                        contentUri,
                        "_id=?", arrayOf(split[1])
                    )
                }
            }
        } else if ("content".equals(uri.scheme, ignoreCase = true)) {
            // Other content Uris are queried as they are, with no selection.
            return getDataColumn(context, uri, "", arrayOf())
        } else if ("file".equals(uri.scheme, ignoreCase = true)) {
            // A file Uri already carries its path; a missing path gives the empty string.
            path = uri.path ?: ""
        }
        return path
    }

    /**
     * From Android N on, a FileProvider Uri is built under the authority plus ".fileprovider", so
     * "com.x" needs a provider declared as "com.x.fileprovider"; older versions get a plain file
     * Uri. A null context or file throws.
     */
    @JvmStatic
    fun getUriFromFile(context: Context?, authority: String, file: File?): Uri {
        return if (null != context && null != file) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(context.applicationContext, "$authority.fileprovider", file)
            } else {
                Uri.fromFile(file)
            }
        } else {
            throw NullPointerException()
        }
    }

    /**
     * Reads the _data column from the first matching row; no cursor, no rows or any query error
     * give the empty string, and the cursor is closed in every case.
     */
    private fun getDataColumn(
        context: Context,
        uri: Uri,
        selection: String,
        selectionArgs: Array<String>
    ): String {
        var cursor: Cursor? = null
        val column = "_data"
        val projection = arrayOf(column)
        try {
            cursor = context.contentResolver.query(
                uri, projection, selection, selectionArgs,
                null
            )
            if (null != cursor && cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(columnIndex)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return ""
    }

    /**
     * Each check compares the Uri authority with one system document provider.
     */
    private fun isExternalStorageDocument(uri: Uri) =
        "com.android.externalstorage.documents" == uri.authority

    private fun isDownloadsDocument(uri: Uri) =
        "com.android.providers.downloads.documents" == uri.authority

    private fun isMediaDocument(uri: Uri) =
        "com.android.providers.media.documents" == uri.authority
}

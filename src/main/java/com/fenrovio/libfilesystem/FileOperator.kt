/*
 * Copies a byte stream into a file and reports progress and outcome through a WriteListener.
 * getInsertFile maps a file type to a public external directory and makes sure that directory
 * exists. write runs the chunked copy and closes both streams. writePublic and
 * writePrivateFileFromUri tie the two together and turn each outcome into onSuccess or an onFailed
 * code.
 */
package com.fenrovio.libfilesystem

import android.content.Context
import android.net.Uri
import android.os.Environment

import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object FileOperator {

    /**
     * Downloads holds apk, DCIM holds jpg and png, Pictures holds gif and Movies holds mp4, so
     * "report" with "png" gives DCIM/report.png. Null comes back when storage is not mounted, the
     * type is none of these five, or the directory cannot be made.
     */
    fun getInsertFile(saveFileName: String, @FileSaveType fileType: String): File? {
        if (FileSystem.isExternalStorageWritable()) {
            var insertFile: File? = null
            when (fileType) {
                "apk" -> {
                    insertFile = File(
                        Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                        "$saveFileName.apk"
                    )
                }
                "jpg" -> {
                    insertFile = File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                        "$saveFileName.jpg"
                    )
                }
                "gif" -> {
                    insertFile = File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        "$saveFileName.gif"
                    )
                }
                "png" -> {
                    insertFile = File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                        "$saveFileName.png"
                    )
                }
                "mp4" -> {
                    insertFile =
                        File(
                            Environment
                                .getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                            "$saveFileName.mp4"
                        )
                }
            }
            if (null != insertFile) {
                if (null != insertFile.parentFile) {
                    // mkdirs returns false when the directory already exists, so existence is
                    // checked afterwards instead of relying on its result.
                    insertFile.parentFile?.mkdirs()
                    if (insertFile.parentFile?.exists() == true) {
                        return insertFile
                    }
                }
            }
        }
        return null
    }

    internal fun write(
        bufferedInputStream: BufferedInputStream,
        fileOutputStream: FileOutputStream,
        listener: IOListener? = null
    ): Boolean {
        // Any exception while reading or writing becomes false instead of propagating, and use
        // closes both streams either way.
        return runCatching {
            bufferedInputStream.use { bis ->
                fileOutputStream.use { fos ->
                    val buffer = ByteArray(1024)
                    var bufferRead: Int
                    while (bis.read(buffer).also { bufferRead = it } != -1) {
                        fos.write(buffer, 0, bufferRead)
                        fos.flush()
                        // The listener gets the size of this chunk, not a running total: 2500
                        // bytes arrive as 1024, 1024 and 452.
                        listener?.operator(bufferRead.toLong())
                    }
                }
            }
        }.isSuccess
    }

    @Throws(IOException::class)
    fun writePublic(
        bufferedInputStream: BufferedInputStream, saveFileName: String,
        @FileSaveType fileType: String
        , listener: WriteListener<File>?
    ) {
        if (FileSystem.isExternalStorageWritable()) {
            val insertFile = getInsertFile(saveFileName, fileType)
            if (null != insertFile) {
                // Append is off, so an existing file with the same name is overwritten.
                val success = write(bufferedInputStream, FileOutputStream(insertFile, false), object : IOListener {
                    override fun operator(length: Long) {
                        listener?.onWriting(length)
                    }
                })
                if (success) {
                    listener?.onSuccess(insertFile)
                } else {
                    listener?.onFailed(ERROR_IO_EXCEPTION, "写入File出现问题！")
                }
            } else {
                listener?.onFailed(ERROR_CREATE_FAILED, "无法创建文件！")
            }
        } else {
            listener?.onFailed(ERROR_NO_SDCARD, "没有外部存储！")
        }
    }

    @Throws(IOException::class)
    fun writePrivateFileFromUri(
        context: Context,
        uri: Uri,
        filePath: String,
        listener: WriteListener<File>?
    ) {
        // Exceptions from opening the source propagate to the caller; only a null stream is
        // reported through the listener.
        val inputStream = context.contentResolver.openInputStream(uri)
        if (null != inputStream) {
            val file = File(filePath)
            // If the target cannot be opened, the source is closed and the exception is rethrown
            // without notifying the listener.
            val outputStream = runCatching { FileOutputStream(file) }.onFailure { inputStream.close() }.getOrThrow()
            // From here write owns both streams and closes them.
            val success = write(BufferedInputStream(inputStream), outputStream,
                object : IOListener {
                    override fun operator(length: Long) {
                        listener?.onWriting(length)
                    }
                })
            if (success) {
                listener?.onSuccess(file)
            } else {
                listener?.onFailed(ERROR_IO_EXCEPTION, "写入File出现问题！")
            }
        } else {
            listener?.onFailed(ERROR_IO_EXCEPTION, "无法打开源文件！")
        }
    }
}

/*
 * Streams a downloaded response body to shared storage on an IO worker, then reports progress,
 * failure and the saved location on the main thread. From API 29 the stream goes through
 * UriOperator and yields a Uri. Below that, FileOperator.writePublic yields a File, which is
 * media-scanned for mp4, jpg, png and gif and turned into a file Uri. Subclasses implement
 * onSuccess(Uri) and may override downloadProgress and onFail, which are both empty by default.
 */
package com.fenrovio.base.download

import android.net.Uri
import android.os.Build
import com.zenderen.android.http.RxSchedulers
import com.zenderen.android.util.ApplicationContext
import com.zenderen.android.util.CommonUtil
import com.fenrovio.libfilesystem.FileOperator
import com.fenrovio.libfilesystem.FileSaveType
import com.fenrovio.libfilesystem.UriOperator
import com.fenrovio.libfilesystem.WriteListener
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import java.io.BufferedInputStream
import java.io.File

abstract class AsyncDownloadCallback(
    private val downloadUrl: String,
    @FileSaveType private val saveType: String
) : BaseDownloadCallback<ResponseBody>() {
    /**
     * Fixed on first use to the current time in milliseconds, so every write from this instance
     * uses that one name.
     */
    private val saveFileName by lazy { System.currentTimeMillis().toString() }

    override fun onFail(call: Call<ResponseBody>?, exception: DownloadException) {

    }

    /**
     * Runs the whole copy on the IO scheduler. Each listener closes the body stream before it
     * posts its result to the main thread.
     */
    private fun write(responseBody: ResponseBody) {
        RxSchedulers.scheduleWorkerIo {
            val inputStream = responseBody.byteStream()
            // OkHttp reports -1 when the length is unknown, and that value is passed on unchanged
            // as the progress total.
            val contentLength = responseBody.contentLength()
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                UriOperator.write(
                    BufferedInputStream(inputStream),
                    saveFileName, saveType,
                    object : WriteListener<Uri> {
                        private var localLength = 0L
                        override fun onWriting(length: Long) {
                            // Each onWriting reports one chunk, so the running sum is the
                            // progress: two chunks of 4096 bytes report 4096, then 8192. The
                            // posted lambda reads this field only when it runs, so it can show a
                            // later total.
                            localLength += length
                            RxSchedulers.scheduleMainThread {
                                downloadProgress(localLength, contentLength)
                            }
                        }

                        override fun onFailed(code: Int, msg: String) {
                            inputStream.close()
                            RxSchedulers.scheduleMainThread {
                                // A write failure has no Call, so null is passed to onFail.
                                onFail(null, DownloadException(code, msg))
                            }
                        }

                        override fun onSuccess(data: Uri) {
                            inputStream.close()
                            RxSchedulers.scheduleMainThread {
                                this@AsyncDownloadCallback.onSuccess(data)
                            }
                        }
                    })
            } else {
                FileOperator.writePublic(BufferedInputStream(inputStream),
                    saveFileName,
                    saveType,
                    object : WriteListener<File> {
                        private var localLength = 0L
                        // Same running sum as the branch above: each chunk length is added, and
                        // the main thread reads the field when the post runs.
                        override fun onWriting(length: Long) {
                            localLength += length
                            RxSchedulers.scheduleMainThread {
                                downloadProgress(localLength, contentLength)
                            }
                        }

                        override fun onFailed(code: Int, msg: String) {
                            inputStream.close()
                            RxSchedulers.scheduleMainThread {
                                onFail(null, DownloadException(code, msg))
                            }
                        }

                        override fun onSuccess(data: File) {
                            inputStream.close()
                            RxSchedulers.scheduleMainThread {
                                // Only these four save types are media-scanned; files of other
                                // types are saved without a scan.
                                if (saveType == "mp4"
                                    || saveType == "jpg"
                                    || saveType == "png"
                                    || saveType == "gif"
                                ) {
                                    // The scan is skipped when no application context is
                                    // available, but the Uri is still delivered.
                                    ApplicationContext.getApplicationContext()?.apply {
                                        CommonUtil.mediaScan(this, data)
                                    }
                                }
                                val uri = Uri.fromFile(data)
                                this@AsyncDownloadCallback.onSuccess(uri)
                            }
                        }
                    }
                )
            }
        }
    }

    open fun downloadProgress(current: Long, total: Long) {

    }

    abstract fun onSuccess(uri: Uri)

    /**
     * A null body goes to onFail with ERROR_EMPTY_BODY, and no write starts.
     */
    override fun onSuccess(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        response.body()?.apply {
            write(this)
        } ?: onFail(call, DownloadException(DownloadException.ERROR_EMPTY_BODY, "返回空数据！"))
    }
}

package com.zenderen.android.util

import android.content.Context
import android.media.MediaScannerConnection
import com.zenderen.android.http.AsyncFileResponseHandler
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url
import java.io.File

object CommonUtil {

    private interface DownloadApi {
        @Streaming
        @GET
        fun download(@Url url: String): Call<ResponseBody>
    }

    /**
     * The base url only completes the builder: every call gives its own absolute url. Callbacks
     * run on OkHttp's thread, where the handler writes the file.
     */
    private val downloadApi by lazy {
        Retrofit.Builder().baseUrl("http://localhost/").callbackExecutor { it.run() }.build()
            .create(DownloadApi::class.java)
    }

    /**
     * Lets the media store index a saved picture or video.
     */
    @JvmStatic
    fun mediaScan(context: Context, file: File) {
        MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), null, null)
    }

    @JvmStatic
    fun download(url: String, handler: AsyncFileResponseHandler) {
        downloadApi.download(url).enqueue(handler)
    }
}

/*
 * Drives AsyncDownloadCallback.onSuccess directly with canned Retrofit responses, so no request is
 * made. On the default SDK the body is saved through FakeMediaProvider and read back by the
 * returned uri. With SDK 28 it is written as a public file under DCIM and handed to the media
 * scanner. A null body fails at once with a DownloadException.
 */
package com.fenrovio.base.download

import android.app.Application
import android.net.Uri
import android.os.Environment
import com.fenrovio.libfilesystem.FileSystem
import com.ralrarix.halobus.FakeMediaProvider
import com.ralrarix.halobus.waitFor
import com.zenderen.android.util.ApplicationContext
import okhttp3.ResponseBody
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaScannerConnection
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AsyncDownloadCallbackTest {
    private interface Files {
        @GET("a.jpg")
        fun get(): Call<ResponseBody>
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Only passed to onSuccess as the call; it is never executed.
     */
    private val call = Retrofit.Builder().baseUrl("http://localhost/").build().create(Files::class.java).get()
    private val progress = mutableListOf<Long>()
    private var result: Any? = null
    private val callback = object : AsyncDownloadCallback("http://localhost/a.jpg", "jpg") {
        override fun downloadProgress(current: Long, total: Long) { progress += current }

        override fun onSuccess(uri: Uri) { result = uri }

        override fun onFail(call: Call<ResponseBody>?, exception: DownloadException) { result = exception }
    }
    /**
     * 3000 bytes cycling through every byte value, so a truncated or reordered copy would not
     * match.
     */
    private val body = ByteArray(3000) { it.toByte() }

    @Test
    fun savesTheBodyThroughUriOperatorOrFailsOnEmptyBody() {
        FakeMediaProvider.install()
        FileSystem.init(app)
        callback.onSuccess(call, Response.success(ResponseBody.create(null, body)))
        waitFor { result != null }
        // The last progress report equals the full 3000 bytes.
        assertEquals(3000L, progress.last())
        app.contentResolver.openInputStream(result as Uri)!!.use { assertArrayEquals(body, it.readBytes()) }

        result = null
        callback.onSuccess(call, Response.success<ResponseBody>(null))
        // There is no waitFor here, so the failure is expected before onSuccess returns.
        assertEquals("返回空数据！", (result as DownloadException).message)
    }

    /**
     * A plain Application is used, and SDK 28 takes the below-Q public file path.
     */
    @Test
    @Config(sdk = [28], application = Application::class)
    fun belowQWritesThePublicFileAndScansPictures() {
        // The plain Application of this config does not set ApplicationContext, so the test sets
        // it.
        ApplicationContext.init(app)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        callback.onSuccess(call, Response.success(ResponseBody.create(null, body)))
        waitFor { result != null }
        val file = File((result as Uri).path!!)
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), file.parentFile)
        assertArrayEquals(body, file.readBytes())
        assertEquals(setOf(file.absolutePath), ShadowMediaScannerConnection.getSavedPaths())
    }
}

/*
 * Uploads pictures through PictureUploadHandler against the StandInServer with logged-in user 12,
 * and checks the paths and progress passed to the listener. Local pictures are compressed unless
 * asked not to, then uploaded and returned as a path with their size appended. Network urls pass
 * through unchanged.
 */
package com.ralrarix.halobus.ali

import android.graphics.Bitmap
import com.ralrarix.halobus.MainApplication
import com.ralrarix.halobus.common.IUserInfoHolder
import com.ralrarix.halobus.startStandIn
import com.ralrarix.halobus.waitFor
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PictureUploadHandlerTest {
    private class Listener : PictureHandlerListener {
        val progress = mutableListOf<Int>()
        var result: Pair<String, List<String>>? = null
        override fun uploadFailed(list: List<String>, errMsg: String) { result = errMsg to list.toList() }

        override fun uploadProgress(progress: Int) { this.progress += progress }

        override fun uploadSuccess(list: List<String>) { result = "success" to list.toList() }
    }

    /**
     * Writes a blank PNG of the given size into filesDir and returns its path.
     */
    private fun picture(name: String, width: Int, height: Int) = File(MainApplication.getInstance().filesDir, name).apply {
        outputStream().use { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }.path

    private fun upload(pictures: List<String>, compress: Boolean = true) = Listener().also {
        PictureUploadHandler(pictures, compress, it).startUpload()
        waitFor { it.result != null }
    }

    @Before
    fun setUp() {
        startStandIn()
        IUserInfoHolder.userInfo.apply { uid = 12; token = "t12"; username = "rider" }
    }

    @Test
    fun picturesAreCompressedPutAndWatermarkedInOrder() {
        val listener = upload(listOf(picture("a.png", 2000, 1000), "http://img/b.jpg", picture("c.png", 300, 200)))
        val (outcome, paths) = listener.result!!
        assertEquals("success", outcome)
        // The 2000x1000 picture comes back as 1280x640, with a forum path, an eight-digit folder
        // and a file name starting with the uid 12.
        assertTrue(paths[0], paths[0].matches(Regex("""forum/\d{8}/12_\d+\.jpeg\?_1280_640""")))
        assertEquals("http://img/b.jpg", paths[1])
        assertTrue(paths[2], paths[2].endsWith("?_300_200"))
        // There is one report per picture: 0, 33 and 66, that is 100*i/3 rounded down for i = 0,
        // 1, 2; no 100 is reported.
        assertEquals(listOf(0, 33, 66), listener.progress)
        assertTrue(upload(listOf(picture("d.png", 2000, 1000)), false).result!!.second[0].endsWith("?_2000_1000"))
    }

    @Test
    fun anEmptyListAnUnreadablePictureOrARefusedSignFail() {
        assertEquals("图片数据为空!" to listOf<String>(), upload(listOf()).result)
        val missing = "content://com.ralrarix.halobus.fileprovider/files/none.png"
        assertEquals("get file size null" to listOf(missing), upload(listOf(missing)).result)
        IUserInfoHolder.userInfo.uid = 0
        // With uid 0 the sign request is refused, and the upload fails with the log-in message.
        assertEquals("please log in", upload(listOf(picture("a.png", 20, 10))).result!!.first)
    }
}

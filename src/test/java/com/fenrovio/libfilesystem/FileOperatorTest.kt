/*
 * Checks FileOperator in two cases: copying a content uri into a private file while reporting each
 * chunk written, and choosing the public folder for a new file by its type. The copy is asserted
 * right after the call, so the listener is expected to finish before writePrivateFileFromUri
 * returns.
 */
package com.fenrovio.libfilesystem

import android.os.Environment
import com.ralrarix.halobus.resetFileProviderCache
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FileOperatorTest {
    /**
     * Clears FileProvider's cached folders so this test's app directories are used.
     */
    private val app = RuntimeEnvironment.getApplication().also { resetFileProviderCache() }

    @Test
    fun copiesAContentUriIntoAPrivateFile() {
        val source = File(app.filesDir, "src.bin").apply { writeBytes(ByteArray(2500) { 7 }) }
        val written = mutableListOf<Long>()
        var copy: File? = null
        FileOperator.writePrivateFileFromUri(app, Convert.getUriFromFile(app, app.packageName, source),
            File(app.cacheDir, "copy.bin").path, object : WriteListener<File> {
                override fun onWriting(length: Long) { written += length }

                override fun onFailed(code: Int, msg: String) {}

                override fun onSuccess(data: File) { copy = data }
            })
        // 2500 bytes in 1024-byte chunks gives 1024, 1024, then the 452 left; each report is one
        // chunk, not a running total.
        assertEquals(listOf(1024L, 1024L, 452L), written)
        assertArrayEquals(source.readBytes(), copy!!.readBytes())
    }

    @Test
    fun getInsertFilePicksTheFolderByType() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // Parent folder of the file getInsertFile would create for the name f.
        fun folder(type: String) = FileOperator.getInsertFile("f", type)?.parentFile
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), folder("apk"))
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), folder("png"))
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder("gif"))
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), folder("mp4"))
        assertEquals("f.mp4", FileOperator.getInsertFile("f", "mp4")!!.name)
        // A type with no folder gives null.
        assertNull(folder("doc"))
    }
}

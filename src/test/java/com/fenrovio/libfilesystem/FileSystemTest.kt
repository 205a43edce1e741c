/*
 * Checks FileSystem's path tests and Convert's mapping between files and uris. Plain paths are
 * checked for existence directly, and FileProvider uris only after FileSystem.init. Convert turns
 * file, MediaStore and document uris into paths, and files into FileProvider uris.
 * FakeMediaProvider serves MediaStore, and document providers are registered on the shadow package
 * manager.
 */
package com.fenrovio.libfilesystem

import android.content.ComponentName
import android.content.IntentFilter
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import com.ralrarix.halobus.FakeMediaProvider
import com.ralrarix.halobus.resetFileProviderCache
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FileSystemTest {
    private val app = RuntimeEnvironment.getApplication().also { resetFileProviderCache() }

    @Test
    fun pathKindsAndExistence() {
        assertTrue(FileSystem.isNetUrl("https://a/b.jpg"))
        assertFalse(FileSystem.isUriPath("https://a/b.jpg"))
        assertTrue(FileSystem.isUriPath("content://media/1"))
        // Only the content scheme counts as a uri path here; http(s) urls and absolute paths do
        // not.
        assertFalse(FileSystem.isUriPath("/sdcard/a.jpg"))

        val file = File(app.filesDir, "a.txt").apply { writeText("a") }
        assertTrue(FileSystem.isFileOrUriExists(file.path))
        assertFalse(FileSystem.isFileOrUriExists(File(app.filesDir, "none.txt").path))

        FileSystem.init(app)
        val uri = Convert.getUriFromFile(app, app.packageName, file)
        assertTrue(FileSystem.isFileOrUriExists(uri.toString()))
        file.delete()
        // After the file is deleted, its uri reports missing too.
        assertFalse(FileSystem.isFileOrUriExists(uri.toString()))
    }

    @Test
    fun convertFindsRealPathsAndFileProviderUris() {
        val file = File(app.filesDir, "b.txt")
        assertEquals(file.path, Convert.getRealPathFromUri(app, android.net.Uri.fromFile(file)))
        val media = FakeMediaProvider.install()
        val inserted = media.insert(MediaStore.Files.getContentUri("external"), android.content.ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, "c.txt")
        })
        // The path comes from the _data column FakeMediaProvider returns, cacheDir/c.txt.
        assertEquals(File(app.cacheDir, "c.txt").path, Convert.getRealPathFromUri(app, inserted))
        assertEquals(
            "content://${app.packageName}.fileprovider/files/b.txt",
            Convert.getUriFromFile(app, app.packageName, file).toString()
        )
        val packages = shadowOf(app.packageManager)
        // DocumentsContract treats a uri as a document only if its authority belongs to a provider
        // answering PROVIDER_INTERFACE, so each authority is registered first.
        fun document(kind: String, id: String): String {
            val authority = "com.android.$kind.documents"
            packages.addProviderIfNotPresent(ComponentName(kind, kind)).authority = authority
            packages.addIntentFilterForProvider(ComponentName(kind, kind), IntentFilter(DocumentsContract.PROVIDER_INTERFACE))
            return Convert.getRealPathFromUri(app, DocumentsContract.buildDocumentUri(authority, id))
        }
        assertEquals(File(Environment.getExternalStorageDirectory(), "DCIM/a.jpg").path, document("externalstorage", "primary:DCIM/a.jpg"))
        // A downloads document with an msf: id gives an empty path.
        assertEquals("", document("providers.downloads", "msf:1"))
    }
}

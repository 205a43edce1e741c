package com.ralrarix.halobus

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ralrarix.halobus.common.appinit.GlobalConfigsInitializer
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.io.File

/** Runs the main looper until done() holds, for at most timeoutMs. */
fun waitFor(timeoutMs: Long = 5000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    assertTrue("timed out", done())
}

/** FileProvider keeps its folders by authority across tests, but each test has folders of its own. */
fun resetFileProviderCache() =
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

/** LocalBroadcastManager keeps the first test's application as its context; point it at this one's. */
fun resetLocalBroadcastContext() = LocalBroadcastManager::class.java.getDeclaredField("mAppContext").apply { isAccessible = true }
    .set(LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()), RuntimeEnvironment.getApplication())

/** Starts the stand-in server, runs IO work in place and points the app at the server's config. */
fun startStandIn() {
    StandInServer.start()
    RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    GlobalConfigsInitializer.getInstance().initialize(RuntimeEnvironment.getApplication())
    shadowOf(Looper.getMainLooper()).idle()
}

/** A media store for tests: each insert is a file in the cache folder, its _data that file's path. */
class FakeMediaProvider : ContentProvider() {
    private val files = mutableMapOf<Uri, File>()

    companion object {
        fun install(): FakeMediaProvider = Robolectric.setupContentProvider(FakeMediaProvider::class.java, MediaStore.AUTHORITY)
    }

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri = ContentUris.withAppendedId(uri, files.size + 1L).also {
        files[it] = File(context!!.cacheDir, values!!.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(files.getValue(uri), ParcelFileDescriptor.parseMode(mode))

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
        MatrixCursor(arrayOf("_data")).apply { addRow(arrayOf(files[uri]?.path)) }

    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}

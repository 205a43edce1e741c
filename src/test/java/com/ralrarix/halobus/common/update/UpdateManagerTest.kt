package com.ralrarix.halobus.common.update

import android.content.Intent
import com.ralrarix.halobus.MainActivity
import com.ralrarix.halobus.common.UpdateManager
import com.ralrarix.halobus.resetFileProviderCache
import com.ralrarix.halobus.resetLocalBroadcastContext
import com.ralrarix.halobus.startStandIn
import com.ralrarix.halobus.waitFor
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UpdateManagerTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own activity, manager and
     * empty progress list.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val progress = mutableListOf<Int>()
    private val manager = UpdateManager(activity).apply {
        setOnProgressCallBack { _, _, percent, _ -> progress += percent }
    }

    @Test
    fun theApkDownloadsAndItsInstallStarts() {
        startStandIn()
        resetFileProviderCache()
        resetLocalBroadcastContext()
        // StandInServer's /files/ context serves new File(dir, path), so the URL path
        // /files/app.apk reads this 40000-byte file.
        val apk = File(StandInServer.dir, "files/app.apk").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(40000) { 1 }) }
        manager.update("http://127.0.0.1:8930/files/app.apk", false, activity)
        waitFor { progress.lastOrNull() == 100 }
        val install = shadowOf(activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The expected copy is named after the package, not after app.apk in the URL, and is
        // reached through the fileprovider authority.
        assertEquals("content://${activity.packageName}.fileprovider/files/${activity.packageName}.apk", install.data.toString())
        assertArrayEquals(apk.readBytes(), File(activity.filesDir, "${activity.packageName}.apk").readBytes())
        // At least two reports are required, so a lone 100 does not pass.
        assertTrue(progress.size >= 2)
    }

    @Test
    fun aMissingFileReportsTheFailure() {
        startStandIn()
        manager.update("http://127.0.0.1:8930/files/none.apk", false, activity)
        waitFor { ShadowToast.getTextOfLatestToast() == "下载失败！" }
        assertEquals(listOf<Int>(), progress)
    }
}

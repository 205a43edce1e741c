/*
 * Robolectric tests of OssClient's riding-data upload and download against StandInServer, with uid
 * 12 and token t12 set before each test. The listeners append the key, the file or a failure
 * message to results. The assertions follow each call with no waiting, so these tests need the
 * listener to have run by the time the call returns.
 */
package com.ralrarix.halobus.common.util

import com.ralrarix.halobus.MainApplication
import com.ralrarix.halobus.common.IUserInfoHolder
import com.ralrarix.halobus.startStandIn
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class OssClientTest {
    private val results = mutableListOf<Any>()
    private val upload = object : OssUploadListener {
        override fun onSuccess(objectKey: String) { results += objectKey }

        override fun onFailure(msg: String) { results += "failure $msg" }
    }

    @Before
    fun setUp() {
        startStandIn()
        // The server's sign handler refuses a uid form field of 0 or an empty one, so a nonzero
        // uid is needed for an upload to go through.
        IUserInfoHolder.userInfo.apply { uid = 12; token = "t12" }
    }

    @Test
    fun ridingDataGoesUpAndComesBackByItsKey() {
        val ride = File(MainApplication.getInstance().filesDir, "ride.zip").apply { writeBytes(ByteArray(5000) { it.toByte() }) }
        OssClient().asyncUploadRidingData(ride.path, upload)
        val key = results.single() as String
        // The key is trace/, eight digits, a folder separator, then the uid 12 from setUp, an
        // underscore, digits and .zip.
        assertTrue(key, key.matches(Regex("""trace/\d{8}/12_\d+\.zip""")))

        val back = File(MainApplication.getInstance().filesDir, "back.zip")
        OssClient().asyncDownloadRidingData(key, back, object : OssDownloadListener {
            override fun onSuccess(file: File) { results += file }

            override fun onFailure(msg: String) { results += "failure $msg" }
        })
        // The download listener must get back the very File passed in, with the uploaded bytes.
        assertEquals(back, results.last())
        assertArrayEquals(ride.readBytes(), back.readBytes())
    }

    @Test
    fun aRefusedSignReportsTheFailure() {
        // Sign refuses uid 0 with code 403 and message "please log in". The expected failure is
        // that message, not one about the absent /none.zip.
        IUserInfoHolder.userInfo.uid = 0
        OssClient().asyncUploadRidingData("/none.zip", upload)
        assertEquals(listOf("failure please log in"), results)
    }
}

/*
 * Checks how DeviceIdClient.init settles the device id, with the msa.oaid system property setting
 * the MSA answer. On the default SDK a usable answer becomes the id, while an answer of 000000 or
 * no answer gives the fake id. With SDK 28 the id comes from ANDROID_ID, and no init callback is
 * expected.
 */
package com.fenrovio.base.deviceid

import android.provider.Settings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class DeviceIdClientTest {
    private val app = RuntimeEnvironment.getApplication()
    private var callbacks = 0

    /**
     * Resets sdkOaid before init so each call in a test starts alike, counts initEnd calls, and
     * returns the id read right after init.
     */
    private fun initWith(oaid: String?): String? {
        if (oaid == null) System.clearProperty("msa.oaid") else System.setProperty("msa.oaid", oaid)
        DeviceIdClient.sdkOaid = null
        DeviceIdClient.init(app, object : DeviceIdCallback {
            override fun initEnd() { callbacks++ }
        })
        return DeviceIdClient.getDeviceId(app)
    }

    /**
     * Clears the property so later tests in this JVM see no MSA answer.
     */
    @After
    fun clear() { System.clearProperty("msa.oaid") }

    @Test
    fun initSettlesTheIdFromTheMsaAnswerOnce() {
        assertEquals("a1b2c3d4e5f6", initWith("a1b2c3d4e5f6"))
        assertEquals(DeviceIdClient.getFakeDeviceId(), initWith("000000"))
        assertEquals(DeviceIdClient.getFakeDeviceId(), initWith(null))
        assertEquals(3, callbacks)
    }

    @Test
    @Config(sdk = [28], application = android.app.Application::class)
    fun belowQTheIdIsAndroidId() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f6")
        assertEquals("a1b2c3d4e5f6", initWith(null))
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "12345")
        assertEquals(DeviceIdClient.getFakeDeviceId(), DeviceIdClient.getDeviceId(app))
        assertEquals(0, callbacks)
    }
}

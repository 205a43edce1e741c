/*
 * Starts the StandInServer once for the class, then launches MainActivity and checks what app
 * start-up set. It expects a React context, the share and version settings, and the fake device
 * id. Once the background fetch lands, it expects config version 2 and the OSS endpoint on the
 * local server.
 */
package com.ralrarix.halobus

import com.fenrovio.base.deviceid.DeviceIdClient
import com.ralrarix.halobus.common.IConfigsHolder
import com.ralrarix.halobus.common.appinit.ShareInitializer
import com.ralrarix.halobus.utils.SharePrefrenceUtil
import com.umeng.socialize.PlatformConfig
import org.junit.Assert.*
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun standIns() = StandInServer.start()
    }

    @Test
    fun mainActivityLaunchesOnTheStartedApp() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val app = activity.application as MainApplication
        assertNotNull(app.reactNativeHost.reactInstanceManager.currentReactContext)
        assertEquals("YOUR_QQ_APP_ID", PlatformConfig.qqZoneId)
        assertEquals("1.0.0", ShareInitializer.getVersionName())
        assertEquals(DeviceIdClient.getFakeDeviceId(), DeviceIdClient.getDeviceId(app))
        // The config arrives asynchronously, so the main looper is run until version 2 is stored.
        waitFor { SharePrefrenceUtil.getInstance().read("app_whole_config_version", "") == "2" }
        assertEquals("http://127.0.0.1:8930", IConfigsHolder.sConfigs.ossEndpoint)
    }
}

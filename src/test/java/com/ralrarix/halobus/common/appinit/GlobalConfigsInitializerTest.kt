/*
 * Checks that the served config is applied and its version stored. A later initialize with the
 * same stored version leaves the in-memory config as it is.
 */
package com.ralrarix.halobus.common.appinit

import android.os.Looper
import com.ralrarix.halobus.MainApplication
import com.ralrarix.halobus.api.Configs
import com.ralrarix.halobus.common.IConfigsHolder
import com.ralrarix.halobus.startStandIn
import com.ralrarix.halobus.utils.SharePrefrenceUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GlobalConfigsInitializerTest {
    @Test
    fun theServedConfigIsTakenAndKeptWhileItsVersionIsCurrent() {
        startStandIn()
        assertEquals("halobus-img", IConfigsHolder.sConfigs.imgBucketName)
        assertEquals("2", SharePrefrenceUtil.getInstance().read("app_whole_config_version", ""))
        // Copies a default Configs into sConfigs, so the served bucket name is gone unless the
        // config is taken again.
        Configs.copy(Configs(), IConfigsHolder.sConfigs)
        GlobalConfigsInitializer.getInstance().initialize(MainApplication.getInstance())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("jddmoto-img", IConfigsHolder.sConfigs.imgBucketName)
    }
}

package com.ralrarix.halobus.common.util

import android.content.Context
import com.fenrovio.base.deviceid.DeviceIdClient

object MemoryUtil {
    /**
     * The device id, or the fake id while it is not settled yet.
     */
    @JvmStatic
    fun getDeviceId(context: Context): String =
        DeviceIdClient.getDeviceId(context) ?: DeviceIdClient.getFakeDeviceId()
}

package com.fenrovio.base.deviceid

interface DeviceIdCallback {
    /**
     * The device id is settled.
     */
    fun initEnd()
}

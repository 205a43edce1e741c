/*
 * Reads the device maker from Build.MANUFACTURER for Java and Kotlin callers.
 */
package com.zenderen.android.util

import android.os.Build

object DeviceUtil {
    @JvmStatic
    fun getDeviceManufacturer(): String = Build.MANUFACTURER
}

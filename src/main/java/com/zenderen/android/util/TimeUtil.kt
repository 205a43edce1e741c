/*
 * Formats an epoch-millisecond time with a SimpleDateFormat the caller supplies.
 */
package com.zenderen.android.util

import java.text.SimpleDateFormat
import java.util.Date

object TimeUtil {
    @JvmStatic
    fun getTime(time: Long, format: SimpleDateFormat): String = format.format(Date(time))
}

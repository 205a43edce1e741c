/*
 * Shares one Gson instance and parses JSON text into the given class.
 */
package com.zenderen.android.util

import com.google.gson.Gson

object GsonUtil {
    @JvmStatic
    val gson = Gson()

    @JvmStatic
    fun <T> fromJson(json: String?, cls: Class<T>): T? = gson.fromJson(json, cls)
}

/*
 * Value pairing a point name with optional string key-value parameters.
 */
package com.zenderen.android.framework

import android.util.Pair

data class TimePoint(val point: String, val param: List<Pair<String, String>>?)

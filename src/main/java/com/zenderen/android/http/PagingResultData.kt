/*
 * Paged result whose hasMore flag defaults to a value read from ext.
 */
package com.zenderen.android.http

import com.google.gson.JsonElement

class PagingResultData<D> @JvmOverloads constructor(
        val mData: D,
        val ext: JsonElement?,
        val hasMore: Boolean = parseHasMore(ext)
) {
    companion object {
        /**
         * True only when ext is an object whose haveNextPage reads as "1", e.g.
         * {"haveNextPage":1}; a missing field gives false, and a non-object is caught as false.
         */
        fun parseHasMore(element: JsonElement?): Boolean {
            return try {
                element?.asJsonObject?.get("haveNextPage")?.asString == "1"
            } catch (e: Exception) {
                false
            }
        }
    }
}

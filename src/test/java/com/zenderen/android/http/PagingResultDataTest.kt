/*
 * Checks PagingResultData's hasMore parsing and the tagString of a Retrofit Invocation. Only an
 * object whose haveNextPage is the string "1" gives true; "0", an array and null all give false.
 * tagString gives the declaring class, the method name, () and " ignore param", leaving out the
 * arguments; a null Invocation gives "null".
 */
package com.zenderen.android.http

import com.google.gson.JsonParser
import org.junit.Assert.*
import org.junit.Test
import retrofit2.Invocation

class PagingResultDataTest {
    @Test
    fun parseHasMoreOnlyForOne() {
        // The constructor computes hasMore from its second argument, the same JSON that
        // parseHasMore reads.
        assertTrue(PagingResultData("d", JsonParser.parseString("""{"haveNextPage":"1"}""")).hasMore)
        assertFalse(PagingResultData.parseHasMore(JsonParser.parseString("""{"haveNextPage":"0"}""")))
        assertFalse(PagingResultData.parseHasMore(JsonParser.parseString("[1]")))
        assertFalse(PagingResultData.parseHasMore(null))
    }

    @Test
    fun tagStringNamesTheMethodOnly() {
        val method = String::class.java.getMethod("trim")
        // The argument "x" does not appear in the tag.
        assertEquals("java.lang.String.trim() ignore param", Invocation.of(method, listOf("x")).tagString())
        assertEquals("null", (null as Invocation?).tagString())
    }
}

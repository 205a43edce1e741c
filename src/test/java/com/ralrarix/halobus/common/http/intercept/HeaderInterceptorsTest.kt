/*
 * Sends requests through the app's OkHttp client and checks the headers its interceptors add.
 * Every request gets device and app headers, and token and uid appear once logged in. An MD5 sign
 * covers the query or form parameters for GET and form POST, but not multipart.
 */
package com.ralrarix.halobus.common.http.intercept

import android.os.Build
import com.ralrarix.halobus.api.ApiClient
import com.ralrarix.halobus.common.IUserInfoHolder
import com.ralrarix.halobus.common.util.MemoryUtil
import okhttp3.FormBody
import okhttp3.MultipartBody
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.security.MessageDigest

@RunWith(RobolectricTestRunner::class)
class HeaderInterceptorsTest {
    /**
     * The action parameter and the 50-character long parameter are not in the expected GET sign;
     * only x is.
     */
    private val url = "http://127.0.0.1:8930/a?x=1&action=skip&long=" + "v".repeat(50)
    /**
     * Added after the client's own interceptors; it records the request they built and answers 200
     * in place, so nothing reaches the network.
     */
    private val client = ApiClient.okHttpClient.newBuilder().addInterceptor { chain ->
        sent = chain.request()
        Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
            .body(ResponseBody.create(null, "")).build()
    }.build()
    private var sent: Request? = null

    private fun send(builder: Request.Builder): Request {
        client.newCall(builder.build()).execute().close()
        return sent!!
    }

    /** MD5 of key+value pairs in key order between two empty secrets, upper case. */
    private fun sign(request: Request, vararg params: Pair<String, String>): String {
        // timestamp and deviceId are read back from the sent headers and signed along with the
        // parameters.
        val all = params.toList() + listOf("timestamp" to request.header("timestamp")!!, "deviceId" to request.header("deviceId")!!)
        // For the GET, the pairs sort to deviceId, timestamp, x, giving
        // deviceId<id>timestamp<ts>x1, which is hashed and written as upper-case hex.
        return MessageDigest.getInstance("MD5").digest(all.sortedBy { it.first }.joinToString("") { it.first + it.second }.toByteArray())
            .joinToString("") { "%02X".format(it) }
    }

    @Test
    fun getAndFormPostAreSignedMultipartIsNot() {
        IUserInfoHolder.userInfo.apply { uid = 0; token = null }
        val get = send(Request.Builder().url(url))
        assertEquals("1", get.header("platform"))
        assertEquals(Build.MANUFACTURER + ":" + Build.MODEL, get.header("os"))
        // The channel value is URL-encoded, with %2B standing for a plus sign.
        assertEquals("local%2Bcom.jdd.haloenterprise", get.header("channel"))
        assertEquals(RuntimeEnvironment.getApplication().packageName, get.header("bundleId"))
        assertEquals(MemoryUtil.getDeviceId(RuntimeEnvironment.getApplication()), get.header("deviceId"))
        assertEquals(sign(get, "x" to "1"), get.header("sign"))
        // There is no token header while uid is 0 and token is null.
        assertNull(get.header("token"))

        IUserInfoHolder.userInfo.apply { uid = 12; token = "t12" }
        val post = send(Request.Builder().url(url).post(FormBody.Builder().add("x", "2").add("y", "3").build()))
        assertEquals(sign(post, "x" to "2", "y" to "3"), post.header("sign"))
        assertEquals(listOf("t12", "12"), listOf(post.header("token"), post.header("uid")))

        val multipart = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("x", "1").build()
        val unsigned = send(Request.Builder().url(url).post(multipart))
        assertNull(unsigned.header("sign"))
        assertEquals(get.header("deviceId"), unsigned.header("deviceId"))
    }
}

/*
 * Robolectric tests of the two callbacks that deliver results to a RetrofitSubscriber, which
 * records each call in events. The Retrofit callback delivers success then complete. If onSuccess
 * throws, it reports failure 1000 and still completes; an IOException gives failure 1000 with no
 * complete. The OkHttp callback parses the body when called but posts the delivery to the main
 * looper, so nothing arrives until that looper is idled. Its IOException gives failure 999 with no
 * complete.
 */
package com.zenderen.android.http

import android.os.Looper
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Call
import retrofit2.ReComposeOkHttpCallBack
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class ReComposeCallBackTest {
    private interface Api {
        @GET("r")
        fun get(): Call<Result<String>>
    }

    private val events = mutableListOf<String>()
    private val subscriber = object : RetrofitSubscriber<String>() {
        override fun onSuccess(data: String?) {
            events += "success $data"
            // Throws for "bad" to check that an exception from onSuccess becomes a failure and not
            // a crash.
            if (data == "bad") throw IllegalStateException()
        }

        override fun onFailure(e: RetrofitException) {
            events += "failure ${e.code}"
        }

        override fun onComplete() { events += "complete" }
    }
    /**
     * This Retrofit call is never executed; the tests only hand it to the callbacks.
     */
    private val call = Retrofit.Builder().baseUrl("http://localhost/").addConverterFactory(GsonConverterFactory.create())
        .build().create(Api::class.java).get()

    private fun result(value: String) = Result<String>().apply { this.value = value }

    @Test
    fun retrofitCallBackDeliversResultsAndFailures() {
        val callBack = ReComposeRetrofitCallBack(subscriber)
        callBack.onResponse(call, Response.success(result("a")))
        callBack.onResponse(call, Response.success(result("bad")))
        callBack.onFailure(call, IOException())
        assertEquals(listOf("success a", "complete", "success bad", "failure 1000", "complete", "failure 1000"), events)
    }

    @Test
    fun okHttpCallBackParsesOnItsThreadAndDeliversOnMain() {
        val request = Request.Builder().url("http://localhost/r").build()
        val okCall = OkHttpClient().newCall(request)
        val callBack = ReComposeOkHttpCallBack(call, subscriber)
        callBack.onResponse(okCall, okhttp3.Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200)
            .message("OK").body(ResponseBody.create(MediaType.get("application/json"), """{"code":0,"value":"v"}""")).build())
        callBack.onFailure(okCall, IOException())
        // Robolectric's main looper has not run the posted deliveries yet.
        assertEquals(listOf<String>(), events)
        // Runs the posted tasks in order: the parsed response first, then the failure.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("success v", "complete", "failure 999"), events)
    }
}

/*
 * Adapts a Retrofit callback for Result bodies to a RetrofitSubscriber, reporting failures with
 * code 1000.
 */
package com.zenderen.android.http

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ReComposeRetrofitCallBack<T : Any>(private val subscriber: RetrofitSubscriber<T>) :
    Callback<Result<T>> {

    /**
     * Transport failures are wrapped here and are not followed by onComplete.
     */
    override fun onFailure(call: Call<Result<T>>, t: Throwable) {
        subscriber.onFailure(
            RetrofitException(
                1000,
                "未知错误", t
            )
        )
    }

    /**
     * Non-2xx responses reach onNext with a null body. An exception from onNext becomes a failure,
     * and onComplete always runs afterwards with its own exceptions swallowed.
     */
    override fun onResponse(call: Call<Result<T>>, response: Response<Result<T>>) {
        try {
            subscriber.onNext(response.body())
        } catch (e: Exception) {
            subscriber.onFailure(
                RetrofitException(
                    1000,
                    "未知错误", e
                )
            )
        } finally {
            try {
                subscriber.onComplete()
            } catch (e: Exception) {
            }
        }
    }
}

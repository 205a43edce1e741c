package com.fenrovio.base.download

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A successful response goes to onSuccess; an HTTP error gives onFail with its status code, a
 * failed call onFail with ERROR_NET_FAILURE.
 */
abstract class BaseDownloadCallback<T> : Callback<T> {

    override fun onResponse(call: Call<T>, response: Response<T>) {
        if (response.isSuccessful) {
            onSuccess(call, response)
        } else {
            onFail(call, DownloadException(response.code(), response.message()))
        }
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        onFail(call, DownloadException(DownloadException.ERROR_NET_FAILURE, t))
    }

    abstract fun onFail(call: Call<T>?, exception: DownloadException)

    abstract fun onSuccess(call: Call<T>, response: Response<T>)
}

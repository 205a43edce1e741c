package com.ralrarix.halobus.api

import com.ralrarix.halobus.MainApplication
import com.ralrarix.halobus.R
import com.ralrarix.halobus.common.http.intercept.CommonHeaderInterceptor
import com.ralrarix.halobus.common.http.intercept.SignHeaderInterceptor
import com.ralrarix.halobus.common.http.intercept.TokenHeaderInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * One client for the app's server, at the base url of R.string.api_base_url.
 */
object ApiClient {
    val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(CommonHeaderInterceptor())
            .addInterceptor(SignHeaderInterceptor())
            .addInterceptor(TokenHeaderInterceptor())
            .build()
    }

    val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(MainApplication.getInstance().getString(R.string.api_base_url))
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }
}
